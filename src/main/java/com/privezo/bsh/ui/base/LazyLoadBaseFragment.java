package com.privezo.bsh.ui.base;

/**
 * A fragment in a pager: pullData runs once the page is both created and shown to the user, and
 * again only after isLoadData is cleared.
 */
public abstract class LazyLoadBaseFragment<T extends BasePresenter> extends BaseFragment<T> {

    protected boolean isLoadData;
    private boolean isViewReady;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoadData();
    }

    @Override
    protected void onViewReady() {
        isViewReady = true;
        tryLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view starts empty, so its data is fetched again.
        isViewReady = false;
        isLoadData = false;
    }

    private void tryLoadData() {
        if (isViewReady && getUserVisibleHint() && !isLoadData) {
            isLoadData = true;
            pullData();
        }
    }
}
