package com.huawei.hms.network.speedtest.servers;

import com.huawei.hms.network.speedtest.SpeedTestServer;

import java.io.IOException;
import java.util.List;

/**
 * Listeners are shared. Every registered callback gets every result and every failure, whoever
 * started the request. A list from a fuzzy search and one from plain paging both arrive through
 * getServer.
 */
public interface ServerCallback {

    /**
     * Server failure callback type
     */
    class FailureType {
        /**
         * Best server acquisition failed
         */
        public static final int BEST_SERVER_ERROR = 0;
        /**
         * Server list acquisition failed
         */
        public static final int SERVER_LIST_ERROR = 1;
        /**
         * Fuzzy match server list acquisition failed
         */
        public static final int FUZZY_BEST_LIST_ERROR = 2;
    }

    /**
     * Get the best server result callback
     *
     * @param server The obtained result
     */
    void getBestServer(SpeedTestServer server);

    /**
     * Get the server list result
     *
     * @param serverList List of servers obtained
     */
    void getServer(List<SpeedTestServer> serverList);

    /**
     * Errors when getting results
     *
     * @param e         Results of abnormal information
     * @param errorType Error callback type
     */
    void exception(IOException e, int errorType);
}
