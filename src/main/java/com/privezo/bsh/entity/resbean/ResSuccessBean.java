/*
 * Holds a status code, a message and a plain string payload, each with read-only access.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class ResSuccessBean implements Serializable {
    private int code;
    private String msg;
    private String data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public String getData() { return data; }
}
