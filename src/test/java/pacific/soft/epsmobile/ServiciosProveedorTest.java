package pacific.soft.epsmobile;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import java.io.StringReader;
import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import pacific.soft.epsmobile.Buscador.BDLBasicHttpBinding_IPSValidacionesCFDi;
import pacific.soft.epsmobile.Buscador.BDLEnums;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRArrayOfConceptoV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRArrayOfstring;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRCFDiRequestV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRConceptoV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBREmisor;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRReceptorV3;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRWSHttpBinding_IPSServicioCFDi;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3.VSHBasicHttpBinding_IPSValidacionesCFDi;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3.VSHEnums;
import standin.Servidores;

import static org.junit.Assert.*;

/**
 * The app's service calls (WSPSEMobile, the broker binding) against the stand-in servers, with the
 * replies read the way the screens read them (MetodosDOM, attributes by position).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiciosProveedorTest {

    private static final String USUARIO = "tienda01", CLAVE = "Tienda2024", RFC = "AAA010101AAA";

    private Context ctx;
    private WSPSEMobile ws;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        Servidores.reiniciar();
        Servidores.apuntarAjustes(ctx);
        ws = new WSPSEMobile(ctx);
    }

    @After
    public void tearDown() {
        // The recharges and payments here spend balances that later tests may need.
        Servidores.reiniciar();
    }

    private static Element raiz(String xml) {
        Document doc = new MetodosDOM().xmlDOM(xml);
        assertNotNull("no es XML: " + xml, doc);
        return doc.getDocumentElement();
    }

    private static String texto(String xml, String etiqueta) {
        return raiz(xml).getElementsByTagName(etiqueta).item(0).getTextContent();
    }

    @Test
    public void clienteGuardadoSeEncuentraPorRfcYPorRazonSocial() {
        String r = ws.GuardaClientes(USUARIO, CLAVE, "GOMA800101AB1", "ABARROTES GOMA", "MARIA GOMEZ ALBA",
                "HIDALGO", "12", "", "44100", "Colonia", "CENTRO", "GUADALAJARA", "GUADALAJARA", "JALISCO",
                "MÉXICO", "maria@correo.example");
        assertTrue(r, r.toUpperCase().contains("DATOS GUARDADOS"));

        // As CatalogoClientes reads BuscaCliente: positions 1..13 after the RFC.
        Element root = raiz(ws.BuscaCliente("goma800101ab1"));
        assertEquals("Cliente encontrado.", ((org.w3c.dom.Attr) root.getElementsByTagName("Mensaje").item(0)
                .getAttributes().item(0)).getValue());
        NamedNodeMap c = root.getElementsByTagName("cliente").item(0).getAttributes();
        assertEquals("ABARROTES GOMA", c.item(1).getNodeValue());
        assertEquals("MARIA GOMEZ ALBA", c.item(2).getNodeValue());
        assertEquals("44100", c.item(6).getNodeValue());
        assertEquals("JALISCO", c.item(11).getNodeValue());
        assertEquals("maria@correo.example", c.item(13).getNodeValue());

        // As BuscaCliente reads BuscaClienteRazon: 0 RFC, 1 razón social, 2 nombre comercial.
        NamedNodeMap porRazon = raiz(ws.BuscaClienteRazon("gomez")).getElementsByTagName("cliente").item(0).getAttributes();
        assertEquals("GOMA800101AB1", porRazon.item(0).getNodeValue());
        assertEquals("MARIA GOMEZ ALBA", porRazon.item(1).getNodeValue());
        assertEquals("ABARROTES GOMA", porRazon.item(2).getNodeValue());

        // A wrong account saves nothing; an unknown RFC is "No existe el cliente."
        assertFalse(ws.GuardaClientes(USUARIO, "otra", "ROJO800101AB1", "X", "X", "", "", "", "44100", "", "", "", "",
                "", "", "x@correo.example").toUpperCase().contains("DATOS GUARDADOS"));
        assertEquals("No existe el cliente.", raiz(ws.BuscaCliente("ROJO800101AB1")).getElementsByTagName("Mensaje")
                .item(0).getAttributes().item(0).getNodeValue());
    }

    @Test
    public void recargaBajaElSaldoConFolioNuevoYSinSaldoSeRechaza() {
        double antes = Double.parseDouble(ws.SaldoTAE(USUARIO, CLAVE, "", ""));
        String r1 = ws.SolicitaRecarga(USUARIO, CLAVE, "", "", "TEL50", "16/12/2026", "3312345678", "1", "mac");
        String r2 = ws.SolicitaRecarga(USUARIO, CLAVE, "", "", "TEL50", "16/12/2026", "3312345678", "2", "mac");
        assertEquals("TRANSACCION EXITOSA", texto(r1, "Descripcion"));
        assertEquals("TRANSACCION EXITOSA", texto(r2, "Descripcion"));
        assertNotEquals(texto(r1, "Folio"), texto(r2, "Folio"));
        assertEquals(antes - 100, Double.parseDouble(ws.SaldoTAE(USUARIO, CLAVE, "", "")), 0.001);
        assertEquals("1", ws.GuardaMovimiento("1", "16/12/2026", "2", "TEL50", texto(r1, "Confirmacion"), "1",
                "3312345678", texto(r1, "Folio"), "50.00", "0", "1", texto(r1, "Proveedor"), "tae01"));

        // Wrong password or a bad phone: refused, nothing charged.
        assertNotEquals("TRANSACCION EXITOSA", texto(ws.SolicitaRecarga(USUARIO, "otra", "", "", "TEL50",
                "16/12/2026", "3312345678", "3", "mac"), "Descripcion"));
        assertNotEquals("TRANSACCION EXITOSA", texto(ws.SolicitaRecarga(USUARIO, CLAVE, "", "", "TEL50",
                "16/12/2026", "33123", "3", "mac"), "Descripcion"));
        assertEquals(antes - 100, Double.parseDouble(ws.SaldoTAE(USUARIO, CLAVE, "", "")), 0.001);

        // Spending the balance until it no longer covers the amount.
        String desc = "";
        for (int i = 0; i < 10 && !desc.equals("SALDO INSUFICIENTE"); i++)
            desc = texto(ws.SolicitaRecarga(USUARIO, CLAVE, "", "", "TEL200", "16/12/2026", "3312345678", "9", "mac"),
                    "Descripcion");
        assertEquals("SALDO INSUFICIENTE", desc);
        assertTrue(Double.parseDouble(ws.SaldoTAE(USUARIO, CLAVE, "", "")) < 200);
    }

    @Test
    public void cuentaDeFacturacionSeValidaYLaLicenciaSiempreSeRechaza() {
        assertEquals("1", texto(ws.ValidaCuentaFacturacion(USUARIO, CLAVE, RFC), "ValidaCuentaResult"));
        assertNotEquals("1", texto(ws.ValidaCuentaFacturacion(USUARIO, "otra", RFC), "ValidaCuentaResult"));

        // As FacturacionElectronica reads it: no "1", the reason in the first b:Mensaje.
        String lic = ws.ActivarLicencia("SERIE-1", USUARIO, CLAVE, RFC, "1", "MATRIZ", "Central Standard Time (Mexico)");
        assertNotEquals("1", texto(lic, "ActivarLicenciaResult"));
        assertTrue(texto(lic, "b:Mensaje").contains("No se pudo activar la licencia"));
    }

    @Test
    public void cambioDeContrasenaDeTarjetaPorLaDireccionFijaDelBroker() {
        // https://broker.example is fixed in the code: it reaches the stand-in through the hosts file.
        assertTrue(ws.CambiaPasswordMP("mp01", "Mp2024", "1", "S1", "m", "e", "1", "Mp2025").contains("APROBADA"));
        assertFalse(ws.CambiaPasswordMP("mp01", "Mp2024", "1", "S1", "m", "e", "2", "Mp2026").contains("APROBADA"));
        assertTrue(ws.CambiaPasswordMP("mp01", "Mp2025", "1", "S1", "m", "e", "3", "Mp2024").contains("APROBADA"));
    }

    private static GBRCFDiRequestV33 factura(String folio) {
        GBRCFDiRequestV33 req = new GBRCFDiRequestV33();
        req.Folio = folio;
        req.Serie = "unica";
        req.TipoDeComprobante = "I";
        req.LugarExpedicion = "44100";
        req.FormaPago_2 = "01";
        req.TipoMonedaAbrev = "MXN";
        req.SubTotal = 100;
        req.TotalFacturar = 116;
        req.Emisor = new GBREmisor();
        req.Emisor.RFC = RFC;
        req.Emisor.RazonSocial = "TIENDA SA";
        req.Emisor.RegimenesFiscales = new GBRArrayOfstring();
        req.Emisor.RegimenesFiscales.add("601");
        req.Receptor = new GBRReceptorV3();
        req.Receptor.RFC = "GOMA800101AB1";
        req.Receptor.RazonSocial = "MARIA GOMEZ ALBA";
        req.Receptor.UsoCFDi = "G01";
        GBRConceptoV33 c = new GBRConceptoV33();
        c.Cantidad = 1;
        c.ClaveProdServ = "50202306";
        c.ClaveDeUnidad = "H87";
        c.Descripcion = "REFRESCO";
        c.Importe = 100;
        c.ValorUnitario = new BigDecimal("100.00");
        req.Conceptos = new GBRArrayOfConceptoV33();
        req.Conceptos.add(c);
        return req;
    }

    /** The UUID, read as CatalogoClientes reads a "1" reply. */
    private static String uuid(String res) throws Exception {
        String[] lines = res.split("\\r?\\n");
        assertEquals(res, "1", lines[0]);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(lines[1])));
        Element cfdi = (Element) doc.getElementsByTagName("cfdi:Comprobante").item(0);
        Element comp = (Element) cfdi.getElementsByTagName("cfdi:Complemento").item(0);
        return ((Element) comp.getElementsByTagName("tfd:TimbreFiscalDigital").item(0)).getAttribute("UUID");
    }

    @Test
    public void facturaTimbradaConUuidNuevoGastaUnFolio() throws Exception {
        int antes = Integer.parseInt(texto(ws.ConsultaFoliosFacturacion(USUARIO, CLAVE, RFC), "ConsultarFoliosResult"));
        GBRWSHttpBinding_IPSServicioCFDi broker = new GBRWSHttpBinding_IPSServicioCFDi(ctx);
        String u1 = uuid(broker.GenerarFactura(USUARIO, CLAVE, factura("7"), "Q0VS", "S0VZ", "clave"));
        String u2 = uuid(broker.GenerarFactura(USUARIO, CLAVE, factura("8"), "Q0VS", "S0VZ", "clave"));
        assertTrue(u1.matches("[0-9A-F-]{36}"));
        assertNotEquals(u1, u2);
        assertEquals(antes - 2, Integer.parseInt(texto(ws.ConsultaFoliosFacturacion(USUARIO, CLAVE, RFC), "ConsultarFoliosResult")));

        // Without the issuer's certificate, or with a wrong account: "0" and the reason; no folio spent.
        assertTrue(broker.GenerarFactura(USUARIO, CLAVE, factura("9"), "", "", "").startsWith("0\n"));
        assertTrue(broker.GenerarFactura(USUARIO, "otra", factura("9"), "Q0VS", "S0VZ", "clave").startsWith("0\n"));
        assertEquals(antes - 2, Integer.parseInt(texto(ws.ConsultaFoliosFacturacion(USUARIO, CLAVE, RFC), "ConsultarFoliosResult")));
    }

    @Test
    public void pagoDeServicioBajaElSaldoYSeLeePorPosicion() {
        // As PagoDeServicios reads ProductoPDS: 13 attributes by position.
        NamedNodeMap dato = raiz(ws.ProductoPDS(USUARIO, CLAVE, "10")).getElementsByTagName("Dato").item(0).getAttributes();
        assertEquals("4", dato.item(0).getNodeValue());
        assertEquals("CFE01", dato.item(2).getNodeValue());
        assertEquals("12", dato.item(4).getNodeValue());
        assertEquals("8.00", dato.item(9).getNodeValue());

        double antes = Double.parseDouble(ws.SaldoPSE(USUARIO, CLAVE, "pds01", "Pds2024"));
        // Provider 4 answers a Dato read by position as Cobrar does: 1 code, 6 authorization.
        NamedNodeMap pago = raiz(ws.PagoDeServicio(USUARIO, CLAVE, "pds01", "Pds2024", "CFE01", "150.00",
                "2026-12-16 10:00", "123456789012", "1", "2026-12-16 10:00")).getElementsByTagName("Dato").item(0).getAttributes();
        assertEquals("00", pago.item(1).getNodeValue());
        assertFalse(pago.item(6).getNodeValue().equals("0"));
        assertEquals(antes - 150, Double.parseDouble(ws.SaldoPSE(USUARIO, CLAVE, "pds01", "Pds2024")), 0.001);

        // Other providers answer Descripcion / Folio / Confirmacion; a too long reference is refused.
        String otro = ws.PagoDeServicio(USUARIO, CLAVE, "pds01", "Pds2024", "TMX01", "80.00", "2026-12-16 10:00",
                "33123456789", "2", "2026-12-16 10:00");
        assertNotEquals("00", texto(otro, "Confirmacion"));
        assertEquals(antes - 150, Double.parseDouble(ws.SaldoPSE(USUARIO, CLAVE, "pds01", "Pds2024")), 0.001);
        assertEquals("1", ws.GuardaMovimientoPDS("10", "pds01", "31", "100001", "00", "PAGO EXITOSO", "", "", "", "",
                "16/12/2026", "150.00", "123456789012", "", "", "8.00", "1"));
    }

    @Test
    public void catalogosCfdiComoLosLeenLosSelectores() throws Exception {
        BDLBasicHttpBinding_IPSValidacionesCFDi bdl = new BDLBasicHttpBinding_IPSValidacionesCFDi(ctx);
        assertTrue(bdl.Lista(BDLEnums.Tablas.ClaveUnidad).contains("H87"));
        Element regimen = (Element) raiz(bdl.Lista(BDLEnums.Tablas.RegimenFiscal)).getElementsByTagName("RegFiscal").item(0);
        assertEquals("601", regimen.getAttribute("Id"));
        assertEquals("Refrescos", bdl.ValidaClaveProdServ("50202306"));
        assertNull(bdl.ValidaClaveProdServ("99999999"));

        // BuscadorProducto walks Division › grupo › clase › producto, each child an element.
        Element division = (Element) raiz(bdl.BusquedaCadena("lapices")).getElementsByTagName("Division").item(0);
        Element producto = (Element) division.getFirstChild().getFirstChild().getFirstChild();
        assertEquals("44121706", producto.getAttribute("Id"));

        Element uso = (Element) raiz(new VSHBasicHttpBinding_IPSValidacionesCFDi(ctx).Lista(VSHEnums.Tablas.UsoCFDi))
                .getElementsByTagName("UsoCFDi").item(0);
        assertEquals("G01", uso.getAttribute("Id"));
        String impuestos = ws.impuestoCFDIv33(1);
        assertEquals("2", ((Element) raiz(impuestos).getElementsByTagName("Impuesto").item(0)).getAttribute("Id"));
        assertEquals("3", ((Element) raiz(impuestos).getElementsByTagName("Impuesto").item(1)).getAttribute("Id"));
    }
}
