/*
 * Flat set of string parameters plus a list of network and chain id pairs; amount, precision and
 * decimal stay strings and need parsing before arithmetic.
 */
package com.du.metastar.common.bean;

import java.util.List;

public class TPParamBean {


    public String protocol;
    public String version;
    public String to;
    public String from;
    public String dappName;
    public String desc;
    public String dappIcon;
    public String precision;
    public String action;
    public String symbol;
    public String amount;
    public String decimal;
    public String memo;
    public String callbackUrl;
    public String contract;
    public String actionId;

    /**
     * Null until assigned; each entry pairs one network with one chain id.
     */
    public List<Blockchains> blockchains;

    public static class Blockchains{
        public String network;
        public String chainId;
    }
}
