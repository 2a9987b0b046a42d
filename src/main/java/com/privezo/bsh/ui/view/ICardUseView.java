/*
 * View contract that receives a CardUseBean through updateData.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.CardUseBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface ICardUseView extends IBaseView{

    void updateData(CardUseBean bean);
}
