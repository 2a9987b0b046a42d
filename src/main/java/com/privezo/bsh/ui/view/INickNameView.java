/*
 * View contract that receives the save response through saveNickSuccess.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface INickNameView extends IBaseView {

    void saveNickSuccess(ResSuccessBean bean);
}
