/*
 * Extends IBaseView with four no-argument UI actions and editAvatorFinish, which receives a
 * ResSuccessBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IUserInfoView extends IBaseView {
    void showPicDialog();
    void showCalender();
    void toPhotoView();
    void toCameraView();
    void editAvatorFinish(ResSuccessBean info);
}
