/*
 * Carries fifteen values as a plain mutable holder with no logic of its own. Each getter returns
 * the field exactly as its setter last stored it, with no checks or conversions. Three kinds of
 * field are mixed (primitive int, boxed Double and String), and each kind behaves differently when
 * nothing has been set.
 */
package com.du.metastar.common.beans;

public class CirculationBean {

    /**
     * Primitive ints read as 0 when never set, so an unset value cannot be told apart from a real
     * zero.
     */
    private int button;
    /**
     * Boxed Doubles stay null until set. Assigning one to a double, or doing arithmetic on it,
     * unboxes it and throws NullPointerException when it is null.
     */
    private Double sumHashRate;
    private Double airdrop;
    private int teamCount;
    private Double sumWsm;
    /**
     * Text fields, including the numeric-looking hashRate and amount below, are returned unparsed
     * and are null when unset.
     */
    private String wsmDescribe;
    private String hashRateDescribe;
    private String download;
    private String hours;
    private Double blockCount;
    private String h5URL;
    private String hashRate;
    private String blockRelease;
    /**
     * blockCount and blockCountRelease are separate Doubles; nothing here keeps them consistent
     * with each other or with blockRelease.
     */
    private Double blockCountRelease;
    private String amount;

    public int getButton() {
        return button;
    }

    public Double getSumHashRate() {
        return sumHashRate;
    }

    public Double getAirdrop() {
        return airdrop;
    }

    public int getTeamCount() {
        return teamCount;
    }

    public Double getSumWsm() {
        return sumWsm;
    }

    public String getWsmDescribe() {
        return wsmDescribe;
    }

    public String getHashRateDescribe() {
        return hashRateDescribe;
    }

    public String getDownload() {
        return download;
    }

    public String getHours() {
        return hours;
    }

    public Double getBlockCount() {
        return blockCount;
    }

    public String getH5URL() {
        return h5URL;
    }

    public String getHashRate() {
        return hashRate;
    }

    public String getBlockRelease() {
        return blockRelease;
    }

    public Double getBlockCountRelease() {
        return blockCountRelease;
    }

    public String getAmount() {
        return amount;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public void setSumHashRate(Double sumHashRate) {
        this.sumHashRate = sumHashRate;
    }

    public void setAirdrop(Double airdrop) {
        this.airdrop = airdrop;
    }

    public void setTeamCount(int teamCount) {
        this.teamCount = teamCount;
    }

    public void setSumWsm(Double sumWsm) {
        this.sumWsm = sumWsm;
    }

    public void setWsmDescribe(String wsmDescribe) {
        this.wsmDescribe = wsmDescribe;
    }

    public void setHashRateDescribe(String hashRateDescribe) {
        this.hashRateDescribe = hashRateDescribe;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setBlockCount(Double blockCount) {
        this.blockCount = blockCount;
    }

    public void setH5URL(String h5URL) {
        this.h5URL = h5URL;
    }

    public void setHashRate(String hashRate) {
        this.hashRate = hashRate;
    }

    public void setBlockRelease(String blockRelease) {
        this.blockRelease = blockRelease;
    }

    public void setBlockCountRelease(Double blockCountRelease) {
        this.blockCountRelease = blockCountRelease;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
