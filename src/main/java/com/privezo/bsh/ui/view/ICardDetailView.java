/*
 * View contract that receives a CardDetailBean through updateData.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.CardDetailBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface ICardDetailView extends IBaseView{
    void updateData(CardDetailBean bean);
}
