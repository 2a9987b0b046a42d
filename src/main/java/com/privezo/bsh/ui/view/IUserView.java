/*
 * Extends IBaseView with one updateData callback that takes a UserInfo.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.base.IBaseView;

public interface IUserView extends IBaseView {
    void updateData(UserInfo data);
}
