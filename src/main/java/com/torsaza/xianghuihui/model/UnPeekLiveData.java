package com.torsaza.xianghuihui.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A LiveData that does not replay: an observer hears only the values set after it started
 * observing, not the one held when it came (e.g. after the activity was recreated).
 */
public class UnPeekLiveData<T> extends MutableLiveData<T> {

    private final AtomicInteger version = new AtomicInteger();

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, new NewValuesOnly(observer));
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        super.observeForever(new NewValuesOnly(observer));
    }

    @Override
    public void setValue(T value) {
        version.incrementAndGet();
        super.setValue(value);
    }

    private class NewValuesOnly implements Observer<T> {
        private final Observer<? super T> observer;
        private final int startVersion = version.get();

        NewValuesOnly(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged(T value) {
            if (version.get() > startVersion) {
                observer.onChanged(value);
            }
        }
    }
}
