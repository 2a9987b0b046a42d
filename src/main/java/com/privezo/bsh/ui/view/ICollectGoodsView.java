/*
 * Collected-goods callbacks: updateData and flushData both take a CollectGoodsBean, and
 * removeFinish gets the removal response.
 */
package com.privezo.bsh.ui.view;

import com.privezo.bsh.entity.resbean.CollectGoodsBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.base.IBaseView;

public interface ICollectGoodsView extends IBaseView{
    void updateData(CollectGoodsBean bean);

    void flushData(CollectGoodsBean bean);

    void removeFinish(ResSuccessBean bean);
}
