/*
 * Response whose data is a bare int, not an object, next to code and msg.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class CarCountBean implements Serializable {
    private int code;
    private String msg;
    private int data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public int getData() { return data; }
}
