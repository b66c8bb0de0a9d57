/*
 * Response envelope for a recent-servers query. It holds a code and a message string around a
 * nested Servers holder, whose only field is a list of EditableSpeedTestServer entries.
 */
package com.huawei.hms.petalspeed.speedtest.http.response;

import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import java.util.List;

public class RecentServerBean {
    private String code;

    private Servers data;

    private String msg;

    public String getCode() {
        return code;
    }

    public Servers getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Servers data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Wraps the list inside data, so a reader goes through getData().getServers(). Both steps
     * return null until their setters have run.
     */
    public static class Servers {
        private List<EditableSpeedTestServer> servers;

        public List<EditableSpeedTestServer> getServers() {
            return servers;
        }

        public void setServers(List<EditableSpeedTestServer> servers) {
            this.servers = servers;
        }
    }
}
