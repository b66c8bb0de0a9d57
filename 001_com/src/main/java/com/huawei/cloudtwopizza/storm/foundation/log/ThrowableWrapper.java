/*
 * Replaces a Throwable in log output. It keeps the original only to report its class name, while
 * message and cause come from setters, so printed traces show the real type with a masked message.
 */
package com.huawei.cloudtwopizza.storm.foundation.log;

/**
 * 异常过滤，保证线上无关键信息
 */

public class ThrowableWrapper extends Throwable {

    private static final long serialVersionUID = 7129050843360571879L;

    private Throwable ownerThrowable;

    private Throwable thisCause;

    private String message;

    public ThrowableWrapper(Throwable throwable) {
        this.ownerThrowable = throwable;
    }

    @Override
    public Throwable getCause() {
        // Treats a self-reference as no cause, the same convention Throwable uses.
        return (thisCause == this ? null : thisCause);
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setCause(Throwable cause) {
        thisCause = cause;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        if (ownerThrowable == null) {
            return "";
        }
        String className = ownerThrowable.getClass().getName();
        if (message != null) {
            String prefix = className + ": ";
            // A message already prefixed with the class name is not prefixed again.
            if (message.startsWith(prefix)) {
                return message;
            }
            return (prefix + message);
        } else {
            return className;
        }
    }
}
