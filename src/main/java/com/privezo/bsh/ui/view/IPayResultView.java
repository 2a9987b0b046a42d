/*
 * Marker interface: inherits everything from IBaseView and declares no methods.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base.IBaseView;

public interface IPayResultView extends IBaseView {
}
