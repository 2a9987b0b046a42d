/*
 * Holds a list of orders, nested under a data object inside a code-and-message envelope. Each
 * order has an id, sn, status, type, store name, quantity, amount, expiry and review flags, and a
 * list of items. Each item's sku is typed as OrderDetailBean's SkuBean, so both payloads share
 * that shape. Setters let callers change an order's id, status, review flag and items after
 * receipt.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private List<OrdersBean> orders;
        public List<OrdersBean> getOrders() { return orders; }

        public static class OrdersBean implements Serializable {
            private int id;
            private String sn;
            private String status;
            private String type;
            private String storeName;
            private int quantity;
            private double amount;
            /**
             * hasExpired and isReviewed are false when they are never set.
             */
            private boolean hasExpired;
            private boolean isReviewed;
            private List<OrderItemsBean> orderItems;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getSn() { return sn; }
            public String getStatus() { return status; }
            /**
             * status is a free-form String; no set of allowed values is checked here.
             */
            public void setStatus(String status) { this.status = status; }
            public String getType() { return type; }
            public String getStoreName() { return storeName; }
            public int getQuantity() { return quantity; }
            public double getAmount() { return amount; }
            public boolean isHasExpired() { return hasExpired; }
            /**
             * The getter is isIsReviewed and the setter setIsReviewed because the field name
             * begins with is.
             */
            public boolean isIsReviewed() { return isReviewed; }
            public void setIsReviewed(boolean isReviewed) { this.isReviewed = isReviewed; }
            public List<OrderItemsBean> getOrderItems() { return orderItems; }
            /**
             * setOrderItems replaces the list reference outright; nothing is merged with the
             * previous list.
             */
            public void setOrderItems(List<OrderItemsBean> orderItems) { this.orderItems = orderItems; }

            public static class OrderItemsBean implements Serializable {
                private int id;
                private String name;
                private String thumbnail;
                private double price;
                private int quantity;
                /**
                 * Reusing OrderDetailBean's SkuBean means a change to that class also changes this
                 * item's sku; getSku returns null unless the sku is set.
                 */
                private OrderDetailBean.DataBean.OrderItemsBean.SkuBean sku;
                public int getId() { return id; }
                public void setId(int id) { this.id = id; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public String getThumbnail() { return thumbnail; }
                public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
                public double getPrice() { return price; }
                public int getQuantity() { return quantity; }
                public OrderDetailBean.DataBean.OrderItemsBean.SkuBean getSku() { return sku; }
            }
        }
    }
}
