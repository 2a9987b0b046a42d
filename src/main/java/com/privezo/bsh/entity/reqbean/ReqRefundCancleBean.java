/*
 * Serializable request holding one after-sales id as a string, set through its setter.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;

public class ReqRefundCancleBean implements Serializable {
    private String aftersalesId;
    public void setAftersalesId(String aftersalesId) { this.aftersalesId = aftersalesId; }
}
