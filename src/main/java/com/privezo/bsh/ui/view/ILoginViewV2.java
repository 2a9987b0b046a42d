/*
 * Login callbacks on base2: loginComplete adds a first-login flag to the UserInfo, and
 * genCodeFinish receives an AuthCodeBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.AuthCodeBean;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.base2.IBaseView;

public interface ILoginViewV2 extends IBaseView{
    void loginComplete(UserInfo userInfo, boolean isFirstLogin);

    void genCodeFinish(AuthCodeBean bean);
}
