package com.huawei.genexcloud.speedtest;

import com.huawei.naie.data.Wifi;
import com.huawei.naie.siamulation.entity.SimulationResult;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Simulation service of the house server.
 */
public interface HouseApi {
    /**
     * 提交仿真任务（SimulationTask 的 JSON）
     *
     * @param body 仿真任务
     * @return 任务状态及结果文件名
     */
    @POST("naie/simulation/v1/tasks")
    Call<SimulationResult> simulate(@Body RequestBody body);

    /**
     * 获取仿真结果文件：各采样点的信号强度
     *
     * @param fileName 结果文件名
     * @return 仿真结果
     */
    @GET("naie/simulation/v1/results/{fileName}")
    Call<Wifi> getResult(@Path("fileName") String fileName);
}
