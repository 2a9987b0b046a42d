/*
 * Holds the full detail of one order inside a code-and-message envelope: identifiers, status
 * flags, consignee and address, dates, money and point totals, payment and shipping method names,
 * a store with a name and phone, and a list of items. Each item carries a SkuBean with an integer
 * productId, and OrderBean reuses that type for its own items. Only isReviewed has a setter.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private int id;
        private String sn;
        private String status;
        private String type;
        /**
         * The boolean flags delivery, hasExpired, hasPayTran, isReviewed and pointToCash are all
         * false when unset.
         */
        private boolean delivery;
        private boolean hasExpired;
        private boolean hasPayTran;
        private boolean isReviewed;
        private boolean pointToCash;
        private String consignee;
        private String phone;
        private String areaName;
        private String address;
        private String createdDate;
        private int quantity;
        /**
         * amount and amountPayable are separate doubles; this class computes neither from the
         * items and keeps whatever values were filled in.
         */
        private double amount;
        private double amountPayable;
        private double arriveAiCash;
        private double exchangePoint;
        private double rewardPoint;
        private String paymentMethodName;
        private String shippingMethodName;
        /**
         * expire and createdDate are plain strings, so any time comparison needs parsing first.
         */
        private String expire;
        /**
         * store and orderItems stay null unless they are set; check them before reading the store
         * name or iterating the items.
         */
        private StoreBean store;
        private List<OrderItemsBean> orderItems;
        public int getId() { return id; }
        public String getSn() { return sn; }
        public String getStatus() { return status; }
        public String getType() { return type; }
        public boolean isDelivery() { return delivery; }
        public boolean isHasExpired() { return hasExpired; }
        public boolean isHasPayTran() { return hasPayTran; }
        public boolean isIsReviewed() { return isReviewed; }
        /**
         * This is the only setter, so isReviewed can change after receipt while every other field
         * stays as it was filled in.
         */
        public void setIsReviewed(boolean isReviewed) { this.isReviewed = isReviewed; }
        public boolean isPointToCash() { return pointToCash; }
        public String getConsignee() { return consignee; }
        public String getPhone() { return phone; }
        public String getAreaName() { return areaName; }
        public String getAddress() { return address; }
        public String getCreatedDate() { return createdDate; }
        public int getQuantity() { return quantity; }
        public double getAmount() { return amount; }
        public double getAmountPayable() { return amountPayable; }
        public double getArriveAiCash() { return arriveAiCash; }
        public double getExchangePoint() { return exchangePoint; }
        public double getRewardPoint() { return rewardPoint; }
        public String getPaymentMethodName() { return paymentMethodName; }
        public String getShippingMethodName() { return shippingMethodName; }
        public String getExpire() { return expire; }
        public StoreBean getStore() { return store; }
        public List<OrderItemsBean> getOrderItems() { return orderItems; }

        public static class StoreBean implements Serializable {
            private String name;
            private String phone;
            public String getName() { return name; }
            public String getPhone() { return phone; }
        }

        public static class OrderItemsBean implements Serializable {
            private int id;
            private String name;
            private String thumbnail;
            private double price;
            private int quantity;
            private SkuBean sku;
            public int getId() { return id; }
            public String getName() { return name; }
            public String getThumbnail() { return thumbnail; }
            public double getPrice() { return price; }
            public int getQuantity() { return quantity; }
            public SkuBean getSku() { return sku; }

            public static class SkuBean implements Serializable {
                /**
                 * productId is an int here while GoodsInfoBean keeps productId as a String, so
                 * matching the two needs a conversion.
                 */
                private int productId;
                public int getProductId() { return productId; }
            }
        }
    }
}
