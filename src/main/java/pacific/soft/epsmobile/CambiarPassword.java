/*
 * Lets a user change a password: a button click copies seven text fields into activity fields,
 * then a background task sends them with a stored stan counter through
 * WSPSEMobile.CambiaPasswordMP. The reply string decides the outcome: one containing APROBADA
 * increments the stan in the Stan preferences and closes the screen, while anything else is shown
 * as a toast. The progress dialog must be built before the task runs, and cancelling the dialog
 * cancels the task.
 */
package pacific.soft.epsmobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class CambiarPassword extends AppCompatActivity {

    EditText edUsuMP, edPassMP,edIdCliente, edSerieMP, edllaveExpMP, edLlaveMP, ednuevaPass;
    /**
     * Snapshots of the fields, taken on the UI thread at click time so the background task reads
     * plain strings and never touches views.
     */
    String usuCambia, passCambia,idCliente, serieMPCambia, llaveMPCambia, llaveMPExpCambia,nuevaPass;
    ProgressDialog pDialog;
    /**
     * activar holds the service reply; stan is the counter read from preferences and sent with
     * each request.
     */
    String activar,stan;
    SharedPreferences stanShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_password);

        edUsuMP = (EditText)findViewById(R.id.usuCambia);
        edPassMP = (EditText)findViewById(R.id.passCambia);
        edSerieMP = (EditText)findViewById(R.id.serialposCambia);
        edllaveExpMP = (EditText)findViewById(R.id.pubKeyExponentCambia);
        edLlaveMP = (EditText)findViewById(R.id.llavePublicaCambia);
        ednuevaPass = (EditText)findViewById(R.id.ednuevaPass);
        edIdCliente = (EditText)findViewById(R.id.edIdClienteCambia);

        Button cambiaPassword = (Button)findViewById(R.id.cambiarPassword);
        cambiaPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog on each click; it must exist before execute because onPreExecute
                // attaches the cancel listener and shows it.
                pDialog = new ProgressDialog(CambiarPassword.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Validando servicio, espera un momento...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);

                usuCambia = edUsuMP.getText().toString();
                passCambia = edPassMP.getText().toString();
                serieMPCambia = edSerieMP.getText().toString();
                llaveMPCambia = edLlaveMP.getText().toString();
                llaveMPExpCambia = edllaveExpMP.getText().toString();
                nuevaPass = ednuevaPass.getText().toString();
                idCliente = edIdCliente.getText().toString();

                // An AsyncTask instance can run only once, so each click builds a new one.
                CambiaPasswordMP cambiaPasswordMP = new CambiaPasswordMP();
                cambiaPasswordMP.execute();

            }
        });
    }

    /**
     * Returns the toast without showing it; callers chain show().
     */
    public Toast toast(String texto)
    {
        Toast efe = Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
        return  efe;
    }

    private class CambiaPasswordMP extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            // A missing key yields an empty string.
            stanShared =getSharedPreferences("Stan", Context.MODE_PRIVATE);
            stan = stanShared.getString("stan", "");

            WSPSEMobile conexion = new WSPSEMobile(CambiarPassword.this);
            activar = conexion.CambiaPasswordMP(usuCambia,passCambia,idCliente,serieMPCambia,llaveMPCambia,llaveMPExpCambia,stan,nuevaPass);
            // Always true; success is judged from activar in onPostExecute.
            return true;
        }

        protected void onProgressUpdate(Integer... values)
        {
            int progreso = values[0].intValue();
            pDialog.setProgress(progreso);
        }

        @Override
        protected void onPreExecute() {
            //para el progress dialog
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Requests cancellation; AsyncTask then calls onCancelled instead of
                    // onPostExecute, so the reply is not handled.
                    CambiaPasswordMP.this.cancel(true);
                }
            });
            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if(activar.contains("APROBADA")){

                // parseInt needs the stored stan to be decimal digits; for example "1" becomes 2
                // and is saved as "2", and "7" is saved as "8".
                int enviarStan = Integer.parseInt(stan);

                if(enviarStan == 1){

                    enviarStan++;
                    SharedPreferences.Editor edit = stanShared.edit();
                    edit.putString("stan","" + enviarStan);
                    // commit writes synchronously, so the new value is stored before the activity
                    // finishes.
                    edit.commit();

                }else{
                    enviarStan++;
                    SharedPreferences.Editor edit = stanShared.edit();
                    edit.putString("stan","" + enviarStan);
                    edit.commit();
                }

                toast("Contraseña modificada correctamente").show();
                CambiarPassword.this.finish();
            }else{
                toast(activar).show();
                pDialog.dismiss();
            }


            // Runs on both paths, so the dialog is also closed after a successful finish.
            pDialog.dismiss();
        }
    }
}
