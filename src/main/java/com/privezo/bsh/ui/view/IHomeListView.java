/*
 * View contract that receives a GoodsBean through updateProducts.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.GoodsBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IHomeListView extends IBaseView{

    void updateProducts(GoodsBean goodsBean);
}
