/*
 * Holds per-store groups of cart items together with point, freight, price and discount figures, a
 * delivery flag and a receiver address, inside a code-and-message envelope. The cart items reuse
 * ShopCarListBean's CartItemsBean, so both payloads share one item shape.
 */
package com.privezo.bsh.entity.resbean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class PerOrderBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private List<CheckOrderModelsBean> checkOrderModels;
        private double exchangePoint;
        /**
         * ownerPoint is a String while exchangePoint is a double, so comparing them means parsing
         * ownerPoint first; a null or non-numeric value would then fail to parse.
         */
        private String ownerPoint;
        private double freight;
        private double price;
        private double promotionDiscount;
        private boolean isDelivery;
        /**
         * receiverModel stays null unless it is set, so check it before reading the address.
         */
        private ReceiverModelBean receiverModel;
        public List<CheckOrderModelsBean> getCheckOrderModels() { return checkOrderModels; }
        public double getExchangePoint() { return exchangePoint; }
        public String getOwnerPoint() { return ownerPoint; }
        public double getFreight() { return freight; }
        public double getPrice() { return price; }
        public double getPromotionDiscount() { return promotionDiscount; }
        /**
         * The getter is isIsDelivery because the field name itself starts with is.
         */
        public boolean isIsDelivery() { return isDelivery; }
        public ReceiverModelBean getReceiverModel() { return receiverModel; }

        public static class ReceiverModelBean implements Serializable {
            private int receiverId;
            private String consignee;
            private String phone;
            private String areaName;
            private String address;
            /**
             * Gson's SerializedName maps the JSON key default onto defaultX, because default is a
             * Java keyword; the getter is exposed as isDefault.
             */
            @SerializedName("default")
            private boolean defaultX;
            public int getReceiverId() { return receiverId; }
            public String getConsignee() { return consignee; }
            public String getPhone() { return phone; }
            public String getAreaName() { return areaName; }
            public String getAddress() { return address; }
            public boolean isDefault() { return defaultX; }
        }

        public static class CheckOrderModelsBean implements Serializable {
            private String storeName;
            private List<ShopCarListBean.DataBean.CartItemsBean> cartItems;
            public String getStoreName() { return storeName; }
            public List<ShopCarListBean.DataBean.CartItemsBean> getCartItems() { return cartItems; }
        }
    }
}
