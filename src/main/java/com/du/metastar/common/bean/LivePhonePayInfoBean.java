/*
 * Holds gold, tip and secondLength as strings, plus an applyIds list that stays null until
 * assigned.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class LivePhonePayInfoBean {

    public String gold;
    public String tip;
    public String secondLength;
    public List<String> applyIds;
}
