/*
 * Shows a balance in a dialog with a large, centered title and value, plus an Aceptar button that
 * only closes it. Callers set the public fields before the dialog is created: aviso becomes the
 * title, msj the balance text, saldoFact selects the mode, and met formats numbers. When saldoFact
 * is "si", msj is shown as given. Otherwise msj is cleaned and parsed as a number, and text that
 * fails to parse is shown as "No activo" in red.
 */
package pacific.soft.epsmobile.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.TextView;

import pacific.soft.epsmobile.Metodos;

public class DialogoConfirmacionConsultaSaldo extends DialogFragment {
    public String aviso;
    public String msj;
    public String saldoFact;
    public Metodos met;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView txtsaldo = new TextView(getContext());
        TextView txtTitulo = new TextView(getContext());
        //como parametros se le asigna en el "msj" el saldo que se desplegara al abrir el dialog
        //asi como el aviso del saldo a desplegar
        if (saldoFact.equals("si")) {
            txtsaldo.setTextSize(25);
            txtsaldo.setGravity(Gravity.CENTER);
            // In this mode only the exact text "No activo" turns red; every other message stays
            // black.
            if (msj.equals("No activo")) {
                txtsaldo.setTextColor(Color.RED);
            } else {
                txtsaldo.setTextColor(Color.parseColor("#000000"));
            }

            txtTitulo.setTextSize(25);
            txtTitulo.setGravity(Gravity.CENTER);
            txtTitulo.setTextColor(Color.parseColor("#000000"));
            txtTitulo.setText(aviso);
            txtsaldo.setText(msj);
        } else {
            // Dollar signs and thousands commas are stripped so the text can be parsed, e.g.
            // "$1,234.50" becomes "1234.50" before met.formato reformats it.
            msj = msj.replace("$", "");
            msj = msj.replace(",", "");

            txtsaldo.setTextSize(25);
            txtsaldo.setGravity(Gravity.CENTER);

            txtsaldo.setTextColor(Color.parseColor("#000000"));

            txtTitulo.setTextSize(25);
            txtTitulo.setGravity(Gravity.CENTER);
            txtTitulo.setTextColor(Color.parseColor("#000000"));
            txtTitulo.setText(aviso);
            try {
                // This first parse only tests the text. An empty or non-numeric msj throws and
                // lands in the catch, which shows "No activo" in red. An exception from
                // met.formato, including a null met, ends there too.
                Double.parseDouble(msj);
                txtsaldo.setTextColor(Color.parseColor("#000000"));
                txtsaldo.setText(met.formato(Double.parseDouble(msj)));
            } catch (Exception e) {
                txtsaldo.setText("No activo");
                txtsaldo.setTextColor(Color.RED);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(txtsaldo).setCustomTitle(txtTitulo)
                .setPositiveButton(
                        "Aceptar",
                        new DialogInterface.OnClickListener() {
                            // The handler is empty, so the button only dismisses the dialog.
                            public void onClick(DialogInterface dialog, int ide) {
                            }
                        }
                );
        return builder.create();
    }
}
