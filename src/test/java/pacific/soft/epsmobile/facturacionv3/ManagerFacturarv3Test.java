/*
 * Tests that ManagerFacturarv3 builds a CFDI invoice request from the Empresa and Productos rows
 * of a fresh database, then checks its concepts, grouped tax transfers and totals. datos runs
 * before each test and seeds one company and three products. venta is the shared path:
 * getDataReqv33 fills the issuer data first, then getComprobanteImpuesto adds one concept per
 * product plus the summed taxes. The last test completes the request with a receiver and sends it
 * through GBRWSHttpBinding_IPSServicioCFDi, then parses the stamped XML it gets back.
 */
package pacific.soft.epsmobile.facturacionv3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import pacific.soft.epsmobile.Metodos;
import pacific.soft.epsmobile.PSPDV;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRCFDiRequestV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRComprobanteImpuestosTraslado;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRConceptoV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBREnums;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRWSHttpBinding_IPSServicioCFDi;
import standin.Servidores;

import static org.junit.Assert.*;

/** The invoice request of a sale, built from the Empresa and Productos rows. */
@RunWith(RobolectricTestRunner.class)
public class ManagerFacturarv3Test {

    /**
     * Database helper rebuilt by datos before each test and handed to every ManagerFacturarv3
     * call, so no test sees another's rows.
     */
    PSPDV bd;

    @Before
    public void datos() {
        Context ctx = RuntimeEnvironment.getApplication();
        bd = new PSPDV(ctx, "PSPDV", null, new Metodos().version);
        SQLiteDatabase db = bd.getWritableDatabase();
        // NumeroInterior is stored empty, and the first test expects "N/A" in the request for it.
        // CodigoPostal 80000 is expected to reappear as LugarExpedicion.
        db.execSQL("INSERT INTO Empresa (RFC, RazonSocial, Calle, NumeroExterior, NumeroInterior, CodigoPostal, Colonia, Ciudad, Municipio, Estado, Pais, CertificadoCfdi, RegimenFiscal, IdSucursal, NombreSucursal) "
                + "VALUES ('AAA010101AAA', 'Abarrotes SA', 'Juarez', '10', '', '80000', 'Centro', 'Culiacan', 'Culiacan', 'Sinaloa', 'Mexico', 'Q0VS', '601', '1', 'Matriz')");
        // Refresco and Galletas share tax code "2" at 16%, while Cigarros uses "3" at 8%. The
        // tests rely on this split to get one grouped transfer in the first case and two in the
        // second.
        producto(db, "Refresco", "50202301", "H87", 100, 16, "2", 116);
        producto(db, "Galletas", "50181900", "H87", 50, 16, "2", 58);
        producto(db, "Cigarros", "50211503", "H87", 10, 8, "3", 10.8);
    }

    /**
     * Arguments after the unit code are, in order: price without tax, tax percent, tax code and
     * price with tax. Descripcion is the name plus " desc".
     */
    static void producto(SQLiteDatabase db, String nombre, String clave, String unidad, double psi, double pct, String imp, double pci) {
        db.execSQL("INSERT INTO Productos (NombreProducto, ClaveCFDI, UnidadCFDI, Unidad, Descripcion, PrecioSinImpuesto, PorcentajeImpuesto, ImpuestoCFDI, PrecioConImpuesto) VALUES (?,?,?,?,?,?,?,?,?)",
                new Object[]{nombre, clave, unidad, "Pieza", nombre + " desc", psi, pct, imp, pci});
    }

    /**
     * Products and quantities pair up by position. Every price is passed as "0", yet the
     * assertions expect unit values from the Productos rows, such as 100.00 for Refresco.
     */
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
        // Worked numbers: Refresco 2 × 100 = 200 with tax 32, and Galletas 1 × 50 = 50 with tax 8.
        // Both taxes are 16%, so they merge into one Traslado of 40, giving a subtotal of 250 and
        // a total of 290.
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
        // Refresco 1 × 100 carries IVA 16, and Cigarros 3 × 10 = 30 carries IEPS at 8% = 2.4. The
        // two taxes stay as separate transfers, IVA first, for a subtotal of 130 and a total of
        // 148.4 (with 18.4 in tax).
        GBRCFDiRequestV33 req = venta(bd, new String[]{"Refresco", "Cigarros"}, new String[]{"1", "3"});

        assertEquals(2, req.Impuestos.Traslados.size());
        GBRComprobanteImpuestosTraslado iva = req.Impuestos.Traslados.get(0);
        GBRComprobanteImpuestosTraslado ieps = req.Impuestos.Traslados.get(1);
        assertEquals(GBREnums.ComprobanteImpuestosTrasladoImpuesto._002, iva.Impuesto);
        assertEquals(16.0, iva.Importe, 1e-9);
        assertEquals(GBREnums.ComprobanteImpuestosTrasladoImpuesto._003, ieps.Impuesto);
        assertEquals(0.08, ieps.Tasa, 1e-9);
        assertEquals(2.4, ieps.Importe, 1e-9);
        assertEquals("003", req.Conceptos.get(1).Impuestos.get(0).ClaveImpuesto);
        assertEquals(18.4, req.Impuestos.TotalImpuestosTrasladados, 0);
        assertEquals(130.0, req.SubTotal, 0);
        assertEquals(148.4, req.TotalFacturar, 0);
    }

    @Test
    public void elBrokerTimbraLaFacturaConLoQueEscribeElBinding() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Points the binding's server settings at the server that Servidores runs, so
        // GenerarFactura has somewhere to post.
        Servidores.apuntarAjustes(ctx);
        GBRCFDiRequestV33 req = venta(bd, new String[]{"Refresco", "Cigarros"}, new String[]{"1", "3"});
        req.Folio = "7";
        req.TipoDeComprobante = "I";
        req.Receptor = ManagerFacturarv3.getReceptor("cliente@correo.mx", "Cliente SA");
        req.Receptor.Domicilio = ManagerFacturarv3.getDomicilioFiscal("Obregon", "Culiacan", "80010", "", "Culiacan", "5", "", "Mexico", "Sinaloa");
        req.Receptor.RFC = "XAXX010101000";
        req.Receptor.UsoCFDi = "G01";

        // The reply is text: its first line is a status and its second is the stamped XML.
        String res = new GBRWSHttpBinding_IPSServicioCFDi(ctx).GenerarFactura("tienda01", "Tienda2024", req, "Q0VS", "TExBVkU=", "pwd");

        String[] lineas = res.split("\\r?\\n");
        // The whole reply is the assertion message, so if the status is not "1", the failure shows
        // what the server returned.
        assertEquals(res, "1", lineas[0]);
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(lineas[1])));
        Element cfdi = d.getDocumentElement();
        // The XML carries the totals as the request's doubles print (130.0, 148.4), while
        // ValorUnitario keeps two decimals.
        assertEquals("130.0", cfdi.getAttribute("SubTotal"));
        assertEquals("148.4", cfdi.getAttribute("Total"));
        assertEquals("80000", cfdi.getAttribute("LugarExpedicion"));
        assertEquals("AAA010101AAA", atributo(d, "cfdi:Emisor", 0, "Rfc"));
        assertEquals("601", atributo(d, "cfdi:Emisor", 0, "RegimenFiscal"));
        assertEquals("XAXX010101000", atributo(d, "cfdi:Receptor", 0, "Rfc"));
        assertEquals("G01", atributo(d, "cfdi:Receptor", 0, "UsoCFDI"));
        assertEquals(2, d.getElementsByTagName("cfdi:Concepto").getLength());
        assertEquals("50211503", atributo(d, "cfdi:Concepto", 1, "ClaveProdServ"));
        assertEquals("10.00", atributo(d, "cfdi:Concepto", 1, "ValorUnitario"));
        assertEquals("18.4", atributo(d, "cfdi:Impuestos", 0, "TotalImpuestosTrasladados"));
        assertEquals("002", atributo(d, "cfdi:Traslado", 0, "Impuesto"));
        assertEquals("003", atributo(d, "cfdi:Traslado", 1, "Impuesto"));
        assertEquals("2.4", atributo(d, "cfdi:Traslado", 1, "Importe"));
    }

    /**
     * Looks elements up by their prefixed tag name, such as "cfdi:Concepto". item returns null
     * when i is past the last match, which makes the cast-and-read throw a NullPointerException.
     */
    static String atributo(Document d, String etiqueta, int i, String nombre) {
        return ((Element) d.getElementsByTagName(etiqueta).item(i)).getAttribute(nombre);
    }
}
