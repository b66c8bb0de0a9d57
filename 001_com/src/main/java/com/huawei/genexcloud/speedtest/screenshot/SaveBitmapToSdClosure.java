/*
 * Lets PermissionAspect resume ShotActivity's save: run ignores its arguments, calls
 * saveBitmapToSdBody with the activity and join point kept in state, and returns null.
 */
package com.huawei.genexcloud.speedtest.screenshot;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveBitmapToSdClosure extends AroundClosure {

    public SaveBitmapToSdClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        ShotActivity.saveBitmapToSdBody((ShotActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
