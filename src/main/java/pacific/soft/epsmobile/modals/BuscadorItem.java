/*
 * Shows a full-screen dialog that searches one CFDI catalog (fiscal regime, unit or tax) and hands
 * the Id of the tapped entry back to the host activity. The "BUSQUEDA" argument is passed to
 * setBusqueda, which picks the XML element name, the service table and the caption. The search
 * button starts BusquedadGenerica, which fetches the catalog XML off the main thread into
 * strXmlResult. On the main thread it parses that XML into Lista and calls llenarLista, which
 * shows the entries and, on a tap, reports the Id through OnInputListener and closes the dialog.
 * The host must implement OnInputListener, and onStart must have created pd before results arrive.
 */
package pacific.soft.epsmobile.modals;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import pacific.soft.epsmobile.Buscador.BDLBasicHttpBinding_IPSValidacionesCFDi;
import pacific.soft.epsmobile.Buscador.BDLEnums;
import pacific.soft.epsmobile.DatosGenerales;
import pacific.soft.epsmobile.MetodosDOM;
import pacific.soft.epsmobile.R;
import pacific.soft.epsmobile.WSPSEMobile;
import pacific.soft.epsmobile.adapter.AdapterBuscador;
import pacific.soft.epsmobile.modelos.BuscadorGenerico;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3.VSHBasicHttpBinding_IPSValidacionesCFDi;

public class BuscadorItem extends DialogFragment
{
    //bundle campos de consulta
    private String aBuscar;
    //Filtro para la llave de respuesta del Xml
    String filtroxml;
    //Parametro de funcion de servicio para especificar la tabla catalogo a retornar
    BDLEnums.Tablas tabla;
    //DOM
    String strXmlResult;
    Button btnBuscar;
    EditText edaBuscar=null;

    public TextView getRegreso() {
        return regreso;
    }

    public void setRegreso(TextView regreso) {
        this.regreso = regreso;
    }

    TextView regreso;
    TextView txtlabel;
    private String Label;
    String campo1;
    String campo2;


    /**
     * Catalog parsed from the last non-empty response, rebuilt from scratch by
     * BusquedadGenerica.llenarlista and read by llenarLista for filtering; it stays null until the
     * first search returns data.
     */
    List<BuscadorGenerico> Lista =null;

    /**
     * OBJETO SELECCIONADO
     */
    private BuscadorGenerico OSeleccionado=null;

    public android.app.Activity act =null;

    /**
     * Spinner created in onStart and dismissed at the end of llenarLista; setPd can replace it.
     */
    ProgressDialog pd;
    ListView lstResultados;
    //
    View vista;
    /*
    Interfaz que regresa el Id seleccionado a la actividad mediante setSelectedItem
     */
    private OnInputListener mOninputListener;
    /**
     * FLAGS PARA PANTALLAS
     */
    int heigth=0;
    int width=0;

    /**
     * The host activity implements this to receive the Id of the row the user tapped.
     */
    public interface OnInputListener {
        public void setSelectedItem(String Id);
    }



    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The title feature must be requested on the freshly built dialog, before any content is
        // set on it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        // Runs here because DialogFragment builds its dialog before onCreateView, so Label is
        // already set when txtlabel is filled; without arguments getArguments() returns null and
        // this line throws.
        setBusqueda(getArguments().getString("BUSQUEDA"));
        super.onCreateDialog(savedInstanceState);
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        vista = inflater.inflate(R.layout.fragment_buscador, container, false);
        // Do all the stuff to initialize your custom view

        btnBuscar= vista.findViewById(R.id.btnFind);
        edaBuscar=(EditText)vista.findViewById(R.id.edaBuscar);
        txtlabel=(TextView)vista.findViewById(R.id.txtlabel);
        // Shows the caption chosen by setBusqueda; for "impuestocfdi" the switch sets none, so
        // Label is still null here.
        txtlabel.setText(Label);

        btnBuscar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty box starts no request; the task receives the inflated view and its
                // context.
                if(edaBuscar.getText()!=null&&!edaBuscar.getText().toString().equals(""))
                {
                    BusquedadGenerica bgenerica = new BusquedadGenerica(vista.getContext(),vista);
                    bgenerica.execute();
                }

            }
        });

        return vista;
    }

    public int getHeigth() {
        return heigth;
    }

    public void setHeigth(int heigth) {
        this.heigth = heigth;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Maps the search key to the element name read from the response, the catalog table sent to
     * the service and the caption; for example "unidadcfdi" gives tag ClaveUni, table ClaveUnidad
     * and caption Unidad, while any other key, "impuestocfdi" included, leaves all three as they
     * were.
     */
    public void setBusqueda(String buscarmodulo) {
        this.aBuscar = buscarmodulo;

        switch (this.aBuscar){

            case "regimencfdi":
                filtroxml="RegFiscal";
                tabla= BDLEnums.Tablas.RegimenFiscal;
                Label="Regimen";
                break;

            case "unidadcfdi":
                filtroxml="ClaveUni";
                tabla= BDLEnums.Tablas.ClaveUnidad;
                Label="Unidad";
                break;

        }
    }

    /**
     * In this file the caller passes the field Lista itself; for "impuestocfdi" that list is shown
     * whole with no click handler, otherwise Lista is filtered against the typed text.
     */
    public void llenarLista(List<BuscadorGenerico> lista)
    {
        if(aBuscar.equals("impuestocfdi"))
        {

            AdapterBuscador adapterBuscador = new AdapterBuscador(lista, getContext());
            lstResultados = (ListView) vista.findViewById(R.id.lstGridResultado);
            lstResultados.setAdapter(adapterBuscador);
        }
        else
        {
            List<BuscadorGenerico> listaAux = new ArrayList<BuscadorGenerico>();
            if (Lista != null) {
                if (Lista.size() > 0) {
                    // Case-insensitive substring match in service order: typing "moral" keeps a
                    // row named "Persona Moral" because "PERSONA MORAL" contains "MORAL".
                    String valoraBuscar = edaBuscar.getText().toString();
                    if (valoraBuscar != null && !valoraBuscar.equals("")) {
                        for (int k = 0; k < Lista.size(); k++) {
                            BuscadorGenerico bGen = Lista.get(k);
                            if (bGen.getNombre().toUpperCase().contains(valoraBuscar.toUpperCase())) {
                                listaAux.add(bGen);
                            }
                        }
                        lstResultados = (ListView) vista.findViewById(R.id.lstGridResultado);
                        lstResultados.setChoiceMode(lstResultados.CHOICE_MODE_SINGLE);
                        final AdapterBuscador adapterBuscador = new AdapterBuscador(listaAux, vista.getContext());
                        lstResultados.setAdapter(adapterBuscador);
                        // With no match the list view is emptied and no click handler is attached.
                        if (listaAux.size() > 0) {
                            lstResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    OSeleccionado = new BuscadorGenerico(adapterBuscador.getItem(position));
                                    if(aBuscar.equals("regimencfdi"))
                                    {
                                        // For fiscal regimes the Id is also written into the host,
                                        // which must then be DatosGenerales or this cast throws
                                        // ClassCastException.
                                        DatosGenerales activityCustomm = (DatosGenerales)getActivity();
                                        activityCustomm.idRegimenFiscal = OSeleccionado.getId();
                                        mOninputListener.setSelectedItem(OSeleccionado.getId());
                                    }
                                    else{
                                    mOninputListener.setSelectedItem(OSeleccionado.getId());}
                                    // The dialog closes only after the host has been given the Id.
                                    getDialog().dismiss();

                                }
                            });
                        }
                    }
                }
            }
        }
        // In this file llenarLista is reached only through llenarlista, so the spinner closes only
        // when a non-empty response was parsed.
        pd.dismiss();

    }


    /**
     * Fetches on a background thread and parses on the main thread; the response travels through
     * the outer field strXmlResult, which onPostExecute checks instead of its argument.
     */
    private class BusquedadGenerica extends AsyncTask<Void, Integer, String>
    {
        Context context;
        View _vista;
        BDLBasicHttpBinding_IPSValidacionesCFDi cliente =null;
        VSHBasicHttpBinding_IPSValidacionesCFDi _cte =null;
        public BusquedadGenerica(Context context,View _v)
        {
            this.context = context;
            _vista=_v;
        }

        /**
         * Takes every element named filtroxml anywhere under the root, in document order, and
         * reads its Id and Nombre attributes into a new Lista; each such element must carry both,
         * so an element RegFiscal with Id "x" and Nombre "y" becomes BuscadorGenerico("x", "y").
         */
        private void llenarlista()
        {
            MetodosDOM dom = new MetodosDOM();
            Document doc = dom.xmlDOM(strXmlResult);
            Element _root=doc.getDocumentElement();
            NodeList elements = _root.getElementsByTagName(filtroxml);
            Lista=new ArrayList<BuscadorGenerico>();
            for (int i = 0; i < elements.getLength(); i++)
            {
                NamedNodeMap atributos = elements.item(i).getAttributes();
                String  NOMBRE = atributos.getNamedItem(STR_CAMPO_NOMBRE).getNodeValue();
                String ID = atributos.getNamedItem(STR_CAMPO_ID).getNodeValue();
                BuscadorGenerico bg = new BuscadorGenerico(ID,NOMBRE);
                Lista.add(bg);
            }
            llenarLista(Lista);
        }

        @Override
        protected String doInBackground(Void... arg0)
        {
            try
            {
                // The tax catalog comes from WSPSEMobile, which is built from the host cast to
                // DatosGenerales; every other key uses the validation service's Lista with the
                // table chosen by setBusqueda.
                if("impuestocfdi".equals(aBuscar))
                {
                    DatosGenerales activityCustomm = (DatosGenerales)getActivity();
                    WSPSEMobile servicios = new WSPSEMobile(activityCustomm);
                    strXmlResult = servicios.impuestoCFDIv33(1);
                }
                else
                {
                    cliente = new BDLBasicHttpBinding_IPSValidacionesCFDi(getActivity());
                    strXmlResult = cliente.Lista(tabla);
                }

            }
            catch (Exception ex)
            {
                // strXmlResult is cleared so that a failed call does not parse the response of an
                // earlier search again.
                strXmlResult = null;
                ex.printStackTrace();
            }
            return strXmlResult;
        }

        @Override
        protected void onPostExecute(String aVoid)
        {
            // A null or empty response skips parsing, so the list on screen keeps its previous
            // content and the spinner is not dismissed here.
            if (strXmlResult != null && !strXmlResult.equals(""))
            {
                llenarlista();
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute()
        {
            getContext();
            super.onPreExecute();
        }

    }

    public ProgressDialog getPd() {
        return pd;
    }

    public void setPd(ProgressDialog pd) {
        this.pd = pd;
    }

    @Override
    public void onDestroyView()
    {
        Dialog dialog = getDialog();
        // For a retained instance, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down on a configuration change.
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // The window is resized in onStart because the dialog and its window exist only after
            // onCreateDialog has run.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }

        // A new spinner is built on every start, replacing the previous reference.
        pd= new ProgressDialog(getContext());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Buscando, espera un momento...");// Setting Message
        pd.setCancelable(true);// Progress Dialog Will Hiden if true;
        pd.setMax(100); // Progress Dialog Max Value

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try {
            // A host that does not implement OnInputListener makes this cast fail; the exception
            // is swallowed and mOninputListener keeps its previous value.
            mOninputListener = (OnInputListener) getActivity();
        } catch (ClassCastException e) {
        }
    }

    //Unicamente para SDK 22 y menores, esta funcion quedo obsoleta
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host is cast here only below API 23 (Android 6.0), and unlike onAttach(Context) a
        // failed cast here is not caught.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mOninputListener = (OnInputListener) activity;
        }

    }

    /**
     * Attribute names that llenarlista reads from each catalog element.
     */
    public static final String STR_CAMPO_ID = "Id";
    public static final String STR_CAMPO_NOMBRE = "Nombre";
    /**
     * Keys accepted in the BUSQUEDA argument; they equal the literals compared in setBusqueda,
     * llenarLista and doInBackground.
     */
    public static final String STR_UNIDADCFDI = "unidadcfdi";
    public static final String STR_IMPUESTOCFDI = "impuestocfdi";
    public static final String STR_REGIMENCFDI = "regimencfdi";

}
