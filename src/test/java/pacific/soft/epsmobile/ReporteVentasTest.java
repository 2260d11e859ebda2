/*
 * Fills the PSPDV database with three lines, two products and three sales, then opens
 * ReporteVentas with a date range and the summary option. It reads the rows that the report button
 * puts in the intent it starts. In each '#'-separated row, field 4 is the folio, field 2 the
 * subtotal and field 7 the tax. One test chooses all lines and checks that only sales inside a
 * range running from February into March are listed. The other chooses one line and checks both
 * that filter and the split of price into subtotal and tax.
 */
package pacific.soft.epsmobile;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reporte de ventas: el rango de fechas y las líneas elegidas deciden qué ventas entran. */
@RunWith(RobolectricTestRunner.class)
public class ReporteVentasTest {

    @Rule public final Tareas tareas = new Tareas();

    private static void venta(SQLiteDatabase db, int folio, String fecha, String producto) {
        // Every sale has the same header amounts, subtotal 100, tax 16 and total 116. Only the
        // folio and date vary.
        db.execSQL("INSERT INTO Ventas (Folio, Fecha, Hora, Facturada, FormaDePago, Subtotal, Impuesto, Total) VALUES (?, ?, '10:00:00', 0, '01', 100, 16, 116)",
                new Object[]{folio, fecha});
        // One detail row per sale: quantity 1, price 100 and sale price 116.
        db.execSQL("INSERT INTO VentasDetalles (Folio, Producto, Cantidad, Precio, PrecioDeVenta) VALUES (?, ?, 1, 100, 116)",
                new Object[]{folio, producto});
    }

    /** Ventas de Cafe (línea 0) el 28/02 y el 10/04, de Refresco (línea 1) el 05/03. */
    private ReporteVentas pantalla() {
        SQLiteDatabase db = new PSPDV(RuntimeEnvironment.getApplication(), "PSPDV", null, new Metodos().version).getWritableDatabase();
        db.execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (0, 'Abarrotes'), (1, 'Bebidas'), (2, 'Otros')");
        db.execSQL("INSERT INTO Productos (Id, NombreProducto, Linea, PorcentajeImpuesto) VALUES ('P1', 'Cafe', 0, 16), ('P2', 'Refresco', 1, 16)");
        venta(db, 1, "28/02/2026", "P1");
        venta(db, 2, "05/03/2026", "P2");
        venta(db, 3, "10/04/2026", "P1");
        // The dates and the summary option are set on the views after setup(), as a user would set
        // them before pressing the report button.
        ReporteVentas act = Robolectric.buildActivity(ReporteVentas.class).setup().get();
        ((TextView) act.findViewById(R.id.tvfechaInicialM)).setText("15/02/2026");
        ((TextView) act.findViewById(R.id.tvfechaFinalV)).setText("15/03/2026");
        ((RadioButton) act.findViewById(R.id.rbResumido)).setChecked(true);
        return act;
    }

    private static List<String> folios(ReporteVentas act) {
        act.findViewById(R.id.fab_repvent).performClick();
        // The intent is read right after the click with no waiting, so the report button must
        // start the next activity synchronously.
        Intent i = shadowOf(act).getNextStartedActivity();
        List<String> folios = new ArrayList<>();
        for (String fila : i.getStringArrayListExtra("reporteVentas"))
            folios.add(fila.split("#")[4]);
        return folios;
    }

    @Test
    public void unRangoQueCruzaDeMesTomaLasVentasPorFecha() {
        ReporteVentas act = pantalla();
        ((CheckBox) act.findViewById(R.id.rbTodos)).setChecked(true);
        List<String> folios = folios(act);
        // The range is 15/02 to 15/03. Folio 1 (28/02) and folio 2 (05/03) fall inside it, and
        // folio 3 (10/04) does not. Compared as plain text, 28/02/2026 would sort after 15/03/2026
        // and folio 1 would be lost.
        assertEquals(2, folios.size());
        assertEquals(true, folios.contains("1") && folios.contains("2"));
    }

    @Test
    public void soloEntranLasLineasElegidas() {
        ReporteVentas act = pantalla();
        ((CheckBox) act.findViewById(R.id.rbLinea1)).setChecked(true);
        act.findViewById(R.id.fab_repvent).performClick();
        List<String> filas = shadowOf(act).getNextStartedActivity().getStringArrayListExtra("reporteVentas");
        assertEquals(1, filas.size());
        String[] fila = filas.get(0).split("#");
        assertEquals("1", fila[4]);
        // The price of 116 includes its 16% tax: subtotal 100, tax 16.
        assertEquals(100.0, Double.parseDouble(fila[2]), 1e-6);
        assertEquals(16.0, Double.parseDouble(fila[7]), 1e-6);
    }
}
