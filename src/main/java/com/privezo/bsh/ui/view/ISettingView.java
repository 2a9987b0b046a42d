/*
 * Extends IBaseView with showUpdate, which receives a versionUpdateUrl string.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.ui.base.IBaseView;

public interface ISettingView extends IBaseView {
    void showUpdate(String versionUpdateUrl);
}
