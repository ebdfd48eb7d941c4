// Stand-in for RxLife: observes on the Android main thread and disposes the subscription when the
// lifecycle owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class RxLife {

    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        return upstream -> new Observable<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(new LifeObserver<>(owner, observer));
            }
        };
    }

    private static final class LifeObserver<T> implements Observer<T>, Disposable, LifecycleEventObserver {
        private final LifecycleOwner owner;
        private final Observer<? super T> downstream;
        private Disposable upstream;
        private volatile boolean disposed;

        LifeObserver(LifecycleOwner owner, Observer<? super T> downstream) {
            this.owner = owner;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // Subscribed from the main thread, where the lifecycle may be observed.
            owner.getLifecycle().addObserver(this);
            downstream.onSubscribe(this);
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) dispose();
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) dispose();
        }

        @Override
        public void onNext(T t) {
            if (!disposed) downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            if (disposed) return;
            release();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (disposed) return;
            release();
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            if (disposed) return;
            upstream.dispose();
            release();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        private void release() {
            disposed = true;
            AndroidSchedulers.mainThread().scheduleDirect(() -> owner.getLifecycle().removeObserver(this));
        }
    }
}
