package pacific.soft.epsmobile;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Browse the catalogue by line and search it by name and by Id or barcode. */
@RunWith(RobolectricTestRunner.class)
public class TrabajoCatalogoTest {

    @Rule public final Tareas tareas = new Tareas();

    /** The rows Articulos shows, as "name price". */
    private static List<String> renglones(Articulos a) {
        // Idling first lets any list rebuild posted by a selection or text change finish before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout lista = a.findViewById(R.id.llArticulos);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            LinearLayout fila = (LinearLayout) lista.getChildAt(i);
            // Each row is a LinearLayout whose child 0 holds the name and child 1 the formatted
            // price, giving strings such as "Frijol $1,160.00".
            r.add(((TextView) fila.getChildAt(0)).getText() + " " + ((TextView) fila.getChildAt(1)).getText());
        }
        return r;
    }

    @Test
    public void seRecorrePorLineaYSeBuscaPorNombreIdOCodigo() {
        // Servidores is started and set into the app's settings before any screen opens.
        Servidores.iniciar();
        Servidores.apuntarAjustes(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = new PSPDV(RuntimeEnvironment.getApplication(), "PSPDV", null, new Metodos().version).getWritableDatabase();
        db.execSQL("INSERT INTO Empresa (Usuario) VALUES ('tienda01')");
        db.execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (0, 'Abarrotes'), (1, 'Bebidas'), (2, 'Panaderia')");
        db.execSQL("INSERT INTO Productos (Id, CodigoDeBarras, ClaveCFDI, NombreProducto, Linea, Unidad, UnidadCFDI, PrecioSinImpuesto, "
                + "PorcentajeImpuesto, ImpuestoCFDI, PrecioConImpuesto, Kardex, ExistenciaInicial, ExistenciaActual, Descripcion) VALUES "
                + "('1', '7501000000011', '50202306', 'Refresco de cola', 1, 'PZA', 'H87', 15, 0, 2, 15, 1, 10, 10, 'Lata'), "
                + "('2', '7501000000028', '50202301', 'Agua natural', 1, 'PZA', 'H87', 10, 0, 2, 10, 1, 4, 4, 'Botella'), "
                + "('3', '7501000000035', '50192100', 'Frijol', 0, 'KG', 'KGM', 1000, 16, 2, 1160, 1, 4, 4, 'Bolsa')");

        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = inicio.findViewById(R.id.nav_view);
        Articulos articulos = PantallasTest.abre(inicio,
                () -> nav.getMenu().performIdentifierAction(R.id.menuArticulos, 0), Articulos.class);
        Spinner lineas = articulos.findViewById(R.id.spLineaArticulos);
        assertEquals(4, lineas.getCount());
        assertEquals("Abarrotes", lineas.getItemAtPosition(0));
        assertEquals("Todos", lineas.getItemAtPosition(3));
        assertEquals(List.of("Frijol $1,160.00"), renglones(articulos));

        // Position 1 is Bebidas (Linea 1), holding the cola and the water; position 2, Panaderia,
        // has no products.
        lineas.setSelection(1);
        assertEquals(List.of("Refresco de cola $15.00", "Agua natural $10.00"), renglones(articulos));
        lineas.setSelection(2);
        assertEquals(List.of(), renglones(articulos));
        lineas.setSelection(3);
        assertEquals(3, renglones(articulos).size());

        ((EditText) articulos.findViewById(R.id.edBuscaArticulo)).setText("cola");
        assertEquals(List.of("Refresco de cola $15.00"), renglones(articulos));
        ((EditText) articulos.findViewById(R.id.edBuscaArticulo)).setText("leche");
        assertEquals(List.of(), renglones(articulos));

        EditText porId = articulos.findViewById(R.id.edBuscaPorId);
        // The same field matches Id "3" (Frijol) and barcode 7501000000028 (Agua natural).
        porId.setText("3");
        assertEquals(List.of("Frijol $1,160.00"), renglones(articulos));
        porId.setText("7501000000028");
        assertEquals(List.of("Agua natural $10.00"), renglones(articulos));

        // The row found opens the product's card in edit mode.
        LinearLayout lista = articulos.findViewById(R.id.llArticulos);
        CatalogoProductos ficha = PantallasTest.abre(articulos, () -> assertTrue(lista.getChildAt(0).performClick()), CatalogoProductos.class);
        assertEquals("2", ((EditText) ficha.findViewById(R.id.edIdProducto)).getText().toString());
        assertEquals("Agua natural", ((EditText) ficha.findViewById(R.id.edNombreProducto)).getText().toString());
        assertEquals("Bebidas", ((Spinner) ficha.findViewById(R.id.spLinea)).getSelectedItem());
        // The price field shows PrecioConImpuesto 10 with two decimals.
        assertEquals("10.00", ((EditText) ficha.findViewById(R.id.edConImpuesto)).getText().toString());
    }
}
