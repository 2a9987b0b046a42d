/*
 * Declares no methods of its own beyond those inherited from IBaseView.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base.IBaseView;

public interface ISysytemView extends IBaseView {
}
