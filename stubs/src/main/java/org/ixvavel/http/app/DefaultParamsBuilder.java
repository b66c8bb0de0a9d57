// Stand-in for xUtils3's DefaultParamsBuilder (org.xutils.http.app.DefaultParamsBuilder,
// repackaged as org.ixvavel; the library is not served): gives the TLS socket factory of a
// request; null keeps the system default.
package org.ixvavel.http.app;

import javax.net.ssl.SSLSocketFactory;

public class DefaultParamsBuilder {
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }
}
