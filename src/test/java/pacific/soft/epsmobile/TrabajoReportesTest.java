package pacific.soft.epsmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pacific.soft.epsmobile.PantallasTest.abre;
import static pacific.soft.epsmobile.PantallasTest.clic;
import static pacific.soft.epsmobile.PantallasTest.fila;

/**
 * Jobs of the reports group from the home screen's side menu: the sales, stock and movement
 * reports with the report file and its e-mail, and the period close with its e-mailed backup.
 */
@RunWith(RobolectricTestRunner.class)
public class TrabajoReportesTest {

    @Rule public final Tareas tareas = new Tareas();

    private SQLiteDatabase db;

    @Before
    public void servicios() {
        Servidores.iniciar();
        Servidores.apuntarAjustes(RuntimeEnvironment.getApplication());
        // Opens the same database name and version the app uses, so rows inserted through this
        // connection are the ones the screens read.
        db = new PSPDV(RuntimeEnvironment.getApplication(), "PSPDV", null, new Metodos().version).getWritableDatabase();
        db.execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (0, 'Abarrotes'), (1, 'Bebidas'), (2, 'Limpieza')");
        // Cafe starts at ExistenciaInicial 10 and ExistenciaActual 15, and Refresco at 20 and 17.
        // The movement, stock and close assertions below are all worked from these figures.
        db.execSQL("INSERT INTO Productos (Id, NombreProducto, Linea, PrecioSinImpuesto, PorcentajeImpuesto, PrecioConImpuesto, "
                + "Kardex, ExistenciaInicial, ExistenciaActual) VALUES ('P1', 'Cafe', 0, 50, 16, 58, 1, 10, 15), "
                + "('P2', 'Refresco', 1, 20, 16, 23.2, 1, 20, 17)");
    }

    /**
     * Only RFC, Nombre and CorreoEmpresa are filled. The address is the one the report and backup
     * screens show and prefill.
     */
    private void empresa(String correo) {
        db.execSQL("INSERT INTO Empresa (RFC, Nombre, CorreoEmpresa) VALUES ('ACE010101AB1', 'Abarrotes Centro', ?)", new Object[]{correo});
    }

    /** A sale as Cobrar stores it: Id, quantity and price of each product. */
    private void venta(int folio, String fecha, Object... detalles) {
        // Header totals are stored as zero, so amounts such as $116.00 in the report can only come
        // from the detail rows (2 × 58).
        db.execSQL("INSERT INTO Ventas (Folio, Fecha, Hora, Facturada, FormaDePago, Subtotal, Impuesto, Total) "
                + "VALUES (?, ?, '10:0:0', 0, '01', 0, 0, 0)", new Object[]{folio, fecha});
        // Reads detalles as triples of product Id, quantity and sale price. A trailing incomplete
        // triple throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < detalles.length; i += 3)
            db.execSQL("INSERT INTO VentasDetalles (Folio, Producto, Cantidad, Precio, PrecioDeVenta) VALUES (?, ?, ?, 0, ?)",
                    new Object[]{folio, detalles[i], detalles[i + 1], detalles[i + 2]});
    }

    /** An entry or exit as EntradasSalidas stores it: by product name. */
    private void movimiento(String tabla, int folio, String fecha, String producto, double cantidad) {
        // The table name is concatenated into the SQL and reused with the "Detalles" suffix, so
        // callers pass only "Entradas" or "Salidas". Unlike sales, detail rows hold the product
        // name, not its Id.
        db.execSQL("INSERT INTO " + tabla + " (Folio, Fecha, Hora) VALUES (?, ?, '9:0:0')", new Object[]{folio, fecha});
        db.execSQL("INSERT INTO " + tabla + "Detalles (Folio, Producto, Cantidad) VALUES (?, ?, ?)", new Object[]{folio, producto, cantidad});
    }

    private static void esperar(Callable<Boolean> listo) throws Exception {
        assertTrue(Tareas.hasta(listo, 600, 25));
    }

    /**
     * Builds a fresh MainActivity on each call and fires the side-menu item. abre then returns the
     * screen of the given class that the item started.
     */
    private static <T extends Activity> T desdeElMenu(int opcion, Class<T> pantalla) {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = inicio.findViewById(R.id.nav_view);
        return abre(inicio, () -> nav.getMenu().performIdentifierAction(opcion, 0), pantalla);
    }

    /** Taps the date field and picks the day in its calendar. */
    private static void fecha(Activity a, int campo, int anio, int mes, int dia) {
        a.findViewById(campo).performClick();
        // Idling lets the click's dialog come up before ShadowDialog.getLatestDialog is read.
        // Without it, the cast could hit an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so mes 3 (March) is passed as 2.
        d.updateDate(anio, mes - 1, dia);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the positive button's listener so the field's text is updated before the caller
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setChecked changes the state and fires checked-change listeners, but not click listeners.
     * Compare the stock report below, which uses performClick on rbTodos.
     */
    private static void marca(Activity a, int id) {
        ((android.widget.CompoundButton) a.findViewById(id)).setChecked(true);
    }

    /**
     * Collects texts depth-first in child order. Every TextView is kept, including Buttons and
     * empty texts, so list positions match the layout and the tests can rely on neighbours, for
     * example a product name followed by its stock.
     */
    private static List<String> textos(View v, List<String> salida) {
        if (v instanceof TextView)
            salida.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                textos(((ViewGroup) v).getChildAt(i), salida);
        return salida;
    }

    private static List<String> reporte(MuestraReporte m) {
        return textos(m.findViewById(R.id.llMuestraReportes), new ArrayList<>());
    }

    private static String archivo(String nombre) throws Exception {
        // Report files are read from the external storage Notes folder as UTF-8. That folder is
        // where the screens wrote them when the report was shown.
        return new String(Files.readAllBytes(new File("/storage/emulated/0/Notes", nombre).toPath()), StandardCharsets.UTF_8);
    }

    private static List<MimeMessage> correosA(String destino) throws Exception {
        List<MimeMessage> l = new ArrayList<>();
        // Compares only the first To recipient with destino, exactly as a string.
        for (MimeMessage m : Servidores.correo().getReceivedMessages())
            if (m.getRecipients(Message.RecipientType.TO)[0].toString().equals(destino))
                l.add(m);
        return l;
    }

    /** Accepts the latest dialog and gives the message of the result dialog after the progress dialog. */
    private static String aceptarYEsperarAviso() throws Exception {
        // The confirmation must be captured before clicking, so the wait below can tell the new
        // dialog from it. button1 is the positive button's id.
        Dialog confirmacion = ShadowDialog.getLatestDialog();
        ((Button) confirmacion.findViewById(android.R.id.button1)).performClick();
        // Skips the progress dialog shown while the job runs. The loop ends only at the next
        // showing dialog, which carries the outcome.
        esperar(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != confirmacion && d.isShowing() && !(d instanceof ProgressDialog);
        });
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void reportesDeVentasExistenciasYMovimientosSeMuestranArchivanYEnvian() throws Exception {
        empresa("dueno@reportes.example");
        movimiento("Entradas", 1, "20/02/2026", "Cafe", 3);
        movimiento("Entradas", 2, "05/03/2026", "Cafe", 5);
        movimiento("Salidas", 1, "06/03/2026", "Cafe", 1);
        // A product without Kardex stays out of the movement report, its entries too.
        db.execSQL("INSERT INTO Productos (Id, NombreProducto, Linea, PrecioConImpuesto, Kardex, ExistenciaInicial, ExistenciaActual) VALUES ('P3', 'Hielo', 0, 12, 0, 0, 4)");
        movimiento("Entradas", 3, "06/03/2026", "Hielo", 4);
        // Sale 1 is in March: Cafe 2 × 58 = $116.00 and Refresco 1 × 23.20. Sale 2 falls in April,
        // outside the range picked below, and must not appear.
        venta(1, "07/03/2026", "P1", 2, 58, "P2", 1, 23.2);
        venta(2, "10/04/2026", "P1", 1, 58);
        // A recharge with carrier 3 and a service payment on dates inside the range. The report
        // shows them as TELCEL $100.00 and $250.00.
        db.execSQL("INSERT INTO Recargas (Folio, Fecha, Hora, Carrier, Producto, Monto, Respuesta, Telefono) "
                + "VALUES (1, '07/03/2026', '11:0:0', 3, 'TEL100', 100, 1, '5512345678')");
        db.execSQL("INSERT INTO PagoDeServicios (Folio, Fecha, Hora, Carrier, Referencia, Monto) "
                + "VALUES (1, '08/03/2026', '12:0:0', 7, '123456', 250)");

        Reportes reportes = desdeElMenu(R.id.menuReportes, Reportes.class);

        // Ventas de marzo, detalladas, de todas las líneas.
        ReporteVentas ventas = abre(reportes, fila(reportes, R.id.listaReportes, "Reporte de Ventas"), ReporteVentas.class);
        // Line checkboxes take their labels from Lineas, so rbLinea2 shows the name of IdLinea 1.
        assertEquals("Bebidas", ((CheckBox) ventas.findViewById(R.id.rbLinea2)).getText().toString());
        fecha(ventas, R.id.tvfechaInicialM, 2026, 3, 1);
        fecha(ventas, R.id.tvfechaFinalV, 2026, 3, 31);
        marca(ventas, R.id.rbTodos);
        // Sin elegir el tipo de reporte no se abre nada.
        ventas.findViewById(R.id.fab_repvent).performClick();
        assertEquals("Selecciona el tipo de reporte", ShadowToast.getTextOfLatestToast());
        // A null next started activity shows that no report screen was launched.
        assertNull(shadowOf(ventas).getNextStartedActivity());
        marca(ventas, R.id.rbDetallado);
        MuestraReporte mv = abre(ventas, clic(ventas, R.id.fab_repvent), MuestraReporte.class);
        // The header repeats the picked dates in dd/MM/yyyy form.
        assertEquals("Ventas DEL 01/03/2026 HASTA 31/03/2026", ((TextView) mv.findViewById(R.id.tvEncabezado)).getText().toString());
        List<String> t = reporte(mv);
        assertTrue(t.toString(), t.contains("Cafe") && t.contains("Refresco"));
        assertTrue(t.toString(), t.contains("$116.00") && t.contains("$23.20"));
        assertFalse(t.toString(), t.contains("10/04/2026"));
        assertTrue(t.toString(), t.contains("TELCEL") && t.contains("$100.00") && t.contains("$250.00"));
        // Showing the report already wrote the file. No explicit save is clicked.
        String txt = archivo("Reporte de ventas.txt");
        assertTrue(txt, txt.contains("Cafe") && txt.contains("116.00") && txt.contains("TELCEL"));

        // El reporte se envía al correo de la empresa.
        assertEquals("dueno@reportes.example", ((TextView) mv.findViewById(R.id.lblcorreoemp)).getText().toString());
        mv.findViewById(R.id.fab_send).performClick();
        // Idling brings up the send confirmation that aceptarYEsperarAviso accepts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reporte enviado", aceptarYEsperarAviso());
        List<MimeMessage> recibidos = correosA("dueno@reportes.example");
        assertEquals(1, recibidos.size());
        assertEquals("pruebas@correo.example", recibidos.get(0).getFrom()[0].toString());
        MimeMultipart partes = (MimeMultipart) recibidos.get(0).getContent();
        // Part 0 is the body naming the date range. Part 1 attaches the same file that was written
        // to storage.
        assertEquals("Reporte de ventas del 01/03/2026 al 31/03/2026", GreenMailUtil.getBody(partes.getBodyPart(0)));
        assertEquals("Reporte de ventas.txt", partes.getBodyPart(1).getFileName());
        assertTrue(GreenMailUtil.getBody(partes.getBodyPart(1)).contains("Refresco"));

        // Existencias actuales de todos los productos.
        ReporteExistencias existencias = abre(reportes, fila(reportes, R.id.listaReportes, "Reporte de Existencias"), ReporteExistencias.class);
        existencias.findViewById(R.id.rbTodos).performClick();
        MuestraReporte me = abre(existencias, clic(existencias, R.id.fab_repvent), MuestraReporte.class);
        t = reporte(me);
        // indexOf finds first occurrences, so each name must be directly followed by its
        // ExistenciaActual: Cafe 15, Refresco 17.
        assertTrue(t.toString(), t.indexOf("Cafe") + 1 == t.indexOf("15") && t.indexOf("Refresco") + 1 == t.indexOf("17"));
        assertTrue(archivo("Reporte de existencias.txt").contains("Refresco"));

        // Movimientos de marzo: existencia inicial 10 + 3 anteriores, entra 5, sale 1, se venden 2.
        ReporteMovimientos movimientos = abre(reportes, fila(reportes, R.id.listaReportes, "Reporte de Movimientos"), ReporteMovimientos.class);
        fecha(movimientos, R.id.tvfechaInicialM, 2026, 3, 1);
        fecha(movimientos, R.id.tvfechaFinalM, 2026, 3, 31);
        marca(movimientos, R.id.rbDetallado);
        marca(movimientos, R.id.rbTodos);
        MuestraReporte mm = abre(movimientos, clic(movimientos, R.id.fab_repvent), MuestraReporte.class);
        assertEquals("MOVIMIENTOS DEL 01/03/2026 HASTA 31/03/2026", ((TextView) mm.findViewById(R.id.tvEncabezado)).getText().toString());
        t = reporte(mm);
        assertTrue(t.toString(), t.contains("13.000") && t.contains("20.000") && !t.toString().contains("Hielo"));
        // The first "Total:" starts Cafe's block and the last starts Refresco's. The four texts
        // after each are entries, exits, sold and final stock. For Cafe that is 13 + 5 − 1 − 2 =
        // 15, and for Refresco 20 − 1 = 19, with zero shown as ".000".
        int cafe = t.indexOf("Total:"), refresco = t.lastIndexOf("Total:");
        assertEquals(List.of("5.000", "1.000", "2.000", "15.000"), t.subList(cafe + 1, cafe + 5));
        assertEquals(List.of(".000", ".000", "1.000", "19.000"), t.subList(refresco + 1, refresco + 5));
        assertTrue(archivo("Reporte de movimientos.txt").contains("15.000"));
    }

    @Test
    public void elCierreEnviaElRespaldoYSoloEntoncesAjustaYBorraLoCerrado() throws Exception {
        empresa("respaldos@cierre.example");
        // Rows are dated on both sides of the 15/01/2026 cutoff picked below. Only the earlier
        // ones are closed.
        movimiento("Entradas", 1, "05/01/2026", "Cafe", 5);
        venta(1, "10/01/2026", "P1", 2, 58);
        movimiento("Salidas", 1, "12/01/2026", "Refresco", 3);
        venta(2, "20/01/2026", "P2", 1, 23.2);
        movimiento("Entradas", 2, "25/01/2026", "Refresco", 4);
        db.execSQL("INSERT INTO Recargas (Folio, Fecha, Hora, Carrier, Monto) VALUES (1, '11/01/2026', '9:0:0', 3, 100)");
        db.execSQL("INSERT INTO PagoDeServicios (Folio, Fecha, Hora, Carrier, Monto) VALUES (1, '14/01/2026', '9:0:0', 7, 250), "
                + "(2, '16/01/2026', '9:0:0', 7, 80)");

        CierrePeriodo cierre = desdeElMenu(R.id.menuCierrePeriodo, CierrePeriodo.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText correo = cierre.findViewById(R.id.correoRespaldo);
        assertEquals("respaldos@cierre.example", correo.getText().toString());
        fecha(cierre, R.id.tvCierre, 2026, 1, 15);
        assertEquals("15/01/2026", ((TextView) cierre.findViewById(R.id.tvCierre)).getText().toString());

        // Sin dirección el envío falla y nada cambia.
        correo.setText("");
        // With the address emptied, the send fails.
        cierre.findViewById(R.id.btnProcesar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No se envió el respaldo", aceptarYEsperarAviso());
        // Nothing changed: stock 10,20, 2 sales, 2 details, 2 entries, 1 exit, and 3 payments plus
        // recharges.
        assertEquals("10,20|2|2|2|1|3", estado());

        correo.setText("respaldos@cierre.example");
        cierre.findViewById(R.id.btnProcesar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Respaldo enviado", aceptarYEsperarAviso());
        List<MimeMessage> recibidos = correosA("respaldos@cierre.example");
        assertEquals(1, recibidos.size());
        MimeMultipart partes = (MimeMultipart) recibidos.get(0).getContent();
        assertEquals("Respaldo de transacciones realizadas hasta 15/01/2026", GreenMailUtil.getBody(partes.getBodyPart(0)));
        // The backup attachment is named Prueba.txt, not after the report.
        assertEquals("Prueba.txt", partes.getBodyPart(1).getFileName());
        String respaldo = GreenMailUtil.getBody(partes.getBodyPart(1));
        // Holds the transactions up to the cutoff (10/01, 05/01 and 12/01) and none dated after
        // it.
        assertTrue(respaldo, respaldo.contains("10/01/2026") && respaldo.contains("05/01/2026") && respaldo.contains("12/01/2026"));
        assertFalse(respaldo, respaldo.contains("20/01/2026"));
        // Cafe: 10 + 5 entrados - 2 vendidos; Refresco: 20 - 3 salidos. Queda lo posterior al 15/01.
        assertEquals("13,17|1|1|1|0|1", estado());
        // Only sale 2's detail row survives the close.
        Cursor c = db.rawQuery("SELECT Folio FROM VentasDetalles", null);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        c.close();
    }

    /** Stock of Cafe,Refresco | rows of Ventas | VentasDetalles | Entradas | Salidas | PagoDeServicios + Recargas. */
    private String estado() {
        // Casting to INTEGER and ordering by Id gives "10,20" as Cafe then Refresco. The counts
        // are joined with "|" in the order given in the method comment.
        Cursor c = db.rawQuery("SELECT (SELECT group_concat(CAST(ExistenciaInicial AS INTEGER)) FROM (SELECT ExistenciaInicial FROM Productos ORDER BY Id)), "
                + "(SELECT COUNT(*) FROM Ventas), (SELECT COUNT(*) FROM VentasDetalles), (SELECT COUNT(*) FROM Entradas), "
                + "(SELECT COUNT(*) FROM Salidas), (SELECT COUNT(*) FROM PagoDeServicios) + (SELECT COUNT(*) FROM Recargas)", null);
        c.moveToFirst();
        String s = c.getString(0) + "|" + c.getInt(1) + "|" + c.getInt(2) + "|" + c.getInt(3) + "|" + c.getInt(4) + "|" + c.getInt(5);
        c.close();
        return s;
    }
}
