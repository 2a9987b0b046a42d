/*
 * Callbacks on the base2 IBaseView for banner, menu and advertise data, each delivered as its own
 * response bean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.HomeAdvertiseRespBean;
import com.privezo.bsh.entity.resbean.HomeMenuBean;
import com.privezo.bsh.ui.base2.IBaseView;

public interface IIntegralView extends IBaseView {

    void initBanner(BannerBean bean);

    void initMenu(HomeMenuBean data);

    void getAdvertiseFinish(HomeAdvertiseRespBean bean);

}
