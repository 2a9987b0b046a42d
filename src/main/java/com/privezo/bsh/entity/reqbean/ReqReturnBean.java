/*
 * Serializable request with an order id, reason, method, payee, bank and account, plus a list of
 * items; setters only.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;
import java.util.List;

public class ReqReturnBean implements Serializable {
    private String orderId;
    private String reason;
    private String method;
    private String payee;
    private String bank;
    private String account;
    /**
     * Shares its item class with ReqRepairBean, so both requests carry item ids and quantities the
     * same way.
     */
    private List<ReqRepairBean.ItemsBean> items;
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setReason(String reason) { this.reason = reason; }
    public void setMethod(String method) { this.method = method; }
    public void setPayee(String payee) { this.payee = payee; }
    public void setBank(String bank) { this.bank = bank; }
    public void setAccount(String account) { this.account = account; }
    public void setItems(List<ReqRepairBean.ItemsBean> items) { this.items = items; }
}
