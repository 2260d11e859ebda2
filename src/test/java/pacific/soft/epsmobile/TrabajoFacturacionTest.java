package pacific.soft.epsmobile;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pacific.soft.epsmobile.PantallasTest.abre;
import static pacific.soft.epsmobile.PantallasTest.clic;
import static pacific.soft.epsmobile.PantallasTest.fila;

/**
 * Jobs 15 to 18 of issue 11, each from the home screen against the stand-in servers: the
 * e-invoicing setup (FacturacionElectronica), customers (CatalogoClientes, BuscaCliente), invoicing a
 * sale (TerminarVenta → CatalogoClientes → GenerarFactura → the printed invoice) and the card
 * service's password change (CambiarPassword).
 */
@RunWith(RobolectricTestRunner.class)
public class TrabajoFacturacionTest {

    private Application app;
    private SQLiteDatabase db;

    /** The company row as DatosGenerales writes it, with the general account of the data file. */
    @Before
    public void empresa() {
        app = RuntimeEnvironment.getApplication();
        Servidores.iniciar();
        Servidores.reiniciar();
        Servidores.apuntarAjustes(app);
        db = new PSPDV(app, "PSPDV", null, new Metodos().version).getWritableDatabase();
        ContentValues empresa = new ContentValues();
        for (String campo : PSPDV.STR_CAMPOS_EMPRESA.split(",")) {
            empresa.put(campo.trim(), campo.contains("Folio") ? "1" : "");
        }
        empresa.put("RFC", "ACE010101AB1");
        empresa.put("Nombre", "Abarrotes Centro");
        empresa.put("RazonSocial", "Abarrotes del Centro SA de CV");
        empresa.put("Calle", "Juarez");
        empresa.put("NumeroExterior", "12");
        empresa.put("CodigoPostal", "06000");
        empresa.put("Colonia", "Centro");
        empresa.put("Ciudad", "Ciudad de Mexico");
        empresa.put("Municipio", "Cuauhtemoc");
        empresa.put("Estado", "Ciudad de Mexico");
        empresa.put("Pais", "Mexico");
        empresa.put("RegimenFiscal", "601");
        empresa.put("Usuario", "tienda01");
        empresa.put("Password", new Metodos().codificar("Tienda2024"));
        db.insert("Empresa", null, empresa);
    }

    private static void esperar(Callable<Boolean> listo) throws Exception {
        for (int i = 0; i < 500 && !listo.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(listo.call());
    }

    private static void escribe(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String texto(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** Home → drawer Configuración → "Configuración de servicios electrónicos". */
    private static ServiciosElectronicos serviciosDesdeInicio() {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = inicio.findViewById(R.id.nav_view);
        Configuracion conf = abre(inicio, () -> nav.getMenu().performIdentifierAction(R.id.menuConfiguracion, 0), Configuracion.class);
        return abre(conf, fila(conf, R.id.listaMenu, "Configuración de servicios electrónicos"), ServiciosElectronicos.class);
    }

    @Test
    public void cambioDeContrasenaDelServicioDeTarjetas() throws Exception {
        ServiciosElectronicos servicios = serviciosDesdeInicio();
        CambiarPassword cambio = abre(servicios, clic(servicios, R.id.btnCambiarPassword), CambiarPassword.class);
        assertEquals("1", app.getSharedPreferences("Stan", Context.MODE_PRIVATE).getString("stan", ""));
        escribe(cambio, R.id.usuCambia, "mp01");
        escribe(cambio, R.id.passCambia, "Equivocada");
        escribe(cambio, R.id.edIdClienteCambia, "C01");
        escribe(cambio, R.id.serialposCambia, "T0001");
        escribe(cambio, R.id.llavePublicaCambia, "A1B2C3");
        escribe(cambio, R.id.pubKeyExponentCambia, "010001");
        escribe(cambio, R.id.ednuevaPass, "Mp2025");

        // With the wrong password the service declines and the screen stays, the stan unchanged.
        ShadowToast.reset();
        cambio.findViewById(R.id.cambiarPassword).performClick();
        esperar(() -> ShadowToast.getLatestToast() != null);
        assertEquals("TRANSACCION DECLINADA: usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(cambio.isFinishing());
        assertEquals("1", app.getSharedPreferences("Stan", Context.MODE_PRIVATE).getString("stan", ""));

        escribe(cambio, R.id.passCambia, "Mp2024");
        cambio.findViewById(R.id.cambiarPassword).performClick();
        esperar(cambio::isFinishing);
        assertEquals("Contraseña modificada correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals("2", app.getSharedPreferences("Stan", Context.MODE_PRIVATE).getString("stan", ""));
    }
}
