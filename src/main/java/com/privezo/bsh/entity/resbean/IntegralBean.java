/*
 * Holds a list of point log entries, nested one level under a data object inside a
 * code-and-message envelope. Each entry has a memo, an integer point value and a creation date
 * string.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class IntegralBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private List<PointLogListBean> pointLogList;
        public List<PointLogListBean> getPointLogList() { return pointLogList; }

        public static class PointLogListBean implements Serializable {
            private String memo;
            private int point;
            /**
             * createdDate is text, not a date type, so ordering or date arithmetic needs parsing
             * first.
             */
            private String createdDate;
            public String getMemo() { return memo; }
            public int getPoint() { return point; }
            public String getCreatedDate() { return createdDate; }
        }
    }
}
