package pacific.soft.epsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import pacific.soft.epsmobile.Impresion.Communication;
import pacific.soft.epsmobile.impresoras.ImpresoraStarBluetooth;
import pacific.soft.epsmobile.impresoras.ShadowDispositivoBluetooth;

/**
 * Ticket de una venta de contado como lo arma PrinterFunctionsmPop para cada marca (su llegada a
 * la impresora se prueba en TerminarVentaImpresionTest), y los errores de Communication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDispositivoBluetooth.class)
public class ImpresionTicketTest {

    private static final String MAC = "00:12:F3:1A:2B:3C";
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private Context ctx;
    private SharedPreferences cfg;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        cfg = ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
    }

    /** Pan 2 x 10.00 y un refresco de 1,160.00; paga 1,200 y recibe 20.00 de cambio. */
    private byte[] ticket(String marca) {
        cfg.edit().putString("CE.I.marcaImpresora", marca).commit();
        new PrinterFunctionsmPop(ctx);
        return PrinterFunctionsmPop.createCommandsEnglish2inchLineModeReceipt("17",
                new ArrayList<String>(Arrays.asList("2", "1")),
                new ArrayList<String>(Arrays.asList("Pan", "Refresco cola 600ml")),
                new ArrayList<String>(Arrays.asList("10.00", "1,160.00")),
                new ArrayList<String>(Arrays.asList("20.00", "1,160.00")),
                "Abarrotes Lupita", "1200", "20.00", "Hidalgo", "12", "Leon", "Guanajuato", "37000", "",
                "Contado", null);
    }

    private static boolean contiene(byte[] todo, byte[] parte) {
        return new String(todo, LATIN1).contains(new String(parte, LATIN1));
    }

    @Test
    public void ticketDeContadoStar() {
        byte[] data = ticket("1");
        String t = new String(data, LATIN1);
        assertTrue(t.startsWith("\u001b \u0000\u001b\u001da\u0001Abarrotes Lupita\r\nHidalgo #12 \r\n Leon, Guanajuato 37000\r\n"));
        assertTrue(t.contains("Folio: 17\r\n"));
        // cantidad, descripcion a 10 columnas (cortada o rellenada), importe a 10 columnas
        assertTrue(t.contains("2.000    \u001b\u001da\u0001       Pan   \u001b\u001da\u0002    $20.00\n"));
        assertTrue(t.contains("1.000    \u001b\u001da\u0001Refresco c   \u001b\u001da\u0002 $1,160.00\n"));
        assertTrue(t.contains("IVA:    $162.76\n"));
        assertTrue(t.contains("Total:  \u001bi\u0001\u0001$1,180.00\r\n\u001bi\u0000\u0000"));
        assertTrue(t.contains("Su pago :$1,200.00\r\n\r\nCambio  :$20.00\n------- Contado -------"));
        assertTrue(t.endsWith("\u001bd\u0003"));
    }

    @Test
    public void ticketDeContadoUnitech() {
        byte[] data = ticket("2");
        String t = new String(data, LATIN1);
        assertTrue(t.startsWith("\u001ba\u0001Abarrotes Lupita\nHidalgo #12 \nLeon, Guanajuato 37000\n"));
        // filas de 48 columnas: 8 de cantidad, 30 de descripcion, 10 de importe
        assertTrue(t.contains("2.000   Pan                               $20.00"
                + "1.000   Refresco cola 600ml            $1,160.00"));
        assertTrue(t.contains("\nIVA:    $162.76\n------------------------------------------------\nTotal:  $1,180.00\n"));
        assertTrue(t.endsWith("Su pago :$1,200.00\n\n\u001ba\u0001Contado\n\n\u001ba\u0002Cambio  :$20.00\n"));
    }

    @Test
    public void marcaDesconocidaOSinImpresora_noImprimeNada() {
        assertEquals(0, ticket("0").length);
        assertEquals(0, ticket("9").length);
    }

    @Test
    public void impresoraFueraDeLineaOSinParear_noRecibeElTicket() throws Exception {
        byte[] data = ticket("1");
        assertEquals(Communication.Result.ErrorOpenPort,
                Communication.sendCommands(data, "BT:" + MAC, "", 1000, ctx));

        ImpresoraStarBluetooth impresora = new ImpresoraStarBluetooth("Star mPOP", MAC);
        impresora.setFueraDeLinea(true);
        assertEquals(Communication.Result.ErrorBeginCheckedBlock,
                Communication.sendCommands(data, "BT:" + MAC, "", 1000, ctx));
        assertTrue(!contiene(impresora.recibido(), data));
    }
}
