/*
 * Fetches speed-test server data off the main thread and broadcasts each result to every
 * registered ServerCallback on the main executor. The public getServer routes an empty keyword to
 * a paged listing and a non-empty one to a fuzzy search, while getBestServer asks for the best
 * server. Each request runs on a cached pool thread and calls the speed-test service's server
 * manager, which blocks. The result, or an IOException tagged with a FailureType, is then posted
 * back. There is no per-request routing, so every callback registered at delivery time receives
 * every result and must tell them apart by method and failure type.
 */
package com.huawei.hms.petalspeed.speedtest.servers;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.SpeedTestUiInitializer;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class SpeedTestServerManager {

    /**
     * Sent as the page size with every paged and fuzzy query, so each page number covers up to 30
     * entries; changing it shifts what every page number returns.
     */
    public static final int PAGE_SIZE = 30;

    private static final String TAG = "SpeedTestServerManager";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SpeedTestServerManager INSTANCE = new SpeedTestServerManager();


    /**
     * A copy-on-write list lets each delivery loop iterate a snapshot. A callback can therefore
     * register or unregister from inside a callback without a ConcurrentModificationException, and
     * one removed after a loop starts still gets that result.
     */
    private final List<ServerCallback> serverCallbacks;

    /**
     * Every success and failure is delivered through this executor, never on the worker thread
     * that did the network call.
     */
    private final Executor callbackThreadExecutor;

    /**
     * Cached pool, so concurrent requests each get a worker and their results can arrive in any
     * order.
     */
    private final Executor executor;

    private SpeedTestServerManager() {
        serverCallbacks = new CopyOnWriteArrayList<>();
        callbackThreadExecutor = MainExecutor.getInstance();
        executor = ExecutorsUtils.newCachedThreadPool(TAG);
    }

    /**
     * @param keyWords   模糊查询关键字
     * @param pageNumber 页码；每页30条服务器信息
     */
    private void getFuzzyServer(final String keyWords, final int pageNumber) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking query with the keyword, page and page size; the same list object is
                    // handed to every callback.
                    final List<SpeedTestServer> servers = SpeedTestUiInitializer.getInstance()
                            .getSpeedTestService()
                            .getServerManager()
                            .getServer(keyWords, pageNumber, PAGE_SIZE);

                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback serverCallback : serverCallbacks) {
                                serverCallback.getServer(servers);
                            }
                        }
                    });
                } catch (final IOException e) {
                    // Search failures are reported as FUZZY_BEST_LIST_ERROR (2), separate from
                    // plain list failures.
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback serverCallback : serverCallbacks) {
                                serverCallback.exception(e, ServerCallback.FailureType.FUZZY_BEST_LIST_ERROR);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 单例获取。
     *
     * @return SpeedTestServerManager
     */
    public static SpeedTestServerManager getInstance() {
        return INSTANCE;
    }


    /**
     * 获取服务器分页数据
     *
     * @param pageNumber 页码；每页30条服务器信息
     */
    private void getServer(final int pageNumber) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checks initialisation before touching the service; if it is not initialised,
                    // a synthetic IOException is delivered with SERVER_LIST_ERROR and no query is
                    // made.
                    if (!SpeedTestUiInitializer.getInstance().isInited()) {
                        callbackThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (ServerCallback serverCallback : serverCallbacks) {
                                    serverCallback.exception(new IOException("SpeedTestUiInitializer init(Context context, String apiKey) has not been called yet!")
                                            , ServerCallback.FailureType.SERVER_LIST_ERROR);
                                }
                            }
                        });
                        return;
                    }

                    // Paged query without a keyword, using the same page size as the fuzzy search.
                    final List<SpeedTestServer> servers = SpeedTestUiInitializer.getInstance()
                            .getSpeedTestService()
                            .getServerManager()
                            .getServer(pageNumber, PAGE_SIZE);
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback serverCallback : serverCallbacks) {
                                serverCallback.getServer(servers);
                            }
                        }
                    });
                } catch (final IOException e) {
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback serverCallback : serverCallbacks) {
                                serverCallback.exception(e, ServerCallback.FailureType.SERVER_LIST_ERROR);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 获取最优服务器
     */
    public void getBestServer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same initialisation guard applies, but here the failure is tagged
                    // BEST_SERVER_ERROR so callbacks can tell which request failed.
                    if (!SpeedTestUiInitializer.getInstance().isInited()) {
                        callbackThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (ServerCallback serverCallback : serverCallbacks) {
                                    serverCallback.exception(new IOException("SpeedTestUiInitializer init(Context context, String apiKey) has not been called yet!")
                                            , ServerCallback.FailureType.BEST_SERVER_ERROR);
                                }
                            }
                        });
                        return;
                    }

                    // A single server result is broadcast through getBestServer instead of
                    // getServer.
                    final SpeedTestServer speedTestServer = SpeedTestUiInitializer.getInstance()
                            .getSpeedTestService()
                            .getServerManager()
                            .getBestServer();
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback serverCallback : serverCallbacks) {
                                serverCallback.getBestServer(speedTestServer);
                            }
                        }
                    });
                } catch (final IOException e) {
                    callbackThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ServerCallback serverCallback : serverCallbacks) {
                                serverCallback.exception(e, ServerCallback.FailureType.BEST_SERVER_ERROR);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 注册服务器回调
     *
     * @param serverCallback {@link ServerCallback}
     */
    public void registerCallBack(ServerCallback serverCallback) {
        // The list accepts duplicates, so registering one callback twice delivers each result to
        // it twice.
        serverCallbacks.add(serverCallback);
    }

    /**
     * 反注册服务器回调
     *
     * @param serverCallback {@link ServerCallback}
     */
    public void unRegisterCallBack(ServerCallback serverCallback) {
        // Removes one occurrence; a callback added twice needs two calls.
        serverCallbacks.remove(serverCallback);
    }


    /**
     * 获取服务器
     *
     * @param keyWords   模糊查询关键字；keyWords为空，获取分页服务器列表
     * @param pageNumber 页码；每页30条服务器信息
     */
    public void getServer(String keyWords, int pageNumber) {
        // TextUtils.isEmpty is true for null and "", so getServer(null, 2) fetches page 2 of the
        // full list, while getServer("abc", 1) searches page 1 for that keyword.
        if (TextUtils.isEmpty(keyWords)) {
            getServer(pageNumber);
        } else {
            getFuzzyServer(keyWords, pageNumber);
        }
    }
}
