/*
 * Loads the CFDI use catalogue through the validation service in the background and fills a
 * spinner with it. doInBackground asks VSHBasicHttpBinding_IPSValidacionesCFDi for the UsoCFDi
 * table and keeps the XML in a field, and onPostExecute turns each UsoCFDi element's Id and Nombre
 * into a BuscadorGenerico for an AdapterBuscador. The spinner must be set with setSpin before the
 * task completes.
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
import pacific.soft.epsmobile.modelos.BuscadorGenerico;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3.VSHBasicHttpBinding_IPSValidacionesCFDi;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3.VSHEnums;

public class cbusoCfdiv33 extends AsyncTask <Void, Integer, String>{
    private Spinner spin=null;

    private VSHBasicHttpBinding_IPSValidacionesCFDi servval=null;
    private String xmlResponse=null;
    private Context context=null;

    public cbusoCfdiv33(Context ctx)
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

        // A null reply, left by a failed service call, leaves the spinner's current adapter
        // untouched.
        if (xmlResponse == null)
            return;
        MetodosDOM dom = new MetodosDOM();
        Document doc = dom.xmlDOM(xmlResponse);
        NodeList elements=doc.getDocumentElement().getElementsByTagName("UsoCFDi");
        List<BuscadorGenerico> Lista = new ArrayList<>();
        // Each element needs both attributes: a missing one makes getNamedItem return null and the
        // next call throws, and this method catches nothing.
        for (int i=0;i<elements.getLength();i++)
        {
            NamedNodeMap atributos=elements.item(i).getAttributes();
            String NOMBRE=atributos.getNamedItem("Nombre").getNodeValue();
            String ID=atributos.getNamedItem("Id").getNodeValue();
            BuscadorGenerico bg= new BuscadorGenerico(ID,NOMBRE);
            Lista.add(bg);
        }

        AdapterBuscador adapterBuscador= new AdapterBuscador(Lista,context);
        spin.setAdapter(adapterBuscador);
    }


    @Override
    protected String doInBackground(Void... voids) {
        // Creating the binding and calling Lista inside the background step keeps the service
        // request off the UI thread.
        servval = new VSHBasicHttpBinding_IPSValidacionesCFDi(context);
        try
        {
            xmlResponse = servval.Lista(VSHEnums.Tablas.UsoCFDi);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return xmlResponse;
    }

    @Override
    protected void onPostExecute(String s) {
        llenarlista();
        super.onPostExecute(s);
    }

}
