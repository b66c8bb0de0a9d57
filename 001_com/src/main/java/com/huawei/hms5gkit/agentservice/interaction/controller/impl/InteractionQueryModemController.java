/*
 * Singleton front end that binds to a modem agent service and forwards state and notify requests
 * to it through AgentServiceConnection. registerCallback must succeed first. It stores the result
 * handler in the shared InteractionResultDispatcher, initializes HaUtils, creates the connection
 * and binds. setState, query and notify act only when the connection exists and the static
 * AgentServiceConnection.isBound flag is set. Every public operation reports its name, success
 * flag and start and end times through uploadInfos. unRegisterCallback unbinds.
 */
package com.huawei.hms5gkit.agentservice.interaction.controller.impl;

import hms.agent.aidl.modem.model.ModemRequest;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.genexcloud.speedtest.AgentServiceConnection;
import com.huawei.genexcloud.speedtest.ApiCallReporter;
import com.huawei.genexcloud.speedtest.InteractionResultDispatcher;
import com.huawei.genexcloud.speedtest.InvalidParamException;
import com.huawei.hms5gkit.agentservice.interaction.controller.IInteractionConnectProcess;
import com.huawei.hms5gkit.agentservice.interaction.controller.IInteractionQueryModem;
import com.huawei.hms5gkit.agentservice.interaction.controller.IInteractionResProcess;
import com.huawei.hms5gkit.agentservice.interaction.model.InteractionArg;
import com.huawei.hms5gkit.agentservice.utils.HaUtils;
import com.huawei.hms5gkit.agentservice.utils.LogUtil;

public class InteractionQueryModemController implements IInteractionQueryModem {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    public static volatile InteractionQueryModemController instance;
    
    public AgentServiceConnection connection;

    /**
     * The outer check skips locking once the instance exists; the inner check under the lock stops
     * two racing threads from each creating one.
     */
    public static InteractionQueryModemController getInstance() {
        if (instance == null) {
            synchronized (InteractionQueryModemController.class) {
                if (instance == null) {
                    instance = new InteractionQueryModemController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Synchronized so that concurrent registrations cannot both create and bind a connection. It
     * returns false only for null arguments. Otherwise it returns true, even when bindService
     * reports failure or an exception is caught. The bind result only goes to uploadInfos.
     */
    @Override
    public synchronized boolean registerCallback(Context context, IInteractionResProcess resProcess,
        IInteractionConnectProcess connectProcess, int logEnable){
        try {
            long startTime = System.currentTimeMillis();
            if (context == null || resProcess == null || connectProcess == null) {
                LogUtil.i(" registerCallback --> some object is null");
                uploadInfos("registerCallback", false, startTime);
                return false;
            }
    
            // When already bound, only the result handler is swapped; no new connection or bind is
            // made.
            if (connection != null && AgentServiceConnection.isBound) {
                LogUtil.i(" registerCallback --> isBound returns true");
                InteractionResultDispatcher.getInstance().resProcess = resProcess;
                uploadInfos("registerCallback", true, startTime);
                return true;
            }

            ApiCallReporter.getInstance();
            HaUtils.getInstance().init(context);
            InteractionResultDispatcher.getInstance().resProcess = resProcess;
    
            connection = new AgentServiceConnection(context, connectProcess);
            LogUtil.i(" registerCallback --> before bindservice");
            // The static log flag is set before bindService so it is already in place when binding
            // starts.
            AgentServiceConnection.logEnable = logEnable;
            boolean isSuc = connection.bindService();
            LogUtil.i(" registerCallback --> after bindservice: " + isSuc);
            uploadInfos("registerCallback", isSuc, startTime);
            return true;
        } catch (Exception e) {
            LogUtil.e(" registerCallback  exception " + e.getMessage());
        }
        return true;
    }

    /**
     * Returns false when no connection was ever created. Otherwise it returns the static bound
     * flag, even if reporting throws.
     */
    @Override
    public boolean getAidlConnectStatus(){
        try {
            long startTime = System.currentTimeMillis();
            if (connection == null) {
                uploadInfos("getAidlConnectStatus", false, startTime);
                return false;
            }
            uploadInfos("getAidlConnectStatus", AgentServiceConnection.isBound, startTime);
        }catch (Exception e){
           LogUtil.i(" getAidlConnectStatus exception " + e.getMessage());
        }
        return AgentServiceConnection.isBound;
    }

    @Override
    public boolean setState(InteractionArg arg) {
        // Flow: build a ModemRequest from arg, call the remote setState, and pass any non-zero
        // code to handleError. For example, a service return of 0 gives true, while a return of 3
        // calls handleError(3) and gives false.
        long startTime = System.currentTimeMillis();
        if (connection != null && AgentServiceConnection.isBound) {
            AgentServiceConnection serviceConnection = connection;
            int ret;
            try {
                ModemRequest request = serviceConnection.transformArg(arg, "SetState");
                // -1 marks "no service result". Losing the binding or a RemoteException leaves it
                // non-zero, so the call reports failure.
                ret = -1;
                if (AgentServiceConnection.isBound) {
                    // the binding may have been lost in the meantime
                    if (AgentServiceConnection.isBound) {
                        try {
                            ret = serviceConnection.modemService.setState(request);
                            LogUtil.e("setState ret = " + ret);
                            if (ret != 0) {
                                serviceConnection.handleError(ret);
                            }
                        } catch (RemoteException e) {
                            LogUtil.e("setState error: " + e.getMessage());
                        }
                    } else {
                        LogUtil.e("Aidl disconnected");
                    }
                }
            } catch (InvalidParamException e) {
                LogUtil.e("transform arg InvalidParamException " + e.getMessage());
                if (AgentServiceConnection.isBound) {
                    serviceConnection.handleError(1);
                }
                ret = 1;
            }
            boolean isSuc = ret == 0;
            uploadInfos("setState", isSuc, startTime);
            return isSuc;
        } else {
            uploadInfos("setState", false, startTime);
            return false;
        }
    }

    @Override
    public boolean query(InteractionArg arg) {  
        // transformArg is used only to validate arg; its request is discarded and no remote call
        // is made. Success means the arguments were valid and the binding still held.
        long startTime = System.currentTimeMillis();
        if (connection != null && AgentServiceConnection.isBound) {
            AgentServiceConnection serviceConnection = connection;
            int ret;
            try {
                serviceConnection.transformArg(arg, "Query");
                ret = -1;
                if (AgentServiceConnection.isBound) {
                    // the binding may have been lost in the meantime
                    if (AgentServiceConnection.isBound) {
                        LogUtil.w("query method is not implemented");
                        // 0 is set directly because there is no service result to check.
                        ret = 0;
                    } else {
                        LogUtil.e("Aidl disconnected");
                    }
                }
            } catch (InvalidParamException e) {
                LogUtil.e("transform arg InvalidParamException " + e.getMessage());
                if (AgentServiceConnection.isBound) {
                    serviceConnection.handleError(1);
                }
                ret = 1;
            }
            boolean isSuc = ret == 0;
            uploadInfos("query", isSuc, startTime);
            return isSuc;
        } else {
            uploadInfos("query", false, startTime);
            return false;
        }
    }

    @Override  
    public boolean notify(InteractionArg arg) {
        // Mirrors setState, but tags the request "Notify" and sends it through notifyModem.
        long startTime = System.currentTimeMillis();
        if (connection != null && AgentServiceConnection.isBound) {
            AgentServiceConnection serviceConnection = connection;
            int ret;
            try {
                ModemRequest request = serviceConnection.transformArg(arg, "Notify");
                ret = -1;
                if (AgentServiceConnection.isBound) {
                    // the binding may have been lost in the meantime
                    if (AgentServiceConnection.isBound) {
                        try {
                            // A non-zero code from the service is treated as an error and handed
                            // to handleError before returning false.
                            ret = serviceConnection.modemService.notifyModem(request);
                            LogUtil.e("notify ret = " + ret);
                            if (ret != 0) {
                                serviceConnection.handleError(ret);
                            }
                        } catch (RemoteException e) {
                            LogUtil.e("notify error: " + e.getMessage());
                        }
                    } else {
                        LogUtil.e("Aidl disconnected");
                    }
                }
            } catch (InvalidParamException e) {
                LogUtil.e("transform arg InvalidParamException " + e.getMessage());
                if (AgentServiceConnection.isBound) {
                    serviceConnection.handleError(1);
                }
                ret = 1;
            }
            boolean isSuc = ret == 0;
            uploadInfos("notify", isSuc, startTime);
            return isSuc;
        } else {
            uploadInfos("notify", false, startTime);
            return false;
        }
    }

    @Override
    public void unRegisterCallback() {
        // Success is reported whether or not there is anything to unbind. The connection field is
        // not cleared, so a later registerCallback checks isBound to decide whether to bind again.
        try {
            long startTime = System.currentTimeMillis();
            if (connection == null || !AgentServiceConnection.isBound) {
                uploadInfos("unRegisterCallback", true, startTime);
                return;
            }
            // Reported before unbinding, so an exception thrown by unbindService does not change
            // the recorded result.
            uploadInfos("unRegisterCallback", true, startTime);
            connection.unbindService(true);
        } catch (Exception e) {
            LogUtil.e("unRegisterCallback exception " + e.getMessage());
        }
    }

    /**
     * Catches every exception from the reporter, so a reporting failure never alters the result of
     * the API call that triggered it.
     */
    public final void uploadInfos(String type, boolean isSuc, long startTime) {
        try {
            ApiCallReporter.getInstance().uploadInfos(type, isSuc, System.currentTimeMillis(), startTime);
        } catch (Exception e) {
            LogUtil.e("uploadInfos exception " + e.getMessage());
        }
    }
}
