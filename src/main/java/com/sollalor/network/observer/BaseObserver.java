/*
 * Routes each BaseBean reply to a callback chosen by its code and forwards stream errors to
 * onFailure. Subclasses must supply the success, failure and lost-token handlers, while
 * onResponseError and onSuccessAllData are optional hooks.
 */
package com.sollalor.network.observer;

import com.sollalor.network.beans.BaseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseBean<T>> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseBean<T> baseBean) {
        // Codes 1 and 116 count as success, -110 as a lost token and anything else as an error;
        // for example, code 5 reaches onResponseError(5, message).
        if (baseBean.code == 1|| baseBean.code == 116) {
            this.onSuccess(baseBean.data);
        } else if(baseBean.code==-110){
            tokenLost();
        }else {
            onResponseError(baseBean.code, baseBean.message);
        }

        // Runs after whichever branch fired, so it sees every reply, failures included.
        onSuccessAllData(baseBean);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T data) ;

    public abstract void onFailure(Throwable e) ;

    public void onResponseError(int code,String msg){

    }

    public void onSuccessAllData(BaseBean<T> baseBean){

    }

    public abstract void tokenLost();
}
