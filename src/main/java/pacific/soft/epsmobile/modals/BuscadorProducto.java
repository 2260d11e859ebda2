/*
 * Shows a full-screen dialog that searches products by typed text and displays the matches as an
 * expandable tree of divisions, groups, classes and products. The search button starts
 * BusquedadClavecfdi, which calls the validation service's BusquedaCadena in the background and
 * stores the XML in resultado. Back on the main thread, llenarGrid parses that XML, builds the
 * TreeNode hierarchy and swaps it into the layout. Tapping a product passes its key to the host
 * through OnInputListenerBuscarProducto and closes the dialog. The spinner pd is created in
 * onStart and must exist before a search, and the host is cast to CatalogoProductos to show
 * toasts.
 */
package pacific.soft.epsmobile.modals;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import pacific.soft.epsmobile.Buscador.BDLBasicHttpBinding_IPSValidacionesCFDi;
import pacific.soft.epsmobile.CatalogoProductos;
import pacific.soft.epsmobile.MetodosDOM;
import pacific.soft.epsmobile.MyHolder;
import pacific.soft.epsmobile.R;
import pacific.soft.epsmobile.atv.model.TreeNode;
import pacific.soft.epsmobile.atv.view.AndroidTreeView;

public class BuscadorProducto extends DialogFragment {

    /**
     * Set in onAttach from the host activity; receives the key of the tapped product.
     */
    private OnInputListenerBuscarProducto mOninputListener;

    /*
     * InputListener para producto
     */
    public interface OnInputListenerBuscarProducto
    {
        public void setSelectedItemBuscadorProducto(String clave);
    }

    ProgressDialog pd;
    View vista;
    TextView txtaBuscar;
    BDLBasicHttpBinding_IPSValidacionesCFDi cliente;
    MetodosDOM dom;
    NodeList elements;
    Document doc;
    /**
     * Raw XML of the last search, written by the background task and parsed by llenarGrid; empty
     * after a failed call.
     */
    String resultado="";
    BusquedadClavecfdi bclavecfdi;
    boolean Ocupado=false;
    /**
     * The tree view currently inside llparent, kept so the next search can remove it before adding
     * its own.
     */
    View arbol;
    int heigth=0;
    int width=0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        vista = inflater.inflate(R.layout.buscadorproducto, container, false);
        List<String> Lista=new ArrayList<String>();
        Button btnBuscar= vista.findViewById(R.id.btnFind);
        txtaBuscar=(TextView)vista.findViewById(R.id.edaBuscar);
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each click builds a new service client bound to the host activity.
                cliente = new BDLBasicHttpBinding_IPSValidacionesCFDi(BuscadorProducto.this.getActivity());
                pd.setMessage("Cargando lista de productos...");
                pd.setIndeterminate(true);

                String aBuscar = txtaBuscar.getText().toString();
                if (aBuscar != null && aBuscar != "")
                {
                    // Terms of one or two characters start nothing: "ab" is ignored, while "abc"
                    // shows the spinner and runs the search.
                    if (aBuscar.length() > 2)
                    {
                        pd.show();
                        // A new task is created on each click, since one AsyncTask instance can be
                        // executed only once.
                        bclavecfdi = new BusquedadClavecfdi();
                        bclavecfdi.execute();
                    }
                }
            }
        });
        return vista;
    }

    // region GRID

    private void llenarGrid()
    {
        // Walks four levels: each Division element, then its child nodes as groups, their children
        // as classes and theirs as products. Every child node at these levels is read for Id and
        // Nombre attributes, so the response must nest only such elements.
        List<List<String>> Lista = new ArrayList<List<String>>();

        dom = new MetodosDOM();
        doc = dom.xmlDOM(resultado);
        TreeNode root = TreeNode.root();
        root.setExpanded(true);

        // getElementsByTagName returns Division elements at any depth, in document order.
        elements = doc.getDocumentElement().getElementsByTagName("Division");
        dom = new MetodosDOM();
        doc = dom.xmlDOM(resultado);
        TreeNode node3;
        root.setExpanded(true);
        for (int i = 0; i < elements.getLength(); i++)
        {
            NamedNodeMap atributos = elements.item(i).getAttributes();
            List<String> ALista = new ArrayList<String>();
            String
                    ID_DIV = atributos.getNamedItem("Id").getNodeValue(),
                    NOMBRE_DIV = atributos.getNamedItem("Nombre").getNodeValue();
            // ALista gets one string per node, prefixed D, G, C or P by level; for example, a
            // division with Id "7" and Nombre "Bebidas" yields "D-7-Bebidas". Lista collects one
            // such list per division.
            ALista.add("D-" + ID_DIV + "-" + NOMBRE_DIV);
            MyHolder.IconTreeItem nodeItem = new MyHolder.IconTreeItem(R.drawable.ic_arrow_drop_down, "Division-" + NOMBRE_DIV,ID_DIV);
            node3 = new TreeNode(nodeItem);
            // Divisions get a MyHolder built with true and zeros; groups, classes and products use
            // R.layout.child with 25, 35 and 45.
            TreeNode _division=node3.setViewHolder(new MyHolder(vista.getContext(),true,0,0));
            _division.setExpanded(true);

            NodeList ListaGPo = elements.item(i).getChildNodes();
            if (ListaGPo.getLength() > 0) {
            }
            for (int L1 = 0; L1 < ListaGPo.getLength(); L1++) {
                String nombreL1 = ListaGPo.item(L1).getNodeName();
                NamedNodeMap atributosL1 = ListaGPo.item(L1).getAttributes();
                String
                        ID = atributosL1.getNamedItem("Id").getNodeValue(),
                        NOMBRE = atributosL1.getNamedItem("Nombre").getNodeValue();
                ALista.add("G-" + ID + "-" + NOMBRE);
                MyHolder.IconTreeItem childItemGrupo = new MyHolder.IconTreeItem(R.drawable.ic_folder, "Grupo-" + NOMBRE, ID);
                TreeNode _grupo;
                _grupo=new TreeNode(childItemGrupo).setViewHolder(new MyHolder(vista.getContext(),false,R.layout.child,25));
                _grupo.setExpanded(true);


                NodeList ListaClase = ListaGPo.item(L1).getChildNodes();
                if (ListaClase.getLength() > 0) {
                }
                for (int cl = 0; cl < ListaClase.getLength(); cl++) {
                    String nombrecl = ListaClase.item(cl).getNodeName();
                    NamedNodeMap atributoscl = ListaClase.item(cl).getAttributes();
                    String
                            IDcl = atributoscl.getNamedItem("Id").getNodeValue(),
                            NOMBREcl = atributoscl.getNamedItem("Nombre").getNodeValue();
                    ALista.add("C-" + IDcl + "-" + NOMBREcl);
                    /*
                    *
                    * CLASE
                    * */

                    NodeList ListaProducto = ListaClase.item(cl).getChildNodes();

                    MyHolder.IconTreeItem childItemClase = new MyHolder.IconTreeItem(R.drawable.ic_folder, "Clase-" + NOMBREcl,IDcl);
                    TreeNode _clase;
                    _clase=new TreeNode(childItemClase).setViewHolder(new MyHolder(vista.getContext(),false,R.layout.child,35));
                    _clase.setExpanded(true);
                    if (ListaProducto.getLength() > 0) {
                    }
                    for (int pr = 0; pr < ListaProducto.getLength(); pr++) {
                        String nombrepr = ListaProducto.item(pr).getNodeName();
                        NamedNodeMap atributospr = ListaProducto.item(pr).getAttributes();
                        String
                                IDpr = atributospr.getNamedItem("Id").getNodeValue(),
                                NOMBREpr = atributospr.getNamedItem("Nombre").getNodeValue();
                        ALista.add("P-" + IDpr + "-" + NOMBREpr);


                        /*
                         * PRODUCTO
                         * */

                        MyHolder.IconTreeItem subChildItem = new MyHolder.IconTreeItem(R.drawable.ic_folder, "Producto-" + NOMBREpr,IDpr);
                        TreeNode subChild=new TreeNode(subChildItem).setViewHolder(new MyHolder(vista.getContext(),false,R.layout.child,45));
                        // Only product nodes get a click listener in this method.
                        subChild.setClickListener(new TreeNode.TreeNodeClickListener()
                        {
                            @Override
                            public void onClick(TreeNode node, Object value)
                            {
                                MyHolder.IconTreeItem item=(MyHolder.IconTreeItem)value;
                                String clave=item.clave;
                                // value is the IconTreeItem built for this product; its clave goes
                                // to the host before the dialog closes.
                                mOninputListener.setSelectedItemBuscadorProducto(clave);
                                getDialog().dismiss();
                            }
                        });
                        _clase.addChild(subChild);
                        _clase.setExpanded(true);
                    }
                    // Subtrees are attached bottom-up: products to their class, the class to its
                    // group, the group to its division and the division to root, each after its
                    // own children are complete.
                    _grupo.addChild(_clase);
                }
                _division.addChild(_grupo);
            }
            root.addChild(_division);



            Lista.add(ALista);
        }
        AndroidTreeView tView = new AndroidTreeView(getActivity(),root);
        tView.setDefaultAnimation(true);
        LinearLayout llparent = (LinearLayout) vista.findViewById(R.id.llparent);
        // Removes the tree from the previous search so results do not pile up in llparent.
        if (arbol != null) llparent.removeView(arbol);
        arbol = tView.getView();
        llparent.addView(arbol);

        Ocupado=Boolean.FALSE;
        // Closes the spinner that the click handler showed.
        pd.dismiss();
    }

    // endregion GRID

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface makes this cast fail; the exception is
            // swallowed and the listener stays null.
            mOninputListener = (OnInputListenerBuscarProducto) getActivity();
        } catch (ClassCastException e) {
        }
    }

    //Unicamente para SDK 22 y menores, esta funcion quedo obsoleta
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is cast here only below API 23, and a failed cast here is not caught.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mOninputListener = (OnInputListenerBuscarProducto) activity;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog's window is resized in onStart because it exists only after the dialog
            // has been created.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }

        // vista is already set because onCreateView runs before onStart.
        pd= new ProgressDialog(vista.getContext());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Buscando, espera un momento...");// Setting Message
        pd.setCancelable(true);// Progress Dialog Will Hiden if true;
        pd.setMax(100); // Progress Dialog Max Value
    }


    /**
     * Sends the typed text to the service and chooses between drawing the tree and reporting
     * nothing found.
     */
    private class BusquedadClavecfdi extends AsyncTask<Void, Integer, String>
    {
        @Override
        protected void onPostExecute(String result)
        {
            // An empty result, whether the service returned nothing or the call failed, closes the
            // spinner and shows a not-found toast through the CatalogoProductos host.
            if( result != null && !result.equals("")){
                llenarGrid();
            }else{
                pd.dismiss();
                ((CatalogoProductos)getActivity()).toast("Producto no encontrato").show();

            }
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(Void... arg0)
        {
            try
            {
                // The whole text of the search box is sent to the service.
                resultado=cliente.BusquedaCadena(txtaBuscar.getText().toString());
            }
            catch (final Exception ex)
            {
                // Emptying resultado sends onPostExecute to its not-found branch, so after a
                // failure the user sees both the error toast and the not-found toast.
                resultado = "";
                // El Toast debe mostrarse en el hilo principal
                getActivity().runOnUiThread(new Runnable() { public void run() {
                ((CatalogoProductos)getActivity()).toast(ex.getMessage()).show();
                }});
            }
            finally
            {
                // A return inside finally discards any exception still in flight, so the task
                // always yields resultado. After a failure, resultado is empty.
                return resultado != "" ? resultado : "";
            }
        }

    }
}
