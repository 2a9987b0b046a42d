/*
 * Extends the base2 IBaseView with three callbacks: two receive a StoreInfoBean, and
 * getShopIdFinish receives a ResSuccessBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.ui.base2.IBaseView;

public interface IShopView extends IBaseView {
    void updateInfo(StoreInfoBean info);
    void getShopIdFinish(ResSuccessBean info);
    void getBindingStoreInfoFinish(StoreInfoBean info);
}
