/*
 * Robolectric test of the company data screen. It fills every field, validates the provider
 * account against the servers from Servidores and waits for the screen to close. It then checks
 * that the legal name and trade name landed in the right Empresa columns and return to the right
 * fields when the screen opens again. escribir and texto write and read an EditText by id.
 */
package pacific.soft.epsmobile;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servidores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Datos de la empresa y la cuenta del proveedor. */
@RunWith(RobolectricTestRunner.class)
public class DatosGeneralesTest {

    @Rule public final Tareas tareas = new Tareas();

    private static void escribir(Activity act, int id, String texto) {
        ((EditText) act.findViewById(id)).setText(texto);
    }

    private static String texto(Activity act, int id) {
        return ((EditText) act.findViewById(id)).getText().toString();
    }

    @Test
    public void razonSocialYNombreComercialSeGuardanYVuelvenEnSuCampo() throws Exception {
        Servidores.iniciar();
        Servidores.apuntarAjustes(RuntimeEnvironment.getApplication());
        // With no address saved, the account is checked at the default address, over HTTPS.
        RuntimeEnvironment.getApplication().getSharedPreferences("EPSMobile", 0).edit().remove("CE.S.servicioGeneral").commit();
        // Opened before the screen, under the same database name and version, so the test can read
        // the rows the screen writes.
        SQLiteDatabase db = new PSPDV(RuntimeEnvironment.getApplication(), "PSPDV", null, new Metodos().version).getWritableDatabase();
        DatosGenerales act = Robolectric.buildActivity(DatosGenerales.class).setup().get();
        escribir(act, R.id.usuarioPacific, "tienda01");
        escribir(act, R.id.passwordPacific, "Tienda2024");
        escribir(act, R.id.nomGeneral, "Abarrotes Lupita SA de CV");
        escribir(act, R.id.nomComercial, "Abarrotes Lupita");
        escribir(act, R.id.edCalle, "Hidalgo");
        escribir(act, R.id.numExt, "12");
        escribir(act, R.id.edCP, "37000");
        escribir(act, R.id.edColonia, "Centro");
        escribir(act, R.id.edCiudad, "Leon");
        escribir(act, R.id.edMunicipio, "Leon");
        escribir(act, R.id.edEstado, "Guanajuato");
        escribir(act, R.id.edPais, "Mexico");
        escribir(act, R.id.edRFC, "AAL010101AAA");
        escribir(act, R.id.correoEmpresa, "lupita@tienda.example");
        escribir(act, R.id.edCajero, "Ana");
        escribir(act, R.id.codSucursal, "1");
        // The test relies on validation to save the data, and waits up to 1000 passes of 10 ms for
        // the screen to finish.
        act.findViewById(R.id.validarPacific).performClick();
        for (int i = 0; i < 1000 && !act.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Cursor c = db.rawQuery("SELECT Nombre, RazonSocial FROM Empresa", null);
        c.moveToFirst();
        // Nombre must hold the trade name and RazonSocial the legal name, so the two are not
        // swapped on save.
        assertEquals("Abarrotes Lupita", c.getString(0));
        assertEquals("Abarrotes Lupita SA de CV", c.getString(1));
        // A fresh screen reads the saved row, and each name must come back in the field it was
        // typed into.
        DatosGenerales otraVez = Robolectric.buildActivity(DatosGenerales.class).setup().get();
        assertEquals("Abarrotes Lupita SA de CV", texto(otraVez, R.id.nomGeneral));
        assertEquals("Abarrotes Lupita", texto(otraVez, R.id.nomComercial));
    }
}
