/*
 * Pairs any payload with an int layout type so a multi-item list adapter can pick a row layout
 * from getItemType().
 */
package com.privezo.bsh.entity.resbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RecycleViewItemData<T> implements MultiItemEntity {

    /**
     * Two layout codes are declared, but the constructor and setItemType accept any int, so the
     * adapter needs a layout for whatever value is stored.
     */
    public static final int TYPE_LAYOUT_ONE = 1;
    public static final int TYPE_LAYOUT_TWO = 2;
    private T t;
    private int itemType;

    public RecycleViewItemData(T t, int type) {
        this.t = t;
        this.itemType = type;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
