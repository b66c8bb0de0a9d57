/*
 * Stand-in for the Huawei secure SDK's NoPermissionCheckerException: thrown when a permission
 * cannot be checked.
 */
package com.huawei.secure.android.common.exception;

public class NoPermissionCheckerException extends Exception {
    public NoPermissionCheckerException(String message) {
        super(message);
    }
}
