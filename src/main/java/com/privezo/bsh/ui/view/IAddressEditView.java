/*
 * View contract that receives one edited address entry, the inner DataBean, through editComplete.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IAddressEditView extends IBaseView {
     void editComplete(AddressBean.DataBean bean);
}
