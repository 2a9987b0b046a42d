/*
 * Loads the city list from IndexModule and reshapes it for an alphabetically indexed list.
 * dataSplit groups cities by letter, puts a fixed location row first, blanks the letter on every
 * city but the first of its group so only group heads show it, and records for each letter the row
 * where its group starts. The rows, the letters in display order and that letter-to-row map go to
 * ICityView.updateData in one call. A request error shows a fixed toast rather than a log entry.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.CityListBean;
import com.privezo.bsh.entity.resbean.RecycleViewItemData;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ICityView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListPresenter extends BasePresenter<ICityView> {
    private IndexModule indexModule;

    public CityListPresenter(Activity mContext, ICityView mView) {
        super(mContext, mView);
        indexModule=new IndexModule(mContext);
    }

    /**
     * Only a 200 response is reshaped; null responses and other codes leave the view untouched.
     */
    public void getCityList(){
        indexModule.reqCityList(new DisposableObserver<CityListBean>() {
            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast("当前城市未开通！");
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(CityListBean bean) {
                Logger.json(new Gson().toJson(bean));
                if(bean==null){
                    return;
                }
                if(200==bean.getCode()){
                    dataSplit(bean);
                }
            }
        });
    }



    /**
     * Groups use HashMap order, so letters are not sorted here; letterList, the rows and
     * alphaIndexer all follow the same entry iteration and therefore stay consistent with each
     * other.
     */
    private void dataSplit(CityListBean cityListBean){
        List<CityListBean.DataBean> beanList=cityListBean.getData();

        Map<String,List<CityListBean.DataBean>> map=new HashMap<>();
        for(CityListBean.DataBean itemsBean: beanList){
            if(map.containsKey(itemsBean.getLetter())) {
                map.get(itemsBean.getLetter()).add(itemsBean);
            }
            else{
                List<CityListBean.DataBean> tmpList=new ArrayList<>();
                tmpList.add(itemsBean);
                map.put(itemsBean.getLetter(),tmpList);
            }
        }


        List<RecycleViewItemData> dataList=new ArrayList<>();
        List<String> letterList=new ArrayList<>();
        HashMap<String, Integer> alphaIndexer=new HashMap<>();
        // The location row always takes index 0 and its label heads letterList, so selecting that
        // label scrolls to the top.
        letterList.add("定位");
        dataList.add(new RecycleViewItemData(new CityListBean.DataBean(),RecycleViewItemData.TYPE_LAYOUT_ONE));
        alphaIndexer.put("定位",0);

        for(Map.Entry<String,List<CityListBean.DataBean>> entry:map.entrySet()){
            letterList.add(entry.getKey());
            List<CityListBean.DataBean> dataBeanList=entry.getValue();
            for(int i=0;i<dataBeanList.size();i++){
                CityListBean.DataBean bean=dataBeanList.get(i);
                // Clearing the letter changes the response's own bean, so only the first city of
                // each group keeps its letter for the header.
                if(i!=0){
                    bean.setLetter("");
                }
                dataList.add(new RecycleViewItemData(bean,RecycleViewItemData.TYPE_LAYOUT_TWO));
            }

            // Maps the letter to the first row of its group, the one showing the letter. Example:
            // the location entry is at 0, letter A with two cities fills rows 1 and 2, giving A→1.
            alphaIndexer.put(entry.getKey(),dataList.size() - dataBeanList.size());
        }


        mView.updateData(dataList,letterList,alphaIndexer);
    }
}
