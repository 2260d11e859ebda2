// Stand-in for the SOAP endpoints of the provider's web services (the .svc addresses that
// WSPSEMobile and the generated bindings call): one HTTP handler, mounted on the plain HTTP server
// and on the HTTPS server of port 443, that reads a SOAP 1.1 or 1.2 envelope as a ksoap2-style
// client writes it (namespace-aware JDK DOM, local names, xsi:nil / xsi:null as null), finds the
// interface from the SOAPAction header, the action of the content type, the WS-Addressing Action
// header or else the path, lets Servicios answer, and replies <OpResponse
// xmlns="http://tempuri.org/"><OpResult>text</OpResult></OpResponse> (an empty OpResult for no
// text), or a SOAP fault for what it cannot answer.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class ServidorSoap implements HttpHandler {

    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String WSA = "http://www.w3.org/2005/08/addressing";

    /** Swapped by Servidores.reiniciar(). */
    volatile Servicios servicios;

    public ServidorSoap(Servicios servicios) {
        this.servicios = servicios;
    }

    @Override
    public void handle(HttpExchange ex) {
        String version = SOAP11;
        try {
            byte[] cuerpo = leer(ex.getRequestBody());
            if (!"POST".equals(ex.getRequestMethod())) {
                responder(ex, 405, "text/plain", "Solo POST");
                return;
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(
                    new String(cuerpo, StandardCharsets.UTF_8))));
            Element sobre = doc.getDocumentElement();
            // Any envelope namespace other than SOAP 1.2 is handled and answered as SOAP 1.1,
            // whereas SOAP answers an envelope in an unknown namespace with a VersionMismatch
            // fault.
            version = SOAP12.equals(sobre.getNamespaceURI()) ? SOAP12 : SOAP11;
            Element body = Servicios.hijo(sobre, "Body");
            Element op = body == null || Servicios.hijosDe(body).isEmpty() ? null : Servicios.hijosDe(body).get(0);
            if (op == null) throw new IllegalArgumentException("El sobre no trae operación");
            String nombre = Servicios.local(op);

            String accion = ex.getRequestHeaders().getFirst("SOAPAction");
            if (accion == null) {
                Matcher m = Pattern.compile("action=\"?([^\";]+)").matcher(
                        String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                if (m.find()) accion = m.group(1);
            }
            Element header = Servicios.hijo(sobre, "Header");
            for (Element h : Servicios.hijosDe(header))
                if (accion == null && "Action".equals(Servicios.local(h)) && WSA.equals(h.getNamespaceURI()))
                    accion = h.getTextContent().trim();
            String interfaz = interfaz(accion, ex.getRequestURI().getPath());

            Map<String, String> p = new HashMap<>();
            for (Element e : Servicios.hijosDe(op)) {
                boolean nulo = "true".equals(e.getAttributeNS(XSI, "nil")) || "true".equals(e.getAttributeNS(XSI, "null"));
                p.put(Servicios.local(e), nulo ? null : e.getTextContent());
            }
            String resultado = servicios.atender(interfaz, nombre, p, op);

            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"")
                    .append(version).append("\"><s:Body><").append(nombre).append("Response xmlns=\"http://tempuri.org/\">");
            if (resultado == null) sb.append("<").append(nombre).append("Result/>");
            else sb.append("<").append(nombre).append("Result>").append(Servicios.x(resultado))
                    .append("</").append(nombre).append("Result>");
            sb.append("</").append(nombre).append("Response></s:Body></s:Envelope>");
            responder(ex, 200, tipo(version), sb.toString());
        } catch (Throwable t) {
            String razon = Servicios.x(t.getMessage() == null ? t.toString() : t.getMessage());
            // Every failure gets status 500 and a server-side fault code (s:Receiver in 1.2,
            // s:Server in 1.1), even one caused by the request, such as malformed XML or an
            // envelope without an operation, whereas SOAP assigns such faults to the sender
            // (s:Sender, s:Client).
            String falla = SOAP12.equals(version)
                    ? "<s:Fault><s:Code><s:Value>s:Receiver</s:Value></s:Code><s:Reason><s:Text xml:lang=\"es-MX\">"
                            + razon + "</s:Text></s:Reason></s:Fault>"
                    : "<s:Fault><faultcode>s:Server</faultcode><faultstring>" + razon + "</faultstring></s:Fault>";
            try {
                responder(ex, 500, tipo(version), "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\""
                        + version + "\"><s:Body>" + falla + "</s:Body></s:Envelope>");
            } catch (Exception ignorada) {
            }
        }
    }

    /** "http://tempuri.org/IPSServiciosTAE/Empresas" → "IPSServiciosTAE"; without action, by path. */
    static String interfaz(String accion, String ruta) {
        if (accion != null) {
            String[] partes = accion.replace("\"", "").split("/");
            if (partes.length >= 2 && partes[partes.length - 2].startsWith("I")) return partes[partes.length - 2];
        }
        String r = ruta == null ? "" : ruta;
        if (r.contains("PSServiciosTAE")) return "IPSServiciosTAE";
        if (r.contains("PSServiciosPDS")) return "IPSServiciosPDS";
        if (r.contains("PSServiciosMP") || r.contains("PSServicioMP")) return "IPSServicioMP";
        if (r.contains("Validaciones") || r.contains("TablasCFDi")) return "IPSValidacionesCFDi";
        if (r.contains("PSServicioCFDi")) return "IPSServicioCFDi";
        return "IPSServicios";
    }

    private static String tipo(String version) {
        return SOAP12.equals(version) ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
    }

    private static void responder(HttpExchange ex, int estado, String tipo, String texto) throws Exception {
        byte[] b = texto.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] leer(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
