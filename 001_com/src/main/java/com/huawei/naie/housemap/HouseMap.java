/*
 * Requests house data over HTTP through a Retrofit service and reports each outcome to a callback
 * as a result or a string code. getInstance stores the application context in a static field, then
 * builds a new instance whose constructor uses that context for the client and the server address.
 * getHouseData streams the reply body into HouseData. searchHotHouse first records a usage event
 * through sendOperate, then asks for one page of house images. Both report a missing body as
 * "3001" and a transport failure as "4001".
 */
package com.huawei.naie.housemap;

import house.api.http.client.HouseApiClient;
import house.api.http.client.HouseService;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.NetPreferences;
import com.huawei.genexcloud.speedtest.HouseDataParser;
import com.huawei.naie.data.HouseData;
import com.huawei.naie.data.HouseImage;
import com.huawei.naie.housemap.listener.HouseDataCallback;
import com.huawei.naie.housemap.listener.HouseImageCallback;
import com.huawei.naie.houseview.R;
import com.huawei.naie.upload.UploadNetwork;
import com.huawei.naie.upload.entity.OperateType;
import com.huawei.naie.upload.entity.ThirdPartyOperationEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HouseMap {
    private final HouseService houseService;

    /**
     * Shared by every instance and overwritten on each getInstance call. It holds the application
     * context, not the caller's own context.
     */
    private static Context context;

    /**
     * Holds only the latest getHouseData request, so cancelRequest cannot stop searchHotHouse
     * requests or earlier house-data calls.
     */
    private Call<ResponseBody> call;

    /**
     * Reads the static context, so it must run after getInstance has set that field. Called before
     * then, context is null and this line throws.
     */
    public HouseMap() {
        houseService = new HouseApiClient(context, context.getString(R.string.house_server))
            .build()
            .create(HouseService.class);
    }

    /**
     * 获取实例
     * @param context
     *            上下文，保存其ApplicationContext
     * @return HouseMap实例
     */
    public static HouseMap getInstance(Context context) {
        // Nothing is cached: each call returns a new HouseMap with its own service and its own
        // stored call.
        HouseMap.context = context.getApplicationContext();
        return new HouseMap();
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest() {
        // Does nothing before the first getHouseData call.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 获取房屋3D数据
     * @param houseId
     *            房屋id
     * @param callback
     *            获取结果回调
     */
    public void getHouseData(String houseId, final HouseDataCallback callback) {
        // Replaces any earlier stored call without cancelling it.
        call = houseService.getHouseData(houseId);
        call.enqueue(new ResponseHandler<ResponseBody>() {
            @Override
            public void handleResponse(Call<ResponseBody> call,
                Response<ResponseBody> response) {
                // Retrofit leaves the body null for a non-2xx status, so HTTP error statuses also
                // report 3001.
                if (response.body() == null) {
                    callback.onFail("3001");
                    return;
                }
                // Try-with-resources closes the byte stream after parsing, whether parse returns
                // or throws.
                try (
                    InputStream inputStream = response.body()
                    .byteStream()) {
                    HouseData houseData = HouseDataParser.Holder.instance.parse(inputStream);
                    callback.onSuccess(houseData);
                } catch (IOException e) {
                    // Only IOException is caught here and mapped to 3001.
                    callback.onFail("3001");
                }
            }

            @Override
            public void handleFailure(Call<ResponseBody> call,
                Throwable throwable) {
                // Retrofit also routes a cancelled call here, so cancelRequest leads to a 4001
                // report.
                callback.onFail("4001");
            }
        });
    }

    /**
     * 查询热门房屋图片
     * @param page
     *            页码
     * @param perPage
     *            每页房屋数量
     * @param callback
     *            获取结果回调
     */
    public void searchHotHouse(int page, int perPage,
        final HouseImageCallback callback) {
        // The usage event goes out before the search starts, whatever the search's outcome. It
        // carries empty details and a new entity.
        sendOperate(OperateType.HOT_HOUSE, "", new ThirdPartyOperationEntity());
        // The fixed id string, the null argument and the doubles 0 and 1000 are always the same.
        // Only page and perPage come from the caller, and this Call is not kept in call.
        houseService.searchHouse("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF", null, 0d, 1000d, page, perPage).enqueue(
            new ResponseHandler<HouseImage>() {
            @Override
            public void handleResponse(Call<HouseImage> call,
                Response<HouseImage> response) {
                HouseImage houseImage = response.body();
                if (houseImage != null) {
                    callback.onSuccess(houseImage);
                } else {
                    callback.onFail("3001");
                }
            }

            @Override
            public void handleFailure(Call<HouseImage> call,
                Throwable throwable) {
                callback.onFail("4001");
            }
        });
    }

    /**
     * Forwards Callback's onResponse and onFailure unchanged to handleResponse and
     * handleFailure.
     */
    public abstract static class ResponseHandler<T> implements Callback<T> {
        @Override
        public void onFailure(Call<T> call, Throwable t) {
            handleFailure(call, t);
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            handleResponse(call, response);
        }

        public abstract void handleResponse(Call<T> call, Response<T> response);

        public abstract void handleFailure(Call<T> call, Throwable t);
    }

    /**
     * 发送第三方数据统计操作
     * @param operateType 第三方数据统计操作类型
     * @param jsonDetails 数据统计详情
     * @param operationEntity 数据统计实体
     */
    public void sendOperate(OperateType operateType, String jsonDetails, ThirdPartyOperationEntity operationEntity) {
        // Reassigns the shared NetPreferences.preferences on every call to the private "net" store
        // (mode 0).
        NetPreferences.preferences = context.getApplicationContext().getSharedPreferences("net", 0);
        String userId = NetPreferences.preferences.getString("user_id", "");
        if (TextUtils.isEmpty(userId)) {
            // 首次使用时生成并保存用户标识
            userId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = NetPreferences.preferences.edit();
            editor.putString("user_id", userId);
            // apply writes asynchronously: the id is readable from the preferences at once, but
            // may reach disk later.
            editor.apply();
        }
        // On the first call a fresh random UUID is stored and used. Later calls read back the same
        // id, so all events from the same app data share one operator.
        operationEntity.setOperator(userId);
        operationEntity.setModule("sdk");
        operationEntity.setAction(operateType);
        operationEntity.setDetails(jsonDetails);
        operationEntity.setVersion("1.1.14");
        // Hands the filled entity to UploadNetwork, built from the same static context.
        UploadNetwork.getInstance(context).sendOperation(operationEntity);
    }
}
