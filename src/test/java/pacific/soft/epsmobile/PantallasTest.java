/*
 * Checks navigation between screens. Each test builds a starting activity, triggers the control
 * that should open another screen, and checks that the started intent names the expected activity.
 * Before each test the servers from Servidores start and the settings point at them. A company row
 * is also written into the PSPDV database with a user, an encoded password, and 1 in every folio
 * field. abre is the shared step. It runs an action built by clic, opcion or fila, polls for the
 * next started activity, and then builds and returns that activity so a test can continue from it.
 */
package pacific.soft.epsmobile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each screen opens through the control that opens it, starting from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    @Rule public final Tareas tareas = new Tareas();

    @Before
    public void cuentaYServicios() {
        Servidores.iniciar();
        Servidores.apuntarAjustes(RuntimeEnvironment.getApplication());
        ContentValues empresa = new ContentValues();
        // Every column listed in STR_CAMPOS_EMPRESA gets a value: 1 when its name contains Folio,
        // an empty string otherwise. No column of the row is left null.
        for (String campo : PSPDV.STR_CAMPOS_EMPRESA.split(",")) {
            empresa.put(campo.trim(), campo.contains("Folio") ? "1" : "");
        }
        empresa.put("Usuario", "tienda01");
        // The password is stored in the form produced by codificar, not as plain text.
        empresa.put("Password", new Metodos().codificar("Tienda2024"));
        new PSPDV(RuntimeEnvironment.getApplication(), "PSPDV", null, new Metodos().version)
                .getWritableDatabase().insert("Empresa", null, empresa);
    }

    /** Runs the action, waits for the screen it starts and opens that screen. */
    static <T extends Activity> T abre(Activity desde, Runnable accion, Class<T> pantalla) {
        accion.run();
        Intent siguiente = null;
        // Up to 250 tries 20 ms apart, about 5 seconds, because an action may start the next
        // screen only after other work finishes. Each try first runs the main looper's queued
        // work, then asks for the next started activity.
        for (int i = 0; i < 250 && siguiente == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            siguiente = shadowOf(desde).getNextStartedActivity();
            if (siguiente == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends the test as a failure rather than being
                    // ignored.
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("no se abrió " + pantalla.getSimpleName(), siguiente);
        assertEquals(pantalla.getName(), siguiente.getComponent().getClassName());
        // The activity is built from the captured intent, so any extras the first screen put in it
        // reach the second.
        T abierta = Robolectric.buildActivity(pantalla, siguiente).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return abierta;
    }

    static Runnable clic(Activity a, int id) {
        // performClick returns false when the view has no click listener, and the assertion then
        // fails the action.
        return () -> assertTrue(a.findViewById(id).performClick());
    }

    static Runnable opcion(AppCompatActivity a, int id) {
        // Calls the activity's own menu handler with a fake item that carries only the id, without
        // inflating or showing the options menu.
        return () -> a.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static Runnable fila(Activity a, int lista, int posicion) {
        return () -> {
            ListView l = a.findViewById(lista);
            // The row view is passed as null, so the list's listener is driven by position and id
            // alone.
            l.performItemClick(null, posicion, l.getItemIdAtPosition(posicion));
        };
    }

    /**
     * Picks the first row whose toString contains the title or, if that fails, whose getTitulo
     * equals it. The second test casts the adapter item to TiutlosListas. The runnable fails the
     * test when no row matches.
     */
    static Runnable fila(Activity a, int lista, String titulo) {
        return () -> {
            ListView l = a.findViewById(lista);
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                if (l.getAdapter().getItem(i).toString().contains(titulo)
                        || ((TiutlosListas) l.getAdapter().getItem(i)).getTitulo().equals(titulo)) {
                    // The position is also passed as the row id.
                    l.performItemClick(null, i, i);
                    return;
                }
            }
            fail("sin fila " + titulo);
        };
    }

    @Test
    public void losMosaicosDeInicioAbrenSusPantallas() {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        abre(inicio, clic(inicio, R.id.imgTienda), Tienda.class);
        abre(inicio, clic(inicio, R.id.imgTiempoAire), VentaTAE.class);
        abre(inicio, clic(inicio, R.id.imgPagoServicios), PagoDeServicios.class);
    }

    @Test
    public void elMenuLateralAbreSusNuevePantallas() {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home button item must be handled, which the method reports by returning true.
        assertTrue(inicio.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        NavigationView nav = inicio.findViewById(R.id.nav_view);
        // ids and pantallas are parallel arrays: the menu item at index i must open the screen at
        // the same index, nine pairs in all.
        int[] ids = {R.id.menuTienda, R.id.menuArticulos, R.id.menuEntradasSalidas, R.id.menuTiempoAire,
                R.id.menuPagoServicios, R.id.menuSaldos, R.id.menuReportes, R.id.menuConfiguracion, R.id.menuCierrePeriodo};
        Class<?>[] pantallas = {Tienda.class, Articulos.class, EntradasSalidas.class, VentaTAE.class,
                PagoDeServicios.class, Saldos.class, Reportes.class, Configuracion.class, CierrePeriodo.class};
        for (int i = 0; i < ids.length; i++) {
            MenuItem item = nav.getMenu().findItem(ids[i]);
            // performIdentifierAction triggers the item as if it had been chosen. asSubclass turns
            // the Class<?> into a Class of Activity, which abre needs.
            abre(inicio, () -> nav.getMenu().performIdentifierAction(item.getItemId(), 0), pantallas[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void lasPantallasAbrenLasQueDependenDeEllas() {
        Reportes reportes = Robolectric.buildActivity(Reportes.class).setup().get();
        abre(reportes, fila(reportes, R.id.listaReportes, "Reporte de Ventas"), ReporteVentas.class);
        abre(reportes, fila(reportes, R.id.listaReportes, "Reporte de Existencias"), ReporteExistencias.class);
        abre(reportes, fila(reportes, R.id.listaReportes, "Reporte de Movimientos"), ReporteMovimientos.class);

        Configuracion configuracion = Robolectric.buildActivity(Configuracion.class).setup().get();
        abre(configuracion, fila(configuracion, R.id.listaMenu, "Datos Generales"), DatosGenerales.class);
        // The returned screen becomes the next starting point, so its own buttons are checked one
        // level further down.
        ServiciosElectronicos servicios = abre(configuracion,
                fila(configuracion, R.id.listaMenu, "Configuración de servicios electrónicos"), ServiciosElectronicos.class);
        abre(servicios, clic(servicios, R.id.btnFacturacion), FacturacionElectronica.class);
        abre(servicios, clic(servicios, R.id.btnCambiarPassword), CambiarPassword.class);

        Articulos articulos = Robolectric.buildActivity(Articulos.class).setup().get();
        abre(articulos, clic(articulos, R.id.fab_agregar), CatalogoProductos.class);
        abre(articulos, opcion(articulos, R.id.Lineas), Lineas.class);

        Tienda tienda = Robolectric.buildActivity(Tienda.class).setup().get();
        abre(tienda, opcion(tienda, R.id.Clientes), CatalogoClientes.class);
    }
}
