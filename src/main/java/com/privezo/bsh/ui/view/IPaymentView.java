/*
 * Extends IBaseView with three callbacks: one receives a PayInfoBean, one receives an
 * OrderMessageBean, and toOrderList takes no data.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.OrderMessageBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IPaymentView extends IBaseView {
    void toPay(PayInfoBean info);
    void updateView(OrderMessageBean info);
    void toOrderList();
}
