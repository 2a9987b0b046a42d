/*
 * Response whose data holds a list of usage records, each with a created date string and a pay
 * amount held as a double.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class CardUseBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * Records are reached as getData().getMemberTicketUsedList().
         */
        private List<MemberTicketUsedListBean> memberTicketUsedList;
        public List<MemberTicketUsedListBean> getMemberTicketUsedList() { return memberTicketUsedList; }

        public static class MemberTicketUsedListBean implements Serializable {
            private String createdDate;
            private double payMoney;
            public String getCreatedDate() { return createdDate; }
            public double getPayMoney() { return payMoney; }
        }
    }
}
