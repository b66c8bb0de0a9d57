/*
 * Sends operation records to a server as JSON in a Retrofit form POST. getInstance stores the
 * application context in a static field before the enum singleton is first touched, and the
 * constructor reads that field to build the HTTP client and to get the server base URL from a
 * string resource. sendOperation serializes the entity with Gson and enqueues the request
 * asynchronously, and its callback does nothing with the response or a failure.
 */
package com.huawei.naie.upload;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.naie.houseview.R;
import com.huawei.naie.upload.entity.ThirdPartyOperationEntity;

import common.network.http.client.HttpClientBuilder;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * UploadNetwork
 */
public class UploadNetwork {
    public final Gson gson;

    public final UploadService uploadService;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public enum Singleton {
        INSTANCE;

        public final UploadNetwork network = new UploadNetwork();
    }

    /**
     * Needs appContext to be set first, since both the client builder and the naie_server string
     * lookup use it.
     */
    public UploadNetwork() {
        uploadService = new HttpClientBuilder(appContext, appContext.getString(R.string.naie_server))
                .build()
                .create(UploadService.class);
        gson = new Gson();
    }

    /**
     * 获取实例
     *
     * @param context context
     * @return 实例
     */
    public static UploadNetwork getInstance(Context context) {
        // Assigned before Singleton.INSTANCE is first read, because enum initialization runs the
        // constructor, which needs this context. Later calls overwrite the field but return the
        // instance already built.
        appContext = context.getApplicationContext();
        return Singleton.INSTANCE.network;
    }

    /**
     * 上传数据
     *
     * @param entity 实体
     */
    public void sendOperation(ThirdPartyOperationEntity entity) {
        uploadService.uploadData(gson.toJson(entity)).enqueue(new ResponseCallback<ResponseBody>() {
        });
    }

    /**
     * Both handlers have empty bodies, so a subclass that overrides neither, as in sendOperation,
     * discards the outcome.
     */
    public abstract static class ResponseCallback<T> implements Callback<T> {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
        }
    }

    /**
     * Sends the JSON as one form field named dataInfo, on a path relative to the base URL given to
     * the client builder.
     */
    public interface UploadService {
        /**
         * 上传数据
         *
         * @param body 上传数据
         * @return 请求
         */
        @FormUrlEncoded
        @POST("naie/dataService/app/operation/third/upload/data")
        Call<ResponseBody> uploadData(@Field("dataInfo") String body);
    }
}
