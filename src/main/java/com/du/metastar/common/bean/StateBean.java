/*
 * Read-only holder of three strings; with no setters or constructor, outside code can fill its
 * private fields only through reflection.
 */
package com.du.metastar.common.bean;

public class StateBean {

    private String sKey;
    private String scope;
    private String state;


    public String getSKey() {
        return sKey;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }

}
