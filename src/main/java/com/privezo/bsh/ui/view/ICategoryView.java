/*
 * View contract that receives a CategoryBean through updateView.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.CategoryBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface ICategoryView extends IBaseView {
    void updateView(CategoryBean bean);
}
