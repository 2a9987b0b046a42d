/*
 * Declares no methods and only inherits the base2 package's IBaseView contract.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base2.IBaseView;

public interface IVIP699View extends IBaseView {
}
