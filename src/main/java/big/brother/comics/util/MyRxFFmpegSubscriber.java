package big.brother.comics.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Forwards an FFmpeg run's events to a Listener while the activity is alive; the activity is held
 * weakly so a long run does not keep a closed screen. The output path is not known here (null).
 */
public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {
    private final WeakReference<Activity> activity;
    private Listener listener;

    public MyRxFFmpegSubscriber(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Returns this for chaining. Events that arrive before a listener is set are dropped.
     */
    public MyRxFFmpegSubscriber setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Checked on every event: once the screen is gone or finishing, or when no listener is set,
     * events go nowhere.
     */
    private Listener live() {
        Activity a = activity.get();
        return a == null || a.isFinishing() ? null : listener;
    }

    @Override
    public void onFinish() {
        Listener l = live();
        // Callers that need the output file must keep its path themselves.
        if (l != null) l.onSuccess(null);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        Listener l = live();
        // Progress is passed on as received; progressTime is dropped.
        if (l != null) l.onProgress(progress);
    }

    @Override
    public void onCancel() {
        Listener l = live();
        if (l != null) l.cancel();
    }

    @Override
    public void onError(String message) {
        Listener l = live();
        // The path is null here as well; only the message is passed.
        if (l != null) l.onFail(null, message);
    }

    public interface Listener {
        void onSuccess(String path);

        void onFail(String path, String message);

        void onProgress(int progress);

        void cancel();
    }
}
