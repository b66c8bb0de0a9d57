/*
 * Throwable whose message and cause are set after construction. toString() names the class of the
 * wrapped throwable, so a printed chain shows the original types with replaced messages.
 */
package com.huawei.hms.petalspeed.speedtest.common.log;

public class ThrowableWrapper extends Throwable {

    private static final long serialVersionUID = 7129050843360571879L;

    private String message;

    private Throwable ownerThrowable;

    private Throwable thisCause;

    public ThrowableWrapper(Throwable ownerThrowable) {
        this.ownerThrowable = ownerThrowable;
    }

    /**
     * A cause equal to this reads as null, and an unset cause is also null.
     */
    public synchronized Throwable getCause() {
        Throwable cause = this.thisCause;
        if (cause == this) {
            return null;
        }
        return cause;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCause(Throwable thisCause) {
        this.thisCause = thisCause;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A java.io.IOException wrapper with message "timeout" gives "java.io.IOException: timeout". A
     * message that already starts with that prefix is returned as is, and a null message gives
     * just the class name.
     */
    public String toString() {
        Throwable owner = this.ownerThrowable;
        if (owner == null) {
            return "";
        }
        String name = owner.getClass().getName();
        String msg = this.message;
        if (msg != null) {
            String prefix = name + ": ";
            if (!msg.startsWith(prefix)) {
                return prefix + this.message;
            }
            return this.message;
        }
        return name;
    }
}
