/*
 * Holds one product's details together with its store's name, logo, contact, address and opening
 * times, inside a code-and-message envelope. The nested data is read-only except for checkNum,
 * which callers may set.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class GoodsInfoBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private String name;
        private String caption;
        private String thumbnail;
        /**
         * price and marketPrice are boxed Doubles, so they can be null; unboxing a null into a
         * double throws NullPointerException.
         */
        private Double price;
        private Double marketPrice;
        private int rewardPoint;
        private int exchangePoint;
        /**
         * The class keeps no rule tying limitAmount to the limit flag; each one is read on its
         * own.
         */
        private int limitAmount;
        private int skuId;
        /**
         * productId is a String while skuId and storeId are ints, so compare it with equals, not
         * ==.
         */
        private String productId;
        private int storeId;
        private String storeName;
        private String storeLogo;
        private String mobile;
        private String address;
        private String openTime;
        private String closeTime;
        private String introduction;
        private boolean limit;
        /**
         * checkNum starts at zero and is the only field with a setter, so it can hold a value
         * assigned after receipt.
         */
        private int checkNum;
        public String getName() { return name; }
        public String getCaption() { return caption; }
        public String getThumbnail() { return thumbnail; }
        public Double getPrice() { return price; }
        public Double getMarketPrice() { return marketPrice; }
        public int getRewardPoint() { return rewardPoint; }
        public int getExchangePoint() { return exchangePoint; }
        public int getLimitAmount() { return limitAmount; }
        public int getSkuId() { return skuId; }
        public String getProductId() { return productId; }
        public int getStoreId() { return storeId; }
        public String getStoreName() { return storeName; }
        public String getStoreLogo() { return storeLogo; }
        public String getMobile() { return mobile; }
        public String getAddress() { return address; }
        public String getOpenTime() { return openTime; }
        public String getCloseTime() { return closeTime; }
        public String getIntroduction() { return introduction; }
        public boolean isLimit() { return limit; }
        public int getCheckNum() { return checkNum; }
        public void setCheckNum(int checkNum) { this.checkNum = checkNum; }
    }
}
