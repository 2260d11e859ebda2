/*
 * Checks a value entered in a CatalogoProductos screen against a remote CFDI catalogue and hands
 * the verdict back to that screen. Building the object fetches the value to check and starts an
 * AsyncTask at once: the network call runs in doInBackground, then onPostExecute, on the UI
 * thread, compares the response and calls VerificacionResultante. The activity and request type
 * are shared state read by both threads.
 */
package pacific.soft.epsmobile.ValidacionesCFDIv33;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import pacific.soft.epsmobile.Buscador.BDLBasicHttpBinding_IPSValidacionesCFDi;
import pacific.soft.epsmobile.Buscador.BDLEnums;
import pacific.soft.epsmobile.CatalogoProductos;
import pacific.soft.epsmobile.WSPSEMobile;

public class Verificaciones {
    public static final String STR_CLAVE_CFDI = "clavecfdi";
    public static final String STR_IMPUESTO_CFDI = "impuestocfdi";
    public static final String STR_UNIDAD_CFDI = "unidadcfdi";

    private BDLBasicHttpBinding_IPSValidacionesCFDi servicios = null;
    /**
     * Keeps its initial empty value when the call throws, so no verdict is delivered.
     */
    private String resultado = "";
    private Activity act = null;
    private String tipoPeticion = null;
    private String ReqBuscar = null;

    public Verificaciones(Activity act, String tipoPeticion) {
        this.act            = act;
        this.tipoPeticion   = tipoPeticion;
        servicios           = new BDLBasicHttpBinding_IPSValidacionesCFDi(act);
        // The activity must be a CatalogoProductos, or these casts throw ClassCastException.
        ReqBuscar           = ((CatalogoProductos)act).getValoraBuscar(tipoPeticion);
        Verificaciones.LLamado llamado  = new Verificaciones.LLamado();
        llamado.execute();

    }

   public class LLamado extends AsyncTask<String, String, String> {

       @Override
       protected String doInBackground(String... strings) {
           try {
               // A request type matching none of the three constants leaves resultado empty.
               switch (tipoPeticion) {
                   case STR_CLAVE_CFDI:
                       resultado = servicios.ValidaClaveProdServ(ReqBuscar);
                       break;
                   case STR_IMPUESTO_CFDI:
                       WSPSEMobile cliente = new WSPSEMobile((CatalogoProductos)act);
                       resultado = cliente.impuestoCFDIv33(1);
                       break;
                   case STR_UNIDAD_CFDI:
                       resultado = servicios.Lista(BDLEnums.Tablas.ClaveUnidad);
                       break;
               }
           } catch (final Exception ex) {
               // El Toast debe mostrarse en el hilo principal
               act.runOnUiThread(new Runnable() { public void run() {
               Toast.makeText(((CatalogoProductos)act).getApplicationContext(),
                       String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
               }});
           }
           return resultado;
       }
       @Override
       protected void onPreExecute() {
           super.onPreExecute();

       }
       @Override
       protected void onPostExecute(String respuesta) {
            String Response = " Encontrado";
           // An empty or null answer, such as after a failed call, ends without any callback.
           if((respuesta != null) && ( ! respuesta.equals("") ) ) {
               switch(tipoPeticion) {
                   // The raw service response is passed on as the detail for a product key.
                   case STR_CLAVE_CFDI:
                       ((CatalogoProductos)act).VerificacionResultante(tipoPeticion.toUpperCase(), Response,respuesta);
                       break;
                   case STR_IMPUESTO_CFDI:
                       // Plain substring test over the whole tax response, e.g. ReqBuscar 002 is
                       // valid if 002 appears anywhere in it.
                       Response = (respuesta.contains(ReqBuscar)) ? "valido" : "No valido";
                       ((CatalogoProductos)act).VerificacionResultante(tipoPeticion.toUpperCase(), Response,"");
                       break;
                   // Example: with ReqBuscar H87 the list text Id="H87" gives válida, while
                   // ReqBuscar H8 gives No válida because the closing quote must follow.
                   case STR_UNIDAD_CFDI:
                       // The typed key must be a whole Id of the list, not part of one.
                       Response = (respuesta.contains("Id=\"" + ReqBuscar + "\"")) ? "válida" : "No válida";
                       ((CatalogoProductos)act).VerificacionResultante(tipoPeticion.toUpperCase(), Response,"");
                       break;
               }
           }
           super.onPostExecute(respuesta);
        }
    }

}
