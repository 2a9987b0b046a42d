/*
 * Same updateData(UserInfo) contract, but built on the base2 IBaseView.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.base2.IBaseView;

public interface IUserViewV2 extends IBaseView {
    void updateData(UserInfo data);
}
