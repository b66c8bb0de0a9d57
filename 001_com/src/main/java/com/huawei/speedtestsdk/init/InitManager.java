/*
 * Lazily held singleton whose init runs HaManager's app setup and then sets the logger's mode from
 * isTest; the context argument and the uid field are not read here.
 */
package com.huawei.speedtestsdk.init;

import android.content.Context;

import com.huawei.speedtestsdk.ha.HaManager;
import com.huawei.speedtestsdk.util.LogUtil;

/**
 * 初始化类。
 *
 */
public class InitManager 
{
    private static final String TAG = "InitManager";
    private int uid;
    private static InitManager INSTANCE;

    private InitManager() 
    {
    }

    public static InitManager getInstance() 
    {
        synchronized (InitManager.class) 
        {
            if (INSTANCE == null) 
            {
                INSTANCE = new InitManager();
            }
        }
        return INSTANCE;
    }

    public void init(boolean isTest, Context context) 
    {
        HaManager.getInstance().initApp();
        LogUtil.init(isTest);
    }
}
