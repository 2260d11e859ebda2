// Stand-in for ksoap2's org.ksoap2.transport.KeepAliveHttpsTransportSE (the SOAP client library is
// not served here). The HTTPS transport that leaves the connection open for the next call.
package org.ksoap2.transport;

public class KeepAliveHttpsTransportSE extends HttpsTransportSE {

    public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
        super(host, port, file, timeout);
    }

    @Override
    protected boolean keepAlive() {
        return true;
    }
}
