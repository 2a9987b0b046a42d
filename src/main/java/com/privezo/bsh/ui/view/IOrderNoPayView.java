/*
 * Extends IBaseView with a single callback that receives an OrderBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IOrderNoPayView extends IBaseView {
    void updateData(OrderBean info);
}
