/*
 * Starts a JDK HttpServer on a free loopback port before each test and points three service
 * addresses in preferences at it, then calls WSPSEMobile and the BDL binding against that server.
 * The handler records the SOAPAction, the Content-Type and the parsed body of the latest request,
 * and it answers with whatever respuesta holds. Each test therefore sets respuesta before a call
 * and inspects operacion() and parametro() after it. The cases cover plain results, escaped XML
 * text, omitted and null parameters, SOAP faults, and a port with nothing listening. WSPSEMobile
 * turns failures into returned text, while the binding throws them.
 */
package pacific.soft.epsmobile;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import pacific.soft.epsmobile.Buscador.BDLBasicHttpBinding_IPSValidacionesCFDi;
import pacific.soft.epsmobile.Buscador.BDLEnums;
import pacific.soft.epsmobile.modelos.Movimiento;

import static org.junit.Assert.*;

/**
 * WSPSEMobile and the BDL binding against a small SOAP server on 127.0.0.1: the request the
 * server gets, the text it answers, a SOAP fault and a dead address.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiciosSoapTest {

    /**
     * This namespace holds the operation element and its parameters, and it prefixes every
     * expected SOAPAction.
     */
    private static final String TEMPURI = "http://tempuri.org/";

    private HttpServer server;
    private Context ctx;
    private String base;
    /**
     * These fields are volatile because the handler writes them on the server's thread and the
     * test reads them on its own thread after the call returns.
     */
    private volatile String soapAction;
    private volatile String contentType;
    private volatile Document peticion;
    /** Body of the next reply; status 500 when it is a fault. */
    private volatile String respuesta;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, and backlog 0 keeps the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::atender);
        server.start();
        // The real port is read back from the bound server, so the stored addresses reach this
        // server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ctx = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the addresses are in place before any client reads them.
        ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit()
                .putString("CE.S.servicioGeneral", base + "/PSServicios/PSServicios.svc")
                .putString("CE.S.serviciosMovimientos", base + "/PSServiciosMP/PSServicioMP.svc")
                .putString("CE.S.serviciosCFDI", base + "/TablasCFDi/PSValidacionesCFDi.svc")
                .commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void atender(HttpExchange ex) throws java.io.IOException {
        soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
        contentType = ex.getRequestHeaders().getFirst("Content-Type");
        // The whole body is read before parsing; a body that is not well-formed XML leaves
        // peticion null, and operacion() then cannot be used.
        byte[] cuerpo = leer(ex.getRequestBody());
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            peticion = f.newDocumentBuilder().parse(new ByteArrayInputStream(cuerpo));
        } catch (Exception e) {
            peticion = null;
        }
        byte[] salida = respuesta.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        // A body containing "Fault>" gets status 500, as SOAP 1.1 faults use, and any other body
        // gets 200. The length is the UTF-8 byte count, not the character count.
        ex.sendResponseHeaders(respuesta.contains("Fault>") ? 500 : 200, salida.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(salida);
        }
    }

    private static byte[] leer(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /**
     * texto is inserted unescaped, so callers must escape any markup themselves; for example,
     * respuesta("ValidaUsuario", "1") wraps "1" in ValidaUsuarioResult inside
     * ValidaUsuarioResponse in the tempuri namespace.
     */
    private static String respuesta(String op, String texto) {
        return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<" + op + "Response xmlns=\"" + TEMPURI + "\"><" + op + "Result>" + texto
                + "</" + op + "Result></" + op + "Response></s:Body></s:Envelope>";
    }

    /**
     * The message goes in as faultstring with faultcode s:Server; the "Fault>" in the envelope is
     * what makes atender answer with status 500.
     */
    private static String falla(String mensaje) {
        return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Server</faultcode><faultstring>" + mensaje + "</faultstring>"
                + "</s:Fault></s:Body></s:Envelope>";
    }

    /** The request's operation element (first child of Body). */
    private Element operacion() {
        // Body is looked up by the SOAP envelope namespace, so the client's prefix does not
        // matter; whitespace text nodes before the operation element are skipped.
        Element body = (Element) peticion.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        org.w3c.dom.Node n = body.getFirstChild();
        while (!(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    private Element parametro(String nombre) {
        // Searches the operation's descendants in the tempuri namespace; null means the client
        // sent no such element at all.
        NodeList l = operacion().getElementsByTagNameNS(TEMPURI, nombre);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    /**
     * A free port is bound and then released when the try block closes the socket, so connecting
     * to the returned address is expected to fail with ConnectException.
     */
    private static String deadAddress() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/PSServicios/PSServicios.svc";
        }
    }

    @Test
    public void validaUsuarioDevuelveElTextoDelServidorOElError() throws Exception {
        respuesta = respuesta("ValidaUsuario", "1");
        assertEquals("1", new WSPSEMobile(ctx).ValidaUsuario("demo", "secreto"));
        // The SOAPAction is tempuri plus the interface and operation names.
        assertEquals("http://tempuri.org/IPSServicios/ValidaUsuario", soapAction);
        assertTrue(contentType.startsWith("text/xml"));
        assertEquals(TEMPURI, operacion().getNamespaceURI());
        assertEquals("ValidaUsuario", operacion().getLocalName());
        assertEquals("demo", parametro("usuario").getTextContent());
        assertEquals("secreto", parametro("clave").getTextContent());

        // The entity-escaped result arrives decoded, so the caller sees the literal angle
        // brackets.
        respuesta = respuesta("ValidaUsuario", "Usuario &lt;demo&gt; no existe");
        assertEquals("Usuario <demo> no existe", new WSPSEMobile(ctx).ValidaUsuario("demo", "x"));

        respuesta = falla("Servicio no disponible");
        // A fault does not throw here: the call returns "Error: " followed by text that includes
        // the faultstring.
        String r = new WSPSEMobile(ctx).ValidaUsuario("demo", "secreto");
        assertTrue(r, r.startsWith("Error: ") && r.contains("Servicio no disponible"));

        // Only the general address changes, and a new WSPSEMobile is built for the next call.
        ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit()
                .putString("CE.S.servicioGeneral", deadAddress()).commit();
        r = new WSPSEMobile(ctx).ValidaUsuario("demo", "secreto");
        assertTrue(r, r.startsWith("Error: java.net.ConnectException"));
    }

    @Test
    public void buscaClienteOmiteElRfcNuloYLeeElXmlDelResultado() throws Exception {
        // The XML result is sent escaped so that it travels as the text of BuscaClienteResult.
        respuesta = respuesta("BuscaCliente", "&lt;r&gt;&lt;Mensaje M=\"No existe el cliente.\"/&gt;&lt;/r&gt;");
        assertEquals("<r><Mensaje M=\"No existe el cliente.\"/></r>", new WSPSEMobile(ctx).BuscaCliente("XAXX010101000"));
        assertEquals("XAXX010101000", parametro("rfc").getTextContent());

        // With a null RFC, no rfc element is sent at all, rather than an empty one.
        new WSPSEMobile(ctx).BuscaCliente(null);
        assertNull(parametro("rfc"));
    }

    @Test
    public void guardaMovimientoMandaLos21CamposYAceptaTrue() throws Exception {
        // The 21 constructor arguments match the 21 child elements counted below.
        Movimiento mov = new Movimiento(1, "VISA", 3, 7, "************1234", "555", "20250101 10:00:00",
                "20250101", "10:00:00", "", "", "150.00", "0", 0, "demo", 0, "A1B2C3",
                new BigDecimal(0), "T01", "PROV", "REF9");
        respuesta = respuesta("GuardaInvalida", "true");
        assertEquals("true", new WSPSEMobile(ctx).GuardaMovimiento(mov));
        assertEquals("http://tempuri.org/IPSServicioMP/GuardaInvalida", soapAction);
        // getChildNodes counts every node, so this holds only if the client writes no whitespace
        // between the parameters.
        assertEquals(21, operacion().getChildNodes().getLength());
        assertEquals("1", parametro("TIPO_MOVTC").getTextContent());
        assertEquals("7", parametro("CODIGO_CAJA").getTextContent());
        assertEquals("150.00", parametro("IMPORTE_MOVTC").getTextContent());
        assertEquals("A1B2C3", parametro("APROBACION_MOV").getTextContent());
        assertEquals("PROV", parametro("ID_PROVEEDO").getTextContent());
        assertEquals("REF9", parametro("NUM_TRANSAC").getTextContent());

        Movimiento sinFecha = new Movimiento(1, "VISA", 3, 7, "1234", "555", null, null, null, null,
                "", "150.00", "0", 0, "demo", 0, "A1", new BigDecimal(0), "T01", "PROV", "REF9");
        new WSPSEMobile(ctx).GuardaMovimiento(sinFecha);
        Element fecha = parametro("FECHAHORA_TC");
        // A null date is still sent as an element, with the XML Schema instance attribute "null"
        // set to true and no text.
        assertEquals("true", fecha.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
        assertEquals("", fecha.getTextContent());

        respuesta = falla("No guardado");
        // On a fault, GuardaMovimiento returns an empty string instead of the "Error: " text that
        // ValidaUsuario returns.
        assertEquals("", new WSPSEMobile(ctx).GuardaMovimiento(mov));
    }

    @Test
    public void listaDelBuscadorDevuelveElTextoOFalla() throws Exception {
        String catalogo = "<r><ClaveUni Id=\"H87\" Nombre=\"Pieza\"/></r>";
        // The catalog is escaped so that it arrives as the text of ListaResult.
        respuesta = respuesta("Lista", catalogo.replace("<", "&lt;").replace(">", "&gt;"));
        BDLBasicHttpBinding_IPSValidacionesCFDi bdl = new BDLBasicHttpBinding_IPSValidacionesCFDi(ctx);
        assertEquals(catalogo, bdl.Lista(BDLEnums.Tablas.ClaveUnidad));
        assertEquals("http://tempuri.org/IPSValidacionesCFDi/Lista", soapAction);
        assertEquals("ClaveUnidad", parametro("tabla").getTextContent());

        respuesta = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<ListaResponse xmlns=\"" + TEMPURI + "\"><ListaResult/></ListaResponse></s:Body></s:Envelope>";
        // An empty ListaResult element yields null, not an empty string.
        assertNull(bdl.Lista(BDLEnums.Tablas.ClaveUnidad));

        respuesta = falla("Tabla desconocida");
        // Unlike WSPSEMobile, the binding lets the SoapFault reach the caller, with the server's
        // message in faultstring.
        try {
            bdl.Lista(BDLEnums.Tablas.ClaveUnidad);
            fail("se esperaba SoapFault");
        } catch (SoapFault f) {
            assertEquals("Tabla desconocida", f.faultstring);
        }

        ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit()
                .putString("CE.S.serviciosCFDI", deadAddress()).commit();
        try {
            // The connection failure reaches the caller as ConnectException itself, not wrapped in
            // another exception.
            new BDLBasicHttpBinding_IPSValidacionesCFDi(ctx).Lista(BDLEnums.Tablas.ClaveUnidad);
            fail("se esperaba ConnectException");
        } catch (java.net.ConnectException e) {
            // la dirección no contesta
        }
    }
}
