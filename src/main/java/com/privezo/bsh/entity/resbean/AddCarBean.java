/*
 * Response envelope of code, msg and a data object holding only a quantity; all fields are
 * read-only.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class AddCarBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private int quantity;
        public int getQuantity() { return quantity; }
    }
}
