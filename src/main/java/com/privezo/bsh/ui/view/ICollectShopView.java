/*
 * Collected-store callbacks: updateData and flushData both take a CollectShopBean, and
 * removeFinish gets the removal response bean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.CollectShopBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface ICollectShopView extends IBaseView{
    void updateData(CollectShopBean collectShopBean);

    void flushData(CollectShopBean collectShopBean);

    void removeFinish(ResSuccessBean bean);
}
