/*
 * Runs server lookups against the speed-test service's server manager on a worker pool, then
 * broadcasts each outcome to every registered ServerCallback on the main executor. A request
 * carries no reply target. Results go to whichever callbacks are in the shared list when the
 * result is posted, so a caller must register before requesting and also receives answers to
 * requests made by others. Lists arrive through getServer, the best server through getBestServer,
 * and an IOException through exception with a FailureType code naming the kind of request.
 */
package com.huawei.hms.network.speedtest.servers;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.network.speedtest.SpeedTestUiInitializer;
import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class SpeedTestServerManager {
    private static final String TAG = "SpeedTestServerManager";
    private static final SpeedTestServerManager INSTANCE = new SpeedTestServerManager();
    /**
     * Copy-on-write list: each dispatch loop iterates a snapshot, so a callback that registers or
     * unregisters from inside its own callback does not disturb the loop in progress; the change
     * applies from the next dispatch.
     */
    private final List<ServerCallback> serverCallbacks = new CopyOnWriteArrayList<>();
    private final Executor callbackThreadExecutor = MainExecutor.getInstance();
    /**
     * Blocking service calls run on this pool; their results are then handed to
     * callbackThreadExecutor for delivery.
     */
    private final Executor executor = ExecutorsUtils.newCachedThreadPool(TAG);
    /**
     * Page size sent with every paged and fuzzy request.
     */
    public static final int PAGE_SIZE = 30;

    private SpeedTestServerManager() {
    }

    /**
     * Gets the instance of SpeedTestServerManager
     *
     * @return SpeedTestServerManager
     */
    public static SpeedTestServerManager getInstance() {
        return INSTANCE;
    }


    /**
     * Paged lookup without keywords. The list is held in a final local so the posted Runnable can
     * read it. Only IOException is turned into a SERVER_LIST_ERROR callback; other exceptions are
     * not caught here.
     */
    private void getServer(final int pageNumber) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<SpeedTestServer> speedTestServers = SpeedTestUiInitializer.getInstance().getSpeedTestService().getServerManager().getServer(pageNumber, PAGE_SIZE);
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback callback : serverCallbacks) {
                                callback.getServer(speedTestServers);
                            }
                        }
                    });
                } catch (final IOException e) {
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback callback : serverCallbacks) {
                                callback.exception(e, ServerCallback.FailureType.SERVER_LIST_ERROR);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as the paged lookup, but the keywords are passed through and IOException is
     * reported with FUZZY_BEST_LIST_ERROR. Success is delivered through the same getServer
     * callback, so a listener cannot tell a fuzzy page from a plain one by the callback alone.
     */
    private void getFuzzyServer(final String keyWords, final int pageNumber) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<SpeedTestServer> speedTestServers = SpeedTestUiInitializer.getInstance().getSpeedTestService().getServerManager().getServer(keyWords, pageNumber, PAGE_SIZE);
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback callback : serverCallbacks) {
                                callback.getServer(speedTestServers);
                            }
                        }
                    });
                } catch (final IOException e) {
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback callback : serverCallbacks) {
                                callback.exception(e, ServerCallback.FailureType.FUZZY_BEST_LIST_ERROR);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Get the best SpeedTestServer
     */
    public void getBestServer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Whatever the service returns is posted unchecked to every callback, and an
                    // IOException is reported as BEST_SERVER_ERROR.
                    final SpeedTestServer speedTestServer = SpeedTestUiInitializer.getInstance().getSpeedTestService().getServerManager().getBestServer();
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback callback : serverCallbacks) {
                                callback.getBestServer(speedTestServer);
                            }
                        }
                    });
                } catch (final IOException e) {
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback callback : serverCallbacks) {
                                callback.exception(e, ServerCallback.FailureType.BEST_SERVER_ERROR);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Registers a listener for getting server results
     *
     * @param callback ServerCallback
     */
    public void registerCallBack(ServerCallback callback) {
        // Duplicates are allowed: registering the same callback twice makes every broadcast reach
        // it twice.
        serverCallbacks.add(callback);
    }

    /**
     * Unregister listener to get server results
     *
     * @param callback ServerCallback
     */
    public void unRegisterCallBack(ServerCallback callback) {
        // Removes one occurrence only, so a callback added twice must be removed twice.
        serverCallbacks.remove(callback);
    }

    /**
     * Gets a list of servers
     * When keyWords is not empty, fuzzy matching is used to get server information.
     * If it is empty, paging is used to get all server information.
     * Each page requests 30 servers.
     *
     * @param keyWords   String
     * @param pageNumber page number
     */
    public void getServer(String keyWords, int pageNumber) {
        // TextUtils.isEmpty treats null and "" alike: getServer(null, 2) asks for page 2 of the
        // unfiltered list, while getServer("abc", 1) goes to the fuzzy lookup.
        if (TextUtils.isEmpty(keyWords)) {
            getServer(pageNumber);
        } else {
            getFuzzyServer(keyWords, pageNumber);
        }
    }
}
