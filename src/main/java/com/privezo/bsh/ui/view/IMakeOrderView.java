package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.CreatOrderBean;
import com.privezo.bsh.entity.resbean.PerOrderBean;
import com.privezo.bsh.ui.base.IBaseView;

/**
 * The isWeiXinPay flag in toPayView selects which payment path the view opens.
 */
public interface IMakeOrderView extends IBaseView {

    void updateData(PerOrderBean bean);

    void toPayView(CreatOrderBean bean, boolean isWeiXinPay);

    void closeActivity();
}
