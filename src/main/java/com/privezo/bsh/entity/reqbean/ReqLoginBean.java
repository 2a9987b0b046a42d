/*
 * Serializable login request with a username and an SMS code; both fields are write-only.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;

public class ReqLoginBean implements Serializable {
    private String username;
    private String smsCode;
    public void setUsername(String username) { this.username = username; }
    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }
}
