/*
 * Extends the base2 package's IBaseView with UpdateFinish, which receives an UpdateInfoRespBean.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.UpdateInfoRespBean;
import com.privezo.bsh.ui.base2.IBaseView;

public interface ISexSelectView extends IBaseView {
    void UpdateFinish(UpdateInfoRespBean info);
}
