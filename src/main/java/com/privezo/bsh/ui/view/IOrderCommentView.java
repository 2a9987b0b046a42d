/*
 * View contract that receives an OrderBean through updateData.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IOrderCommentView extends IBaseView {
    void updateData(OrderBean orderBean);
}
