package com.privezo.bsh.module;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a service call on the io thread and delivers its result to the observer on the main thread.
 */
public class BaseModule {

    protected <T> void toSubscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
