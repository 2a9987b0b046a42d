/*
 * Response whose data object wraps a second data list, so cards are reached as
 * getData().getData().
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class CardBean implements Serializable {
    private int code;
    private String msg;
    private DataBeanX data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBeanX getData() { return data; }

    public static class DataBeanX implements Serializable {
        private List<DataBean> data;
        public List<DataBean> getData() { return data; }

        /**
         * Each card holds an id, card number, ticket title, type, type name and image, times,
         * discount, days and money left, start date, and store name and logo; all read-only.
         */
        public static class DataBean implements Serializable {
            private int id;
            private String cardNo;
            private String ticketTitle;
            private String ticketType;
            private String ticketTypeName;
            private String ticketImage;
            private int times;
            /**
             * discount and leftMoney are held as doubles, and startDate is kept as a plain string
             * with no date parsing here.
             */
            private double discount;
            private int leftDays;
            private double leftMoney;
            private String startDate;
            private String storeName;
            private String storeLogo;
            public int getId() { return id; }
            public String getCardNo() { return cardNo; }
            public String getTicketTitle() { return ticketTitle; }
            public String getTicketType() { return ticketType; }
            public String getTicketTypeName() { return ticketTypeName; }
            public String getTicketImage() { return ticketImage; }
            public int getTimes() { return times; }
            public double getDiscount() { return discount; }
            public int getLeftDays() { return leftDays; }
            public double getLeftMoney() { return leftMoney; }
            public String getStartDate() { return startDate; }
            public String getStoreName() { return storeName; }
            public String getStoreLogo() { return storeLogo; }
        }
    }
}
