/*
 * View contract that receives an AdvisoryBean through updateData.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IMessageView extends IBaseView{

    void updateData(AdvisoryBean messageBean);
}
