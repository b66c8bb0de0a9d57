/*
 * AspectJ around-closure whose run calls SpeedTaskFragment.startTaskLocation_aroundBody0 with the
 * fragment and join point held in state slots 0 and 1, and returns null.
 */
package com.huawei.genexcloud.speedtest.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartTaskLocationClosure extends AroundClosure {
    public StartTaskLocationClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] state = this.state;
        SpeedTaskFragment.startTaskLocation_aroundBody0((SpeedTaskFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
