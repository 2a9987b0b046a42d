/*
 * Extends IBaseView with initBanner, which receives a BannerBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IShopInfoView extends IBaseView {
    void initBanner(BannerBean info);
}
