// Stand-in for exksoap2's com.easywsdl.exksoap2.transport.AdvancedHttpsTransportSE (the EasyWsdl
// runtime is not served here). HTTPS transport of the generated bindings, built from host, port
// and path; it uses the JVM's default TLS settings.
package com.easywsdl.exksoap2.transport;

import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;

import java.io.File;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.Transport;

public class AdvancedHttpsTransportSE extends Transport {

    public AdvancedHttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }

    /** outputFile is not used (the bindings pass null); returns the reply's HTTP headers. */
    public List call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers,
                     File outputFile, WS_Profile profile) throws Exception {
        return call(soapAction, envelope, headers);
    }
}
