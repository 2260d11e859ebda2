/*
 * Opens MuestraReporte with intents shaped like those the report screens send, then collects the
 * text of every TextView inside llMuestraReportes. Rows travel as '#'-separated strings in
 * string-list extras, and reporte adds the shared March date range before building the activity.
 * One test checks that sales rows of one product, not next to each other, end up under a single
 * heading. The other checks that a product's opening stock counts only earlier movements whose
 * name matches that product exactly.
 */
package pacific.soft.epsmobile;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Servidores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

/** Lo que muestra el reporte con las filas que le mandan las pantallas de reportes. */
@RunWith(RobolectricTestRunner.class)
public class MuestraReporteTest {

    @Rule public final Tareas tareas = new Tareas();

    /**
     * MuestraReporte writes its report files to the machine's /storage/emulated/0/Notes, where the
     * tests of other runs (other JVMs) write and read them too. Like those tests, this one first
     * starts the stand-ins, whose port 443 only one JVM holds at a time.
     */
    @Before
    public void unaCorridaALaVez() {
        Servidores.iniciar();
    }

    /**
     * Collects the text of every TextView depth first in layout order, whether visible or not.
     */
    private static void textos(View v, List<String> salida) {
        if (v instanceof TextView)
            salida.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                textos(((ViewGroup) v).getChildAt(i), salida);
    }

    private static List<String> reporte(Intent i) {
        // The caller's intent is reused and only given its target class and date range, so each
        // test supplies just the extras for its report type.
        i.setClass(RuntimeEnvironment.getApplication(), MuestraReporte.class);
        i.putExtra("fecha1", "01/03/2026");
        i.putExtra("fecha2", "31/03/2026");
        // setup() runs the activity to resumed, so the report is built before its texts are read.
        MuestraReporte act = Robolectric.buildActivity(MuestraReporte.class, i).setup().get();
        List<String> t = new ArrayList<>();
        textos(act.findViewById(R.id.llMuestraReportes), t);
        return t;
    }

    private static ArrayList<String> lista(String... filas) {
        return new ArrayList<>(Arrays.asList(filas));
    }

    @Test
    public void unProductoEnFilasSeparadasSaleEnUnSoloGrupo() {
        Intent i = new Intent();
        i.putExtra("tipo", "ventas");
        i.putExtra("tipoReporte", "detallado");
        // id#nombre#subtotal#fecha#folio#cantidad#total#impuesto, sin orden por producto
        i.putStringArrayListExtra("reporteVentas", lista("P1#Cafe#100#05/03/2026#1#1#116#16",
                "P2#Refresco#50#05/03/2026#2#1#58#8", "P1#Cafe#100#06/03/2026#3#1#116#16"));
        i.putStringArrayListExtra("reporteTae", lista());
        i.putStringArrayListExtra("reportePse", lista());
        List<String> t = reporte(i);
        // Cafe appears in the first and third rows with Refresco between them. A single occurrence
        // of its name means both rows were merged under one heading.
        assertEquals(1, Collections.frequency(t, "Cafe"));
        assertEquals(1, Collections.frequency(t, "Refresco"));
    }

    @Test
    public void laExistenciaInicialSoloCuentaLosMovimientosDelMismoProducto() {
        Metodos met = new Metodos();
        Intent i = new Intent();
        i.putExtra("tipo", "movimientos");
        i.putExtra("tipoReporte", "resumido");
        i.putStringArrayListExtra("Entradas", lista("P1#Cafeentradas#10#05/03/2026#1#2"));
        i.putStringArrayListExtra("Salidas", lista());
        i.putStringArrayListExtra("Ventas", lista());
        // movimientos anteriores al rango: nombre#cantidad
        i.putStringArrayListExtra("Entradas2", lista("Cafe#5", "Cafe Molido#7"));
        i.putStringArrayListExtra("Salidas2", lista());
        i.putStringArrayListExtra("Ventas2", lista());
        List<String> t = reporte(i);
        // 15 is 10 plus the 5 of Cafe. Adding the 7 of Cafe Molido as well would give 22, which
        // must not appear.
        assertTrue(t.contains(met.formato3(15)));
        assertFalse(t.contains(met.formato3(22)));
    }
}
