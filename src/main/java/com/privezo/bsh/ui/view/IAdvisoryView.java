/*
 * View contract that receives an AdvisoryBean through updateReview.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IAdvisoryView extends IBaseView {

    void updateReview(AdvisoryBean reviewBean);
}
