/*
 * View contract with no callbacks of its own beyond IBaseView.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base.IBaseView;

public interface IGenderView extends IBaseView {
}
