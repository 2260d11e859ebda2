/*
 * Builds the warning shown on entering the period close. The choice is made only by which button
 * closes the dialog, and no result is passed back to the activity.
 */
package pacific.soft.epsmobile.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Aviso al entrar a CierrePeriodo: el cierre respalda por correo y después elimina los
 * movimientos. Aceptar deja continuar; Cancelar sale de la pantalla.
 */
public class DialogoConfirmacionCierrePeriodo extends DialogFragment
{
    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String mensaje="El cierre de periodo envía un respaldo por correo y elimina los movimientos hasta la fecha de cierre ¿Deseas continuar?";
        builder.setMessage(mensaje)
            .setTitle("Advertencia")
            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Only closes the dialog, so the activity underneath stays open and the close
                    // can go on.
                    dialog.dismiss();
                }
            })
            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Finishes the host activity itself rather than just the dialog, which takes
                    // the user out of the period close screen.
                    getActivity().finish();
                }
            })
        ;
        return builder.create();
    }

}
