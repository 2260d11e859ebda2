package pacific.soft.epsmobile.facturacionv3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pacific.soft.epsmobile.Metodos;
import pacific.soft.epsmobile.PSPDV;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRCFDiRequestV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRComprobanteImpuestosTraslado;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRConceptoV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBREnums;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRWSHttpBinding_IPSServicioCFDi;

import static org.junit.Assert.*;

/** The invoice request of a sale, built from the Empresa and Productos rows. */
@RunWith(RobolectricTestRunner.class)
public class ManagerFacturarv3Test {

    PSPDV bd;

    @Before
    public void datos() {
        Context ctx = RuntimeEnvironment.getApplication();
        bd = new PSPDV(ctx, "PSPDV", null, new Metodos().version);
        SQLiteDatabase db = bd.getWritableDatabase();
        db.execSQL("INSERT INTO Empresa (RFC, RazonSocial, Calle, NumeroExterior, NumeroInterior, CodigoPostal, Colonia, Ciudad, Municipio, Estado, Pais, CertificadoCfdi, RegimenFiscal, IdSucursal, NombreSucursal) "
                + "VALUES ('AAA010101AAA', 'Abarrotes SA', 'Juarez', '10', '', '80000', 'Centro', 'Culiacan', 'Culiacan', 'Sinaloa', 'Mexico', 'Q0VS', '601', '1', 'Matriz')");
        producto(db, "Refresco", "50202301", "H87", 100, 16, "2", 116);
        producto(db, "Galletas", "50181900", "H87", 50, 16, "2", 58);
        producto(db, "Cigarros", "50211503", "H87", 10, 8, "3", 10.8);
    }

    static void producto(SQLiteDatabase db, String nombre, String clave, String unidad, double psi, double pct, String imp, double pci) {
        db.execSQL("INSERT INTO Productos (NombreProducto, ClaveCFDI, UnidadCFDI, Unidad, Descripcion, PrecioSinImpuesto, PorcentajeImpuesto, ImpuestoCFDI, PrecioConImpuesto) VALUES (?,?,?,?,?,?,?,?,?)",
                new Object[]{nombre, clave, unidad, "Pieza", nombre + " desc", psi, pct, imp, pci});
    }

    static GBRCFDiRequestV33 venta(PSPDV bd, String[] productos, String[] cantidades) {
        GBRCFDiRequestV33 req = new GBRCFDiRequestV33();
        ManagerFacturarv3.getDataReqv33(req, bd);
        ArrayList<String> precios = new ArrayList<String>();
        for (String p : productos) precios.add("0");
        ManagerFacturarv3.getComprobanteImpuesto(req, new ArrayList<String>(Arrays.asList(productos)),
                new ArrayList<String>(Arrays.asList(cantidades)), precios, bd);
        return req;
    }

    @Test
    public void mismoImpuestoEnUnSoloTrasladoConSusTotales() {
        GBRCFDiRequestV33 req = venta(bd, new String[]{"Refresco", "Galletas"}, new String[]{"2", "1"});

        assertEquals("AAA010101AAA", req.Emisor.RFC);
        assertEquals("N/A", req.Emisor.DomicilioFiscal.NumeroInterior);
        assertEquals("Culiacan", req.Emisor.LugarExpedicion.Localidad);
        assertEquals("80000", req.LugarExpedicion);
        assertEquals(Arrays.asList("601"), req.Emisor.RegimenesFiscales);

        assertEquals(2, req.Conceptos.size());
        GBRConceptoV33 c = req.Conceptos.get(0);
        assertEquals("50202301", c.ClaveProdServ);
        assertEquals("H87", c.ClaveDeUnidad);
        assertEquals(2.0, c.Cantidad, 0);
        assertEquals("100.00", c.ValorUnitario.toString());
        assertEquals("116.000000", c.ValorUnitarioConImpuesto.toString());
        assertEquals(200.0, c.Importe, 0);
        assertEquals(32.0, c.Impuestos.get(0).Importe, 1e-9);
        assertEquals("002", c.Impuestos.get(0).ClaveImpuesto);

        assertEquals(1, req.Impuestos.Traslados.size());
        GBRComprobanteImpuestosTraslado t = req.Impuestos.Traslados.get(0);
        assertEquals(GBREnums.ComprobanteImpuestosTrasladoImpuesto._002, t.Impuesto);
        assertEquals(0.16, t.Tasa, 1e-9);
        assertEquals(40.0, t.Importe, 1e-9);
        assertEquals(40.0, req.Impuestos.TotalImpuestosTrasladados, 0);
        assertEquals(250.0, req.SubTotal, 0);
        assertEquals(290.0, req.TotalFacturar, 0);
        assertEquals("PESOS MEXICANOS", req.Moneda);
    }

    @Test
    public void ivaEIepsEnTrasladosSeparados() {
        GBRCFDiRequestV33 req = venta(bd, new String[]{"Refresco", "Cigarros"}, new String[]{"1", "3"});

        assertEquals(2, req.Impuestos.Traslados.size());
        GBRComprobanteImpuestosTraslado iva = req.Impuestos.Traslados.get(0);
        GBRComprobanteImpuestosTraslado ieps = req.Impuestos.Traslados.get(1);
        assertEquals(GBREnums.ComprobanteImpuestosTrasladoImpuesto._002, iva.Impuesto);
        assertEquals(16.0, iva.Importe, 1e-9);
        assertEquals(GBREnums.ComprobanteImpuestosTrasladoImpuesto._003, ieps.Impuesto);
        assertEquals(0.08, ieps.Tasa, 1e-9);
        assertEquals(2.4, ieps.Importe, 1e-9);
        assertNull(req.Conceptos.get(1).Impuestos.get(0).ClaveImpuesto);
        assertEquals(18.4, req.Impuestos.TotalImpuestosTrasladados, 0);
        assertEquals(130.0, req.SubTotal, 0);
        assertEquals(148.4, req.TotalFacturar, 0);
    }

    static String texto(Document d, String nombre, int i) {
        return d.getElementsByTagNameNS("*", nombre).item(i).getTextContent();
    }

    @Test
    public void elBrokerRecibeLaFacturaEscritaPorElBinding() throws Exception {
        final byte[][] peticion = new byte[1][];
        final String[] tipo = new String[1];
        final String timbrado = "1\n<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/3\"/>";
        HttpServer broker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broker.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream leido = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) leido.write(buf, 0, n);
            peticion[0] = leido.toByteArray();
            tipo[0] = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] resp = ("<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"><s:Body>"
                    + "<GenerarFacturaResponse xmlns=\"http://tempuri.org/\"><GenerarFacturaResult>"
                    + timbrado.replace("<", "&lt;").replace(">", "&gt;")
                    + "</GenerarFacturaResult></GenerarFacturaResponse></s:Body></s:Envelope>").getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
            ex.sendResponseHeaders(200, resp.length);
            OutputStream out = ex.getResponseBody();
            out.write(resp);
            out.close();
        });
        broker.start();
        try {
            String url = "http://127.0.0.1:" + broker.getAddress().getPort() + "/PSServicioCFDi.svc";
            Context ctx = RuntimeEnvironment.getApplication();
            ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit().putString("CE.S.serviciosBroker", url).commit();
            GBRCFDiRequestV33 req = venta(bd, new String[]{"Refresco", "Cigarros"}, new String[]{"1", "3"});
            req.Receptor = ManagerFacturarv3.getReceptor("cliente@correo.mx", "Cliente SA");
            req.Receptor.Domicilio = ManagerFacturarv3.getDomicilioFiscal("Obregon", "Culiacan", "80010", "", "Culiacan", "5", "", "Mexico", "Sinaloa");
            req.Receptor.RFC = "XAXX010101000";
            req.Receptor.UsoCFDi = "G01";

            String res = new GBRWSHttpBinding_IPSServicioCFDi(ctx).GenerarFactura("usuario", "clave", req, "Q0VS", "TExBVkU=", "pwd");

            assertEquals(timbrado, res);
            assertTrue(tipo[0].startsWith("application/soap+xml"));
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(peticion[0]));
            assertEquals("http://tempuri.org/IPSServicioCFDi/GenerarFactura", texto(d, "Action", 0));
            assertEquals(url, texto(d, "To", 0));
            assertEquals("usuario", texto(d, "userName", 0));
            assertEquals("TExBVkU=", texto(d, "strLlavePrivadaB64", 0));
            assertEquals(2, d.getElementsByTagNameNS("*", "ConceptoV33").getLength());
            assertEquals("50202301", texto(d, "ClaveProdServ", 0));
            assertEquals("100.00", texto(d, "ValorUnitario", 0));
            assertEquals("Transladados", texto(d, "Tipo", 0));
            assertEquals(2, d.getElementsByTagNameNS("*", "ComprobanteImpuestosTraslado").getLength());
            assertEquals("003", texto(d, "Impuesto", 1));
            assertEquals("18.4", texto(d, "TotalImpuestosTrasladados", 0));
            assertEquals("AAA010101AAA", texto(d, "RFC", 0));
            assertEquals("601", texto(d, "string", 0));
            assertEquals("XAXX010101000", texto(d, "RFC", 1));
            assertEquals("80010", texto(d, "CodigoPostal", 2));
            assertEquals("G01", texto(d, "UsoCFDi", 0));
            NodeList todos = d.getElementsByTagNameNS("*", "*");
            for (int i = 0; i < todos.getLength(); i++) {
                assertFalse(((Element) todos.item(i)).hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type"));
            }
        } finally {
            broker.stop(0);
        }
    }
}
