/*
 * Holds an amount, an exchangePoint and an expire string inside a code-and-message envelope.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class OrderMessageBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private double amount;
        private double exchangePoint;
        /**
         * expire is text, so comparing it with the current time needs parsing first.
         */
        private String expire;
        public double getAmount() { return amount; }
        public double getExchangePoint() { return exchangePoint; }
        public String getExpire() { return expire; }
    }
}
