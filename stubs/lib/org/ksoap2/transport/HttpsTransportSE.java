// Stand-in for ksoap2's org.ksoap2.transport.HttpsTransportSE (the SOAP client library is not
// served here). HTTPS transport built from host, port and path; it uses the JVM's default TLS
// settings.
package org.ksoap2.transport;

public class HttpsTransportSE extends HttpTransportSE {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
