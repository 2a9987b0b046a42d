/*
 * Response with code, msg and one address whose fields all have getters only.
 */
package com.privezo.bsh.entity.resbean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AddressItemBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * Held as an int here, while AddressBean holds receiverId as a long.
         */
        private int receiverId;
        private String consignee;
        private String areaName;
        private String address;
        private String phone;
        /**
         * Gson reads the JSON key "default" into defaultX because default is a keyword; the getter
         * keeps the name isDefaultX.
         */
        @SerializedName("default")
        private boolean defaultX;
        public int getReceiverId() { return receiverId; }
        public String getConsignee() { return consignee; }
        public String getAreaName() { return areaName; }
        public String getAddress() { return address; }
        public String getPhone() { return phone; }
        public boolean isDefaultX() { return defaultX; }
    }
}
