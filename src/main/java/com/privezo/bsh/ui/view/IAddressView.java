/*
 * Address list callbacks: updateView gets the full AddressBean, and delete results arrive either
 * with the response bean or without one.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IAddressView extends IBaseView {
   void updateView(AddressBean bean);

   void delAddressFinish(ResSuccessBean bean);

   void deleteComplete();
}
