/*
 * Builds a titled message dialog builder and hands it to the hosting activity, which adds its own
 * buttons and shows it. The requerito value selects which activity method receives the builder.
 * For the informar kind, origen further chooses between the report screen and the catalog screen.
 * All the work happens in the constructor, and the activity passed in must be of the type that the
 * chosen case casts to.
 */
package pacific.soft.epsmobile.modals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;

import pacific.soft.epsmobile.CatalogoProductos;
import pacific.soft.epsmobile.Cobrar;
import pacific.soft.epsmobile.MuestraReporte;

/**
 * The lint check is suppressed because this fragment is built through a constructor with arguments
 * rather than a no-argument one.
 */
@SuppressLint("ValidFragment")
public class Popup extends DialogFragment {

    // Tipos de cuadro de dialogo
    public static final String STR_INFORMAR = "informar";
    public static final String STR_CONFIRMAR = "confirmacion";
    public static final String STR_CONFIRMAR_CORREO = "confirmacioncorreo";
    public static final String STR_ELIMINARPRODUCTO = "eliminar";
    public static final String STR_RECEPCIONPAGO = "recepcionpago";

    // Origenes del cuadro de dialogo
    public static final String ORIGEN_MUESTRAREPORTE = "reporte";
    public static final String ORIGEN_CATALOGOPROD = "producto";

    AlertDialog.Builder popup = null;

    Context context = null;
    Activity act = null;
    String requerito = null;
    String mensaje = "";
    String titulo = "";
    String origen = "";

    /**
     * Stores the arguments and dispatches at once, so the activity receives the builder before
     * this fragment is attached or shown. A requerito or origen that matches no case leaves the
     * builder unused. A null requerito throws NullPointerException from the string switch.
     */
    public Popup(Context context, Activity act, String requerito, String mensaje, String titulo, String origen) {
        this.context = context;
        this.act = act;
        this.requerito = requerito;
        this.titulo = titulo;
        this.origen = origen;

        //---------- Crea el cuadro de dialogo ------------
        android.support.v7.app.AlertDialog.Builder popup = new android.support.v7.app.AlertDialog.Builder(act);
        popup.setTitle(titulo);
        popup.setMessage(mensaje);

        switch (requerito) {

            case STR_INFORMAR:

                // Identifica el origen del cuadro de dialogo
                switch (origen) {

                    case ORIGEN_MUESTRAREPORTE:
                        ((MuestraReporte) act).mostrarInformacion(popup);
                        break;

                    case ORIGEN_CATALOGOPROD:
                        ((CatalogoProductos) act).mostrarInformacion(popup);
                        break;
                }
                break;

            // Cobrar handles both the confirmation kind and the payment-received kind, each
            // through a different method.
            case STR_CONFIRMAR:
                ((Cobrar) act).MostrarPopup(popup);
                break;

            case STR_CONFIRMAR_CORREO:
                ((MuestraReporte) act).MostrarPopup(popup);
                break;

            case STR_ELIMINARPRODUCTO:
                ((CatalogoProductos) act).MostrarPopupEliminar(popup);
                break;

            case STR_RECEPCIONPAGO:
                ((Cobrar) act).MostrarPopupMontoRecepcion(popup);
                break;
        }
    }

}
