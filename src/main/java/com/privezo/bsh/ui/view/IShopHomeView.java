/*
 * Extends IBaseView with five completion callbacks, each taking the response bean of one store
 * operation. Two of them share ResSuccessBean, while the store info, collection check and
 * default-shop check callbacks each have their own bean type.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.CheckGoodsIsCollectionRespBean;
import com.privezo.bsh.entity.resbean.CheckUserShopIsDefaultResBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IShopHomeView extends IBaseView {
    void collectionStoreFinish(ResSuccessBean info);
    void removeFinish(ResSuccessBean info);
    void getStoreInfoFinish(StoreInfoBean info);
    void checkCollectionFinish(CheckGoodsIsCollectionRespBean info);
    void checkUserShopIsDefaultFinish(CheckUserShopIsDefaultResBean info);
}
