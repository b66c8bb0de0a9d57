/*
 * Runs a method annotated with RequirePermission only when its permissions allow it.
 * execPermission finds an Activity from the join point's target, either directly or through a
 * Fragment. It then checks the global interceptor, then whether every permission is already held,
 * and otherwise launches TranslateActivity with a callback. AspectPermissionCallBack turns each
 * outcome into either proceed(), which runs the annotated method, or a reflective call to the
 * target's method annotated with OnPermissionDenied, OnPermissionAlwaysDenied or
 * OnPermissionsGranted. One shared instance is created in the static initializer and returned by
 * aspectOf.
 */
package com.huawei.hms.network.speedtest.common.ui.permissions;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import com.huawei.hms.network.speedtest.common.ui.utils.PermissionCallBack;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限识别
 *
 */
public class PermissionAspect {

    private final static String TAG = "PermissionAspect";



    /**
     * With necessary false, denial, always-denial and interception all still call proceed() on the join
     * point. With necessary true, denials go to the matching annotated method on the object from
     * getThis(), and interception only logs.
     */
    private static class AspectPermissionCallBack implements PermissionCallBack {

        private final ProceedingJoinPoint proceedingJoinPoint;
        /**
         * Copied from RequirePermission.isNecessary. It decides whether denial and interception
         * still run the annotated method.
         */
        private final boolean necessary;
        private final boolean callWhenUserGrant;

        public AspectPermissionCallBack(ProceedingJoinPoint proceedingJoinPoint, boolean necessary, boolean callWhenUserGrant) {
            this.proceedingJoinPoint = proceedingJoinPoint;
            this.callWhenUserGrant = callWhenUserGrant;
            this.necessary = necessary;
        }

        @Override
        public void onPermissionsAlwaysDenied(int requestCode, List<String> permissions) {
            if (necessary) {
                // Only one public method carrying the annotation is called. If the target has
                // none, nothing happens and the annotated method never runs.
                invokeAnnotation(proceedingJoinPoint.getThis(), OnPermissionAlwaysDenied.class, requestCode, permissions);
            } else {
                try {
                    // Exceptions thrown by proceed() are logged and swallowed here and in every other
                    // callback, so they never reach the caller.
                    proceedingJoinPoint.proceed();
                } catch (Throwable throwable) {
                    LogManager.e("NotNecessary onPermissionsAlwaysDenied exception");
                }
            }

        }

        @Override
        public void onPermissionsAvaiable(int requestCode, List<String> permissions) {
            try {
                // Runs proceed() whether or not the permission is necessary.
                proceedingJoinPoint.proceed();
            } catch (Throwable throwable) {
                LogManager.e("onPermissionsAvaiable exception");
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> permissions) {
            if (necessary) {
                invokeAnnotation(proceedingJoinPoint.getThis(), OnPermissionDenied.class, requestCode, permissions);
            } else {
                try {
                    proceedingJoinPoint.proceed();
                } catch (Throwable throwable) {
                    LogManager.e("NotNecessary onPermissionsDenied exception");
                }
            }
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> permissions) {
            // callWhenUserGrant is the inverse of diffWithUserGrant. With the default (false), a
            // grant runs proceed(); otherwise the @OnPermissionsGranted method runs instead.
            if (callWhenUserGrant) {
                try {
                    proceedingJoinPoint.proceed();
                } catch (Throwable throwable) {
                    LogManager.e("onPermissionsGranted exception");
                }
            } else {
                invokeAnnotation(proceedingJoinPoint.getThis(), OnPermissionsGranted.class, requestCode, permissions);
            }
        }

        @Override
        public void onPermissionsIntercepted(int requestCode, List<String> permissions) {
            if (!necessary) {
                try {
                    proceedingJoinPoint.proceed();
                } catch (Throwable throwable) {
                    LogManager.e("NotNecessary onPermissionsIntercepted exception");
                }
            } else {
                // The annotated method is skipped and no handler is called, so the caller gets no
                // signal beyond this log line.
                LogManager.e("Necessary onPermissionsIntercepted");
            }
        }
    }



    /**
     * A failure in the static initializer is kept here, and aspectOf rethrows it as the cause of
     * NoAspectBoundException.
     */
    private static Throwable initFailureCause;
    /**
     * Stays null if construction in the static initializer failed; hasAspect and aspectOf both
     * test it.
     */
    public static PermissionAspect ajc$perSingletonInstance;

    static {
        try {
            postClinit();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new PermissionAspect();
    }

    public static PermissionAspect aspectOf() {
        PermissionAspect aspect = ajc$perSingletonInstance;
        if (aspect != null) {
            return aspect;
        }
        throw new NoAspectBoundException("com.huawei.hms.network.speedtest.common.ui.permissions.PermissionAspect", initFailureCause);
    }


    /**
     * Chooses the call shape by parameter count. A handler with no parameters gets a plain call,
     * and any other count gets requestCode and permissionName, so a handler must declare either
     * nothing or an int followed by a List.
     */
    private static void handlerDeniedImpl(Object object, int requestCode, List<String> permissionName, Method method) {
        Class<?>[] parameterTypes = method.getParameterTypes();
        try {
            if (parameterTypes.length == 0) {
                method.invoke(object);
            } else {
                method.invoke(object, requestCode, permissionName);
            }
        } catch (IllegalAccessException e) {
            LogManager.i(TAG, "reflect IllegalAccessException");
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the handler arrive wrapped here and are only logged at info
            // level.
            LogManager.i(TAG, "reflect InvocationTargetException");
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }




    /**
     * 根据对象反射所有方法，根据传入的注解执行方法
     *
     * @param object     Object
     * @param annotation Class<? extends Annotation>
     */
    private static void invokeAnnotation(Object object, Class<? extends Annotation> annotation, int requestCode, List<String> permissionName) {
        // getMethods lists public methods only, inherited ones included, so a private or protected
        // handler is never found. The array order is unspecified, so when several methods carry
        // the annotation, which one runs is not fixed.
        Method[] methods = object.getClass().getMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(annotation)) {
                method.setAccessible(true);
                Annotation aspectAnnotation = method.getAnnotation(annotation);
                if (aspectAnnotation == null) {
                    return;
                }
                handlerDeniedImpl(object, requestCode, permissionName, method);
                break;
            }
        }
    }

    /**
     * Any early return below leaves the annotated method unrun and creates no callback. Examples
     * are a target that is neither Activity nor Fragment, a Fragment with no activity, a null
     * annotation, or an empty value array.
     */
    public void execPermission(ProceedingJoinPoint joinPoint, RequirePermission permission) {
        Activity activity = null;
        Object object = joinPoint.getThis();
        // 如果传入的是fragment,默认跳到来源的Activity界面上去
        if (object instanceof Activity) {
            activity = (Activity) object;
        } else if (object instanceof Fragment) {
            activity = (((Fragment) object).getActivity());
        } else {
            return;
        }
        if (activity == null || permission == null) {
            return;
        }
        if (permission.value().length == 0) {
            return;
        }
        AspectPermissionCallBack callBack = new AspectPermissionCallBack(joinPoint, permission.isNecessary(), !permission.diffWithUserGrant());
        PermmissionInterceptor permmissionInterceptor = GlobalPermissionConfig.getInstance().getInterceptor();
        // The interceptor is checked before the held-permission test, so an interceptor returning
        // true blocks even permissions the app already holds.
        if (permmissionInterceptor != null && permmissionInterceptor.shouldInterceptRequest()) {
            LogManager.i(TAG, "Permission Request Intercepted!");
            // Example: value {A} with isNecessary false still runs the method here; with the
            // default true, only a log line is written.
            callBack.onPermissionsIntercepted(permission.requestCode(), Arrays.asList(permission.value()));
            return;
        }
        // If every permission is already held, proceed() runs at once without launching
        // TranslateActivity.
        if (PermissionUtil.hasAllPermission(activity, permission.value())) {
            LogManager.i(TAG, "Permission already granted!");
            callBack.onPermissionsAvaiable(permission.requestCode(), Arrays.asList(permission.value()));
            return;
        }
        AspectPermissionCallBack activityResultCallBack = new AspectPermissionCallBack(joinPoint, permission.isNecessary(),
                !permission.diffWithUserGrant());
        // Nothing after this point runs the method; it can run only from the callback passed here.
        TranslateActivity.launcherActivity(activity, permission, activityResultCallBack);


    }


    public void getPermission(RequirePermission permission) {

    }
}
