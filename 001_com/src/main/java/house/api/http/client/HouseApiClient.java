package house.api.http.client;

import android.content.Context;

import common.network.http.client.HttpClientBuilder;
import retrofit2.Retrofit;

/**
 * Client of the house server: the Retrofit on which {@link HouseService} is created.
 */
public class HouseApiClient {
    private final Context context;

    private final String baseUrl;

    /**
     * @param context context
     * @param baseUrl house server address ending with "/"
     */
    public HouseApiClient(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public Retrofit build() {
        return new HttpClientBuilder(context, baseUrl).build();
    }
}
