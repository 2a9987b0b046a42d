/*
 * Cart callbacks on the base2 IBaseView. updateData takes the cart data together with one list
 * entry, while amount, delete and item-count changes each deliver a ShopCarInfoBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.ShopCarInfoBean;
import com.privezo.bsh.entity.resbean.ShopCarListBean;
import com.privezo.bsh.entity.resbean.ShoppingCarDataBean;
import com.privezo.bsh.ui.base2.IBaseView;

public interface ICartView extends IBaseView{
    void updateData(ShoppingCarDataBean shopCar, ShopCarListBean.DataBean children);

    void updateAmount(ShopCarInfoBean bean);

    void updateDelete(ShopCarInfoBean bean);

    void updateItemNum(ShopCarInfoBean bean);
}
