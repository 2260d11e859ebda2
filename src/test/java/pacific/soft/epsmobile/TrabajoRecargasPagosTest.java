package pacific.soft.epsmobile;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pacific.soft.epsmobile.impresoras.ImpresoraStarBluetooth;
import pacific.soft.epsmobile.impresoras.ShadowDispositivoBluetooth;
import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pacific.soft.epsmobile.PantallasTest.abre;
import static pacific.soft.epsmobile.PantallasTest.clic;

/**
 * Jobs of the provider's services, each from the home screen against the stand-in servers: an
 * airtime recharge, a bill payment (each with its printed ticket) and the balances. The stand-in's
 * balances live for the whole JVM, so the tests compare them before and after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDispositivoBluetooth.class})
public class TrabajoRecargasPagosTest {

    @Rule public final Tareas tareas = new Tareas();

    private static final String MAC = "00:12:F3:1A:2B:3C";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Metodos met = new Metodos();
    private ImpresoraStarBluetooth impresora;

    @Before
    public void cuentasYServicios() {
        Servidores.iniciar();
        Servidores.apuntarAjustes(app);
        ContentValues empresa = new ContentValues();
        for (String campo : PSPDV.STR_CAMPOS_EMPRESA.split(",")) {
            empresa.put(campo.trim(), campo.contains("Folio") ? "1" : "");
        }
        empresa.put("Usuario", "tienda01");
        empresa.put("Password", met.codificar("Tienda2024"));
        empresa.put("Nombre", "Abarrotes Lupita");
        empresa.put("Calle", "Hidalgo");
        empresa.put("NumeroExterior", "12");
        empresa.put("RFC", "ACE010101AB1");
        empresa.put("Cajero", "Ana");
        bd().getWritableDatabase().insert("Empresa", null, empresa);
        // Las cuentas de recargas y de pago de servicios, y la impresora, como las guarda ServiciosElectronicos.
        app.getSharedPreferences("EPSMobile", 0).edit()
                .putString("SE1.1", met.codificar("tae01")).putString("SE1.2", met.codificar("Tae2024"))
                .putString("SE2.1", met.codificar("pds01")).putString("SE2.2", met.codificar("Pds2024"))
                .putString("CE.I.marcaImpresora", "1").putString("CE.I.modeloImpresora", "0")
                .putString("CE.I.impresora", MAC).commit();
        impresora = new ImpresoraStarBluetooth("Star mPOP", MAC);
    }

    private PSPDV bd() {
        return new PSPDV(app, "PSPDV", null, met.version);
    }

    private static void esperar(Callable<Boolean> listo) throws Exception {
        assertTrue(Tareas.hasta(listo, 600, 25));
    }

    /** The dialog shown last (not a progress dialog), once it is up. */
    private static Dialog dialogo(Dialog antes) throws Exception {
        esperar(() -> ShadowDialog.getLatestDialog() != antes && ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static List<EditText> campos(View v, List<EditText> l) {
        if (v instanceof EditText) l.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) campos(((ViewGroup) v).getChildAt(i), l);
        return l;
    }

    private static List<EditText> campos(Dialog d) {
        return campos(d.getWindow().getDecorView(), new ArrayList<>());
    }

    private static void acepta(Dialog d) {
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Cobrar de contado: confirma la venta y da el monto recibido. */
    private static void cobraDeContado(Cobrar cobrar, String recibido) throws Exception {
        Dialog antes = ShadowDialog.getLatestDialog();
        cobrar.findViewById(R.id.btnCobrar).performClick();
        Dialog confirma = dialogo(antes);
        acepta(confirma);
        Dialog monto = dialogo(confirma);
        campos(monto).get(0).setText(recibido);
        acepta(monto);
    }

    /** Ticket printed by TerminarVenta (with "Imprimir" checked), as the Star printer received it. */
    private String imprimeTicket(TerminarVenta terminar) throws Exception {
        terminar.findViewById(R.id.btnTerminar).performClick();
        String[] recibido = {""};
        // TaskOpen abre el cajón (BEL) después del ticket.
        esperar(() -> (recibido[0] = new String(impresora.recibido(), Charset.forName("ISO-8859-1"))).indexOf('\u0007') >= 0);
        return recibido[0];
    }

    private static String texto(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void recargaDeTiempoAireDesdeElInicio() throws Exception {
        double saldo = Servidores.servicios().saldoTAE();
        Metodos.xml = null;
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        // El inicio descarga las compañías y montos de recarga.
        esperar(() -> Metodos.xml != null);
        VentaTAE tae = abre(inicio, clic(inicio, R.id.imgTiempoAire), VentaTAE.class);

        tae.findViewById(R.id.llTelcel).performClick();
        LinearLayout montos = tae.findViewById(R.id.llmontosTelcel);
        assertEquals(View.VISIBLE, montos.getVisibility());
        List<String> importes = new ArrayList<>();
        for (int i = 0; i < montos.getChildCount(); i++) importes.add(texto(montos.getChildAt(i)));
        assertEquals(java.util.Arrays.asList("$20.00", "$50.00", "$100.00", "$200.00"), importes);

        // El teléfono se escribe dos veces; si no coinciden se rechaza.
        for (String confirmacion : new String[]{"3312345679", "3312345678"}) {
            Dialog antes = ShadowDialog.getLatestDialog();
            montos.getChildAt(1).performClick();
            Dialog telefono = dialogo(antes);
            List<EditText> tel = campos(telefono);
            tel.get(0).requestFocus();
            tel.get(0).setText("3312345678");
            tel.get(1).requestFocus();
            tel.get(1).setText(confirmacion);
            acepta(telefono);
            if (confirmacion.endsWith("9")) {
                assertEquals("Los teléfonos no coinciden o son inválidos", ShadowToast.getTextOfLatestToast());
                assertEquals(0, ((LinearLayout) tae.findViewById(R.id.llCarritoTAE)).getChildCount());
            }
        }
        // Changing the recharge empties the cart; the amount tapped again keeps its carrier.
        clic(tae, R.id.btnCambiarRecarga).run();
        assertEquals(0, ((LinearLayout) tae.findViewById(R.id.llCarritoTAE)).getChildCount());
        Dialog antes = ShadowDialog.getLatestDialog();
        montos.getChildAt(1).performClick();
        for (EditText t : campos(dialogo(antes))) {
            t.requestFocus();
            t.setText("3312345678");
        }
        acepta(ShadowDialog.getLatestDialog());
        assertEquals(1, ((LinearLayout) tae.findViewById(R.id.llCarritoTAE)).getChildCount());
        assertEquals("$50.00", texto(tae.findViewById(R.id.subtotalTae)));

        Cobrar cobrar = abre(tae, clic(tae, R.id.btnCobrarTae), Cobrar.class);
        assertEquals("$50.00", texto(cobrar.findViewById(R.id.tvTotal)));
        cobraDeContado(cobrar, "100");
        esperar(() -> shadowOf(cobrar).peekNextStartedActivity() != null);
        TerminarVenta terminar = abre(cobrar, () -> { }, TerminarVenta.class);

        // La recarga bajó el saldo del proveedor y quedó en Recargas.
        assertEquals(saldo - 50, Servidores.servicios().saldoTAE(), 0.001);
        esperar(() -> {
            Cursor c = bd().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM Recargas", null);
            c.moveToFirst();
            return c.getInt(0) == 1;
        });
        Cursor c = bd().getReadableDatabase().rawQuery("SELECT Folio, Carrier, Producto, Monto, Respuesta, Telefono FROM Recargas", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals(3, c.getInt(1));
        assertEquals("TEL50", c.getString(2));
        assertEquals(50.0, c.getDouble(3), 0.001);
        assertEquals(1, c.getInt(4));
        assertEquals("3312345678", c.getString(5));
        c.close();

        String ticket = imprimeTicket(terminar);
        assertTrue(ticket, ticket.contains("Abarrotes Lupita"));
        assertTrue(ticket, ticket.contains("RECARGA TE"));
        assertTrue(ticket, ticket.contains("$50.00"));
    }

    /** A cash sale of the carrier's first amount (one recharge a cart), for the phone 3312345678. */
    private static void recarga(MainActivity inicio, int compania, int montos) throws Exception {
        VentaTAE tae = abre(inicio, clic(inicio, R.id.imgTiempoAire), VentaTAE.class);
        tae.findViewById(compania).performClick();
        Dialog antes = ShadowDialog.getLatestDialog();
        ((LinearLayout) tae.findViewById(montos)).getChildAt(0).performClick();
        for (EditText t : campos(dialogo(antes))) {
            t.requestFocus();
            t.setText("3312345678");
        }
        acepta(ShadowDialog.getLatestDialog());
        Cobrar cobrar = abre(tae, clic(tae, R.id.btnCobrarTae), Cobrar.class);
        cobraDeContado(cobrar, "100");
        esperar(() -> shadowOf(cobrar).peekNextStartedActivity() != null);
        abre(cobrar, () -> { }, TerminarVenta.class);
    }

    @Test
    public void lasRecargasSalenEnElReporteDeVentasConSuCompania() throws Exception {
        Metodos.xml = null;
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar(() -> Metodos.xml != null);
        recarga(inicio, R.id.llTelcel, R.id.llmontosTelcel);
        recarga(inicio, R.id.llUnefon, R.id.llmontosUnefon);

        // The sales report lists the top-ups only along with a store sale in its dates.
        android.database.sqlite.SQLiteDatabase db = bd().getWritableDatabase();
        db.execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (0, 'Abarrotes'), (1, 'Bebidas'), (2, 'Otros')");
        db.execSQL("INSERT INTO Productos (Id, NombreProducto, Linea, PorcentajeImpuesto) VALUES ('P1', 'Cafe', 0, 16)");
        db.execSQL("INSERT INTO Ventas (Folio, Fecha) VALUES (9, ?)", new Object[]{met.fechaHoy()});
        db.execSQL("INSERT INTO VentasDetalles (Folio, Producto, Cantidad, PrecioDeVenta) VALUES (9, 'P1', 1, 58)");
        android.support.design.widget.NavigationView nav = inicio.findViewById(R.id.nav_view);
        Reportes reportes = abre(inicio, () -> nav.getMenu().performIdentifierAction(R.id.menuReportes, 0), Reportes.class);
        ReporteVentas ventas = abre(reportes, PantallasTest.fila(reportes, R.id.listaReportes, "Reporte de Ventas"), ReporteVentas.class);
        ((android.widget.CheckBox) ventas.findViewById(R.id.rbTodos)).setChecked(true);
        ((android.widget.RadioButton) ventas.findViewById(R.id.rbResumido)).setChecked(true);
        MuestraReporte reporte = abre(ventas, clic(ventas, R.id.fab_repvent), MuestraReporte.class);
        List<String> t = new ArrayList<>();
        textos(reporte.findViewById(R.id.llMuestraReportes), t);
        int telcel = t.indexOf("TELCEL"), unefon = t.indexOf("UNEFON");
        assertTrue(t.toString(), telcel >= 0 && t.get(telcel + 5).equals("$20.00"));
        assertTrue(t.toString(), unefon >= 0 && t.get(unefon + 5).equals("$50.00"));
    }

    @Test
    public void pagoDeServicioDesdeElInicio() throws Exception {
        double saldo = Servidores.servicios().saldoPDS();
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        PagoDeServicios pds = abre(inicio, clic(inicio, R.id.imgPagoServicios), PagoDeServicios.class);

        // La lista de facturadores llega del servicio.
        LinearLayout facturadores = pds.findViewById(R.id.llContieneCarriersPDS);
        esperar(() -> facturadores.getChildCount() == 3);
        View cfe = null;
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < facturadores.getChildCount(); i++) {
            ViewGroup fila = (ViewGroup) facturadores.getChildAt(i);
            nombres.add(texto(fila.getChildAt(0)));
            if (texto(fila.getChildAt(0)).equals("CFE LUZ")) cfe = fila;
        }
        assertEquals(java.util.Arrays.asList("CFE LUZ", "TELMEX", "AGUA POTABLE"), nombres);

        // El producto del facturador pide su referencia (12 caracteres a lo más) y el monto.
        Dialog antes = ShadowDialog.getLatestDialog();
        cfe.performClick();
        Dialog datos = dialogo(antes);
        List<EditText> ref = campos(datos);
        assertEquals(2, ref.size());
        ref.get(0).setText("1234567890123456");
        assertEquals("123456789012", ref.get(0).getText().toString());
        ref.get(1).setText("250");
        acepta(datos);
        assertEquals(1, ((LinearLayout) pds.findViewById(R.id.llCarritoPDS)).getChildCount());
        assertEquals("$250.00", texto(pds.findViewById(R.id.subtotalPDS)));

        Cobrar cobrar = abre(pds, clic(pds, R.id.btnCobrarPDS), Cobrar.class);
        // Monto más la comisión del producto.
        assertEquals("$258.00", texto(cobrar.findViewById(R.id.tvTotal)));
        cobraDeContado(cobrar, "300");
        esperar(() -> shadowOf(cobrar).peekNextStartedActivity() != null);
        TerminarVenta terminar = abre(cobrar, () -> { }, TerminarVenta.class);

        assertEquals(saldo - 250, Servidores.servicios().saldoPDS(), 0.001);
        Cursor c = bd().getReadableDatabase().rawQuery("SELECT Folio, Carrier, Referencia, Monto, Respuesta, Comision FROM PagoDeServicios", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals(4, c.getInt(1));
        assertEquals("123456789012", c.getString(2));
        assertEquals(250.0, c.getDouble(3), 0.001);
        assertEquals(0, c.getInt(4));
        assertEquals(8.0, c.getDouble(5), 0.001);
        c.close();
        // The provider's record of the payment carries its commission.
        List<String> movimientos = Servidores.servicios().movimientos;
        assertTrue(movimientos.toString(), movimientos.get(movimientos.size() - 1).endsWith("|250|8.00"));

        String recibo = imprimeTicket(terminar);
        assertTrue(recibo, recibo.contains("Abarrotes Lupita"));
        assertTrue(recibo, recibo.contains("RFC ACE010101AB1"));
        assertTrue(recibo, recibo.contains("CFE LUZ"));
        assertTrue(recibo, recibo.contains("Cajero: Ana"));
        assertTrue(recibo, recibo.contains("123456789012"));
        assertTrue(recibo, recibo.contains("$250.00"));
    }

    /** Texts the balance dialog shows after tapping the row titled titulo. */
    private static List<String> consulta(Saldos saldos, String titulo) throws Exception {
        Dialog antes = ShadowDialog.getLatestDialog();
        PantallasTest.fila(saldos, R.id.listSaldos, titulo).run();
        Dialog d = dialogo(antes);
        List<String> textos = new ArrayList<>();
        textos(d.getWindow().getDecorView(), textos);
        d.dismiss();
        return textos;
    }

    private static void textos(View v, List<String> l) {
        if (v instanceof TextView && !(v instanceof android.widget.Button) && !texto(v).isEmpty()) l.add(texto(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), l);
    }

    @Test
    public void saldosDeRecargasPagosYFolios() throws Exception {
        // La cuenta de facturación como la guarda FacturacionElectronica (la licencia la da por activa).
        app.getSharedPreferences("EPSMobile", 0).edit().putString("CFDI1.1", "tienda01")
                .putString("CFDI1.2", "Tienda2024").putString("CFDI1.3", "A").commit();
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.support.design.widget.NavigationView nav = inicio.findViewById(R.id.nav_view);
        Saldos saldos = abre(inicio, () -> nav.getMenu().performIdentifierAction(R.id.menuSaldos, 0), Saldos.class);

        assertEquals(java.util.Arrays.asList("Saldo de Tiempo Aire Electrónico", met.formato(Servidores.servicios().saldoTAE())),
                consulta(saldos, "Saldo TAE"));
        assertEquals(java.util.Arrays.asList("Saldo de Pago de servicios Electrónicos", met.formato(Servidores.servicios().saldoPDS())),
                consulta(saldos, "Saldo de pago de servicios"));
        assertEquals(java.util.Arrays.asList("Folios disponibles de facturación electrónica:", "" + Servidores.servicios().folios()),
                consulta(saldos, "Folios de Facturación Electrónica"));

        // Una recarga hecha por otra parte se ve en el siguiente saldo.
        double antes = Servidores.servicios().saldoTAE();
        assertTrue(new WSPSEMobile(app).SolicitaRecarga("tienda01", "Tienda2024", "tae01", "Tae2024", "TEL20",
                met.fechaHoy(), "3312345678", "9", "").contains("TRANSACCION EXITOSA"));
        assertEquals(met.formato(antes - 20), consulta(saldos, "Saldo TAE").get(1));
    }
}
