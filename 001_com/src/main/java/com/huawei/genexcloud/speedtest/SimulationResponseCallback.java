/*
 * Turns a submitted simulation task's answer into a single outcome for the SimulationCallback, in
 * two stages on Retrofit callbacks. The first reply carries the task's status and result file
 * names. Only when that reply is accepted does a second call through request.api fetch the first
 * named file as a Wifi object. Each branch of either stage ends in one onFail or onSuccess call,
 * so the caller hears once per answer.
 */
package com.huawei.genexcloud.speedtest;

import android.util.Log;

import com.huawei.naie.data.Wifi;
import com.huawei.naie.siamulation.SimulationCallback;
import com.huawei.naie.siamulation.entity.SimulationResult;
import com.huawei.naie.siamulation.entity.SimulationTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of a submitted simulation task: once the server reports the task done, fetches its result
 * file and hands the signal grid to the SimulationCallback. Codes as in HouseMap: "4001" when the
 * server cannot be reached, "3001" for an empty, failed or unreadable answer.
 */
public class SimulationResponseCallback implements Callback<SimulationResult> {
    private static final String TAG = "SimulationResponse";

    /**
     * status of an answered request
     */
    public static final int STATUS_OK = 200;

    /**
     * simulateStatus of a finished task
     */
    public static final String SIMULATE_SUCCESS = "SUCCESS";

    /**
     * Supplies the api used for the second, result-fetching call.
     */
    private final SimulationRequest request;

    /**
     * Read only for the house id in the refusal log.
     */
    private final SimulationTask task;

    private final SimulationCallback callback;

    public SimulationResponseCallback(SimulationRequest request, SimulationTask task, SimulationCallback callback) {
        this.request = request;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<SimulationResult> call, Response<SimulationResult> response) {
        SimulationResult result = response.body();
        // A null body is possible on a non-2xx HTTP answer, so the HTTP code is what gets logged.
        // An HTTP 200 whose body status is not 200 is refused here as well.
        if (result == null || result.getStatus() != STATUS_OK || result.getData() == null) {
            Log.w(TAG, "simulation of house " + task.getHouseId() + " refused: " + response.code());
            callback.onFail("3001");
            return;
        }
        SimulationResult.SimData data = result.getData();
        List<String> files = data.getTifFileNames();
        // Any status other than SUCCESS fails, and so does a SUCCESS with a null or empty file
        // list, since there is then nothing to fetch.
        if (!SIMULATE_SUCCESS.equals(data.getStatus()) || files == null || files.isEmpty()) {
            Log.w(TAG, "simulation task " + data.getTaskId() + " ended " + data.getStatus());
            callback.onFail("3001");
            return;
        }
        // Only the first file name is fetched; any further names in the list are not used.
        request.api.getResult(files.get(0)).enqueue(new Callback<Wifi>() {
            @Override
            public void onResponse(Call<Wifi> resultCall, Response<Wifi> resultResponse) {
                Wifi wifi = resultResponse.body();
                if (wifi == null || wifi.getData() == null) {
                    callback.onFail("3001");
                } else {
                    callback.onSuccess(wifi);
                }
            }

            @Override
            public void onFailure(Call<Wifi> resultCall, Throwable t) {
                // A network failure of the result fetch maps to the same code as a failure of the
                // first call.
                callback.onFail("4001");
            }
        });
    }

    @Override
    public void onFailure(Call<SimulationResult> call, Throwable t) {
        callback.onFail("4001");
    }
}
