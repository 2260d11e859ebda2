/*
 * Starts the servers from Servidores, points the app's settings at them, and resolves the
 * package's launcher intent, which must name MainActivity. The activity is opened from that
 * intent. Its visible view tree and its navigation drawer menu are then gathered into a list of
 * labelled lines. That list is printed before a few entries, the menu size and the value left in
 * Metodos.xml are checked.
 */
package pacific.soft.epsmobile;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * The start: the stand-in servers run, the settings point at them and the launcher opens the home
 * screen, whose texts and controls are printed (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Rule public final Tareas tareas = new Tareas();

    @Test
    public void elLanzadorAbreLaPantallaDeInicio() {
        Servidores.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        Servidores.apuntarAjustes(app);

        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(lanzador);
        assertEquals(MainActivity.class.getName(), lanzador.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes its window
        // visible. Idling the main looper afterwards runs work posted during startup before the
        // screen is read.
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class, lanzador).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        List<String> pantalla = new ArrayList<>();
        pantalla.add("Barra: " + inicio.getSupportActionBar().getTitle());
        recorrer(inicio.getWindow().getDecorView(), pantalla);
        // Menu titles are read from the menu itself, because its items are not necessarily laid
        // out in the view tree while the drawer is closed.
        Menu menu = ((NavigationView) inicio.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            pantalla.add("Menú: " + menu.getItem(i).getTitle());
        }
        System.out.println("=== " + inicio.getClass().getSimpleName() + " ===");
        for (String linea : pantalla) {
            System.out.println(linea);
        }

        assertTrue(pantalla.contains("Texto: Tienda"));
        assertTrue(pantalla.contains("Control: Tiempo Aire"));
        assertEquals(9, menu.size());
        // Metodos.xml is static, so this reads the value startup left there during this test.
        assertEquals("No se ha activado el usuario", Metodos.xml);
    }

    /**
     * Walks the view tree depth first and returns at any view that is not VISIBLE, so the children
     * of a hidden or gone group are skipped too. A TextView with non-empty text adds a Texto line.
     * A clickable ImageView with a content description adds a Control line.
     */
    private void recorrer(View v, List<String> pantalla) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            pantalla.add("Texto: " + ((TextView) v).getText());
        } else if (v instanceof ImageView && v.isClickable() && v.getContentDescription() != null) {
            pantalla.add("Control: " + v.getContentDescription());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                recorrer(((ViewGroup) v).getChildAt(i), pantalla);
            }
        }
    }
}
