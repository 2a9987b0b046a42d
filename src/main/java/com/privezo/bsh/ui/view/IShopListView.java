/*
 * Extends IBaseView with one updateData callback that takes a ShopItemBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.ShopItemBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IShopListView extends IBaseView {
    void updateData(ShopItemBean info);
}
