/*
 * Holds a list of goods inside a code-and-message envelope. Each entry has an id, type, name,
 * caption, thumbnail and price figures, plus an optional nested ticket model with type, times,
 * leftDays, discount and money. Every field is read-only, so an instance reflects only what was
 * filled in when it was built.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class GoodsBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * ShopItemBean lists these entries as products, so a change here changes that payload too.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String type;
        private String name;
        private String caption;
        private String thumbnail;
        private double price;
        private double marketPrice;
        /**
         * exchangePoint and rewardPoint are doubles here but ints in GoodsInfoBean, so code
         * comparing the two must convert.
         */
        private double exchangePoint;
        private double rewardPoint;
        /**
         * This stays null unless it is set; check it before reading the nested values.
         */
        private TicketModelBean ticketModel;
        public int getId() { return id; }
        public String getType() { return type; }
        public String getName() { return name; }
        public String getCaption() { return caption; }
        public String getThumbnail() { return thumbnail; }
        public double getPrice() { return price; }
        public double getMarketPrice() { return marketPrice; }
        public double getExchangePoint() { return exchangePoint; }
        public double getRewardPoint() { return rewardPoint; }
        public TicketModelBean getTicketModel() { return ticketModel; }

        public static class TicketModelBean implements Serializable {
            private String type;
            private int times;
            private int leftDays;
            private double discount;
            private double money;
            public String getType() { return type; }
            public int getTimes() { return times; }
            public int getLeftDays() { return leftDays; }
            public double getDiscount() { return discount; }
            public double getMoney() { return money; }
        }
    }
}
