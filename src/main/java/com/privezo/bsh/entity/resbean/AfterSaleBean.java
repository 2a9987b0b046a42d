/*
 * Response whose data wraps one order: its id, sn and item list, with each item's name, thumbnail,
 * price, quantity and select flag.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class AfterSaleBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * Items are reached as getData().getOrder().getOrderItems().
         */
        private OrderBean order;
        public OrderBean getOrder() { return order; }

        public static class OrderBean implements Serializable {
            private int id;
            private String sn;
            private List<OrderItemsBean> orderItems;
            public int getId() { return id; }
            public String getSn() { return sn; }
            public List<OrderItemsBean> getOrderItems() { return orderItems; }

            public static class OrderItemsBean implements Serializable {
                private int id;
                private String name;
                private String thumbnail;
                private double price;
                private int quantity;
                /**
                 * quantity and select are the only item fields with setters, so they are the only
                 * state code here can change after the response is built.
                 */
                private boolean select;
                public int getId() { return id; }
                public String getName() { return name; }
                public String getThumbnail() { return thumbnail; }
                public double getPrice() { return price; }
                public int getQuantity() { return quantity; }
                public void setQuantity(int quantity) { this.quantity = quantity; }
                public boolean isSelect() { return select; }
                public void setSelect(boolean select) { this.select = select; }
            }
        }
    }
}
