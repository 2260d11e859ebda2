/*
 * Robolectric tests of the product catalog screen against a database seeded with three lines and
 * one product, Id 1. The setup points the CFDI catalog service at a local port with no listener,
 * so the last two tests check that the resulting errors reach the user as toasts. pantalla opens
 * the screen in view or add mode, and buscar types an Id and presses search. esperar waits for
 * background work, then drains the main looper.
 */
package pacific.soft.epsmobile;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import pacific.soft.epsmobile.modelos.BuscadorGenerico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catálogo de productos: buscar por Id, dar de alta, y los avisos del servicio de catálogos CFDI. */
@RunWith(RobolectricTestRunner.class)
public class CatalogoProductosTest {

    @Rule public final Tareas tareas = new Tareas();

    private SQLiteDatabase db;

    @Before
    public void datos() throws Exception {
        // Called before the database and any screen are created, so every activity built in these
        // tests already reads the unreachable service address.
        servicioCfdiCaido();
        db = new PSPDV(RuntimeEnvironment.getApplication(), "PSPDV", null, new Metodos().version).getWritableDatabase();
        db.execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (0, 'Abarrotes'), (1, 'Bebidas'), (2, 'Otros')");
        // Product 1 has an empty barcode, which matters for the test that saves a second product
        // that also has an empty barcode.
        db.execSQL("INSERT INTO Productos (Id, CodigoDeBarras, ClaveCFDI, NombreProducto, Linea, Unidad, UnidadCFDI, PrecioSinImpuesto, "
                + "PorcentajeImpuesto, ImpuestoCFDI, PrecioConImpuesto, Kardex, ExistenciaInicial, ExistenciaActual, Descripcion) "
                + "VALUES ('1', '', '50201706', 'Cafe', 0, 'PZA', 'H87', 100, 16, 2, 116, 1, 10, 10, 'Cafe de olla')");
    }

    private static void esperar(java.util.function.BooleanSupplier listo) throws Exception {
        // Tareas.hasta receives the condition with 1000 and 10; the extra idle afterwards runs
        // callbacks posted on the main looper once the condition holds, before the test asserts.
        Tareas.hasta(listo::getAsBoolean, 1000, 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CatalogoProductos pantalla(boolean esAgregar) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CatalogoProductos.class);
        i.putExtra("esAgregar", esAgregar);
        return Robolectric.buildActivity(CatalogoProductos.class, i).setup().get();
    }

    private static void buscar(CatalogoProductos act, String id) {
        ((EditText) act.findViewById(R.id.edIdProducto)).setText(id);
        act.findViewById(R.id.btnBuscarArticulo).performClick();
    }

    /** Un puerto de esta máquina donde nadie escucha: el servicio de catálogos CFDI no responde. */
    private static void servicioCfdiCaido() throws Exception {
        int puerto;
        // Port 0 makes the system pick a free port, and try-with-resources closes the socket right
        // after reading it, leaving that port with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            puerto = s.getLocalPort();
        }
        // commit rather than apply writes the preference synchronously, so it is in place before
        // the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit()
                .putString("CE.S.serviciosCFDI", "http://127.0.0.1:" + puerto + "/TablasCFDi/PSValidacionesCFDi.svc").commit();
    }

    @Test
    public void unIdQueNoExisteNoDejaEnPantallaElProductoAnterior() {
        CatalogoProductos act = pantalla(false);
        buscar(act, "1");
        // The first search loads product 1; the second, for an Id with no row, must clear the
        // fields and show the not-found toast instead of leaving Cafe on screen.
        assertEquals("Cafe", ((EditText) act.findViewById(R.id.edNombreProducto)).getText().toString());
        buscar(act, "9");
        assertEquals("", ((EditText) act.findViewById(R.id.edNombreProducto)).getText().toString());
        assertEquals("El producto no se encuentra en el catálogo, ingresa los datos para guardarlo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unSegundoProductoSinCodigoDeBarrasSeGuarda() throws Exception {
        CatalogoProductos act = pantalla(true);
        // The tax spinner is filled by hand with a single 002 entry, because the catalog service
        // in this setup never answers.
        act.llenarspinImpuestocfdi(Arrays.asList(new BuscadorGenerico("002", "IVA")));
        buscar(act, "2");
        ((EditText) act.findViewById(R.id.edNombreProducto)).setText("Te");
        ((EditText) act.findViewById(R.id.edDescripcionProducto)).setText("Te verde");
        ((EditText) act.findViewById(R.id.edUnidad)).setText("PZA");
        ((EditText) act.findViewById(R.id.edSinImpuesto)).setText("10");
        ((EditText) act.findViewById(R.id.edConImpuesto)).setText("10");
        act.findViewById(R.id.btnGuardarProducto).performClick();
        // Product 1 already has an empty barcode, so saving Id 2 with an empty barcode must still
        // work; exactly one such row is expected.
        Cursor c = db.rawQuery("SELECT NombreProducto FROM Productos WHERE Id = '2' AND CodigoDeBarras = ''", null);
        assertEquals(1, c.getCount());
    }

    @Test
    public void unErrorDelServicioAlVerificarLaClaveSeMuestra() throws Exception {
        CatalogoProductos act = pantalla(true);
        EditText clave = act.findViewById(R.id.edtCveCfdi);
        // Calls the focus listener directly with hasFocus false, as if the user had left the key
        // field, which is the trigger this test relies on.
        clave.getOnFocusChangeListener().onFocusChange(clave, false);
        esperar(() -> ShadowToast.shownToastCount() > 0);
        // The failed check must be reported exactly once, with non-empty text.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void unErrorDelServicioAlBuscarLaClaveSeMuestra() throws Exception {
        CatalogoProductos act = pantalla(true);
        act.findViewById(R.id.btnFindClaveCfdi).performClick();
        // Runs the pending fragment transaction so the dialog and its view exist before
        // findFragmentByTag looks them up.
        act.getFragmentManager().executePendingTransactions();
        DialogFragment buscador = (DialogFragment) act.getFragmentManager().findFragmentByTag("BuscadorProducto");
        ((TextView) buscador.getView().findViewById(R.id.edaBuscar)).setText("cafe");
        buscador.getView().findViewById(R.id.btnFind).performClick();
        // Waits for a second toast, then requires exactly two, the later one being the not-found
        // message.
        esperar(() -> ShadowToast.shownToastCount() > 1);
        List<Toast> avisos = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertEquals(2, avisos.size());
        assertTrue(ShadowToast.getTextOfLatestToast().equals("Producto no encontrato"));
    }
}
