/*
 * View contract that receives a ReviewListBean through updateReview.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface IEvaluationView extends IBaseView{

    void updateReview(ReviewListBean reviewBean);
}
