/*
 * View contract with one updateView callback that carries no payload.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base.IBaseView;

public interface ICommentView extends IBaseView {
    void updateView();
}
