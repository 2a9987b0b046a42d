/*
 * Holds only a reply's int status code and message, and both are read-only.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class SuccessBean implements Serializable {
    private int code;
    private String msg;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
