// Stand-in for exksoap2's com.easywsdl.exksoap2.transport.AdvancedHttpTransportSE (the EasyWsdl
// runtime is not served here). Plain HTTP transport of the generated bindings: posts the envelope
// with the binding's HTTP headers and leaves the reply in envelope.bodyIn.
package com.easywsdl.exksoap2.transport;

import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;

import java.io.File;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.Transport;

public class AdvancedHttpTransportSE extends Transport {

    public AdvancedHttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    /** outputFile is not used (the bindings pass null); returns the reply's HTTP headers. */
    public List call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers,
                     File outputFile, WS_Profile profile) throws Exception {
        return call(soapAction, envelope, headers);
    }
}
