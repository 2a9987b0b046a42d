/*
 * Holds a list of cities inside a code-and-message envelope; each entry has an id, a name and a
 * letter.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class CityListBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String letter;
        public int getId() { return id; }
        public String getName() { return name; }
        public String getLetter() { return letter; }
        /**
         * letter is the only field with a setter, so code outside this class can assign or replace
         * it after the list arrives.
         */
        public void setLetter(String letter) { this.letter = letter; }
    }
}
