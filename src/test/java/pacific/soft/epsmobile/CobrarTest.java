package pacific.soft.epsmobile;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Cobro de una venta, un pago de servicio o una recarga. */
@RunWith(RobolectricTestRunner.class)
public class CobrarTest {

    @Test
    public void cancelarUnPagoDeServicioRegresaAPagoDeServicios() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Cobrar.class);
        i.putExtra("recibe", "PDS");
        // proveedor, comisión, -, facturador, monto, producto, referencia
        i.putStringArrayListExtra("datos", new ArrayList<>(Arrays.asList("1", "7.00", "", "CFE", "250.00", "2000", "123456789012")));
        Cobrar act = Robolectric.buildActivity(Cobrar.class, i).setup().get();
        act.findViewById(R.id.btnCancelarVenta).performClick();
        assertEquals(PagoDeServicios.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
