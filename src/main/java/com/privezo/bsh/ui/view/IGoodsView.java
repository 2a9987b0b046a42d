/*
 * Goods detail callbacks: info, reviews and advisory data each arrive as beans, toPayView takes
 * nothing, and updateCar gets a plain int.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.entity.resbean.GoodsInfoBean;
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IGoodsView extends IBaseView {

    void updateInfo(GoodsInfoBean data);

    void toPayView();

    void updateReview(ReviewListBean reviewBean);

    void updateAdv(AdvisoryBean bean);

    void updateCar(int car);
}
