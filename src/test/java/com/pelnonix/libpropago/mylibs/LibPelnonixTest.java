package com.pelnonix.libpropago.mylibs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.pelnonix.libpropago.R;
import com.pelnonix.libpropago.models.TransResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import pacific.soft.epsmobile.simuladores.TerminalBancariaSimulada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card library as Cobrar drives it: service, pinpad checks, key load, then a sale. */
@RunWith(RobolectricTestRunner.class)
public class LibPelnonixTest {
    private TerminalBancariaSimulada terminal;
    private Activity act;
    private LibPelnonix lib;
    private final ExecutorService hilo = Executors.newSingleThreadExecutor();

    @Before
    public void iniciar() throws Exception {
        terminal = new TerminalBancariaSimulada(500.0);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences cfg = act.getSharedPreferences("EPSMobile", 0);
        lib = new LibPelnonix(act, cfg.getString("CE.TB.puntoVenta", ""), cfg.getString("CE.TB.claveUsuario", ""),
                Integer.valueOf(cfg.getString("CE.TB.terminal", "")), cfg.getString("CE.TB.numeroSeriePinpad", ""),
                cfg.getString("CE.TB.btPinpad", ""));
        lib.inicializarServicioPelnonix();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lib.validarPclService());
        assertTrue(lib.validarCompanionPinPad());
        assertTrue(lib.validarConexionPinpad());
        lib.sincronizacion(false);
        assertTrue(lib.sincronizacionPinPad());
    }

    @After
    public void detener() {
        hilo.shutdownNow();
        terminal.detener();
    }

    private TransResult vender(final double importe, String correo) throws Exception {
        Future<TransResult> venta = hilo.submit(new Callable<TransResult>() {
            @Override
            public TransResult call() {
                return lib.Solicitar_Venta(importe, "REF0123456789ABCDEFG");
            }
        });
        long fin = System.currentTimeMillis() + 30000;
        while (!venta.isDone() && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog firma = ShadowDialog.getLatestDialog();
            if (firma != null && firma.isShowing() && correo != null) {
                ((EditText) firma.findViewById(R.id.etFirmaCorreo)).setText(correo);
                firma.findViewById(R.id.btnFirmaAceptar).performClick();
            }
            Thread.sleep(100);
        }
        return venta.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void ventaAprobadaCobraLaTarjetaYGeneraElVoucher() throws Exception {
        TransResult r = vender(150.0, "cliente@correo.mx");

        assertTrue(r.getMsjError(), r.getResult());
        assertEquals(Integer.valueOf(2), r.getoRespuesta_iso().getStatus());
        assertEquals("1234", r.getoRespuesta_iso().getTarjeta());
        assertEquals("REF0123456789ABCDEFG", r.getoRespuesta_iso().getReferencia());
        assertEquals("APROBADA: " + r.getoRespuesta_iso().getAprobacion(), r.getMsjResult());
        assertEquals(350.0, terminal.procesador.saldo(TerminalBancariaSimulada.TARJETA), 0.001);
        assertEquals(1, terminal.procesador.ticketsGenerados());
        assertTrue(terminal.pinpad.comandosRecibidos().get(terminal.pinpad.comandosRecibidos().size() - 1).startsWith("C54"));
    }

    @Test
    public void ventaDeclinadaNoCobraLiberaLaTarjetaYSePuedeCancelar() throws Exception {
        TransResult r = vender(800.0, null);

        assertFalse(r.getResult());
        assertEquals("DECLINADA: FONDOS INSUFICIENTES", r.getMsjError());
        assertEquals(500.0, terminal.procesador.saldo(TerminalBancariaSimulada.TARJETA), 0.001);
        assertEquals(0, terminal.procesador.ticketsGenerados());
        assertTrue(terminal.pinpad.comandosRecibidos().get(terminal.pinpad.comandosRecibidos().size() - 1).startsWith("C54"));
        // Cobrar asks for the sale's data before showing the error
        assertNotNull(lib.Recuperar_Datos(r.getoRespuesta_iso().getReferencia()));

        lib.CancelarVenta(true);
        long fin = System.currentTimeMillis() + 10000;
        while (!terminal.pinpad.comandosRecibidos().contains("CANCELAR") && System.currentTimeMillis() < fin) {
            Thread.sleep(100);
        }
        assertTrue(terminal.pinpad.comandosRecibidos().contains("CANCELAR"));
    }
}
