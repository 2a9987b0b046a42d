package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.RecycleViewItemData;
import com.privezo.bsh.ui.base.IBaseView;

import java.util.HashMap;
import java.util.List;

public interface ICityView extends IBaseView{

    /**
     * Gets the list rows, letters and letter map together in one call.
     */
    void updateData(List<RecycleViewItemData> recycleViewItemDatas, List<String> letterList, HashMap<String, Integer> indexLetterMap);
}
