// Stand-in for ksoap2's org.ksoap2.SoapFault (the SOAP client library is not served here).
// A SOAP 1.1 or 1.2 Fault read from a reply body; the envelope leaves it in bodyIn and
// getResponse() throws it.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;

    public SoapFault() {
        super();
    }

    /** Parser on the START_TAG of Fault; leaves it on its END_TAG. Reads 1.1 and 1.2 faults. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("faultcode".equals(name)) {
                faultcode = parser.nextText();
            } else if ("faultstring".equals(name)) {
                faultstring = parser.nextText();
            } else if ("faultactor".equals(name) || "Role".equals(name)) {
                faultactor = parser.nextText();
            } else if ("Code".equals(name)) {
                faultcode = primerHijo(parser, "Value");
            } else if ("Reason".equals(name)) {
                faultstring = primerHijo(parser, "Text");
            } else {
                SoapEnvelope.skip(parser);
            }
        }
    }

    private static String primerHijo(XmlPullParser parser, String hijo) throws IOException, XmlPullParserException {
        String texto = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (texto == null && hijo.equals(parser.getName())) {
                texto = parser.nextText();
            } else {
                SoapEnvelope.skip(parser);
            }
        }
        return texto;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "'";
    }
}
