// Stand-in for xUtils3's HttpException (org.xutils.ex.HttpException, repackaged as org.ixvavel; the
// library is not served): an HTTP answer with an error status; a() is that status code.
package org.ixvavel.ex;

import java.io.IOException;

public class HttpException extends IOException {
    private final int code;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
