/*
 * Same initBanner(BannerBean) contract, but built on the base2 IBaseView instead.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.ui.base2.IBaseView;

public interface IShopInfoViewV2 extends IBaseView {
    void initBanner(BannerBean info);
}
