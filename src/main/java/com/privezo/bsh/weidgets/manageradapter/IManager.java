/*
 * Declares the manager-mode contract a list adapter implements: entering and leaving the mode,
 * reading the selected positions and their count, toggling select-all, and deleting the selection.
 */
package com.privezo.bsh.weidgets.manageradapter;

import java.util.List;

public interface IManager {

    /**
     * 进入管理模式
     */
    void enterManagerMode();

    /**
     * 退出管理模式
     */
    void exitManagerMode();

    /**
     * 是否为管理模式
     */
    boolean isManagerMode();

    /**
     * 获取选中的下标
     */
    List<Integer> getSelectItem();


    /**
     * 获取选中的数量
     */
    int getSelectItemCount();

    /**
     * 全选/取消全选
     */
    void selectAllOrCancelAll();

    /**
     * 是否全选
     */
    boolean isSelectAll();


    /**
     * 删除item
     */
    void removeItems();
}
