/*
 * View contract on the base2 IBaseView with no callbacks of its own.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base2.IBaseView;

public interface IMainView extends IBaseView{
}
