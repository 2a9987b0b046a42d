package com.privezo.bsh.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A fragment with a presenter: each new view is inflated and bound, then initPresenter and
 * initView run; pullData fetches the data once the view is there.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

    protected T mPresenter;
    protected Activity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initPresenter();
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onViewReady();
    }

    /**
     * The view exists and the host activity is created.
     */
    protected void onViewReady() {
        pullData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A screen's subscriber registers with its view, so it stops listening with it.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected Activity getHoldingActivity() {
        return mActivity;
    }

    protected abstract int initLayout();

    protected abstract void initPresenter();

    protected abstract void pullData();

    protected abstract void initView(View view, Bundle savedInstanceState);
}
