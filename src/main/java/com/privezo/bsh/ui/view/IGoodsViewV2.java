/*
 * Goods detail callbacks on the base2 IBaseView. Info, reviews and advisory data arrive as beans,
 * toPayView takes nothing and updateCar gets an int. Adding, removing and checking a collection
 * each return their own response bean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.entity.resbean.CheckGoodsIsCollectionRespBean;
import com.privezo.bsh.entity.resbean.GoodsInfoBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.ui.base2.IBaseView;

public interface IGoodsViewV2 extends IBaseView{

    void updateInfo(GoodsInfoBean data);

    void toPayView();

    void updateReview(ReviewListBean reviewBean);

    void updateAdv(AdvisoryBean bean);

    void updateCar(int car);

    /**
     * 收藏商品完成
     */
    void collectionFinish(ResSuccessBean bean);

    void removeFinish(ResSuccessBean bean);

    void checkCollectionFinish(CheckGoodsIsCollectionRespBean bean);
}
