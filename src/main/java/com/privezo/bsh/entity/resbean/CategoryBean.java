/*
 * Response with a two-level category tree: each top entry has an id, name and children, and each
 * child has an id, name and image but no children of its own.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private List<ChildrenBean> children;
        public int getId() { return id; }
        public String getName() { return name; }
        public List<ChildrenBean> getChildren() { return children; }

        public static class ChildrenBean implements Serializable {
            private int id;
            private String name;
            private String image;
            public int getId() { return id; }
            public String getName() { return name; }
            public String getImage() { return image; }
        }
    }
}
