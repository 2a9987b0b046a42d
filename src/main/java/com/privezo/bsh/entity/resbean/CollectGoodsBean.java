/*
 * Describes a list of collected goods inside a code-and-message envelope. Each entry extends
 * ManagerEntity, so one object carries whatever state that base class adds as well as its own
 * product fields.
 */
package com.privezo.bsh.entity.resbean;

import com.privezo.bsh.weidgets.manageradapter.ManagerEntity;
import java.io.Serializable;
import java.util.List;

public class CollectGoodsBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean extends ManagerEntity implements Serializable {
        private long id;
        private long pfid;
        private String name;
        private String caption;
        private String imageUrl;
        private double price;
        private double marketPrice;
        private int exchangePoint;
        /**
         * The getter is isIsMarketable because the field name already starts with is; under
         * JavaBeans introspection the property is therefore named isMarketable.
         */
        private boolean isMarketable;
        public long getId() { return id; }
        public long getPfid() { return pfid; }
        public String getName() { return name; }
        public String getCaption() { return caption; }
        public String getImageUrl() { return imageUrl; }
        public double getPrice() { return price; }
        public double getMarketPrice() { return marketPrice; }
        public int getExchangePoint() { return exchangePoint; }
        public boolean isIsMarketable() { return isMarketable; }
    }
}
