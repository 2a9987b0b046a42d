/*
 * View contract on the base2 IBaseView that receives a ShopItemBean through updateData.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.ShopItemBean;
import com.privezo.bsh.ui.base2.IBaseView;

public interface IIntegralListView extends IBaseView{
    void updateData(ShopItemBean bean);
}
