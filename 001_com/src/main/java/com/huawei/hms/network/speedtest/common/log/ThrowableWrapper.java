package com.huawei.hms.network.speedtest.common.log;

/**
 * Throwable Wrapper
 * 此类的设计目的：
 * 1、和Throwable保持一样的对外方法
 * 2、修改异常中的信息，此类的所有需要修改Throwable 中的引用都在对外方法中，
 * 外部调用不到内部引用的获取方法，保护隐私信息
 */
public class ThrowableWrapper extends Throwable {
    /** serialVersionUID. */
    private static final long serialVersionUID = 7129050843360571879L;

    // 原来的Throwable
    private Throwable ownerThrowable;

    // 原来异常堆栈中的cause
    private Throwable thisCause;

    // 进过处理后新的异常信息
    private String message;

    /**
     * constructor
     *
     * @param ownerThrowable Throwable
     */
    public ThrowableWrapper(Throwable ownerThrowable) {
        // The inherited Throwable message and cause stay empty. Values come only from the setters.
        this.ownerThrowable = ownerThrowable;
    }

    /**
     * get cause
     *
     * @return Throwable
     */
    @Override
    public Throwable getCause() {
        // A self-reference is reported as no cause, which ends any walk along the cause chain.
        return (thisCause == this ? null : thisCause);
    }

    /**
     * get message
     *
     * @return String
     */
    @Override
    public String getMessage() {
        // Only the masked message is exposed, never the owner's original.
        return message;
    }

    /**
     * set cause
     *
     * @param cause Throwable
     */
    public void setCause(Throwable cause) {
        thisCause = cause;
    }

    /**
     * set message
     *
     * @param message String
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * To string
     *
     * @return String
     */
    @Override
    public String toString() {
        if (ownerThrowable == null) {
            // Empty string when no owner is set.
            return "";
        }
        // Keeps the owner's class name. Example: an IOException with message "*r*o*" prints
        // "java.io.IOException: *r*o*". A message that already starts with that prefix is returned
        // as is.
        String s = ownerThrowable.getClass().getName();
        if (message == null) {
            return s;
        } else {
            String owner = s + ": ";
            if (message.startsWith(owner)) {
                return message;
            } else {
                return owner + message;
            }
        }
    }
}
