package pacific.soft.epsmobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Stock entries and exits from the home screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class TrabajoExistenciasTest {

    @Rule public final Tareas tareas = new Tareas();

    private SQLiteDatabase db;

    /** Taps the code field, types the Id or barcode, adds the row and types its quantity. */
    private static void agregar(EntradasSalidas es, String codigo, String cantidad) {
        EditText idCod = es.findViewById(R.id.edIdCodBarras);
        // Focus is requested first, as a tap would give it; assertTrue fails if the field cannot
        // take focus.
        assertTrue(idCod.requestFocus());
        idCod.setText(codigo);
        // btnBuscarES adds a row for the code, and the quantity is then typed into that newly
        // added last row.
        PantallasTest.clic(es, R.id.btnBuscarES).run();
        cantidad(es, cantidad);
    }

    /** Types the quantity in the field of the last row added. */
    private static void cantidad(EntradasSalidas es, String cantidad) {
        LinearLayout filas = es.findViewById(R.id.llContieneES);
        // The last child of llContieneES is the row just added; its child 2 is the quantity
        // EditText.
        EditText cant = (EditText) ((LinearLayout) filas.getChildAt(filas.getChildCount() - 1)).getChildAt(2);
        assertTrue(cant.requestFocus());
        cant.setText(cantidad);
    }

    private String existencia(String nombre) {
        // The name is passed as a bound parameter. assertTrue fails the test if no product has
        // that name.
        Cursor c = db.rawQuery("SELECT ExistenciaActual FROM Productos WHERE NombreProducto = ?", new String[]{nombre});
        assertTrue(c.moveToFirst());
        // The stock is returned as text and callers compare it as a double, so "15" and "15.0"
        // both match.
        return c.getString(0);
    }

    private List<String> filas(String sql) {
        List<String> r = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            StringBuilder s = new StringBuilder();
            // Columns are joined with "|", giving strings such as "42|Refresco|5".
            for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? "|" : "").append(c.getString(i));
            r.add(s.toString());
        }
        return r;
    }

    @Test
    public void unaEntradaYUnaSalidaCambianLaExistenciaYTomanElFolioSiguiente() {
        Servidores.iniciar();
        Servidores.apuntarAjustes(RuntimeEnvironment.getApplication());
        db = new PSPDV(RuntimeEnvironment.getApplication(), "PSPDV", null, new Metodos().version).getWritableDatabase();
        // Both folio counters are seeded as "1", while the existing Entradas and Salidas rows hold
        // 41 and 12. The screen must show 42 and 13, one past the highest saved folio.
        db.execSQL("INSERT INTO Empresa (Usuario, FolioEntradas, FolioSalidas) VALUES ('tienda01', '1', '1')");
        db.execSQL("INSERT INTO Productos (Id, CodigoDeBarras, ClaveCFDI, NombreProducto, Linea, Unidad, UnidadCFDI, PrecioSinImpuesto, "
                + "PorcentajeImpuesto, ImpuestoCFDI, PrecioConImpuesto, Kardex, ExistenciaInicial, ExistenciaActual, Descripcion) VALUES "
                + "('1', '7501000000011', '50202306', 'Refresco', 0, 'PZA', 'H87', 15, 0, 2, 15, 1, 10, 10, 'Refresco de cola'), "
                + "('2', '7501000000028', '50181900', 'Pan', 0, 'PZA', 'H87', 5, 0, 2, 5, 1, 4, 4, 'Pan dulce')");
        db.execSQL("INSERT INTO Entradas (Folio, Fecha, Hora) VALUES (41, '01/12/2026', '9:0:0')");
        db.execSQL("INSERT INTO Salidas (Folio, Fecha, Hora) VALUES (12, '01/12/2026', '9:0:0')");

        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = inicio.findViewById(R.id.nav_view);
        EntradasSalidas es = PantallasTest.abre(inicio,
                () -> nav.getMenu().performIdentifierAction(R.id.menuEntradasSalidas, 0), EntradasSalidas.class);

        // Entry: one product by its Id, the other picked from the name suggestions.
        PantallasTest.clic(es, R.id.rbEntradas).run();
        // 42 is the highest Entradas folio (41) plus one, not derived from FolioEntradas.
        assertEquals("42", ((TextView) es.findViewById(R.id.folioEntradasSalidas)).getText().toString());
        agregar(es, "1", "5");
        // Going back to a quantity already typed and leaving it again changes nothing.
        EditText primera = (EditText) ((LinearLayout) ((LinearLayout) es.findViewById(R.id.llContieneES)).getChildAt(0)).getChildAt(2);
        // Focus moves to the search button and back to the first quantity, then on to the name
        // field, with no change to what was typed.
        assertTrue(es.findViewById(R.id.btnBuscarES).requestFocus());
        assertTrue(primera.requestFocus());
        AutoCompleteTextView porNombre = es.findViewById(R.id.acBuscarProd);
        assertTrue(porNombre.requestFocus());
        // Typing "Pa" and idling lets the suggestion adapter filter before the drop-down is shown.
        porNombre.setText("Pa");
        shadowOf(Looper.getMainLooper()).idle();
        porNombre.showDropDown();
        View lista = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is either the ListView itself or a group holding it as child 0.
        ListView sugerencias = lista instanceof ListView ? (ListView) lista : (ListView) ((ViewGroup) lista).getChildAt(0);
        assertEquals("Pan", sugerencias.getAdapter().getItem(0));
        sugerencias.performItemClick(sugerencias.getAdapter().getView(0, null, sugerencias), 0, 0);
        cantidad(es, "3");
        // Saving opens a new EntradasSalidas, which replaces es for the next steps.
        es = PantallasTest.abre(es, PantallasTest.clic(es, R.id.fab_guardar), EntradasSalidas.class);
        // Refresco: 10 + 5 = 15. Pan: 4 + 3 = 7.
        assertEquals(15.0, Double.parseDouble(existencia("Refresco")), 0.0001);
        assertEquals(7.0, Double.parseDouble(existencia("Pan")), 0.0001);
        assertEquals(List.of("41", "42"), filas("SELECT Folio FROM Entradas"));
        // Both detail rows carry the new folio 42, in the order the rows were added.
        assertEquals(List.of("42|Refresco|5", "42|Pan|3"), filas("SELECT Folio, Producto, Cantidad FROM EntradasDetalles"));

        // Exit of both products, the second by its barcode.
        PantallasTest.clic(es, R.id.rbSalidas).run();
        // 13 is the highest Salidas folio (12) plus one.
        assertEquals("13", ((TextView) es.findViewById(R.id.folioEntradasSalidas)).getText().toString());
        agregar(es, "1", "2");
        agregar(es, "7501000000028", "1");
        es = PantallasTest.abre(es, PantallasTest.clic(es, R.id.fab_guardar), EntradasSalidas.class);
        // Refresco: 15 − 2 = 13. Pan: 7 − 1 = 6.
        assertEquals(13.0, Double.parseDouble(existencia("Refresco")), 0.0001);
        assertEquals(6.0, Double.parseDouble(existencia("Pan")), 0.0001);
        assertEquals(List.of("12", "13"), filas("SELECT Folio FROM Salidas"));

        // An exit above the stock in one row saves none of the exit's rows.
        PantallasTest.clic(es, R.id.rbSalidas).run();
        // Pan (Id 2) has 6 in stock, so 50 exceeds it. The Refresco row is valid, but it must not
        // be saved either.
        agregar(es, "2", "50");
        agregar(es, "1", "1");
        PantallasTest.abre(es, PantallasTest.clic(es, R.id.fab_guardar), EntradasSalidas.class);
        assertEquals(6.0, Double.parseDouble(existencia("Pan")), 0.0001);
        assertEquals(13.0, Double.parseDouble(existencia("Refresco")), 0.0001);
        // Folio 14 would be the next exit. It has no detail rows, and Salidas gains no row.
        assertEquals(List.of(), filas("SELECT Producto FROM SalidasDetalles WHERE Folio = 14"));
        assertTrue(ShadowToast.showedToast("Cantidad de salida es mayor que la existente"));
        assertEquals("No se guardaron las cantidades", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("12", "13"), filas("SELECT Folio FROM Salidas"));
    }
}
