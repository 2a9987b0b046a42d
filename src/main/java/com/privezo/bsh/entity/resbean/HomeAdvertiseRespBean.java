/*
 * Holds one advertisement entry with an id, title, path and type, all strings, inside a
 * code-and-message envelope.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class HomeAdvertiseRespBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * id is a String here, so compare it with equals rather than as a number.
         */
        private String id;
        private String title;
        private String path;
        private String type;
        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getPath() { return path; }
        public String getType() { return type; }
    }
}
