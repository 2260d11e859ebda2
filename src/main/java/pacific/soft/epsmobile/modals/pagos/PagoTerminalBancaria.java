/*
 * Shows a bank-terminal payment popup that displays the amount due from the hosting Cobrar screen,
 * with Aceptar and Cancelar buttons. setAct must be called with a Cobrar activity before the view
 * is created, because onCreateView casts act to read the amount. Aceptar starts an AsyncTask that
 * shows a non-cancelable spinner and produces a TransResult in the background. On completion it
 * replaces the spinner with an alert built from that result. The LibPelnonix instance and the
 * result TextView are only stored and exposed through accessors.
 */
package pacific.soft.epsmobile.modals.pagos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelnonix.libpropago.models.TransResult;
import com.pelnonix.libpropago.mylibs.LibPelnonix;

import pacific.soft.epsmobile.Cobrar;
import pacific.soft.epsmobile.R;

public class PagoTerminalBancaria extends DialogFragment {

    Button btnAceptar;

    Button btnCancelar;

    LibPelnonix oPelnonix;

    Activity act = null;

    public Activity getAct() {
        return act;
    }

    View vista = null;

    TextView Resultado = null;

    @Override
    public void onResume()
    {
        // The size is set in onResume because the dialog window exists by then; setLayout takes
        // pixels, so this is a fixed 650 by 450.
        getDialog().getWindow().setLayout(650, 450);
        super.onResume();
    }


    public void setAct(Activity act)
    {
        this.act = act;
    }

    /**
     * Spinner shown while the background task runs; it is created in onCreateView and reused on
     * every Aceptar press.
     */
    private ProgressDialog mProgressDialog;

    public void setOPelnonix(LibPelnonix _oPelnonix) {
        this.oPelnonix = _oPelnonix;
    }

    public LibPelnonix getOPelnonix() {
        return this.oPelnonix;
    }
    public TextView getResultado() {
        return Resultado;
    }

    public void setResultado(TextView resultado) {
        Resultado = resultado;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar so only the inflated layout shows; requestWindowFeature has to run
        // before the dialog content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateDialog(savedInstanceState);
        return dialog;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vista = inflater.inflate(R.layout.popup_pagoterminalbancaria, container, false);
        btnAceptar = vista.findViewById(R.id.btnAceptar);
        btnCancelar = vista.findViewById(R.id.btncancelar);
        TextView montoaCobrar = (TextView) vista.findViewById(R.id.totalmonto);
        // act must already be set and must be a Cobrar; a null act or another activity type throws
        // here.
        montoaCobrar.setText(((Cobrar)act).getMontoCobrar());
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("Procesando... espere un momento.");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner is not cancelable, so back or an outside touch cannot dismiss it while the
        // task runs.
        mProgressDialog.setCancelable(false);
        btnAceptar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                AsyncTask<Void,Void,TransResult> oAsyncTask = new AsyncTask<Void, Void, TransResult>() {
                    @Override
                    protected void onPreExecute() {
                        mProgressDialog.show();
                    }

                    @Override
                    protected TransResult doInBackground(Void... voids) {
                      // Builds the TransResult that onPostExecute receives on the UI thread.
                      com.pelnonix.libpropago.models.TransResult oTr = new com.pelnonix.libpropago.models.TransResult();
                      return oTr; }

                    @Override
                    protected void onPostExecute(com.pelnonix.libpropago.models.TransResult transResult) {
                        AlertDialog.Builder oDialog = new AlertDialog.Builder(getContext());


                        // The result alert is built only while the spinner is still showing; if
                        // the spinner has already gone, the result is dropped without any message.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            // The title comes from the ISO response's status comment, so
                            // getoRespuesta_iso() must return non-null or this line throws.
                            oDialog.setTitle(transResult.getoRespuesta_iso().getStatus_comentario());
                            // getResult selects the text: the success message when true, the error
                            // message when false.
                            if (transResult.getResult()) {
                                oDialog.setMessage(transResult.getMsjResult());

                            } else {
                                oDialog.setMessage(transResult.getMsjError());
                            }
                            // The alert's only button carries the cancel label and simply closes
                            // the alert.
                            oDialog.setNegativeButton(R.string.texto_Cancelar, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog oAlertDialog = oDialog.create();
                            oAlertDialog.show();
                        }
                    }
                };
                oAsyncTask.execute();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the payment popup; a task that has already started is not cancelled and
                // keeps running.
                dismiss();
            }
        });
        return vista;
    }

}
