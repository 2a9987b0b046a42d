/*
 * Home screen callbacks: initBanner takes a BannerBean, and initMenu takes a HomeMenuBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.HomeMenuBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IHomeView extends IBaseView{

    void initBanner(BannerBean bean);

    void initMenu(HomeMenuBean data);

}
