/*
 * Robolectric tests of the client catalog screen when it is opened to invoice a cash sale. venta
 * builds the intent that TerminarVenta sends. The first test follows that intent through the
 * client search screen and back, and checks that the sale extras survive the round trip. facturar
 * seeds the database and preferences, waits for the client to load, presses the invoice button and
 * returns the bytes the Bluetooth printer received. siguiente and the loops in facturar pump the
 * main looper with short sleeps, because the screens finish their work asynchronously.
 */
package pacific.soft.epsmobile;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.nio.charset.Charset;
import java.util.Arrays;

import pacific.soft.epsmobile.impresoras.ImpresoraStarBluetooth;
import pacific.soft.epsmobile.impresoras.ShadowDispositivoBluetooth;
import standin.Servidores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clientes y la factura de una venta. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDispositivoBluetooth.class)
public class CatalogoClientesTest {

    @Rule public final Tareas tareas = new Tareas();

    /**
     * The same address is saved as the configured printer and given to the printer object whose
     * received bytes facturar reads, so the two must stay equal.
     */
    private static final String MAC = "00:12:F3:1A:2B:3C";
    /**
     * Static because facturar is static; it holds the postal code shown on screen just before
     * invoicing, so the ticket test can compare against it.
     */
    private static String cpEnPantalla;

    @Before
    public void servidores() {
        // Runs before every test, ahead of any activity being built, so whatever Servidores sets
        // up is in place when a screen starts.
        Servidores.iniciar();
        Servidores.apuntarAjustes(RuntimeEnvironment.getApplication());
    }

    /** Lo que TerminarVenta manda al elegir facturar una venta de contado. */
    private static Intent venta() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CatalogoClientes.class);
        i.putExtra("facturar", true);
        i.putExtra("folio", "7");
        // The four parallel lists describe one line: 2 units at 58.00 make an amount of 116.00,
        // and 200 received minus 116.00 leaves the change of 84.00.
        i.putStringArrayListExtra("arrayProductos", new ArrayList<>(Arrays.asList("Cafe")));
        i.putStringArrayListExtra("arrayCantidad", new ArrayList<>(Arrays.asList("2")));
        i.putStringArrayListExtra("arrayPU", new ArrayList<>(Arrays.asList("58.00")));
        i.putStringArrayListExtra("arrayImporte", new ArrayList<>(Arrays.asList("116.00")));
        i.putExtra("recibido", "200");
        i.putExtra("cambio", "84.00");
        i.putExtra("tipoPago", "Contado");
        i.putExtra("codResp", "00");
        return i;
    }

    private static Intent siguiente(ShadowActivity pantalla) throws InterruptedException {
        // Polls up to 1000 times with 10 ms sleeps, roughly ten seconds plus looper time; each
        // pass drains the main looper first so posted callbacks that start a screen get to run.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the queue, so each call returns a
            // later start.
            Intent siguiente = pantalla.getNextStartedActivity();
            if (siguiente != null)
                return siguiente;
            Thread.sleep(10);
        }
        throw new AssertionError("no se abrió otra pantalla");
    }

    @Test
    public void buscarPorRazonSocialAlFacturarConservaLaVenta() throws Exception {
        CatalogoClientes clientes = Robolectric.buildActivity(CatalogoClientes.class, venta()).setup().get();
        ((EditText) clientes.findViewById(R.id.edRazonSocial)).setText("PUBLICO EN GENERAL");
        clientes.findViewById(R.id.buscaRsocial).performClick();
        // Pressing the search button must open BuscaCliente, hence the class check on the started
        // intent.
        Intent alBuscador = siguiente(shadowOf(clientes));
        assertEquals(BuscaCliente.class.getName(), alBuscador.getComponent().getClassName());

        BuscaCliente buscador = Robolectric.buildActivity(BuscaCliente.class, alBuscador).setup().get();
        ((LinearLayout) buscador.findViewById(R.id.llContenedor)).getChildAt(0).performClick();
        Intent deRegreso = shadowOf(buscador).getNextStartedActivity();
        assertEquals(CatalogoClientes.class.getName(), deRegreso.getComponent().getClassName());
        assertEquals("XAXX010101000", deRegreso.getStringExtra("RFC"));
        assertTrue(deRegreso.getBooleanExtra("facturar", false));
        assertEquals("7", deRegreso.getStringExtra("folio"));
        assertEquals(Arrays.asList("Cafe"), deRegreso.getStringArrayListExtra("arrayProductos"));
    }

    /**
     * Factura la venta 7 al cliente XAXX010101000 (CP 44100 en el servidor, que queda en pantalla
     * en cpEnPantalla) con una impresora Star
     * por Bluetooth, y regresa lo que recibió la impresora.
     */
    private static String facturar() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Same database name and version the app uses, so rows inserted here are what the screens
        // read.
        SQLiteDatabase db = new PSPDV(ctx, "PSPDV", null, new Metodos().version).getWritableDatabase();
        db.execSQL("INSERT INTO Empresa (RFC, Nombre, RazonSocial, Calle, NumeroExterior, NumeroInterior, CodigoPostal, Colonia, Ciudad, Municipio, Estado, Pais, "
                + "CertificadoCfdi, LlaveCfdi, LlaveCfdiPwd, RegimenFiscal, IdSucursal, NombreSucursal) VALUES ('AAL010101AAA', 'Abarrotes Lupita', "
                + "'Abarrotes Lupita SA', 'Hidalgo', '12', '', '37000', 'Centro', 'Leon', 'Leon', 'Guanajuato', 'Mexico', 'Q0VS', 'TExBVkU=', 'clave', '601', '1', 'Matriz')");
        // A price without tax of 50 at 16 percent gives 58, matching the unit price in venta; two
        // units make subtotal 100, tax 16 and total 116, as in the Ventas row for folio 7.
        db.execSQL("INSERT INTO Productos (Id, NombreProducto, ClaveCFDI, UnidadCFDI, Unidad, Descripcion, PrecioSinImpuesto, PorcentajeImpuesto, ImpuestoCFDI, PrecioConImpuesto) "
                + "VALUES ('1', 'Cafe', '50201706', 'H87', 'PZA', 'Cafe de olla', 50, 16, '002', 58)");
        db.execSQL("INSERT INTO Ventas (Folio, Fecha, Hora, Facturada, FormaDePago, Subtotal, Impuesto, Total) VALUES (7, '05/03/2026', '10:00:00', 0, '01', 100, 16, 116)");
        // Saves the invoicing credentials and the printer settings, with the printer address set
        // to MAC; commit writes them synchronously before the screen is built.
        ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit().putString("CFDI1.1", "tienda01").putString("CFDI1.2", "Tienda2024")
                .putString("CE.I.marcaImpresora", "1").putString("CE.I.impresora", MAC).putString("CE.I.modeloImpresora", "0").commit();
        ImpresoraStarBluetooth impresora = new ImpresoraStarBluetooth("Star mPOP", MAC);

        Intent i = venta();
        i.putExtra("RFC", "XAXX010101000");
        CatalogoClientes act = Robolectric.buildActivity(CatalogoClientes.class, i).setup().get();
        EditText razon = act.findViewById(R.id.edRazonSocial);
        // Waits up to 3000 passes of 10 ms until the business name is filled and a CFDI use is
        // selected, so the invoice is not requested before the client data is on screen.
        for (int n = 0; n < 3000 && (razon.getText().length() == 0 || act.positionUsoCFDI < 0); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Read before invoicing, so the ticket assertion compares against whatever postal code the
        // lookup put on screen rather than a fixed value.
        cpEnPantalla = ((EditText) act.findViewById(R.id.spCodigoPostal)).getText().toString();
        act.findViewById(R.id.btnFacturar).performClick();
        // Up to 12000 passes of 10 ms, about two minutes, waiting for the screen to finish after
        // invoicing and printing.
        for (int n = 0; n < 12000 && !act.isFinishing(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // ISO-8859-1 maps each byte to exactly one character, so printer control bytes pass
        // through and the text checks can search the raw stream.
        return new String(impresora.recibido(), Charset.forName("ISO-8859-1"));
    }

    @Test
    public void elTicketDeLaFacturaLlevaElCodigoPostalDelCliente() throws Exception {
        String t = facturar();
        assertTrue(cpEnPantalla.length() > 0);
        // The postal code must follow a space and sit right before a line break; the message shows
        // the whole ticket on failure.
        assertTrue(t, t.contains(" " + cpEnPantalla + "\r\n"));
    }

    @Test
    public void elQRDeLaFacturaCierraConLlaveElRFCDelEmisor() throws Exception {
        String t = facturar();
        // The QR text must carry the issuer RFC, the client RFC and the total, each inside braces,
        // with the total starting 116.
        assertTrue(t, t.contains("?re={AAL010101AAA}&rr={XAXX010101000}&tt={116"));
    }
}
