/*
 * Response envelope for a paged server-list query. A code and message sit beside a ServerListData
 * holder, which carries one page of EditableSpeedTestServer entries together with the current page
 * number, the total entry count and the total page count.
 */
package com.huawei.hms.petalspeed.speedtest.http.response;

import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;

import java.util.List;

public class ServerListBean {
    private String code;

    private ServerListData data;

    private String msg;

    public String getCode() {
        return code;
    }

    public ServerListData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ServerListData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One page of results plus its paging counters. The int counters read 0 until they are set.
     */
    public static class ServerListData {
        private int currentPage;

        private List<EditableSpeedTestServer> servers;

        private int totalNum;

        private int totalPage;

        public int getCurrentPage() {
            return currentPage;
        }

        /**
         * This accessor pair is named list, while the field behind it is named servers.
         */
        public List<EditableSpeedTestServer> getList() {
            return servers;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setList(List<EditableSpeedTestServer> list) {
            this.servers = list;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }
}
