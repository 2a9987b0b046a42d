/*
 * View contract with a single onSuccess callback that carries no payload.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base.IBaseView;

public interface IAskView extends IBaseView {

    void onSuccess();
}
