/*
 * Drives the product-key search dialog inside the product catalog under Robolectric. It opens
 * CatalogoProductos in add mode, clicks the search button, types a term and searches, then runs
 * the main looper until result rows appear. It checks the order and content of the rows, and that
 * clicking a class row changes nothing while clicking a product row fills the key field and
 * removes the dialog fragment.
 */
package pacific.soft.epsmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pacific.soft.epsmobile.modals.BuscadorProducto;
import standin.Servidores;

/**
 * El buscador de claves de producto CFDI muestra el árbol que devuelve BusquedaCadena y la clave
 * del producto elegido llega al catálogo de productos.
 */
@RunWith(RobolectricTestRunner.class)
public class BuscadorProductoTest {

    @Rule public final Tareas tareas = new Tareas();

    /**
     * Depth-first with children in index order, so each row comes out before the rows nested under
     * it, in the order they are shown.
     */
    private static void textos(View v, List<TextView> salida) {
        if (v instanceof TextView) salida.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), salida);
    }

    @Test
    public void muestraElArbolYLaClaveElegidaLlegaAlCatalogo() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Servidores.apuntarAjustes(ctx);
        Intent agregar = new Intent(ctx, CatalogoProductos.class).putExtra("esAgregar", true);
        CatalogoProductos catalogo = Robolectric.buildActivity(CatalogoProductos.class, agregar).setup().get();
        catalogo.findViewById(R.id.btnFindClaveCfdi).performClick();
        // Idling runs the queued fragment transaction, so the fragment and its view exist before
        // the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        BuscadorProducto buscador = (BuscadorProducto) catalogo.getFragmentManager().findFragmentByTag("BuscadorProducto");
        View vista = buscador.getView();
        ((EditText) vista.findViewById(R.id.edaBuscar)).setText("refresco");
        vista.findViewById(R.id.btnFind).performClick();
        LinearLayout llparent = vista.findViewById(R.id.llparent);
        // The search finishes off the main thread, so each pass runs the posted work and sleeps 25
        // ms. It gives up after 400 passes, about ten seconds, and the assertions then fail on an
        // empty list.
        for (int i = 0; i < 400 && llparent.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        List<TextView> renglones = new ArrayList<TextView>();
        textos(llparent, renglones);
        List<String> arbol = new ArrayList<String>();
        for (TextView t : renglones) arbol.add(t.getText().toString());
        // The first three rows must be division, group and class in that nesting order, and the
        // absence of Producto-Chocolate checks that the rows are limited to the search term.
        assertEquals("Division-Alimentos, bebidas y tabaco", arbol.get(0));
        assertTrue(arbol.get(1).startsWith("Grupo-"));
        assertTrue(arbol.get(2).startsWith("Clase-"));
        assertTrue(arbol.contains("Producto-Refrescos"));
        assertFalse(arbol.contains("Producto-Chocolate"));

        // Tocar una clase no elige nada; tocar el producto manda su clave y cierra el buscador.
        EditText clave = catalogo.findViewById(R.id.edtCveCfdi);
        String antes = clave.getText().toString();
        // Index 2 is the class row, as the assertions above established.
        renglones.get(2).performClick();
        assertEquals(antes, clave.getText().toString());
        renglones.get(arbol.indexOf("Producto-Refrescos")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50202306", clave.getText().toString());
        // Applies the removal queued by the product click, so the lookup by tag sees it.
        catalogo.getFragmentManager().executePendingTransactions();
        assertNull(catalogo.getFragmentManager().findFragmentByTag("BuscadorProducto"));
    }
}
