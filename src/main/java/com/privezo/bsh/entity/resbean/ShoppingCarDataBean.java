/*
 * Models a cart grouped by store: a code plus a list of stores, each with an id, a name, a select
 * flag and a list of goods. Unlike the response beans, every field here has a setter, so the
 * structure can be built and changed in place. Goods values, including counts and prices, are held
 * as strings.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCarDataBean implements Serializable {
    private int code;
    private List<DatasBean> datas;
    public void setCode(int code) { this.code = code; }
    public List<DatasBean> getDatas() { return datas; }
    public void setDatas(List<DatasBean> datas) { this.datas = datas; }

    public static class DatasBean implements Serializable {
        private String store_id;
        private String store_name;
        /**
         * This flag is read through getIsSelect_shop; the class does not keep it in step with the
         * goods' own isSelect flags.
         */
        private boolean isSelect_shop;
        private List<GoodsBean> goods;
        public String getStore_id() { return store_id; }
        public void setStore_id(String store_id) { this.store_id = store_id; }
        public String getStore_name() { return store_name; }
        public void setStore_name(String store_name) { this.store_name = store_name; }
        public boolean getIsSelect_shop() { return isSelect_shop; }
        public void setIsSelect_shop(boolean isSelect_shop) { this.isSelect_shop = isSelect_shop; }
        public List<GoodsBean> getGoods() { return goods; }
        public void setGoods(List<GoodsBean> goods) { this.goods = goods; }

        public static class GoodsBean implements Serializable {
            private String goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * goods_num and the price fields are strings, so arithmetic needs parsing first: "2"
             * times "9.50" becomes 19.0 only after Integer.parseInt and Double.parseDouble, and a
             * non-numeric value throws NumberFormatException.
             */
            private String goods_num;
            private String goods_price;
            private String goods_price_market;
            private String goods_points;
            /**
             * isLimitCount is a String while limit is a boolean; the class keeps no rule tying
             * them together.
             */
            private String isLimitCount;
            private boolean limit;
            private boolean isSelect;
            public String getGoods_id() { return goods_id; }
            public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
            public String getGoods_name() { return goods_name; }
            public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
            public String getGoods_image() { return goods_image; }
            public void setGoods_image(String goods_image) { this.goods_image = goods_image; }
            public String getGoods_num() { return goods_num; }
            public void setGoods_num(String goods_num) { this.goods_num = goods_num; }
            public String getGoods_price() { return goods_price; }
            public void setGoods_price(String goods_price) { this.goods_price = goods_price; }
            public String getGoods_price_market() { return goods_price_market; }
            public void setGoods_price_market(String goods_price_market) { this.goods_price_market = goods_price_market; }
            public String getGoods_points() { return goods_points; }
            public void setGoods_points(String goods_points) { this.goods_points = goods_points; }
            public String getIsLimitCount() { return isLimitCount; }
            public void setIsLimitCount(String isLimitCount) { this.isLimitCount = isLimitCount; }
            public boolean isLimit() { return limit; }
            public void setLimit(boolean limit) { this.limit = limit; }
            /**
             * getIsSelect/setIsSelect and isSelect/setSelect all read or write the same isSelect
             * field, so each pair sees changes made through the other.
             */
            public boolean getIsSelect() { return isSelect; }
            public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
            public boolean isSelect() { return isSelect; }
            public void setSelect(boolean isSelect) { this.isSelect = isSelect; }
        }
    }
}
