/*
 * Pings each app server on the shared thread pool and turns each ping into a status holding name,
 * URL, delay and a connected or unconnected state. getAppServerStatusList submits one task per
 * server, then waits on the futures in submission order, so the result list lines up index by
 * index with the input list. The futures are kept in a field so that stopDiagnose, called from
 * another thread, can cancel pings that are still running. A wait that fails or times out yields a
 * fallback status with latency -1.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.impl.appserverconnectivity;

import android.content.Context;

import com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.ping.PingReport;
import com.huawei.hms.petalspeed.networkdiagnosis.impl.connectivity.ping.PingUtil;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.AppServerStatus;
import com.huawei.hms.petalspeed.networkdiagnosis.inf.ConnectivityStatus;
import com.huawei.hms.petalspeed.networkdiagnosis.model.AppServer;
import com.huawei.hms.petalspeed.networkdiagnosis.util.LocalThreadPools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AppServerDiagManager {
    public static final int INT_LOSS_PERCENT = 100;
    public static final int WAIT_TIMEOUT_SECONDS = 10;
    private static final String TAG = "AppServerDiagManager";
    List<AppServer> appServerList = new ArrayList();
    /**
     * Futures of the latest getAppServerStatusList call, in the order of its input list. The field
     * is null until the first call and is replaced on every call; stopDiagnose reads it.
     */
    private List<Future<AppServerStatus>> results;

    /**
     * Task that runs one blocking ping for one server on a pool thread.
     */
    static class CheckAppserverCallable implements Callable<AppServerStatus> {
        AppServer server;

        public CheckAppserverCallable(AppServer appServer) {
            this.server = appServer;
        }

        public AppServerStatus call() {
            PingReport ping = PingUtil.getInstance().ping(this.server.getUrl());
            float delay = ping.getDelay();
            ConnectivityStatus connectivityStatus;
            // A loss of 100 percent means the server could not be reached at all
            if (((int) (ping.getLoss() * 100.0f)) == 100) {
                connectivityStatus = ConnectivityStatus.UNCONNECTED;
            } else {
                connectivityStatus = ConnectivityStatus.CONNECTED;
            }
            // The ping delay is kept even when the server is marked unconnected.
            return new AppServerStatus(this.server.getName(), this.server.getUrl(), delay, connectivityStatus);
        }
    }

    /**
     * The list is copied into a new list, and null gives an empty list; the context is not stored.
     */
    public AppServerDiagManager(Context context, List<AppServer> list) {
        if (list == null) {
            this.appServerList = new ArrayList();
            return;
        }
        this.appServerList.clear();
        this.appServerList.addAll(list);
    }

    /**
     * Checks the servers passed here, not the list given to the constructor. The tasks run in
     * parallel, but each get waits up to 10 seconds in turn, so the call can block for up to 10
     * seconds per server, for example 30 seconds for three slow servers.
     */
    public List<AppServerStatus> getAppServerStatusList(List<AppServer> list) {
        List<AppServerStatus> arrayList = new ArrayList();
        this.results = new ArrayList();
        for (AppServer server : list) {
            this.results.add(LocalThreadPools.getInstance().submit(new CheckAppserverCallable(server)));
        }
        // Index i in results belongs to list.get(i) because both were filled in the same loop
        // order.
        for (int i = 0; i < this.results.size(); i++) {
            AppServerStatus appServerStatus;
            Future<AppServerStatus> future = this.results.get(i);
            AppServer appServer = list.get(i);
            // Built before the wait so that every catch branch has a status for this server.
            AppServerStatus fallbackStatus = new AppServerStatus(appServer.getName(), appServer.getUrl());
            try {
                appServerStatus = future.get(10, TimeUnit.SECONDS);
            } catch (InterruptedException | ExecutionException e) {
                // Restores the interrupt flag, which catching InterruptedException clears.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                fallbackStatus.setAppLatency(-1.0f);
                // UNKNOWN marks a failed task or an interrupted wait, as opposed to UNCONNECTED
                // for a timeout.
                fallbackStatus.setConnectivityStatus(ConnectivityStatus.UNKNOWN);
                appServerStatus = fallbackStatus;
            } catch (TimeoutException e) {
                // The timed-out task is not cancelled here and may keep pinging on the pool.
                fallbackStatus.setAppLatency(-1.0f);
                fallbackStatus.setConnectivityStatus(ConnectivityStatus.UNCONNECTED);
                appServerStatus = fallbackStatus;
            } catch (Throwable th) {
                // Any other throwable, such as the CancellationException that get throws after
                // stopDiagnose cancels the future, ends the call, and the partial list is not
                // returned.
                arrayList.add(fallbackStatus);
                throw th;
            }
            arrayList.add(appServerStatus);
        }
        return arrayList;
    }

    /**
     * Cancels every future of the latest call with interruption; futures that are already done
     * ignore the cancel.
     */
    public void stopDiagnose() {
        if (this.results != null) {
            for (Future future : this.results) {
                future.cancel(true);
            }
        }
    }

}
