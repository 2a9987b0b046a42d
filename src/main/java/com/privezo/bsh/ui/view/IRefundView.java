/*
 * Extends IBaseView with one updateData callback that receives a RefundListBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.RefundListBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IRefundView extends IBaseView {
    void updateData(RefundListBean info);
}
