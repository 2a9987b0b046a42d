/*
 * Holds payment parameters, partnerid, prepayid, nonceStr, timeStamp, package and sign, all
 * strings, inside a code-and-message envelope.
 */
package com.privezo.bsh.entity.resbean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PayInfoBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private String partnerid;
        private String prepayid;
        private String nonceStr;
        /**
         * timeStamp is kept as a String, not a number.
         */
        private String timeStamp;
        /**
         * Gson's SerializedName maps the JSON key package onto packageX, because package is a
         * reserved word in Java and cannot name a field.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getNonceStr() { return nonceStr; }
        public String getTimeStamp() { return timeStamp; }
        public String getPackageX() { return packageX; }
        public String getSign() { return sign; }
    }
}
