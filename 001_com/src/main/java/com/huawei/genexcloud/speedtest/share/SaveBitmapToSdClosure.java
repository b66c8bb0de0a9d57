/*
 * Holds the activity and join point so that PermissionAspect's proceed reaches
 * ShareActivity.saveBitmapToSdBody; run ignores its arguments and returns null.
 */
package com.huawei.genexcloud.speedtest.share;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SaveBitmapToSdClosure extends AroundClosure {
  public SaveBitmapToSdClosure(Object[] objects) {
    super(objects);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ShareActivity.saveBitmapToSdBody((ShareActivity)state[0], (JoinPoint)state[1]);
    return null;
  }
}
