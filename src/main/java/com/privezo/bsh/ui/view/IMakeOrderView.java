package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.CreatOrderBean;
import com.privezo.bsh.entity.resbean.PerOrderBean;
import com.privezo.bsh.ui.base.IBaseView;

/**
 * The isNeedPay flag in toPayView says whether the view opens payment next.
 */
public interface IMakeOrderView extends IBaseView {

    void updateData(PerOrderBean bean);

    void toPayView(CreatOrderBean bean, boolean isNeedPay);

    void closeActivity();
}
