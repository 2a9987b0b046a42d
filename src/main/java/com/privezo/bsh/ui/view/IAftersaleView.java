/*
 * After-sale callbacks: updateData delivers the bean, and applyComplete signals a finished
 * application with no payload.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.AfterSaleBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IAftersaleView extends IBaseView {

    void updateData(AfterSaleBean bean);

    void applyComplete();
}
