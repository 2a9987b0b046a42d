package com.privezo.bsh.ui.base2;

/**
 * Fragment of the second generation that leaves the status bar to its host, such as a list inside
 * another fragment.
 */
public abstract class BaseFragmentNoImmersion<T extends BasePresenter> extends com.privezo.bsh.ui.base.BaseFragment<T> {
}
