/*
 * Extends IBaseView with updateProducts, which is handed a GoodsBean result.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.GoodsBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface ISearchView extends IBaseView {
    void updateProducts(GoodsBean info);
}
