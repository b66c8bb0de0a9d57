package com.huawei.genexcloud.speedtest.fragment;

import com.huawei.genexcloud.speedtest.gs;
import com.huawei.genexcloud.speedtest.os;

public class StartTaskLocationClosure extends os {
    public StartTaskLocationClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objs) {
        // state[0] is the fragment and state[1] its argument. This always returns null.
        Object[] state = this.state;
        SpeedTaskFragment.startTaskLocation_aroundBody0((SpeedTaskFragment) state[0], (gs) state[1]);
        return null;
    }
}
