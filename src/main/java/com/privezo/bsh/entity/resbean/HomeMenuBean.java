/*
 * Holds menu entries inside a code-and-message envelope; each has an id, a title, an order string
 * and an int res.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class HomeMenuBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        /**
         * order is a String, so sorting by it compares text: "10" sorts before "9".
         */
        private String order;
        /**
         * res starts at zero and is the only field with a setter, so an int can be assigned to
         * each entry after construction.
         */
        private int res;
        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getOrder() { return order; }
        public int getRes() { return res; }
        public void setRes(int res) { this.res = res; }
        public DataBean(int id, String title, String order) { this.id = id; this.title = title; this.order = order; }
    }
}
