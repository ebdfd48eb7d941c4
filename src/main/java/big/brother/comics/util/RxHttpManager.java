package big.brother.comics.util;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rxhttp.RxHttpPlugins;

/**
 * Builds the app's OkHttpClient for RxHttp. When the system property "comics.server" is set (e.g.
 * http://127.0.0.1:8123), every request goes to that server instead, keeping its path and query.
 */
public class RxHttpManager {

    public static final String SERVER_PROPERTY = "comics.server";

    public static void init(Application app) {
        // The 10 s limits apply separately to connect, read and write.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Read per request, so the setting can change while the app runs.
                    String server = System.getProperty(SERVER_PROPERTY);
                    // An empty value or one HttpUrl cannot parse leaves requests unchanged.
                    HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
                    if (target != null) {
                        // Only scheme, host and port are taken from the setting; its own path is
                        // ignored. Headers and body of the request stay.
                        HttpUrl url = request.url().newBuilder()
                                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Run once at start, before any RxHttp request, so requests use this client.
        RxHttpPlugins.init(client);
    }
}
