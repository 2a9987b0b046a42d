/*
 * View contract that adds no callbacks beyond the base IBaseView.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base.IBaseView;

public interface IAboutView extends IBaseView {
}
