/*
 * Robolectric test that drives the product catalogue end to end against the app's own SQLite
 * database, from the navigation menu through the Artículos list into CatalogoProductos. A product
 * with Id 10 is saved with its CFDI unit, key and tax, then reloaded, updated twice and deleted,
 * each step checked in the Productos row. Small helpers type into fields, move focus, press
 * buttons, accept the latest dialog and read the stored row. The screens fill lists
 * asynchronously, so each such step waits through esperar before it is used.
 */
package pacific.soft.epsmobile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import pacific.soft.epsmobile.modelos.BuscadorGenerico;
import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A product added with its CFDI unit (BuscadorItem), key (BuscadorProducto's
 * tree) and tax (ListaImpuestos), looked up by Id, updated and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TrabajoProductosTest {

    @Rule public final Tareas tareas = new Tareas();

    private SQLiteDatabase db;

    /**
     * Polls the condition through Tareas.hasta with the arguments 500 and 20 and fails unless it
     * returns true; any exception it throws is rethrown as AssertionError, so callers declare
     * nothing.
     */
    private static void esperar(BooleanSupplier listo) {
        try {
            assertTrue(Tareas.hasta(listo::getAsBoolean, 500, 20));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void escribir(android.app.Activity c, int id, String texto) {
        ((EditText) c.findViewById(id)).setText(texto);
    }

    /**
     * Asserts that focus really moved, because the screen reacts to focus changes: it derives one
     * price from the other and checks a typed CFDI unit.
     */
    private static void enfocar(CatalogoProductos c, int id) {
        assertTrue(c.findViewById(id).requestFocus());
    }

    private static String texto(CatalogoProductos c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    private static void buscarId(CatalogoProductos c, String id) {
        escribir(c, R.id.edIdProducto, id);
        PantallasTest.clic(c, R.id.btnBuscarArticulo).run();
    }

    /** Accepts the message the screen shows. */
    private static void aceptar() {
        // Only the newest dialog is accepted, and it must already be showing; the cast means the
        // screen uses the support AlertDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Runs the work queued on the main thread by the button, so the database and the screen
        // have changed before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String producto(String id) {
        Cursor c = db.rawQuery("SELECT NombreProducto, Linea, Unidad, UnidadCFDI, ClaveCFDI, ImpuestoCFDI, PrecioSinImpuesto, "
                + "PorcentajeImpuesto, PrecioConImpuesto, Descripcion FROM Productos WHERE Id = ?", new String[]{id});
        // Null means no row with that Id exists, which is how the save and the delete are checked.
        if (!c.moveToFirst()) return null;
        StringBuilder s = new StringBuilder();
        // Joins the ten columns with '|', with no separator before the first, in the order of the
        // SELECT that the expected strings follow.
        for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? "|" : "").append(c.getString(i));
        return s.toString();
    }

    @Test
    public void seAgregaConSusClavesCfdiSeBuscaSeActualizaYSeElimina() {
        Servidores.iniciar();
        Servidores.apuntarAjustes(RuntimeEnvironment.getApplication());
        // Opens the database with the version from Metodos. Lines get Ids 0 to 2, so spinner
        // position 1 is 'Bebidas' and is later stored as Linea 1.
        db = new PSPDV(RuntimeEnvironment.getApplication(), "PSPDV", null, new Metodos().version).getWritableDatabase();
        db.execSQL("INSERT INTO Empresa (Usuario) VALUES ('tienda01')");
        db.execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (0, 'Abarrotes'), (1, 'Bebidas'), (2, 'Panaderia')");

        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = inicio.findViewById(R.id.nav_view);
        Articulos articulos = PantallasTest.abre(inicio,
                () -> nav.getMenu().performIdentifierAction(R.id.menuArticulos, 0), Articulos.class);
        CatalogoProductos cat = PantallasTest.abre(articulos, PantallasTest.clic(articulos, R.id.fab_agregar), CatalogoProductos.class);
        Spinner impuestos = cat.findViewById(R.id.spinimpcfdi);
        // The tax spinner fills after the screen opens; later selections need its entries.
        esperar(() -> impuestos.getCount() > 0);

        // Id 10 is not yet stored, so the search opens the empty detail form and shows the
        // not-found toast.
        buscarId(cat, "10");
        assertEquals(View.VISIBLE, cat.findViewById(R.id.llDetalleProducto).getVisibility());
        assertEquals("El producto no se encuentra en el catálogo, ingresa los datos para guardarlo", ShadowToast.getTextOfLatestToast());

        // Guardar without a name is refused.
        PantallasTest.clic(cat, R.id.btnGuardarProducto).run();
        assertEquals("Faltan campos", ShadowToast.getTextOfLatestToast());
        assertNull(producto("10"));

        escribir(cat, R.id.edCodigoBarras, "7501000000011");
        escribir(cat, R.id.edNombreProducto, "Refresco de cola");
        escribir(cat, R.id.edDescripcionProducto, "Lata 355 ml");
        ((Spinner) cat.findViewById(R.id.spLinea)).setSelection(1);
        escribir(cat, R.id.edUnidad, "PZA");
        escribir(cat, R.id.porcentajeImpuesto, "16");
        enfocar(cat, R.id.edSinImpuesto);
        // Focus goes to the field without tax before typing and then leaves it, so leaving
        // triggers the calculation: 12.93 × 1.16 = 14.9988, shown rounded as 15.00.
        escribir(cat, R.id.edSinImpuesto, "12.93");
        enfocar(cat, R.id.edConImpuesto);
        assertEquals("15.00", texto(cat, R.id.edConImpuesto));

        // CFDI unit: BuscadorItem lists the ClaveUnidad catalogue filtered by the text typed.
        PantallasTest.clic(cat, R.id.btnUnidadCfdi).run();
        // Idling lets the support fragment manager attach BuscadorItem, so its view can be found
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment unidad = (DialogFragment) cat.getSupportFragmentManager().findFragmentByTag("BuscadorItem");
        ((EditText) unidad.getView().findViewById(R.id.edaBuscar)).setText("pieza");
        unidad.getView().findViewById(R.id.btnFind).performClick();
        ListView unidades = unidad.getView().findViewById(R.id.lstGridResultado);
        // Results arrive asynchronously. "pieza" gives exactly one row, and clicking row 0 writes
        // H87 into the unit field.
        esperar(() -> unidades.getAdapter() != null && unidades.getAdapter().getCount() > 0);
        assertEquals(1, unidades.getAdapter().getCount());
        unidades.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("H87", texto(cat, R.id.edUnidadcfdi));

        // A typed unit is checked on leaving the field: only a whole key of the catalogue is valid.
        enfocar(cat, R.id.edUnidadcfdi);
        // "H8" is only part of a key and is rejected when focus leaves. Typing the whole "H87" is
        // then accepted.
        escribir(cat, R.id.edUnidadcfdi, "H8");
        enfocar(cat, R.id.edUnidad);
        esperar(() -> "UNIDAD No válida".equals(ShadowToast.getTextOfLatestToast()));
        enfocar(cat, R.id.edUnidadcfdi);
        escribir(cat, R.id.edUnidadcfdi, "H87");
        enfocar(cat, R.id.edUnidad);
        esperar(() -> "UNIDAD válida".equals(ShadowToast.getTextOfLatestToast()));

        // CFDI key: the product picked in BuscadorProducto's tree.
        PantallasTest.clic(cat, R.id.btnFindClaveCfdi).run();
        // BuscadorProducto is a framework DialogFragment, not a support one, so it is committed
        // and looked up through getFragmentManager.
        cat.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment clave = (android.app.DialogFragment) cat.getFragmentManager().findFragmentByTag("BuscadorProducto");
        ((EditText) clave.getView().findViewById(R.id.edaBuscar)).setText("refresco");
        clave.getView().findViewById(R.id.btnFind).performClick();
        LinearLayout arbol = clave.getView().findViewById(R.id.llparent);
        esperar(() -> arbol.getChildCount() > 0);
        // The matching tree row is found by its text. tocar returns false if no row shows that
        // text.
        assertTrue(tocar(arbol, "Producto-Refrescos"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50202306", texto(cat, R.id.edtCveCfdi));

        // Tax: the ListaImpuestos entries in the spinner.
        for (int i = 0; i < impuestos.getCount(); i++)
            if (((BuscadorGenerico) impuestos.getItemAtPosition(i)).getNombre().equals("IEPS")) impuestos.setSelection(i);
        assertEquals("003", ((BuscadorGenerico) impuestos.getSelectedItem()).getId());

        PantallasTest.clic(cat, R.id.btnGuardarProducto).run();
        // The row is written before the confirmation dialog is accepted.
        assertEquals("Refresco de cola|1|PZA|H87|50202306|3|12.93|16|15|Lata 355 ml", producto("10"));
        aceptar();
        // Accepting clears the form, Id included.
        assertEquals("", texto(cat, R.id.edIdProducto));
        CatalogoProductos otra = PantallasTest.abre(articulos, PantallasTest.clic(articulos, R.id.fab_agregar), CatalogoProductos.class);
        Spinner impuestosOtra = otra.findViewById(R.id.spinimpcfdi);
        esperar(() -> impuestosOtra.getCount() > 0);

        // Look up by Id on a screen opened anew, then update the price: the stored tax stays.
        buscarId(otra, "10");
        assertEquals("Refresco de cola", texto(otra, R.id.edNombreProducto));
        assertEquals("Bebidas", ((Spinner) otra.findViewById(R.id.spLinea)).getSelectedItem());
        assertEquals("15.00", texto(otra, R.id.edConImpuesto));
        assertEquals(View.VISIBLE, otra.findViewById(R.id.btnActualizarProducto).getVisibility());
        enfocar(otra, R.id.edConImpuesto);
        // The price with tax is edited, and moving focus away recomputes the other price: 17.40 /
        // 1.16 = 15.00, stored as 15 beside 17.4.
        escribir(otra, R.id.edConImpuesto, "17.40");
        enfocar(otra, R.id.edNombreProducto);
        PantallasTest.clic(otra, R.id.btnActualizarProducto).run();
        // ImpuestoCFDI stays 3 after the update, even though the tax was loaded, not picked again.
        assertEquals("Refresco de cola|1|PZA|H87|50202306|3|15|16|17.4|Lata 355 ml", producto("10"));
        aceptar();

        // Opened from Artículos, Actualizar with no change keeps the stored tax too.
        Articulos lista = PantallasTest.abre(inicio,
                () -> nav.getMenu().performIdentifierAction(R.id.menuArticulos, 0), Articulos.class);
        // The list is filtered by Id 10, so its first row is the product opened below.
        escribir(lista, R.id.edBuscaPorId, "10");
        CatalogoProductos ficha = PantallasTest.abre(lista,
                () -> assertTrue(((LinearLayout) lista.findViewById(R.id.llArticulos)).getChildAt(0).performClick()), CatalogoProductos.class);
        Spinner impuestosFicha = ficha.findViewById(R.id.spinimpcfdi);
        esperar(() -> impuestosFicha.getCount() > 0);
        // Pressing Actualizar with no edits must leave every stored column unchanged.
        PantallasTest.clic(ficha, R.id.btnActualizarProducto).run();
        assertEquals("Refresco de cola|1|PZA|H87|50202306|3|15|16|17.4|Lata 355 ml", producto("10"));
        aceptar();

        // Delete it.
        buscarId(otra, "10");
        PantallasTest.abre(otra, () -> {
            PantallasTest.clic(otra, R.id.btnEliminarProducto).run();
            aceptar();
        }, CatalogoProductos.class);
        assertNull(producto("10"));
    }

    /** Clicks the tree row showing the text. */
    private static boolean tocar(View v, String texto) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(texto)) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (tocar(((ViewGroup) v).getChildAt(i), texto)) return true;
        return false;
    }
}
