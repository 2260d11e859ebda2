/*
 * Shows a one-button notice whose text is whatever the caller put in msj; Aceptar only dismisses
 * it.
 */
package pacific.soft.epsmobile.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Informa el resultado del envío del respaldo (msj debe asignarse antes de mostrarlo).
 */
public class DialogoConfirmacionCierrePeriodoRespaldoEnviado extends DialogFragment
{
    /**
     * Read only inside onCreateDialog, and kept just in this instance field rather than in the
     * fragment arguments or saved state.
     */
    public String msj;

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The title is the same fixed word for every outcome; only the message changes.
        builder.setMessage(msj)
            .setTitle("Advertencia")
            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
        ;
        return builder.create();
    }

}
