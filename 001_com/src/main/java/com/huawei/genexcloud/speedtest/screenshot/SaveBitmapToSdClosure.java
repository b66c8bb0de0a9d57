package com.huawei.genexcloud.speedtest.screenshot;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveBitmapToSdClosure extends AroundClosure {

    public SaveBitmapToSdClosure(Object[] objArr) {
        super(objArr);
    }

    /**
     * Ignores its argument and uses the state given at construction: [0] the activity, [1] the
     * join point.
     */
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ShotActivity.saveBitmapToSdBody((ShotActivity) objArr2[0], (JoinPoint) objArr2[1]);
        return null;
    }
}
