// Stand-in for RxHttp's generated RxHttp class: posts a form with OkHttp on the io scheduler and
// parses the JSON answer with Gson; relative urls join the app's default domain.
package rxhttp.wrapper.param;

import big.brother.comics.model.ApiConfig;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;

public class RxHttp {
    private final HttpUrl url;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(HttpUrl url) {
        this.url = url;
    }

    public static RxHttp postForm(String url) {
        // An absolute url is kept whole (query included); a relative one resolves against the domain.
        HttpUrl absolute = HttpUrl.parse(url);
        return new RxHttp(absolute != null ? absolute : HttpUrl.get(ApiConfig.baseUrl).resolve(url));
    }

    public RxHttp add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        Request request = new Request.Builder().url(url).post(form.build()).build();
        return Observable.<T>create(emitter -> {
            Call call = RxHttpPlugins.getOkHttpClient().newCall(request);
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
                T result = new Gson().fromJson(response.body().string(), type);
                if (result == null) throw new IOException("empty answer from " + url);
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Exception e) {
                // After a dispose nobody listens any more; the error is dropped, not thrown.
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
