/*
 * Describes one item with a number, a time and ripe, shown and sign flags; the constructor fixes
 * time and gameCoinRecordId, which have no setters afterwards. The public fields id, pos, x and y
 * are left at their defaults by the constructor and set later, and setPosition returns this so it
 * can be chained right after construction. number, ripe, shown and sign stay mutable through their
 * setters. toString prints most fields but leaves out ballType and isSign.
 */
package com.du.metastar.common.bean;

public class MiningBean {

    public String id;
    public int pos;
    public float x;
    public float y;
    public String ballType;
    public String number;
    private long time;
    private boolean isRipe;
    /**
     * isShowed is not a constructor argument, so each new instance starts unshown until
     * setShowed(true) is called.
     */
    private boolean isShowed = false;
    private String gameCoinRecordId;

    private boolean isSign = false;


    public MiningBean(String number, long time, boolean isRipe, String gameCoinRecordId,String ballType, boolean isSign) {
        this.ballType = ballType;
        this.number = number;
        this.time = time;
        this.isRipe = isRipe;
        this.isSign = isSign;
        this.gameCoinRecordId = gameCoinRecordId;
    }

    public String getGameCoinRecordId() {
        return gameCoinRecordId;
    }

    public String getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }


    /**
     * Returns a Boolean autoboxed from the primitive field, so the result is never null.
     */
    public Boolean isRipe() {
        return isRipe;
    }


    public boolean isShowed() {
        return isShowed;
    }


    public boolean isSign() {
        return isSign;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public MiningBean setPosition(int pos) {
        this.pos = pos;
        return this;
    }

    public void setRipe(boolean ripe) {
        isRipe = ripe;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    @Override
    public String toString() {
        return "Water{" +
                "number=" + number +
                ", time=" + time +
                ", isRipe=" + isRipe +
                ", gameCoinRecordId='" + gameCoinRecordId + '\'' +
                ", isShowed=" + isShowed +
                ", pos=" + pos +
                ", id='" + id + '\'' +
                ", x=" + x +
                ", y=" + y +
                '}';
    }


}
