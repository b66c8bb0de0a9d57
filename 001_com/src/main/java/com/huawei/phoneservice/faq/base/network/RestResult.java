/*
 * Gson-mapped envelope of a server reply: a code, a description and a JSON data object.
 * responseCode starts at a sentinel so a reply without the field can be told apart; getData
 * converts the data, or one named child object, to a type, and throwError turns a sentinel or any
 * code other than 200 into a FaqWebServiceException.
 */
package com.huawei.phoneservice.faq.base.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class RestResult {
    /**
     * 0x80000000 is Integer.MIN_VALUE.
     */
    public static final int INVALID_RESPONSE_CODE = 0x80000000;

    /**
     * Field responseCode            : 返回码
     */
    @SerializedName("responseCode")
    int responseCode = INVALID_RESPONSE_CODE;

    /**
     * Field responseDesc            : 响应描述信息
     */
    @SerializedName("responseDesc")
    String responseDesc;

    /**
     * Field responseData            : 返回数据
     */
    @SerializedName("responseData")
    JsonObject responseData;

    /**
     * <br> Description: 获取返回结果
     *
     * @param type
     * @param path
     * @return T 返回对象
     * @throws x
     */
    public <T> T getData(Type type, String path) throws JsonSyntaxException {
        JsonObject json = responseData;
        // With a path, only that child object of responseData is converted; a null path converts
        // all of responseData.
        if (null != path) {
            json = json.getAsJsonObject(path);
        }
        return new Gson().fromJson(json, type);
    }

    /**
     * <br> Description: 抛出异常
     *
     * @param responseJson
     * @throws FaqWebServiceException
     */
    public void throwError(String responseJson) throws FaqWebServiceException {
        // The sentinel means the field was absent, so the raw reply text is put in the message;
        // otherwise the server's description is used.
        if (responseCode == INVALID_RESPONSE_CODE) {
            throw new FaqWebServiceException(responseCode, "Illegal Response Data: "
                    + responseJson);
        } else if (200 != responseCode) {
            throw new FaqWebServiceException(responseCode, responseDesc);
        }
    }
}
