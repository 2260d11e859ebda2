// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (the SOAP client library is not
// served here). The plain HTTP(S) transport the app builds with a URL and optional timeout.
package org.ksoap2.transport;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE extends Transport {

    public HttpTransportSE(String url) {
        super(url);
    }

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    /** Posts the envelope to the URL; the reply is left in envelope.bodyIn. */
    public List call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        return call(soapAction, envelope, null);
    }

    @Override
    public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
        return super.call(soapAction, envelope, headers);
    }
}
