/*
 * Wraps a single after-sales record, typed as RefundListBean's AftersalesModelListBean, in a
 * code-and-message envelope.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class RefundDetailBean implements Serializable {
    private int code;
    private String msg;
    private RefundListBean.DataBean.AftersalesModelListBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public RefundListBean.DataBean.AftersalesModelListBean getData() { return data; }
}
