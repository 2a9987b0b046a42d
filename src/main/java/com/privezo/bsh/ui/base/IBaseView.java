package com.privezo.bsh.ui.base;

/**
 * What every screen's view interface is: the presenter talks to the screen only through it.
 */
public interface IBaseView {
}
