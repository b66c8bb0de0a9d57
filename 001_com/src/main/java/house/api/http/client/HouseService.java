package house.api.http.client;

import com.huawei.naie.data.HouseImage;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * House server: floor plan search and the structure data of one plan.
 */
public interface HouseService {
    /**
     * 户型结构化数据（HouseDataParser 读取的文本格式）
     *
     * @param houseId 户型id
     * @return 请求
     */
    @GET("naie/house/v1/houses/{houseId}/data")
    Call<ResponseBody> getHouseData(@Path("houseId") String houseId);

    /**
     * 查询户型图，按页返回
     *
     * @param communityId 小区id，全 F 表示所有小区
     * @param name 户型名称关键字，为空时不过滤
     * @param minArea 最小面积（平方米）
     * @param maxArea 最大面积（平方米）
     * @param page 页码，从 1 开始
     * @param perPage 每页数量
     * @return 请求
     */
    @GET("naie/house/v1/houses")
    Call<HouseImage> searchHouse(@Query("communityId") String communityId, @Query("name") String name,
        @Query("minArea") double minArea, @Query("maxArea") double maxArea, @Query("page") int page,
        @Query("perPage") int perPage);
}
