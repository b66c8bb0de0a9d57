/*
 * Holds the reply to a paged server-list query. It carries a status code and message, plus a
 * nested payload with the servers on the current page and paging totals. Callers reach the list
 * through getData().getList().
 */
package com.huawei.hms.network.speedtest.http.response;

import com.huawei.hms.network.speedtest.model.EditableSpeedTestServer;

import java.util.List;

public class ServerListBean {
    private String code;
    private ServerListData data;
    private String msg;

    /**
     * The page number, total item count and total page count sit beside the list, so a caller can
     * tell whether more pages remain, for example currentPage 2 of totalPage 5.
     */
    public static class ServerListData {
        private int currentPage;
        private List<EditableSpeedTestServer> servers;
        private int totalNum;
        private int totalPage;

        public int getCurrentPage() {
            return this.currentPage;
        }

        /**
         * The accessor is named getList/setList, but it reads and writes the field named servers.
         */
        public List<EditableSpeedTestServer> getList() {
            return this.servers;
        }

        public int getTotalNum() {
            return this.totalNum;
        }

        public int getTotalPage() {
            return this.totalPage;
        }

        public void setCurrentPage(int i) {
            this.currentPage = i;
        }

        public void setList(List<EditableSpeedTestServer> list) {
            this.servers = list;
        }

        public void setTotalNum(int i) {
            this.totalNum = i;
        }

        public void setTotalPage(int i) {
            this.totalPage = i;
        }
    }

    public String getCode() {
        return this.code;
    }

    public ServerListData getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ServerListData serverListData) {
        this.data = serverListData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
