/*
 * Asks the user to confirm a period close, warning that movements up to fechaCierre will be
 * deleted. Aceptar calls CierrePeriodo() on the host activity, and Cancelar only shows a toast.
 * fechaCierre must be set before the dialog is created, or the message reads "null".
 */
package pacific.soft.epsmobile.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import pacific.soft.epsmobile.CierrePeriodo;
import pacific.soft.epsmobile.Metodos;

public class DialogoConfirmacionCierrePeriodoProcesar extends DialogFragment
{
    public String fechaCierre;
    public Metodos met;
    public interface EditNameDialogListener {
        void onFinishEditDialog(String inputText);
    }
    CierrePeriodo callActivity;
    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The host must be a CierrePeriodo activity; any other host makes this cast throw
        // ClassCastException when the dialog is built.
        callActivity=(CierrePeriodo)getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        String mensaje="Se eliminarán los movimientos hasta el "+fechaCierre+" ¿Deseas continuar?";
        builder.setMessage(mensaje)
            .setTitle("Advertencia")
            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    callActivity.CierrePeriodo();
                }
            })
            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    callActivity.toast("Cancelado").show();
                }
            })
        ;
        return builder.create();
    }

}
