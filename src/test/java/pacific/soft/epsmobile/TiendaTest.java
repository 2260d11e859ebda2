/*
 * Checks that the Tienda cart survives Android saving the activity state. One product is seeded
 * and tapped into the cart. The state is saved on stop and passed through a Parcel. A new Tienda
 * built from the Bundle read back must hold that same single item.
 */
package pacific.soft.epsmobile;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Venta en tienda: el carrito. */
@RunWith(RobolectricTestRunner.class)
public class TiendaTest {

    @Rule public final Tareas tareas = new Tareas();

    @Test
    public void elCarritoSobreviveCuandoAndroidGuardaElEstado() {
        // Rows go into the PSPDV database before Tienda is built, so its product list has the one
        // product at position 0.
        SQLiteDatabase db = new PSPDV(RuntimeEnvironment.getApplication(), "PSPDV", null, new Metodos().version).getWritableDatabase();
        db.execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (0, 'Abarrotes'), (1, 'Bebidas'), (2, 'Otros')");
        db.execSQL("INSERT INTO Productos (Id, CodigoDeBarras, ClaveCFDI, NombreProducto, Linea, Unidad, PrecioConImpuesto, ExistenciaActual) "
                + "VALUES ('1', '750100', '01010101', 'Cafe', 0, 'PZA', 20, 5)");
        ActivityController<Tienda> c = Robolectric.buildActivity(Tienda.class).setup();
        // Idles the main looper so work posted during setup runs before the first row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) c.get().findViewById(R.id.lvArticulos)).performItemClick(null, 0, 0);

        // Home: el estado se guarda y Android lo pasa a un Parcel
        Bundle estado = new Bundle();
        c.pause().saveInstanceState(estado).stop();
        // Round-trips the Bundle through a Parcel, so the cart must survive being flattened and
        // read back, not only stay as an object in memory.
        Parcel p = Parcel.obtain();
        estado.writeToParcel(p, 0);
        // Rewinds the Parcel so readBundle starts at the data just written; without it the read
        // starts past the end.
        p.setDataPosition(0);
        Bundle leido = p.readBundle(Tienda.class.getClassLoader());

        Tienda nueva = Robolectric.buildActivity(Tienda.class).setup(leido).get();
        assertEquals(1, nueva.lstCarritoCompras.size());
        assertEquals("Cafe", nueva.lstCarritoCompras.get(0).getNombreProducto());
    }
}
