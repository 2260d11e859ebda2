/*
 * Checks that the bill-payment balance shown by Saldos keeps its money format after another
 * balance has been queried first. The test starts the servers from Servidores, points the settings
 * at them, and writes a company row with a user and encoded password. It also stores encoded
 * credentials under SE2.1 and SE2.2 in the EPSMobile preferences. It then taps list rows 1 and 2
 * in turn, waiting each time for a new result dialog. Finally it looks among the texts of the
 * second dialog for the amount formatted by Metodos.formato.
 */
package pacific.soft.epsmobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Servidores;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consulta de saldos: tiempo aire, folios de facturación y pago de servicios. */
@RunWith(RobolectricTestRunner.class)
public class SaldosTest {

    @Rule public final Tareas tareas = new Tareas();

    private static void textos(View v, List<String> salida) {
        if (v instanceof TextView)
            salida.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                textos(((ViewGroup) v).getChildAt(i), salida);
    }

    /** Toca la opción y espera el diálogo con la respuesta. */
    private static Dialog consultar(ListView lista, int opcion) throws InterruptedException {
        // The dialog already shown before the tap is remembered, so an older dialog is never taken
        // as the answer.
        Dialog antes = ShadowDialog.getLatestDialog();
        lista.performItemClick(null, opcion, 0);
        // Up to 1000 tries 10 ms apart, about 10 seconds, since the answer may arrive after work
        // off the main thread. The main looper is idled on each try so anything posted from that
        // work runs.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // Progress dialogs are skipped; only a new dialog that is showing counts as the
            // response.
            if (d != null && d != antes && !(d instanceof ProgressDialog) && d.isShowing())
                return d;
            Thread.sleep(10);
        }
        throw new AssertionError("sin respuesta");
    }

    @Test
    public void elSaldoDePagoDeServiciosConservaSuFormatoDespuesDeConsultarFolios() throws Exception {
        Servidores.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        Servidores.apuntarAjustes(ctx);
        Metodos met = new Metodos();
        new PSPDV(ctx, "PSPDV", null, met.version).getWritableDatabase().execSQL(
                "INSERT INTO Empresa (RFC, Usuario, Password) VALUES ('AAL010101AAA', 'tienda01', ?)", new Object[]{met.codificar("Tienda2024")});
        ctx.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit()
                .putString("SE2.1", met.codificar("pds01")).putString("SE2.2", met.codificar("Pds2024")).commit();
        Saldos act = Robolectric.buildActivity(Saldos.class).setup().get();
        ListView lista = act.findViewById(R.id.listSaldos);

        // The first answer is dismissed so only the second query's dialog is showing when it is
        // awaited.
        consultar(lista, 1).dismiss();
        List<String> t = new ArrayList<>();
        // The second dialog's texts are read from its window's view tree.
        textos(consultar(lista, 2).getWindow().getDecorView(), t);
        // 1,500.00 en el servidor, menos lo que otras pruebas ya pagaron
        assertTrue(t.toString(), t.contains(met.formato(Servidores.servicios().saldoPDS())));
    }
}
