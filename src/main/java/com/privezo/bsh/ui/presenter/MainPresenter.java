/*
 * Presenter for IMainView that declares no members beyond its base class.
 */
package com.privezo.bsh.ui.presenter;

import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IMainView;

public class MainPresenter extends BasePresenter<IMainView> {
}
