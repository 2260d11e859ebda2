/*
 * Robolectric tests of paying a sale by card on the Cobrar screen, against a
 * TerminalBancariaSimulada with a pinpad and a card processor, plus the services from Servidores.
 * Each test opens Cobrar for one 150.00 soft drink, with a chosen card balance and pinpad state.
 * pagarConTarjeta then walks the dialogs up to the customer's signature. Results are checked in
 * the intent that opens the ticket, the Ventas table, the movements the services gained during the
 * test, and the processor's balance and pinpad commands. The terminal is stopped after every test.
 */
package pacific.soft.epsmobile;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.pelnonix.libpropago.models.TransResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pacific.soft.epsmobile.simuladores.TerminalBancariaSimulada;
import standin.Servidores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card sale through Cobrar: pinpad check, approved sale, declined sale, Cancelar. */
@RunWith(RobolectricTestRunner.class)
public class CobrarTarjetaTest {

    @Rule public final Tareas tareas = new Tareas();
    private TerminalBancariaSimulada terminal;
    /** Movements the MP stand-in had before the test. */
    private int movimientosAntes;
    private Application app;
    private Cobrar cobrar;

    @Before
    public void iniciar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Servidores.iniciar();
        Servidores.apuntarAjustes(app);
        // Only movements added after this count belong to the test; movimientos slices from this
        // index.
        movimientosAntes = Servidores.servicios().movimientos.size();
        SQLiteDatabase db = new PSPDV(app, "PSPDV", null, new Metodos().version).getWritableDatabase();
        // The password is stored after passing through Metodos.codificar, not as the plain string.
        db.execSQL("INSERT INTO Empresa (RFC, Usuario, Password) VALUES (?,?,?)",
                new Object[]{"AAA010101AAA", "tienda01", new Metodos().codificar("Tienda2024")});
        // Price 150.0 with tax and 129.31 without; Kardex 1 with 10 in stock.
        db.execSQL("INSERT INTO Productos (Id, NombreProducto, PrecioSinImpuesto, PrecioConImpuesto, Kardex, ExistenciaActual) VALUES (?,?,?,?,?,?)",
                new Object[]{"P1", "Refresco", 129.31, 150.0, 1, 10});
    }

    @After
    public void detener() {
        if (terminal != null) terminal.detener();
    }

    private void abrirCobrar(double saldoTarjeta, boolean pinpadEncendido) throws Exception {
        // The terminal, and for the no-pinpad case its stopped pinpad, must exist before the
        // screen is built, since the tests expect the card option's state to follow it.
        terminal = new TerminalBancariaSimulada(saldoTarjeta);
        if (!pinpadEncendido) terminal.pinpad.detener();
        Intent i = new Intent(app, Cobrar.class);
        i.putExtra("recibe", "Tienda");
        i.putStringArrayListExtra("productos", new ArrayList<>(Arrays.asList("Refresco")));
        i.putStringArrayListExtra("precios", new ArrayList<>(Arrays.asList("150.00")));
        ActivityController<Cobrar> c = Robolectric.buildActivity(Cobrar.class, i).setup();
        cobrar = c.get();
    }

    private RadioButton tarjeta() {
        return (RadioButton) cobrar.findViewById(R.id.cbTarjeta);
    }

    private interface Condicion { boolean cumple(); }

    /**
     * Polls every 50 ms until the condition holds or ms runs out, and never fails on timeout, so
     * callers assert afterwards; the final idle runs anything posted just as the condition turned
     * true.
     */
    private void esperar(Condicion c, long ms) throws InterruptedException {
        long fin = System.currentTimeMillis() + ms;
        while (!c.cumple() && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays by card: Cobrar, confirm, total, then the customer's signature dialog. */
    private void pagarConTarjeta() throws Exception {
        esperar(new Condicion() { public boolean cumple() { return tarjeta().isEnabled(); } }, 30000);
        // The wait above does not fail by itself, so this assertion stops the test if card payment
        // never became available.
        assertTrue("Tarjeta habilitada", tarjeta().isEnabled());
        tarjeta().performClick();
        cobrar.findViewById(R.id.btnCobrar).performClick();
        // Two dialogs come in order, confirming the charge and then the payment reception; each
        // must be accepted before the next appears.
        aceptar((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog());   // confirmacion
        aceptar((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog());   // recepcionpago
        // A one-element array lets the anonymous condition hand the signature dialog back out.
        final Dialog[] firma = new Dialog[1];
        esperar(new Condicion() {
            public boolean cumple() {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing() && d.findViewById(com.pelnonix.libpropago.R.id.btnFirmaAceptar) != null) {
                    firma[0] = d;
                    return true;
                }
                // A finishing screen or a toast also ends the wait, so a declined card, which
                // shows no signature dialog, does not wait the full 30 seconds.
                return cobrar.isFinishing() || ShadowToast.getLatestToast() != null;
            }
        }, 30000);
        if (firma[0] != null) {
            firma[0].findViewById(com.pelnonix.libpropago.R.id.btnFirmaAceptar).performClick();
        }
    }

    private void aceptar(android.support.v7.app.AlertDialog d) {
        // Idles after the click so the next dialog is created before the caller fetches the latest
        // one.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> movimientos() {
        List<String> todos = Servidores.servicios().movimientos;
        // Copied into a new list, because a subList view of the shared list fails once that list
        // changes size.
        return new ArrayList<>(todos.subList(movimientosAntes, todos.size()));
    }

    private int ventas(String formaDePago) {
        Cursor c = new PSPDV(app, "PSPDV", null, new Metodos().version).getWritableDatabase()
                .rawQuery("SELECT COUNT(*) FROM Ventas WHERE FormaDePago = ?", new String[]{formaDePago});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void ventaAprobadaGuardaMovimientoVentaYAbreElTicketConLaTarjeta() throws Exception {
        abrirCobrar(500.0, true);
        pagarConTarjeta();
        // peek leaves the intent in the queue, so getNextStartedActivity below can still take it.
        esperar(new Condicion() { public boolean cumple() { return shadowOf(app).peekNextStartedActivity() != null
                && TerminarVenta.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()); } }, 30000);

        Intent ticket = shadowOf(app).getNextStartedActivity();
        assertEquals(TerminarVenta.class.getName(), ticket.getComponent().getClassName());
        // 04 is both the payment form on the ticket intent and the FormaDePago value counted in
        // Ventas.
        assertEquals("04", ticket.getStringExtra("formaPago"));
        assertEquals("Tarjeta", ticket.getStringExtra("tipoPago"));
        // The card result travels as JSON in the transResult extra; only its last four digits,
        // 1234, are expected.
        TransResult tr = new Gson().fromJson(ticket.getStringExtra("transResult"), TransResult.class);
        assertEquals("1234", tr.getoRespuesta_iso().getTarjeta());
        assertNotNull(tr.getoRespuesta_iso().getAprobacion());
        assertNotNull(tr.getoRespuesta_iso().getFecha());
        assertEquals(1, ventas("04"));
        // 500 on the card minus the 150 sale leaves 350.
        assertEquals(350.0, terminal.procesador.saldo(TerminalBancariaSimulada.TARJETA), 0.001);
        List<String> mp = movimientos();
        assertEquals(1, mp.size());
        // Exactly one movement, built from the processor's reference, the card's last four digits
        // and the amount 150.0.
        assertEquals("MP|" + tr.getoRespuesta_iso().getReferencia() + "|1234|150.0|", mp.get(0));
        assertEquals(1, terminal.procesador.ticketsGenerados());
        List<String> pinpad = terminal.pinpad.comandosRecibidos();
        // Only the prefix of the last pinpad command is checked.
        assertTrue(pinpad.get(pinpad.size() - 1).startsWith("C54"));
        assertTrue(cobrar.isFinishing());

        // TerminarVenta takes the card result, and the ticket carries the card block
        TerminarVenta tv = Robolectric.buildActivity(TerminarVenta.class, ticket).setup().get();
        // The printer brand is committed before the printer helper is constructed.
        app.getSharedPreferences("EPSMobile", 0).edit().putString("CE.I.marcaImpresora", "1").commit();
        new PrinterFunctionsmPop(app);
        // Builds the ticket bytes directly from the same extras TerminarVenta received, with
        // tv.transResultImpr for the card block, and decodes them one byte per character.
        String t = new String(PrinterFunctionsmPop.createCommandsEnglish2inchLineModeReceipt(ticket.getStringExtra("folio"),
                ticket.getStringArrayListExtra("arrayCantidad"), ticket.getStringArrayListExtra("arrayProductos"),
                ticket.getStringArrayListExtra("arrayPU"), ticket.getStringArrayListExtra("arrayImporte"), "Tienda", "150.00",
                "0.00", "", "", "", "", "", "", ticket.getStringExtra("tipoPago"), tv.transResultImpr), StandardCharsets.ISO_8859_1);
        // The card number is masked down to its last four digits, followed by the approval state
        // and code, each on its own line.
        assertTrue(t.contains("TARJETA     XXXX-XXXX-XXXX-1234\r\nAPROBADA\r\nAPROBACION  " + tr.getoRespuesta_iso().getAprobacion()));
        assertTrue(t.contains("REFERENCIA  " + tr.getoRespuesta_iso().getReferencia()));
    }

    @Test
    public void ventaDeclinadaOCanceladaNoDejaVenta() throws Exception {
        // A balance of 100 cannot cover the 150 sale, so the processor declines it.
        abrirCobrar(100.0, true);
        pagarConTarjeta();
        esperar(new Condicion() { public boolean cumple() { return ShadowToast.getLatestToast() != null; } }, 30000);

        assertEquals("DECLINADA: FONDOS INSUFICIENTES", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ventas("04"));
        assertTrue(movimientos().isEmpty());
        // No screen may open and Cobrar must stay up, leaving the seller free to retry or cancel.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(cobrar.isFinishing());
        // The balance is unchanged at 100.
        assertEquals(100.0, terminal.procesador.saldo(TerminalBancariaSimulada.TARJETA), 0.001);
        List<String> pinpad = terminal.pinpad.comandosRecibidos();
        assertTrue(pinpad.get(pinpad.size() - 1).startsWith("C54"));

        // then the seller gives up: Cancelar frees the pinpad and goes back to the shop
        cobrar.findViewById(R.id.btnCancelarVenta).performClick();
        // Waits up to 10 seconds for the pinpad to receive CANCELAR before checking that the shop
        // screen opened.
        esperar(new Condicion() { public boolean cumple() { return terminal.pinpad.comandosRecibidos().contains("CANCELAR"); } }, 10000);
        assertTrue(terminal.pinpad.comandosRecibidos().contains("CANCELAR"));
        assertEquals(Tienda.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ventas("04"));
    }

    @Test
    public void sinPinpadLaTarjetaNoSeOfrece() throws Exception {
        abrirCobrar(500.0, false);
        // Waits up to 30 seconds for the dialog shown at startup to close; with the pinpad
        // stopped, card payment must then be off and cash selected.
        esperar(new Condicion() { public boolean cumple() { return !ShadowDialog.getLatestDialog().isShowing(); } }, 30000);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(tarjeta().isEnabled());
        assertTrue(((RadioButton) cobrar.findViewById(R.id.cbEfectivo)).isChecked());
    }
}
