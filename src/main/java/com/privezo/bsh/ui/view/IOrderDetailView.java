/*
 * Order detail callbacks: updateData takes the detail bean and toPay a PayInfoBean, while the
 * list, cancel and receive events carry nothing.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.OrderDetailBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IOrderDetailView extends IBaseView {
    void updateData(OrderDetailBean bean);

    void toOrderList();

    void orderCanceld();

    void toPay(PayInfoBean bean);

    void orderReceived();
}
