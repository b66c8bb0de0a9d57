package com.huawei.hms.network.speedtest.http.request;

/**
 * Server list request with a search keyword (fuzzy server list).
 */
public class ServerKeyListRequest extends ServerListRequest {
    private String keyword;

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
