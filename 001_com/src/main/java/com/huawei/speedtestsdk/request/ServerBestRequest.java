package com.huawei.speedtestsdk.request;

import com.huawei.speedtestsdk.constant.SdkConstant;
import com.huawei.speedtestsdk.http.BaseRequest;

/**
 * Asks for the servers nearest to a grid cell: the candidates of the best-server choice.
 */
public class ServerBestRequest extends BaseRequest {
    private int column;

    private int row;

    private int size;

    public void setColumn(int column) {
        this.column = column;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String getUrl() {
        return SdkConstant.apiAddress() + "/api/speedoperation/searchservice/mobile/v1/recentserverlist";
    }

    @Override
    public boolean isJson() {
        return true;
    }
}
