package pacific.soft.epsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import pacific.soft.epsmobile.impresoras.ImpresoraStarBluetooth;
import pacific.soft.epsmobile.impresoras.ImpresoraUnitechUsb;
import pacific.soft.epsmobile.impresoras.ShadowDispositivoBluetooth;
import pacific.soft.epsmobile.impresoras.ShadowUsbImpresora;

/**
 * Terminar una venta de contado con "Imprimir": TerminarVenta arma el ticket, Imprimir lo manda a
 * la impresora elegida en la configuracion (o en la busqueda de impresoras) y TaskOpen abre el
 * cajon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDispositivoBluetooth.class, ShadowUsbImpresora.class})
public class TerminarVentaImpresionTest {

    @Rule public final Tareas tareas = new Tareas();

    private static final String MAC = "00:12:F3:1A:2B:3C";
    private Context ctx;
    private SharedPreferences cfg;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        ShadowProcess.clearKilledProcesses();
        cfg = ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
        new PSPDV(ctx, "PSPDV", null, new Metodos().version).getWritableDatabase().execSQL(
                "INSERT INTO Empresa (Nombre, Calle, NumeroExterior, Municipio, Estado, CodigoPostal) VALUES (?,?,?,?,?,?)",
                new Object[]{"Abarrotes Lupita", "Hidalgo", "12", "Leon", "Guanajuato", "37000"});
    }

    /** Las extras con que Cobrar abre TerminarVenta tras una venta de contado en Tienda. */
    private TerminarVenta terminarVenta() {
        Intent in = new Intent(ctx, TerminarVenta.class);
        in.putExtra("arrayProductos", new ArrayList<String>(Arrays.asList("Pan", "Refresco cola 600ml")));
        in.putExtra("arrayImporte", new ArrayList<String>(Arrays.asList("20.00", "1,160.00")));
        in.putExtra("arrayPU", new ArrayList<String>(Arrays.asList("10.00", "1,160.00")));
        in.putExtra("arrayCantidad", new ArrayList<String>(Arrays.asList("2", "1")));
        in.putExtra("folio", "17");
        in.putExtra("recibido", "1200");
        in.putExtra("cambio", "20.00");
        in.putExtra("tipoPago", "Contado");
        in.putExtra("formaPago", "01");
        in.putExtra("idCarrier", "");
        in.putExtra("transResult", "null");
        TerminarVenta tv = Robolectric.buildActivity(TerminarVenta.class, in).setup().get();
        ((Button) tv.findViewById(R.id.btnTerminar)).performClick();
        return tv;
    }

    /** Deja correr las tareas en segundo plano y entrega sus resultados al hilo principal. */
    private static void esperar(TerminarVenta tv, int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20 && !tv.isFinishing() && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void ventaDeContado_ticketYCajonLleganALaStarBluetooth() throws Exception {
        cfg.edit().putString("CE.I.marcaImpresora", "1").putString("CE.I.modeloImpresora", "0")
                .putString("CE.I.impresora", MAC).commit();
        ImpresoraStarBluetooth impresora = new ImpresoraStarBluetooth("Star mPOP", MAC);

        TerminarVenta tv = terminarVenta();
        esperar(tv, 15000);
        String recibido = "";
        // TaskOpen abre el cajon despues del ticket
        for (int i = 0; i < 100 && recibido.indexOf('\u0007') < 0; i++)
            recibido = new String(impresora.recibido(), Charset.forName("ISO-8859-1"));

        assertTrue(tv.isFinishing());
        assertTrue(recibido.contains("Abarrotes Lupita\r\nHidalgo #12 \r\n Leon, Guanajuato 37000\r\n"));
        assertTrue(recibido.contains("Refresco c"));
        assertTrue(recibido.contains("Total:  \u001bi\u0001\u0001$1,180.00\r\n"));
        assertTrue(recibido.contains("Su pago :$1,200.00\r\n\r\nCambio  :$20.00\n------- Contado -------"));
        // el cajon (BEL) llega despues del ticket
        assertTrue(recibido.lastIndexOf('\u0007') > recibido.indexOf("Cambio"));
    }

    @Test
    public void impresoraElegidaEnLaBusqueda_recibeElSiguienteTicket() throws Exception {
        cfg.edit().putString("CE.I.marcaImpresora", "1").putString("CE.I.modeloImpresora", "0").commit();
        ImpresoraStarBluetooth mostrador = new ImpresoraStarBluetooth("Star mostrador", MAC);
        ImpresoraStarBluetooth bodega = new ImpresoraStarBluetooth("Star bodega", "00:12:F3:4D:5E:6F");

        ServiciosElectronicos se = Robolectric.buildActivity(ServiciosElectronicos.class).setup().get();
        ((Button) se.findViewById(R.id.btnBuscarImpresora)).performClick();
        PrinterSearchFragment busqueda = null;
        ListAdapter filas = null;
        for (int i = 0; i < 250 && (filas == null || filas.getCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            busqueda = (PrinterSearchFragment) se.getSupportFragmentManager().findFragmentById(R.id.contenedorImpresoras);
            filas = busqueda == null ? null : busqueda.getListAdapter();
        }
        int elegida = -1;
        for (int i = 0; i < filas.getCount(); i++) {
            View fila = filas.getView(i, null, busqueda.getListView());
            if (((TextView) fila.findViewById(R.id.deviceNameTextView)).getText().toString().equals("Star bodega")) {
                assertEquals("BT:00:12:F3:4D:5E:6F", ((TextView) fila.findViewById(R.id.macAddressTextView)).getText().toString());
                busqueda.getListView().performItemClick(fila, i, filas.getItemId(i));
                elegida = i;
            }
        }
        assertTrue(elegida >= 0);
        assertTrue(se.isFinishing());
        assertEquals("Star bodega", shadowOf(se).getNextStartedActivity().getStringExtra("dispositivo"));

        esperar(terminarVenta(), 15000);
        assertTrue(new String(bodega.recibido(), Charset.forName("ISO-8859-1")).contains("Total:  \u001bi\u0001\u0001$1,180.00\r\n"));
        assertEquals(0, mostrador.recibido().length);
    }

    @Test
    public void ventaDeContado_ticketLlegaALaUnitechUsb() throws Exception {
        cfg.edit().putString("CE.I.marcaImpresora", "2").commit();
        ImpresoraUnitechUsb impresora = new ImpresoraUnitechUsb();

        TerminarVenta tv = terminarVenta();
        esperar(tv, 5000);
        String recibido = new String(impresora.recibido(), Charset.forName("ISO-8859-1"));

        assertTrue(recibido.contains("1.000   Refresco cola 600ml            $1,160.00"));
        assertTrue(recibido.contains("Total:  $1,180.00\n"));
        // al terminar de imprimir, StopUnitechPrint cierra el USB y termina el proceso de la app
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // ticket, renglon en blanco, avance y corte (GS V 66 0)
        assertTrue(recibido.endsWith("Cambio  :$20.00\n\n \n\n\u001dVB\u0000"));
    }
}
