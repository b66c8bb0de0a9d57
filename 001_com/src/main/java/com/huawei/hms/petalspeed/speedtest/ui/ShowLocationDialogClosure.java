/*
 * Closure that PermissionAspect proceeds through: run ignores its args, passes state[0] as the
 * fragment and state[1] as the join point to showLocationDialogBody, and returns null.
 */
package com.huawei.hms.petalspeed.speedtest.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowLocationDialogClosure extends AroundClosure {
        public ShowLocationDialogClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            SpeedTestFragment.showLocationDialogBody((SpeedTestFragment) state[0], (JoinPoint) state[1]);
            return null;
}
}
