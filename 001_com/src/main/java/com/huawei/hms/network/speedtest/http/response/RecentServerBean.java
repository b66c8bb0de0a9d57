/*
 * Holds the reply to a recent-servers query: a status code and message, plus a nested holder whose
 * only content is the list of servers.
 */
package com.huawei.hms.network.speedtest.http.response;

import com.huawei.hms.network.speedtest.model.EditableSpeedTestServer;

import java.util.List;

public class RecentServerBean {
    private String code;
    private Servers data;
    private String msg;

    /**
     * Wraps the server list one level below data, so callers read it through
     * getData().getServers().
     */
    public static class Servers {
        private List<EditableSpeedTestServer> servers;

        public List<EditableSpeedTestServer> getServers() {
            return this.servers;
        }

        public void setServers(List<EditableSpeedTestServer> list) {
            this.servers = list;
        }
    }

    public String getCode() {
        return this.code;
    }

    public Servers getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Servers servers) {
        this.data = servers;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
