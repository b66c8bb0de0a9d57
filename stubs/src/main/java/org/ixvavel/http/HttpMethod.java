// Stand-in for xUtils3's HttpMethod (org.xutils.http.HttpMethod, repackaged as org.ixvavel; the
// library is not served): the methods HttpURLConnection sends.
package org.ixvavel.http;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE;

    /**
     * Only POST and PUT carry the parameters in a body; the others put them in the query.
     */
    public boolean permitsBody() {
        return this == POST || this == PUT;
    }
}
