/*
 * Completes a CFE service payment through TerminarVenta with printing checked and invoicing
 * unchecked, sending the output to a Star Bluetooth printer set up under the configured MAC. The
 * test then counts the folio line in the bytes the printer received, and that count must be
 * exactly one.
 */
package pacific.soft.epsmobile;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import pacific.soft.epsmobile.impresoras.ImpresoraStarBluetooth;
import pacific.soft.epsmobile.impresoras.ShadowDispositivoBluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fin de la venta: el comprobante impreso. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDispositivoBluetooth.class)
public class TerminarVentaTest {

    @Rule public final Tareas tareas = new Tareas();

    private static final String MAC = "00:12:F3:1A:2B:3C";

    /**
     * Restarting each search one character past the last match counts overlapping matches, so
     * veces("aaa", "aa") is 2.
     */
    private static int veces(String texto, String parte) {
        int n = 0;
        for (int i = texto.indexOf(parte); i >= 0; i = texto.indexOf(parte, i + 1))
            n++;
        return n;
    }

    @Test
    public void unPagoDeLuzImprimeUnSoloComprobante() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Brand 1, model 0 and this MAC select the Star printer created next.
        ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit().putString("CE.I.marcaImpresora", "1")
                .putString("CE.I.impresora", MAC).putString("CE.I.modeloImpresora", "0").commit();
        ImpresoraStarBluetooth impresora = new ImpresoraStarBluetooth("Star mPOP", MAC);
        // Lo que Cobrar manda tras un pago de servicio (proveedor 4) a CFE (servicio 2000)
        Intent i = new Intent(ctx, TerminarVenta.class);
        i.putExtra("folio", "100001");
        i.putExtra("idCarrier", "4");
        i.putExtra("servicio", "2000");
        i.putExtra("facturador", "CFE");
        i.putExtra("refPDS", "123456789012");
        i.putStringArrayListExtra("arrayProductos", new ArrayList<>(Arrays.asList("CFE")));
        i.putStringArrayListExtra("arrayImporte", new ArrayList<>(Arrays.asList("250.00")));
        i.putExtra("tipoPago", "Contado");
        i.putExtra("recibido", "300");
        i.putExtra("cambio", "43.00");
        i.putExtra("com", "7.00");
        TerminarVenta act = Robolectric.buildActivity(TerminarVenta.class, i).setup().get();
        ((CheckBox) act.findViewById(R.id.checkImprimir)).setChecked(true);
        ((CheckBox) act.findViewById(R.id.checkFacturar)).setChecked(false);
        // Both checkboxes are set explicitly before the click, so the printed-receipt path runs
        // and invoicing does not.
        act.findViewById(R.id.btnTerminar).performClick();
        // Waits in 10 ms steps for up to about thirty seconds, until the activity finishes.
        for (int n = 0; n < 3000 && !act.isFinishing(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // el segundo comprobante, si lo hubiera, sale en la tarea siguiente
        for (int n = 0; n < 300; n++) {
            // Roughly three more seconds of idling after the activity finishes give any second
            // receipt time to reach the printer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String t = new String(impresora.recibido(), Charset.forName("ISO-8859-1"));
        // t is the assertion message, so a wrong count shows the whole received text.
        assertEquals(t, 1, veces(t, "Folio:100001"));
    }
}
