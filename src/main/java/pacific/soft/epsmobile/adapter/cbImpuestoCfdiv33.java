/*
 * Fetches the CFDI 3.3 tax catalogue in the background and fills a spinner with it. doInBackground
 * calls WSPSEMobile.impuestoCFDIv33 and stores the XML reply in a field; onPostExecute, on the UI
 * thread, parses that reply and sets an AdapterBuscador built from each Impuesto element's Id and
 * Nombre. setSpin must be called before the task finishes, since the spinner is read only in the
 * post-execute step.
 */
package pacific.soft.epsmobile.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import pacific.soft.epsmobile.MetodosDOM;
import pacific.soft.epsmobile.WSPSEMobile;
import pacific.soft.epsmobile.modelos.BuscadorGenerico;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3.VSHBasicHttpBinding_IPSValidacionesCFDi;

public class cbImpuestoCfdiv33 extends AsyncTask <Void, Integer, String>{

    private Spinner spin=null;
    private VSHBasicHttpBinding_IPSValidacionesCFDi servval=null;
    private String xmlResponse=null;
    private Context context=null;

    public cbImpuestoCfdiv33(Context ctx)
    {
        this.context=ctx;
    }



    public Spinner getSpin() {
        return spin;
    }

    public void setSpin(Spinner spin) {
        this.spin = spin;
    }

    private void llenarlista()
    {
        // Entries keep document order; a reply with no Impuesto elements yields an adapter with no
        // rows.
        List<BuscadorGenerico> Lista = new ArrayList<>();

        try {
            MetodosDOM dom = new MetodosDOM();
            Document doc = dom.xmlDOM(xmlResponse);
            // Every Impuesto element needs both Nombre and Id attributes. Any exception here,
            // including a null reply or an unset spinner, is printed, and the spinner keeps its
            // prior adapter.
            NodeList elements=doc.getDocumentElement().getElementsByTagName("Impuesto");
            for (int i=0;i<elements.getLength();i++) {
                NamedNodeMap atributos=elements.item(i).getAttributes();
                String NOMBRE=atributos.getNamedItem("Nombre").getNodeValue();
                String ID=atributos.getNamedItem("Id").getNodeValue();
                // Id goes first and Nombre second into BuscadorGenerico.
                BuscadorGenerico bg= new BuscadorGenerico(ID,NOMBRE);
                Lista.add(bg);
            }

            AdapterBuscador adapterBuscador= new AdapterBuscador(Lista,context);
            spin.setAdapter(adapterBuscador);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected String doInBackground(Void... voids) {
        WSPSEMobile mobile = new WSPSEMobile(context);
        try
        {
            // A failed call is only printed, so xmlResponse stays null and onPostExecute receives
            // null.
            xmlResponse=mobile.impuestoCFDIv33(1);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return xmlResponse;
    }



    @Override
    protected void onPostExecute(String s) {
        // Parsing runs here rather than in doInBackground because setAdapter touches the spinner,
        // which has to happen on the UI thread.
        llenarlista();
        super.onPostExecute(s);
    }
}
