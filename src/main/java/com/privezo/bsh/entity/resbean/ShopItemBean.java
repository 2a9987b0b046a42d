/*
 * Holds a code, a message and a list of product groups; the class has only getters, so nothing in
 * it sets the fields.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class ShopItemBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * A named group of GoodsBean.DataBean products, Serializable so a whole ShopItemBean can be
     * serialized.
     */
    public static class DataBean implements Serializable {
        private String name;
        private List<GoodsBean.DataBean> products;
        public String getName() { return name; }
        public List<GoodsBean.DataBean> getProducts() { return products; }
    }
}
