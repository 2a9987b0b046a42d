/*
 * View contract on the base2 IBaseView that receives the update response through UpdateFinish.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.UpdateInfoRespBean;
import com.privezo.bsh.ui.base2.IBaseView;

public interface IBirthdaySelectView extends IBaseView{

    void UpdateFinish(UpdateInfoRespBean bean);

}
