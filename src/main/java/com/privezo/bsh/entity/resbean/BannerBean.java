/*
 * Response with code, msg and a list of entries, each with a title, a path and a url string, all
 * read-only.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String title;
        private String path;
        private String url;
        public String getTitle() { return title; }
        public String getPath() { return path; }
        public String getUrl() { return url; }
    }
}
