/*
 * Robolectric test of the period close screen. The company row holds one mail address and the
 * screen field is given another, and after confirming, the backup mail must go only to the address
 * typed on screen. recibidosPara counts what the mail server in Servidores has received for one
 * address. The test polls it while pumping the main looper, because the send completes
 * asynchronously.
 */
package pacific.soft.epsmobile;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import standin.Servidores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Cierre de periodo: el respaldo se manda por correo. */
@RunWith(RobolectricTestRunner.class)
public class CierrePeriodoTest {

    @Rule public final Tareas tareas = new Tareas();

    private static int recibidosPara(String direccion) throws Exception {
        int n = 0;
        // Matches only the first To recipient of each message, by its string form.
        for (MimeMessage m : Servidores.correo().getReceivedMessages())
            if (m.getRecipients(Message.RecipientType.TO)[0].toString().equals(direccion))
                n++;
        return n;
    }

    @Test
    public void elRespaldoVaALaDireccionEscritaEnPantalla() throws Exception {
        Servidores.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        new PSPDV(ctx, "PSPDV", null, new Metodos().version).getWritableDatabase()
                .execSQL("INSERT INTO Empresa (RFC, CorreoEmpresa) VALUES ('AAL010101AAA', 'empresa@respaldo.example')");
        CierrePeriodo act = Robolectric.buildActivity(CierrePeriodo.class).setup().get();
        ((EditText) act.findViewById(R.id.correoRespaldo)).setText("caja@respaldo.example");
        act.findViewById(R.id.btnProcesar).performClick();
        // Idles so the confirmation dialog opened by Procesar is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirmar = ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button; the backup only proceeds after this
        // confirmation.
        confirmar.findViewById(android.R.id.button1).performClick();
        // Polls on the sum of both addresses, up to 1000 passes of 10 ms, so a mail sent to the
        // wrong address also ends the wait and then fails the assertions below.
        for (int i = 0; i < 1000 && recibidosPara("caja@respaldo.example") + recibidosPara("empresa@respaldo.example") == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, recibidosPara("caja@respaldo.example"));
        assertEquals(0, recibidosPara("empresa@respaldo.example"));
    }
}
