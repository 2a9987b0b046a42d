/*
 * Declares nothing beyond IBaseView, so implementers need only its inherited methods.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base.IBaseView;

public interface IPointsTipsView extends IBaseView {
}
