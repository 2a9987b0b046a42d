/*
 * View contract that receives a CardBean through updateData.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.CardBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface ICardView extends IBaseView{

    void updateData(CardBean bean);
}
