/*
 * The same order detail callbacks as IOrderDetailView, declared on the base2 IBaseView instead of
 * the base one.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.OrderDetailBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.ui.base2.IBaseView;

public interface IOrderDetailViewV2 extends IBaseView {
    void updateData(OrderDetailBean bean);

    void toOrderList();

    void orderCanceld();

    void toPay(PayInfoBean bean);

    void orderReceived();
}
