/*
 * Extends IBaseView with updateData for a RefundDetailBean and a no-argument operateCommplet
 * callback.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.RefundDetailBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IRefundDetailView extends IBaseView {
    void updateData(RefundDetailBean info);
    void operateCommplet();

}
