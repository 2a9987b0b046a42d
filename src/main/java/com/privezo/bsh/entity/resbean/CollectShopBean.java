/*
 * Describes a list of collected shops inside a code-and-message envelope, each with an id, an
 * sfid, a name and a logo.
 */
package com.privezo.bsh.entity.resbean;

import com.privezo.bsh.weidgets.manageradapter.ManagerEntity;
import java.io.Serializable;
import java.util.List;

public class CollectShopBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * Extending ManagerEntity lets these entries carry that base class's state alongside their own
     * read-only fields.
     */
    public static class DataBean extends ManagerEntity implements Serializable {
        private long id;
        private long sfid;
        private String name;
        private String logo;
        public long getId() { return id; }
        public long getSfid() { return sfid; }
        public String getName() { return name; }
        public String getLogo() { return logo; }
    }
}
