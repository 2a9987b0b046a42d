/*
 * Holds a store reply, meaning a status code, a message and a nested record with the store's id,
 * name, logo, phone, address, opening and closing times and introduction, all readable only
 * through getters.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class StoreInfoBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * Must stay Serializable, because serializing the outer bean also serializes this record
     * through its data field.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String logo;
        private String phone;
        private String address;
        /**
         * Both times come as strings in whatever format the reply used, and nothing here parses
         * them.
         */
        private String openTime;
        private String closeTime;
        private String introduction;
        public int getId() { return id; }
        public String getName() { return name; }
        public String getLogo() { return logo; }
        public String getPhone() { return phone; }
        public String getAddress() { return address; }
        public String getOpenTime() { return openTime; }
        public String getCloseTime() { return closeTime; }
        public String getIntroduction() { return introduction; }
    }
}
