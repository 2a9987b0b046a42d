/*
 * Base for list items in manager mode; a selected flag plus a selectable check that subclasses may
 * override.
 */
package com.privezo.bsh.weidgets.manageradapter;

/**
 * 管理模式（多选、删除）列表的数据基类：是否已选中，是否可选（默认可选，子类可重写）
 */
public class ManagerEntity {
    // 只是界面状态，transient使其不参与Gson序列化
    private transient boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCanSelect() {
        return true;
    }
}
