package com.huawei.hms.network.speedtest.callback;

/**
 * Answer of a request made through the app's OkHttpManager.
 *
 * @param <T> type the "data" of a successful answer is read into
 */
public interface HttpCallBack<T> {
    /**
     * The answer's "data", read into the caller's class.
     */
    void onSuccess(T response);

    /**
     * The answer's "data" as JSON text, when the service reported success by code.
     */
    void onSuccessForGetString(String data);

    /**
     * No answer, a refused status, or a failure message from the service.
     */
    void onFail(String errorMessage);

    /**
     * The service answered with an error code and message, or the answer could not be read.
     */
    void onException(String code, String message);

    /**
     * The service refused a task or invitation request: one of the known refusal codes, its
     * message and the extra item it names.
     */
    void onFailForTask(int code, String message, String extendItem);
}
