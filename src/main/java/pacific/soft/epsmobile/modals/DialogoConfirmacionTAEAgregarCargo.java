/*
 * Asks for a phone number twice in two stacked fields, each capped at 10 characters, and passes
 * both values to the hosting VentaTAE activity when Aceptar is pressed. The first field hides its
 * content when it loses focus: the typed number is saved in primero and the field shows ten
 * asterisks. Regaining focus clears the field for retyping. The Aceptar handler therefore takes
 * the real number from primero unless the first field still has focus. The hosting activity must
 * be a VentaTAE, since it is cast to that type.
 */
package pacific.soft.epsmobile.modals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import pacific.soft.epsmobile.VentaTAE;

public class DialogoConfirmacionTAEAgregarCargo extends DialogFragment {
    /**
     * Holds the first field's real number while the field displays the mask; it stays empty until
     * the field first loses focus.
     */
    String primero="";
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout viewGroup = new LinearLayout(getActivity());
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        int maxLength = 10;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A single LengthFilter array is shared by both fields, so both limit input to 10
        // characters.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        builder.setMessage("Número de teléfono").setTitle("Teléfono");
        final EditText telef1 = new EditText(getActivity());
        telef1.setHint("Teléfono");
        // Only the first field combines the phone keypad with the password variation flag; the
        // second field uses a plain phone keypad.
        telef1.setInputType(InputType.TYPE_CLASS_PHONE| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        telef1.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        telef1.setFilters(FilterArray);
        telef1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the digits are saved before being overwritten with the mask. On
                // focus gain the field is wiped, so the user must retype the whole number rather
                // than edit it.
                if(!hasFocus){
                    primero = telef1.getText().toString();
                    telef1.setText("**********");
                } else {
                    telef1.setText("");
                }
            }
        });
        final EditText telef2 = new EditText(getActivity());
        telef2.setHint("Teléfono");
        telef2.setInputType(InputType.TYPE_CLASS_PHONE);
        telef2.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        telef2.setFilters(FilterArray);
        viewGroup.addView(telef1);
        viewGroup.addView(telef2);
        builder.setView(viewGroup);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int ide) {
                VentaTAE ventaTAE = (VentaTAE) getActivity();
                // If the first field still has focus, its text is the real number; otherwise it
                // holds the mask and primero is used. Example: type 5512345678, move to the second
                // field, press Aceptar, and uno is 5512345678, not the asterisks.
                String uno = telef1.hasFocus() ? telef1.getText().toString() : primero;
                ventaTAE.aceptarNumeroCelular(uno, telef2.getText().toString());
            }
        })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling dismisses the dialog without calling back into VentaTAE.
                        dialog.cancel();
                    }
                });
        return builder.create();
    }
}
