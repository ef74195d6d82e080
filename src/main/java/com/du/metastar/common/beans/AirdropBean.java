/*
 * A mutable holder of four values with no logic: every getter returns what its setter last stored,
 * and unset fields read as 0 or null.
 */
package com.du.metastar.common.beans;

public class AirdropBean {

    private int airdropStatus;
    /**
     * Amount and hash rate are kept as text, so callers must parse them before doing arithmetic.
     */
    private String amount;
    private String hashRate;
    private int teamCount;

    public int getAirdropStatus() {
        return airdropStatus;
    }

    public String getAmount() {
        return amount;
    }

    public String getHashRate() {
        return hashRate;
    }

    public int getTeamCount() {
        return teamCount;
    }

    public void setAirdropStatus(int airdropStatus) {
        this.airdropStatus = airdropStatus;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setHashRate(String hashRate) {
        this.hashRate = hashRate;
    }

    public void setTeamCount(int teamCount) {
        this.teamCount = teamCount;
    }
}
