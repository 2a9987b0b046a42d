/*
 * Holds one selectable filter option, with a title, a type and a mutable selected flag, built
 * through its constructor.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;

public class FilterBean implements Serializable {
    private int id;
    private String title;
    private String type;
    private String label;
    /**
     * Starts as false; setSelect is the only way to change state after construction.
     */
    private boolean select;
    public String getTitle() { return title; }
    public String getType() { return type; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isSelect() { return select; }
    public FilterBean(int id, String title, String type, String label) { this.id = id; this.title = title; this.type = type; this.label = label; }
}
