/*
 * Holds a cart inside a code-and-message envelope: an effective price, total exchange points and a
 * list of cart items. Each item has sku, store, quantity, price and limit fields and a selected
 * flag. PerOrderBean reuses the item type, so changing it changes that payload too.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class ShopCarListBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * effectivePrice is stored as given; this class does not recompute it from cartItems.
         */
        private double effectivePrice;
        private int exchangePoint;
        private List<CartItemsBean> cartItems;
        public double getEffectivePrice() { return effectivePrice; }
        public int getExchangePoint() { return exchangePoint; }
        public List<CartItemsBean> getCartItems() { return cartItems; }

        public static class CartItemsBean implements Serializable {
            private int skuId;
            private String skuName;
            private String thumbnail;
            private int storeId;
            private String storeName;
            private int quantity;
            private double price;
            private double marketPrice;
            /**
             * exchangePoint is an int both on each item and on the cart itself.
             */
            private int exchangePoint;
            /**
             * limit and limitAmount are read independently; nothing here caps quantity at
             * limitAmount.
             */
            private boolean limit;
            private int limitAmount;
            /**
             * selected is false when it is never set.
             */
            private boolean selected;
            public int getSkuId() { return skuId; }
            public String getSkuName() { return skuName; }
            public String getThumbnail() { return thumbnail; }
            public int getStoreId() { return storeId; }
            public String getStoreName() { return storeName; }
            public int getQuantity() { return quantity; }
            public double getPrice() { return price; }
            public double getMarketPrice() { return marketPrice; }
            public int getExchangePoint() { return exchangePoint; }
            public boolean isLimit() { return limit; }
            public int getLimitAmount() { return limitAmount; }
            public boolean isSelected() { return selected; }
        }
    }
}
