/*
 * Holds a token string and an isNew flag inside a code-and-message envelope.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private String token;
        /**
         * isNew is false when it is never set, and the token stays null.
         */
        private boolean isNew;
        public String getToken() { return token; }
        public boolean isNew() { return isNew; }
    }
}
