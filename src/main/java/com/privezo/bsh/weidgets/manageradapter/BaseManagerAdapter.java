/*
 * Adapter base that adds a manager (multi-select) mode to a BaseQuickAdapter list. It registers
 * its own click handler with the superclass. In manager mode a tap toggles the tapped entity's
 * select flag and records or drops its position in selectItem; otherwise the tap goes to the
 * listener stored by the overridden setOnItemClickListener. Selection lives both in each entity's
 * flag and in the position list. Tapping, select-all and removal keep the two in step and report
 * the resulting select-all state to the OnSelectChangeListener when one is set.
 */
package com.privezo.bsh.weidgets.manageradapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 列表管理Adapter 示例功能，多选，全选，删除，管理模式
 */
public abstract class BaseManagerAdapter<T extends ManagerEntity,K extends BaseViewHolder> extends BaseQuickAdapter<T,K> implements IManager {

    /**
     * Caller's click listener; it receives taps only outside manager mode.
     */
    BaseQuickAdapter.OnItemClickListener listener;
    private boolean isManagerMode;
    /**
     * Selected positions in getData(), kept in step with the entities' select flags; the positions
     * go stale if items move, which clearSelectItemList exists to handle.
     */
    List<Integer> selectItem;
    private OnSelectChangeListener onSelectChangeListener;

    public BaseManagerAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        init();
    }

    private void init() {
        selectItem = new ArrayList<>();
        // Registered on super so that the override below, which only stores the listener, is
        // bypassed.
        super.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isManagerMode) {
                    // The cast holds because T extends ManagerEntity.
                    ManagerEntity itemData = (ManagerEntity) adapter.getItem(position);
                    //可选择
                    if (itemData.isCanSelect()) {
                        if (itemData.isSelect()) {
                            // Boxing to Integer selects List.remove(Object), which removes the
                            // value rather than the entry at that index: with [5, 2], removing
                            // position 2 drops the 2 instead of failing on index 2.
                            selectItem.remove((Integer) position);
                            itemData.setSelect(false);
                        } else {
                            itemData.setSelect(true);
                            selectItem.add(position);
                        }
                        if (null != onSelectChangeListener) {
                            // Reports the new state; for example, tapping the last of three
                            // selectable items reports true.
                            onSelectChangeListener.onSelectChange(isSelectAll());
                        }
                        notifyItemChanged(position);
                        //不可选择
                    } else {
                        // Selection is left unchanged, and subclasses can react through this hook.
                        onItemCanNotSelect();
                    }
                    //非管理模式
                } else {
                    if (listener != null) {
                        listener.onItemClick(adapter, view, position);
                    }
                }
            }
        });
    }

    /**
     * 子类可重写，点击不可选的数据
     */
    protected void onItemCanNotSelect() {
    }

    /**
     * 改写methods
     */
    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        // Only stores the listener; the superclass keeps the internal handler registered in init.
        this.listener = listener;
    }

    /**
     * adapter methods
     */

    @Override
    public void enterManagerMode() {
        this.isManagerMode = true;
        // Both entering and leaving the mode start from an empty selection.
        clearSelectData();
    }

    @Override
    public void exitManagerMode() {
        this.isManagerMode = false;
        clearSelectData();
    }

    /**
     * 清除已选数据，刷新
     */
    private void clearSelectData() {
        // Only entities recorded in selectItem have their flags reset.
        for (Integer position : selectItem) {
            getItem(position).setSelect(false);
        }
        selectItem.clear();
        // A full refresh is used because both the mode and the flags of many rows may change.
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isManagerMode() {
        return isManagerMode;
    }

    @Override
    public List<Integer> getSelectItem() {
        // Returns the live list, so changes made by callers alter the adapter's selection.
        return selectItem;
    }

    @Override
    public int getSelectItemCount() {
        return selectItem.size();
    }

    /**
     * 当selectItem 存在 关联关系
     * 当 关联关系被修改时，需调用此方法去除掉selectItem 旧关系数据
     */
    public void clearSelectItemList() {
        // Drops the positions but leaves the entities' select flags as they are.
        selectItem.clear();
    }

    @Override
    public void selectAllOrCancelAll() {
        // Toggle. For example, four items with item 2 unselectable and items 0 and 1 selected are
        // not all selected, so items 0, 1 and 3 become selected and selectItem is [0, 1, 3]; a
        // second call deselects them.
        if (isSelectAll()) {//已全选
            selectItem.clear();
            List<T> data = getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isCanSelect()) {
                    data.get(i).setSelect(false);
                }
            }
            this.notifyDataSetChanged();
        } else {//未全选
            selectItem.clear();
            List<T> data = getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isCanSelect()) {
                    data.get(i).setSelect(true);
                    selectItem.add(i);
                }
            }
            this.notifyDataSetChanged();
        }
        if (null != onSelectChangeListener) {
            onSelectChangeListener.onSelectChange(isSelectAll());
        }
    }

    @Override
    public boolean isSelectAll() {
        // An empty list and a list with no selectable entity both count as not all selected; the
        // loop stops at the first selectable entity that is not selected.
        if (getItemCount() == 0) {
            return false;
        }
        boolean isSelectAll = true;
        List<T> datas = getData();
        int canSelectItemCount = 0;
        for (T entity : datas) {
            if (entity.isCanSelect()) {
                canSelectItemCount++;
                if (!entity.isSelect()) {
                    isSelectAll = false;
                    break;
                }
            }
        }
        if (canSelectItemCount == 0) {
            isSelectAll = false;
        }
        return isSelectAll;
    }

    @Override
    public void removeItems() {
        //倒序排列 方便删除
        Collections.sort(selectItem, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2 - o1;
            }
        });
        for (Integer position : selectItem) {
            remove(position);
        }
        selectItem.clear();
        if (null != onSelectChangeListener) {
            // Recomputed over the items that remain.
            onSelectChangeListener.onSelectChange(isSelectAll());
        }
    }

    /**
     * 选择状态监听
     */
    public interface OnSelectChangeListener {
        void onSelectChange(boolean isSelectAll);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.onSelectChangeListener = listener;
    }
}
