/*
 * Robolectric tests of the Cobrar screen. The first opens it for a service payment, PDS, and
 * checks that Cancelar returns to the service payment screen. The second runs a full card payment
 * while the default time zone is shifted so the local clock reads 15 hours. It then checks that
 * the time the services recorded for the card movement is in 24-hour form. esperar hands a
 * condition to Tareas.hasta and then drains the main looper.
 */
package pacific.soft.epsmobile;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import pacific.soft.epsmobile.simuladores.TerminalBancariaSimulada;
import standin.Servidores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cobro de una venta, un pago de servicio o una recarga. */
@RunWith(RobolectricTestRunner.class)
public class CobrarTest {

    @Rule public final Tareas tareas = new Tareas();

    @Test
    public void cancelarUnPagoDeServicioRegresaAPagoDeServicios() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Cobrar.class);
        i.putExtra("recibe", "PDS");
        // proveedor, comisión, -, facturador, monto, producto, referencia
        i.putStringArrayListExtra("datos", new ArrayList<>(Arrays.asList("1", "7.00", "", "CFE", "250.00", "2000", "123456789012")));
        Cobrar act = Robolectric.buildActivity(Cobrar.class, i).setup().get();
        act.findViewById(R.id.btnCancelarVenta).performClick();
        // Cancelling must open the screen that matches what was being charged, here the service
        // payment screen.
        assertEquals(PagoDeServicios.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    private interface Condicion { boolean cumple(); }

    private static void esperar(Condicion c) throws Exception {
        Tareas.hasta(c::cumple, 600, 50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void elMovimientoConTarjetaDeLaTardeLlevaLaHoraDe24Horas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Servidores.iniciar();
        Servidores.apuntarAjustes(app);
        // A reference to the live list of recorded times; its size before the payment marks where
        // this test's entry will land.
        final List<String> horas = Servidores.servicios().horasMP;
        final int antes = horas.size();
        Metodos met = new Metodos();
        android.database.sqlite.SQLiteDatabase db = new PSPDV(app, "PSPDV", null, met.version).getWritableDatabase();
        db.execSQL("INSERT INTO Empresa (RFC, Usuario, Password) VALUES ('AAA010101AAA', 'tienda01', ?)", new Object[]{met.codificar("Tienda2024")});
        db.execSQL("INSERT INTO Productos (Id, NombreProducto, PrecioSinImpuesto, PrecioConImpuesto, Kardex, ExistenciaActual) VALUES ('1', 'Refresco', 129.31, 150, 1, 10)");
        // la tienda está en una zona donde ahora son las 15 horas
        TimeZone original = TimeZone.getDefault();
        // The offset is 15 minus the current UTC hour: at 20 UTC that is -5, which %+03d formats
        // as GMT-05:00; at 2 UTC it is GMT+13:00. Either way local time reads 15 hours, and
        // offsets range from -08 to +15.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        // Created under the shifted zone; the finally block stops it and restores the zone, so a
        // failure cannot leave either in place for later tests.
        final TerminalBancariaSimulada terminal = new TerminalBancariaSimulada(500.0);
        try {
            Intent i = new Intent(app, Cobrar.class);
            i.putExtra("recibe", "Tienda");
            i.putStringArrayListExtra("productos", new ArrayList<>(Arrays.asList("Refresco")));
            i.putStringArrayListExtra("precios", new ArrayList<>(Arrays.asList("150.00")));
            final Cobrar cobrar = Robolectric.buildActivity(Cobrar.class, i).setup().get();
            final RadioButton tarjeta = cobrar.findViewById(R.id.cbTarjeta);
            esperar(() -> tarjeta.isEnabled());
            tarjeta.performClick();
            cobrar.findViewById(R.id.btnCobrar).performClick();
            // The same two dialogs, each accepted with its positive button and followed by an idle
            // so the next one appears.
            for (int n = 0; n < 2; n++) {   // confirmación y recepción del pago
                ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            esperar(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(com.pelnonix.libpropago.R.id.btnFirmaAceptar) != null;
            });
            ShadowDialog.getLatestDialog().findViewById(com.pelnonix.libpropago.R.id.btnFirmaAceptar).performClick();
            // Ends once the services have recorded one more time than before the payment.
            esperar(() -> horas.size() > antes);
        } finally {
            terminal.detener();
            TimeZone.setDefault(original);
        }
        String[] fechaHora = horas.get(antes).split("\\|");
        // The hour is the first two characters of the second field; a 12-hour clock would give 03
        // and fail, while at least 15 allows for the hour passing during the payment.
        int hora = Integer.parseInt(fechaHora[1].substring(0, 2));
        assertTrue(horas.get(antes), hora >= 15);
        // From index 9 on, the first field must equal the second, so both carry the same time.
        assertEquals(fechaHora[1], fechaHora[0].substring(9));
    }
}
