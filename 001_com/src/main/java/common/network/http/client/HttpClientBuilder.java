package common.network.http.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the SDK's Retrofit client for one server: OkHttp with the SDK's timeouts, Gson bodies, and
 * callbacks delivered on the main thread.
 */
public class HttpClientBuilder {
    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    private static final long READ_TIMEOUT_SECONDS = 30;

    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private final String baseUrl;

    /**
     * @param context the caller's context (the client keeps no reference to it)
     * @param baseUrl server address ending with "/"
     */
    public HttpClientBuilder(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 构建 Retrofit
     *
     * @return Retrofit
     */
    public Retrofit build() {
        OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();
        return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(MAIN_THREAD)
            .build();
    }
}
