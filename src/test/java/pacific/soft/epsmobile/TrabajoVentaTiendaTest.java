package pacific.soft.epsmobile;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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

import pacific.soft.epsmobile.impresoras.ImpresoraStarBluetooth;
import pacific.soft.epsmobile.impresoras.ShadowDispositivoBluetooth;
import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pacific.soft.epsmobile.PantallasTest.abre;
import static pacific.soft.epsmobile.PantallasTest.clic;

/**
 * A cash sale in the store, from the home screen (Tienda → Cobrar →
 * TerminarVenta), and the ticket of that sale printed on the Star stand-in, which then opens the
 * cash drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDispositivoBluetooth.class)
public class TrabajoVentaTiendaTest {

    @Rule public final Tareas tareas = new Tareas();

    private static final String MAC = "00:12:F3:1A:2B:3C";
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void tienda() {
        app = RuntimeEnvironment.getApplication();
        Servidores.iniciar();
        Servidores.apuntarAjustes(app);
        app.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit()
                .putString("CE.I.marcaImpresora", "1").putString("CE.I.modeloImpresora", "0")
                .putString("CE.I.impresora", MAC).commit();
        db = new PSPDV(app, "PSPDV", null, new Metodos().version).getWritableDatabase();
        db.execSQL("INSERT INTO Empresa (Nombre, Calle, NumeroExterior, Municipio, Estado, CodigoPostal, Usuario, Password) VALUES (?,?,?,?,?,?,?,?)",
                new Object[]{"Abarrotes Lupita", "Hidalgo", "12", "Leon", "Guanajuato", "37000", "tienda01", new Metodos().codificar("Tienda2024")});
        for (int i = 0; i < 3; i++) {
            db.execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (?,?)", new Object[]{i, "Línea " + (i + 1)});
        }
        String campos = "INSERT INTO Productos (Id, CodigoDeBarras, ClaveCFDI, NombreProducto, Linea, Unidad, PrecioSinImpuesto, PrecioConImpuesto, Kardex, ExistenciaInicial, ExistenciaActual) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(campos, new Object[]{"101", "7501000000017", "50181900", "Pan dulce", 0, "Pieza", 10.00, 11.60, 1, 20, 20});
        db.execSQL(campos, new Object[]{"102", "7501000000024", "50202301", "Refresco", 1, "Pieza", 15.00, 17.40, 1, 10, 10});
    }

    /** Home → Tienda: Pan dulce twice and Refresco in the cart → Cobrar. */
    private Cobrar carritoACobrar() {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        Tienda tienda = abre(inicio, clic(inicio, R.id.imgTienda), Tienda.class);
        ((Spinner) tienda.findViewById(R.id.spLineaTienda)).setSelection(3);   // Todos
        shadowOf(Looper.getMainLooper()).idle();
        ListView articulos = tienda.findViewById(R.id.lvArticulos);
        assertEquals(2, articulos.getAdapter().getCount());
        for (int fila : new int[]{0, 0, 1}) {
            articulos.performItemClick(articulos.getAdapter().getView(fila, null, articulos), fila, fila);
        }
        tienda.findViewById(R.id.btnIrCarrito).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return abre(tienda, clic(tienda, R.id.btnCobrar), Cobrar.class);
    }

    /** Cobrar → confirm → types the amount received → Aceptar. */
    private static Runnable paga(Cobrar cobrar, String monto) {
        return () -> {
            cobrar.findViewById(R.id.btnCobrar).performClick();
            aceptar();                                               // "Se procesará la venta"
            AlertDialog recepcion = (AlertDialog) ShadowDialog.getLatestDialog();
            List<EditText> campos = new ArrayList<>();
            buscar(recepcion.getWindow().getDecorView(), campos);
            campos.get(0).setText(monto);
            aceptar();                                               // "Monto recibido"
        };
    }

    private static void aceptar() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void buscar(View v, List<EditText> campos) {
        if (v instanceof EditText) campos.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buscar(((ViewGroup) v).getChildAt(i), campos);
    }

    private String uno(String sql) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder filas = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) filas.append(i == 0 ? "" : "|").append(c.getString(i));
            filas.append(";");
        }
        c.close();
        return filas.toString();
    }

    @Test
    public void ventaDeContado_guardaLaVentaBajaExistenciasYAbreTerminarVenta() {
        Cobrar cobrar = carritoACobrar();
        assertEquals("Total: $40.60", ((TextView) cobrar.findViewById(R.id.tvTotal)).getText().toString());

        paga(cobrar, "40").run();
        assertEquals("El dinero recibido es menor que la cantidad de la compra", ShadowToast.getTextOfLatestToast());
        assertEquals("", uno("SELECT * FROM Ventas"));
        assertFalse(cobrar.isFinishing());

        TerminarVenta terminar = abre(cobrar, paga(cobrar, "50"), TerminarVenta.class);
        assertTrue(cobrar.isFinishing());
        assertEquals("1|0|01|35|5.6|40.6;", uno("SELECT Folio, Facturada, FormaDePago, Subtotal, Impuesto, Total FROM Ventas"));
        assertEquals("1|101|2|10|11.6;1|102|1|15|17.4;",
                uno("SELECT Folio, Producto, Cantidad, Precio, PrecioDeVenta FROM VentasDetalles ORDER BY Producto"));
        assertEquals("18|9;", uno("SELECT (SELECT ExistenciaActual FROM Productos WHERE Id='101'), (SELECT ExistenciaActual FROM Productos WHERE Id='102')"));
        assertEquals("1", terminar.getIntent().getStringExtra("folio"));
        assertEquals("9.40", terminar.getIntent().getStringExtra("cambio"));
    }

    @Test
    public void ticketDeLaVenta_llegaALaImpresoraYAbreElCajon() throws Exception {
        ImpresoraStarBluetooth impresora = new ImpresoraStarBluetooth("Star mPOP", MAC);
        Cobrar cobrar = carritoACobrar();
        TerminarVenta terminar = abre(cobrar, paga(cobrar, "50"), TerminarVenta.class);

        terminar.findViewById(R.id.btnTerminar).performClick();
        String recibido = "";
        for (int i = 0; i < 750 && (recibido.indexOf('\u0007') < 0 || !terminar.isFinishing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            recibido = new String(impresora.recibido(), Charset.forName("ISO-8859-1"));
        }
        assertTrue(recibido.contains("Abarrotes Lupita\r\nHidalgo #12 \r\n Leon, Guanajuato 37000\r\n"));
        assertTrue(recibido.contains("Folio: 1\r\n"));
        assertTrue(recibido.contains("2.000    \u001b\u001da\u0001 Pan dulce   \u001b\u001da\u0002    $23.20\n"));
        assertTrue(recibido.contains("1.000    \u001b\u001da\u0001  Refresco   \u001b\u001da\u0002    $17.40\n"));
        assertTrue(recibido.contains("Total:  \u001bi\u0001\u0001$40.60\r\n"));
        assertTrue(recibido.contains("Su pago :$50.00\r\n\r\nCambio  :$9.40\n------- Contado -------"));
        // the drawer (BEL) comes after the ticket
        assertTrue(recibido.lastIndexOf('\u0007') > recibido.indexOf("Cambio"));
        assertTrue(terminar.isFinishing());
    }
}
