// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (the SOAP client library is not served here).
// Written from the app's callers: version constants, header/body fields, and the writing and
// parsing of the SOAP 1.1 / 1.2 envelope around the body that SoapSerializationEnvelope fills.
package org.ksoap2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {

    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerIn;
    public Element[] headerOut;
    public int version;
    public String env;
    public String enc;
    public String xsi = XSI;
    public String xsd = XSD;

    public SoapEnvelope(int version) {
        this.version = version;
        if (version >= VER12) {
            env = ENV2003;
            enc = ENC2003;
        } else {
            env = ENV;
            enc = ENC;
        }
    }

    /** Writes the whole envelope: Header with headerOut, then Body. */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writeHeader(writer);
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    public void writeHeader(XmlSerializer writer) throws IOException {
        if (headerOut != null) {
            for (Element e : headerOut) {
                e.write(writer);
            }
        }
    }

    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof Element) {
            ((Element) bodyOut).write(writer);
        }
    }

    /** Reads a reply envelope: headers into headerIn, the body through parseBody. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        if (!"Envelope".equals(parser.getName())) {
            throw new XmlPullParserException("Se esperaba Envelope y llegó " + parser.getName());
        }
        headerIn = null;
        bodyIn = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("Header".equals(parser.getName())) {
                List<Element> headers = new ArrayList<Element>();
                int ev = parser.nextTag();
                while (ev == XmlPullParser.START_TAG) {
                    // kdom's parse leaves the parser on the event after the element's end tag
                    Element h = new Element();
                    h.parse(parser);
                    headers.add(h);
                    ev = parser.getEventType();
                    if (ev != XmlPullParser.START_TAG && ev != XmlPullParser.END_TAG) {
                        ev = parser.nextTag();
                    }
                }
                headerIn = headers.toArray(new Element[headers.size()]);
            } else if ("Body".equals(parser.getName())) {
                parseBody(parser);
            } else {
                skip(parser);
            }
        }
    }

    /** Leaves the parser on the END_TAG of Body; SoapSerializationEnvelope reads the content. */
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_TAG || !"Body".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                skip(parser);
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Fin inesperado del documento");
            }
        }
    }

    /** Skips the element the parser stands on (START_TAG), leaving it on its END_TAG. */
    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int ev = parser.next();
            if (ev == XmlPullParser.START_TAG) depth++;
            else if (ev == XmlPullParser.END_TAG) depth--;
            else if (ev == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("Fin inesperado del documento");
        }
    }
}
