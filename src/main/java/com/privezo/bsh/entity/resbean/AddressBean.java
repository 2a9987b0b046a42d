/*
 * Response with code, msg and a list of addresses. Each DataBean extends ManagerEntity and has
 * setters for most fields, so listed addresses can be edited in place.
 */
package com.privezo.bsh.entity.resbean;

import com.privezo.bsh.weidgets.manageradapter.ManagerEntity;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean extends ManagerEntity implements Serializable {
        /**
         * Held as a long here, while AddressItemBean holds receiverId as an int.
         */
        private long receiverId;
        private String consignee;
        private String phone;
        private String areaName;
        private String areaNameWithComma;
        private String address;
        /**
         * The JSON key "default" is a Java keyword, so Gson maps it onto defaultX; isDefault and
         * setDefault expose it.
         */
        @SerializedName("default")
        private boolean defaultX;
        public long getReceiverId() { return receiverId; }
        public void setReceiverId(long receiverId) { this.receiverId = receiverId; }
        public String getConsignee() { return consignee; }
        public void setConsignee(String consignee) { this.consignee = consignee; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getAreaName() { return areaName; }
        public void setAreaName(String areaName) { this.areaName = areaName; }
        /**
         * The only field in this class without a setter.
         */
        public String getAreaNameWithComma() { return areaNameWithComma; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public boolean isDefault() { return defaultX; }
        public void setDefault(boolean defaultX) { this.defaultX = defaultX; }
    }
}
