/*
 * View contract that receives the logged-in UserInfo through loginComplete.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.base.IBaseView;

public interface ILoginView extends IBaseView {
    void loginComplete(UserInfo userInfo);
}
