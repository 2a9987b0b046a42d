package com.privezo.bsh.ui.base2;

/**
 * The view interface of the second generation of screens.
 */
public interface IBaseView extends com.privezo.bsh.ui.base.IBaseView {
}
