/*
 * Drives the ServiciosElectronicos screen through Robolectric and checks what it leaves in the
 * "EPSMobile" preferences by reading each entry back the way other code does: through
 * Metodos.decodificar, WSPSEMobile, EnumArray and ModelCapability. The first test fills every
 * field, saves, and waits for the toast that lists the addresses that did not answer. It then
 * reopens the screen to see the saved values restored. The second test follows the buttons to
 * other activities and into the printer search list, whose item click stores the chosen MAC and
 * starts the screen again.
 */
package pacific.soft.epsmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.starmicronics.starioextension.StarIoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pacific.soft.epsmobile.Enum.EnumArray;
import pacific.soft.epsmobile.Enum.EnumMarcaImpresora;
import pacific.soft.epsmobile.Enum.ModelCapability;
import pacific.soft.epsmobile.impresoras.ImpresoraStarBluetooth;
import pacific.soft.epsmobile.impresoras.ShadowDispositivoBluetooth;
import standin.Servidores;

/**
 * La pantalla de servicios electrónicos guarda cada ajuste de modo que el código que lo lee
 * obtiene el valor: cuentas decodificadas, direcciones que WSPSEMobile llama, impresora y terminal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDispositivoBluetooth.class})
public class ServiciosElectronicosTest {

    // Tareas replaces the AsyncTask executor and, after each test, idles the main looper until
    // every task the screens started has finished, so a save still running cannot post into the
    // next test.
    @Rule public final Tareas tareas = new Tareas();

    private final Context ctx = RuntimeEnvironment.getApplication();
    // This is the preferences file name the screen writes and WSPSEMobile reads; the assertions
    // read the keys directly from it.
    private final SharedPreferences cfg = ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);

    private static void escribe(ServiciosElectronicos a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    // Idles the looper up to 400 times with 25 ms pauses, so a condition gets roughly ten seconds
    // to become true before the assertion fails.
    private static void esperar(java.util.concurrent.Callable<Boolean> listo) throws Exception {
        assertTrue(Tareas.hasta(listo, 400, 25));
    }

    @Test
    public void guardaCadaAjusteParaQuienLoLee() throws Exception {
        // Four of the addresses below are built on this base so that those services answer during
        // the save.
        String u = Servidores.urlHttp();
        ServiciosElectronicos a = Robolectric.setupActivity(ServiciosElectronicos.class);
        escribe(a, R.id.edUsuarioTAE, "tae01");
        escribe(a, R.id.edPasswordTAE, "Tae2024");
        escribe(a, R.id.edUsuarioPDS, "pds01");
        escribe(a, R.id.edPasswordPDS, "Pds2024");
        escribe(a, R.id.edServicioGeneral, u + "/PSServicios/PSServicios.svc");
        // This address is expected not to answer; the toast assertion below checks that the save
        // reports it as Tiempo aire.
        escribe(a, R.id.edServicioTAE, "http://127.0.0.1:9/PSServiciosTAE/PSServiciosTAE.svc");
        escribe(a, R.id.edServiciosCFDI, u + "/TablasCFDi/PSValidacionesCFDi.svc");
        // The broker address is kept exactly as typed, as the getString check after the save
        // confirms.
        escribe(a, R.id.edServiciosBroker, "https://localhost/PSServicioCFDi.svc");
        escribe(a, R.id.edServiciosPDS, u + "/PSServiciosPDS/PSServiciosPDS.svc");
        escribe(a, R.id.edServiciosMovimientos, u + "/PSServiciosMP/PSServicioMP.svc");
        ((Spinner) a.findViewById(R.id.spMarcaImpresora)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spModeloImpresora)).setSelection(1);
        escribe(a, R.id.edTerminal, "1001");
        escribe(a, R.id.edPuntoVenta, "12");
        escribe(a, R.id.edProveedor, "3");

        // The save probes the addresses in the background, so the toast appears only once those
        // tasks have run and the looper has been idled.
        a.findViewById(R.id.btnGuardarServicios).performClick();
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);

        // La dirección que no responde no se guarda, y el servicio sigue en su dirección de fábrica.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No respondieron los servicios: Tiempo aire\n"));
        // contains is used rather than getString, so the key must be absent entirely, not just
        // empty.
        assertFalse(cfg.contains("CE.S.servicioTAE"));
        assertEquals("https://localhost/PSServicioCFDi.svc", cfg.getString("CE.S.serviciosBroker", ""));

        Metodos met = new Metodos();
        WSPSEMobile ws = new WSPSEMobile(ctx);
        // ValidaUsuario goes to the general address the save stored, so this call proves that
        // address was written.
        assertEquals("1", ws.ValidaUsuario("tienda01", "Tienda2024"));
        // Saldos manda la cuenta de pago de servicios decodificada; el servicio la reconoce (y da
        // su saldo de ese momento: un pago anterior en la misma JVM lo habrá bajado).
        assertEquals(String.format(java.util.Locale.US, "%.2f", Servidores.servicios().saldoPDS()), ws.SaldoPSE("tienda01", "Tienda2024",
                met.decodificar(cfg.getString("SE2.1", "")), met.decodificar(cfg.getString("SE2.2", ""))));
        // SE1.1 and SE1.2 hold the TAE user and password in encoded form; decoding them must give
        // back exactly what was typed, just as SE2.1 and SE2.2 feed SaldoPSE above.
        assertEquals("tae01", met.decodificar(cfg.getString("SE1.1", "")));
        assertEquals("Tae2024", met.decodificar(cfg.getString("SE1.2", "")));

        assertEquals(EnumMarcaImpresora.IMPRESORAS_STAR,
                new EnumArray().getMarcaImpresoraById(Integer.valueOf(cfg.getString("CE.I.marcaImpresora", "0"))));
        assertEquals(StarIoExt.Emulation.StarGraphic,
                ModelCapability.getEmulation(Integer.valueOf(cfg.getString("CE.I.modeloImpresora", ""))));
        // Spinner position 1 comes back as brand and model codes that resolve to IMPRESORAS_STAR
        // and StarGraphic; the terminal, point of sale and provider are stored as strings, and
        // parsing the terminal checks it is the plain number 1001.
        assertEquals(1001, (int) Integer.valueOf(cfg.getString("CE.TB.terminal", "")));
        assertEquals("12", cfg.getString("CE.TB.puntoVenta", ""));
        assertEquals("3", cfg.getString("CE.TB.proveedor", ""));

        // Al volver a abrir, la pantalla muestra lo guardado con las contraseñas decodificadas.
        ServiciosElectronicos otra = Robolectric.setupActivity(ServiciosElectronicos.class);
        // A fresh activity reloads from preferences, so the password field shows the decoded text
        // and the model spinner returns to position 1.
        assertEquals("Pds2024", ((EditText) otra.findViewById(R.id.edPasswordPDS)).getText().toString());
        assertEquals(1, ((Spinner) otra.findViewById(R.id.spModeloImpresora)).getSelectedItemPosition());
    }

    @Test
    public void abreFacturacionPasswordYBusquedaDeImpresora() throws Exception {
        // The printer is created before the screen opens so the search can find it; the finally
        // block calls apagar even when an assertion fails.
        ImpresoraStarBluetooth impresora = new ImpresoraStarBluetooth("Star mPOP", "00:12:F3:1A:2B:3C");
        try {
            ServiciosElectronicos a = Robolectric.setupActivity(ServiciosElectronicos.class);
            // getNextStartedActivity consumes started intents in order, so each click's target is
            // checked right after that click.
            a.findViewById(R.id.btnFacturacion).performClick();
            assertEquals(FacturacionElectronica.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            a.findViewById(R.id.btnCambiarPassword).performClick();
            assertEquals(CambiarPassword.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            a.findViewById(R.id.btnBuscarImpresora).performClick();
            // Idling lets the search click's posted work run, which hides the form so the list can
            // show.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, a.findViewById(R.id.svFormulario).getVisibility());
            final ListView lista = a.findViewById(android.R.id.list);
            // The list fills from a background search, so the test polls until the adapter has at
            // least one row.
            esperar(() -> lista.getAdapter().getCount() > 0);
            View renglon = lista.getAdapter().getView(0, null, lista);
            // Clicking the row stores its MAC in CE.I.impresora, starts ServiciosElectronicos
            // again and finishes this instance.
            lista.performItemClick(renglon, 0, 0);

            Intent siguiente = shadowOf(a).getNextStartedActivity();
            assertEquals(ServiciosElectronicos.class.getName(), siguiente.getComponent().getClassName());
            assertTrue(a.isFinishing());
            assertEquals("00:12:F3:1A:2B:3C", cfg.getString("CE.I.impresora", ""));
            // Building the new screen from the very intent that was started means its extras
            // decide tvImpresora, which shows the name and the MAC joined by a space.
            ServiciosElectronicos vuelta = Robolectric.buildActivity(ServiciosElectronicos.class, siguiente).setup().get();
            assertEquals("Star mPOP 00:12:F3:1A:2B:3C", ((TextView) vuelta.findViewById(R.id.tvImpresora)).getText().toString());
        } finally {
            impresora.apagar();
        }
    }
}
