/*
 * Extends IBaseView with one updateData callback that takes an OrderBean result.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IOrderUnshippedView extends IBaseView {
    void updateData(OrderBean info);
}
