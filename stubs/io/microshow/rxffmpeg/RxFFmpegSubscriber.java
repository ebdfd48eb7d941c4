// Stand-in for RxFFmpeg's RxFFmpegSubscriber: maps the run's events to onProgress/onFinish/onError;
// dispose() cancels the run (the ffmpeg process is killed) and reports onCancel.
package io.microshow.rxffmpeg;

import org.reactivestreams.Subscription;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class RxFFmpegSubscriber implements FlowableSubscriber<RxFFmpegProgress>, Disposable {
    private volatile Subscription upstream;
    private volatile boolean disposed;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public final void onSubscribe(Subscription s) {
        upstream = s;
        if (disposed) {
            s.cancel();
        } else {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public final void onNext(RxFFmpegProgress p) {
        onProgress(p.progress, p.progressTime);
    }

    @Override
    public final void onError(Throwable t) {
        disposed = true;
        onError(t.getMessage());
    }

    @Override
    public final void onComplete() {
        disposed = true;
        onFinish();
    }

    // A run that already ended is not cancelled again.
    @Override
    public void dispose() {
        if (disposed) return;
        disposed = true;
        Subscription s = upstream;
        if (s != null) s.cancel();
        onCancel();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
