/*
 * Serializable payment request with an orderSns string, a payment plugin id and an extra string;
 * setters only.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;

public class ReqPayBean implements Serializable {
    private String extra;
    private String orderSns;
    private String paymentPluginId;
    public void setExtra(String extra) { this.extra = extra; }
    public void setOrderSns(String orderSns) { this.orderSns = orderSns; }
    public void setPaymentPluginId(String paymentPluginId) { this.paymentPluginId = paymentPluginId; }
}
