// Stand-in for ksoap2's org.ksoap2.transport.Transport (the SOAP client library is not served
// here). Posts an envelope over HTTP or HTTPS (SOAPAction header for SOAP 1.1, application/soap+xml
// for 1.2), keeps requestDump / responseDump when debug is set, and parses the reply into the
// envelope's bodyIn.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Transport {

    public boolean debug;
    public String requestDump;
    public String responseDump;
    protected String url;
    /** Connect and read timeout in milliseconds. */
    protected int timeout = 20000;

    public Transport() {
    }

    public Transport(String url) {
        this.url = url;
    }

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public String getHost() throws IOException {
        return new URL(url).getHost();
    }

    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        StringWriter sw = new StringWriter();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(sw);
        envelope.write(writer);
        writer.flush();
        return sw.toString().getBytes("UTF-8");
    }

    protected void parseResponse(SoapEnvelope envelope, InputStream is) throws IOException, XmlPullParserException {
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(is, null);
        envelope.parse(parser);
    }

    /**
     * Posts the envelope with the given extra HTTP headers and fills envelope.bodyIn from the reply.
     * Returns the reply's HTTP headers. A reply other than 200/202 is parsed only when it is XML
     * (a SOAP fault comes with 500); otherwise it is an IOException.
     */
    protected List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
        requestDump = null;
        responseDump = null;
        byte[] request = createRequestData(envelope);
        if (debug) {
            requestDump = new String(request, "UTF-8");
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(timeout);
        con.setReadTimeout(timeout);
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setUseCaches(false);
        con.setRequestMethod("POST");
        // Unlike ksoap2's HttpTransportSE, this stub sends no Accept-Encoding: gzip header and
        // never unzips a reply, so the body is read and parsed exactly as it arrives.
        con.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        if (envelope.version >= SoapEnvelope.VER12) {
            con.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        } else {
            con.setRequestProperty("SOAPAction", soapAction);
            con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        }
        if (headers != null) {
            for (Object o : headers) {
                HeaderProperty hp = (HeaderProperty) o;
                con.setRequestProperty(hp.getKey(), hp.getValue());
            }
        }
        con.setFixedLengthStreamingMode(request.length);
        OutputStream os = con.getOutputStream();
        os.write(request);
        os.flush();
        os.close();

        int status = con.getResponseCode();
        List<HeaderProperty> retHeaders = new ArrayList<HeaderProperty>();
        for (Map.Entry<String, List<String>> e : con.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                for (String v : e.getValue()) {
                    retHeaders.add(new HeaderProperty(e.getKey(), v));
                }
            }
        }
        InputStream is;
        if (status == 200 || status == 202) {
            is = con.getInputStream();
        } else {
            is = con.getErrorStream();
        }
        byte[] body = is == null ? new byte[0] : readAll(is);
        if (!keepAlive()) {
            con.disconnect();
        }
        if (debug) {
            responseDump = new String(body, "UTF-8");
        }
        String type = con.getContentType();
        if (status != 200 && status != 202
                && (body.length == 0 || type == null || !type.toLowerCase().contains("xml"))) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        if (body.length > 0) {
            parseResponse(envelope, new ByteArrayInputStream(body));
        }
        return retHeaders;
    }

    /** Plain transports close the connection after each call. */
    protected boolean keepAlive() {
        return false;
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
        } finally {
            is.close();
        }
        return bos.toByteArray();
    }
}
