/*
 * Uses the same double nesting as CardBean, but the inner data is one card rather than a list:
 * getData().getData() returns a single DataBean.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class CardDetailBean implements Serializable {
    private int code;
    private String msg;
    private DataBeanX data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBeanX getData() { return data; }

    public static class DataBeanX implements Serializable {
        private DataBean data;
        public DataBean getData() { return data; }

        /**
         * Shares most card fields with CardBean's entry but has no id or startDate, and adds the
         * store's address and its open and close times.
         */
        public static class DataBean implements Serializable {
            private String ticketImage;
            private String ticketTitle;
            private String storeName;
            private String ticketTypeName;
            private String cardNo;
            private String ticketType;
            private int times;
            private double discount;
            private int leftDays;
            private double leftMoney;
            private String storeLogo;
            private String storeAddress;
            /**
             * openTime and closeTime are kept as plain strings; no time parsing happens here.
             */
            private String openTime;
            private String closeTime;
            public String getTicketImage() { return ticketImage; }
            public String getTicketTitle() { return ticketTitle; }
            public String getStoreName() { return storeName; }
            public String getTicketTypeName() { return ticketTypeName; }
            public String getCardNo() { return cardNo; }
            public String getTicketType() { return ticketType; }
            public int getTimes() { return times; }
            public double getDiscount() { return discount; }
            public int getLeftDays() { return leftDays; }
            public double getLeftMoney() { return leftMoney; }
            public String getStoreLogo() { return storeLogo; }
            public String getStoreAddress() { return storeAddress; }
            public String getOpenTime() { return openTime; }
            public String getCloseTime() { return closeTime; }
        }
    }
}
