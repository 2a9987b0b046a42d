/*
 * Holds a list of after-sales records, nested under a data object inside a code-and-message
 * envelope. Each record has an id, sn, type, status, reason, creation date, tracking number and a
 * list of items with name, thumbnail and quantity. RefundDetailBean reuses the record type for a
 * single record, so changes here affect both.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class RefundListBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private List<AftersalesModelListBean> aftersalesModelList;
        public List<AftersalesModelListBean> getAftersalesModelList() { return aftersalesModelList; }

        public static class AftersalesModelListBean implements Serializable {
            private int id;
            private String sn;
            private String type;
            /**
             * type and status are free-form strings; no allowed values are checked here.
             */
            private String status;
            private String reason;
            private String createdDate;
            private String trackingNo;
            /**
             * aftersalesItems stays null unless it is set, so check it before iterating.
             */
            private List<AftersalesItemsBean> aftersalesItems;
            public int getId() { return id; }
            public String getSn() { return sn; }
            public String getType() { return type; }
            public String getStatus() { return status; }
            public String getReason() { return reason; }
            public String getCreatedDate() { return createdDate; }
            public String getTrackingNo() { return trackingNo; }
            public List<AftersalesItemsBean> getAftersalesItems() { return aftersalesItems; }

            public static class AftersalesItemsBean implements Serializable {
                private String name;
                private String thumbnail;
                private int quantity;
                public String getName() { return name; }
                public String getThumbnail() { return thumbnail; }
                public int getQuantity() { return quantity; }
            }
        }
    }
}
