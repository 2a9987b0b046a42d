/*
 * Carries a status code, a message and a single boolean result; with no setters, the values can
 * only be filled in by reflection.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class CheckUserShopIsDefaultResBean implements Serializable {
    private int code;
    private String msg;
    private boolean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public boolean isData() { return data; }
}
