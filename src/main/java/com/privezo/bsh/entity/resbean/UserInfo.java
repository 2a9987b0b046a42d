/*
 * Carries an account summary reply: a code, a message and a data record with a flag, six counters
 * and the user's profile.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private boolean user699;
        /**
         * Every counter is a boxed Double and may be null, so unboxing a null one into a double
         * throws NullPointerException. To show a count such as 3.0 as a whole number, check it for
         * null and then call intValue, which gives 3.
         */
        private Double ticketCount;
        private Double pendingPaymentOrderCount;
        private Double pendingShipmentOrderCount;
        private Double shippedOrderCount;
        private Double reviewCount;
        private Double aftersaleCount;
        private UserBean user;
        public boolean isUser699() { return user699; }
        public Double getTicketCount() { return ticketCount; }
        public Double getPendingPaymentOrderCount() { return pendingPaymentOrderCount; }
        public Double getPendingShipmentOrderCount() { return pendingShipmentOrderCount; }
        public Double getShippedOrderCount() { return shippedOrderCount; }
        public Double getReviewCount() { return reviewCount; }
        public Double getAftersaleCount() { return aftersaleCount; }
        public UserBean getUser() { return user; }

        /**
         * Must be Serializable like its enclosing classes, because serializing the outer bean
         * reaches this profile through the user field.
         */
        public static class UserBean implements Serializable {
            private int id;
            private String headImgUrl;
            private String nickname;
            private String username;
            private String mobile;
            private Double point;
            private String memberRankName;
            public int getId() { return id; }
            public String getHeadImgUrl() { return headImgUrl; }
            /**
             * Among the profile fields, only the avatar URL and the nickname have setters, so only
             * these two can be changed in place while the rest keep the values they were built
             * with.
             */
            public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getUsername() { return username; }
            public String getMobile() { return mobile; }
            public Double getPoint() { return point; }
            public String getMemberRankName() { return memberRankName; }
        }
    }
}
