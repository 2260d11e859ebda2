/*
 * Runs a point-of-sale shop screen. It loads product lines from the local PSPDV database into a
 * spinner and lists products for the chosen line or for the text typed in the search field.
 * Tapping products builds a cart, and the subtotal is recomputed after each tap. Every product
 * load goes through llenarLista, which fills lstArticulos plus several untyped lists kept at the
 * same index and installs the tap handler that copies the tapped row into the cart lists. The
 * checkout button hands the cart's price, product and CFDI lists to Cobrar and closes this screen.
 * On recreation, the cart, the visible panel and the spinner position are saved and restored, and
 * addItem rebuilds the cart lists.
 */
package pacific.soft.epsmobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.starmicronics.starioextension.IConnectionCallback;
import com.starmicronics.starioextension.StarIoExtManager;

import java.util.ArrayList;
import java.util.List;

import pacific.soft.epsmobile.adapter.AdapterArticulos;
import pacific.soft.epsmobile.adapter.AdapterCarritoCompras;
import pacific.soft.epsmobile.modelos.Producto;

/**
 * Registered as its own TextWatcher on the search field, so every edit of that field re-queries
 * the Productos table through onTextChanged.
 */
public class Tienda extends AppCompatActivity implements TextWatcher{

    ListView lvArticulos,lvCarrito;
    PSPDV bd;
    String msg2;
    DrawerLayout drawerLayout;
    NavigationView navView;
    /**
     * arts, pre, ids, unid, codigoDeBarras and lstClaveCFDI hold the name, price, id, unit,
     * barcode and CFDI key of the listed products, at the same index as lstArticulos.
     * precioEnCarrito, productosEnCarrito, codigoDeBarrasCarrito and lstClaveCFDICarrito hold one
     * entry per cart addition, in the order the products were added.
     */
    ArrayList lineas = new ArrayList<>(),
            pre = new ArrayList(), ids = new ArrayList(), unid = new ArrayList(),
            precioEnCarrito = new ArrayList(), productosEnCarrito = new ArrayList(),
            codigoDeBarras = new ArrayList(), codigoDeBarrasCarrito = new ArrayList(), arrayEdits = new ArrayList(),
            arrCarrito = new ArrayList(),arts=new ArrayList(),lstClaveCFDI=new ArrayList(),lstClaveCFDICarrito=new ArrayList();
    Button btnIrCarrito,cobrar;
    RelativeLayout rlArticulos,rlCarritoCompras,superLL;
    EditText buscaArticulostienda;
    Spinner spArticulosTienda;
    ArrayAdapter adap;
    /**
     * Static, so it outlives a single activity instance. Because lstArticulos is replaced by a
     * fresh list before each load, the code builds a new adapter around that new list rather than
     * only notifying the old one.
     */
    private static AdapterArticulos adapterArticulos;
    /**
     * Also static; onCreate and onRestoreInstanceState set it to null so the next cart update
     * binds a new adapter to this instance's lstCarritoCompras.
     */
    private static AdapterCarritoCompras adapterCarritoCompras;
    ArrayList<Producto> lstCarritoCompras=new ArrayList<>();
    ArrayList<Producto> lstArticulos=new ArrayList<>();
    TextView subtotal;
    Boolean isShowingCarrito=false;
    Metodos met=new Metodos(),meto=new Metodos();
    /**
     * Database version read from Metodos and passed to the PSPDV helper in onCreate.
     */
    int ver=meto.version;
    /**
     * Count of matching entries, written by verificarExistencia.
     */
    int cantidadEnCarrito=0;
    boolean editar=false;
    private final int LIST_MAX_NUM = 1000;
    private IConnectionCallback callback = null;
    private ItemListAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    private List<ItemList> mList;
    private ListView mListView;
    private StarIoExtManager mStarIoExtManager;
    private TextView mComment;
    /**
     * Last spinner position chosen; stays -1 until the first selection and is saved and restored
     * with the instance state.
     */
    private int lineaSeleccionada=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared because the static field could still hold an adapter bound to the cart list of
        // an earlier instance.
        adapterCarritoCompras=null;
        setContentView(R.layout.activity_tienda);//Activity-layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Spinner-style dialog that cannot be dismissed by the user.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Conectando...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        mList = new ArrayList<>();
        mAdapter = new ItemListAdapter(this, mList);

        callback = new IConnectionCallback() {
            @Override
            public void onDisconnected() {
                mStarIoExtManager.disconnect(callback);
            }

            @Override
            public void onConnected(ConnectResult connectResult) {
                mStarIoExtManager.connect(callback);
            }
        };

        buscaArticulostienda=(EditText)findViewById(R.id.edBuscaArticulo);
        rlArticulos=(RelativeLayout)findViewById(R.id.rlArticulos);
        rlCarritoCompras=(RelativeLayout)findViewById(R.id.rlCarritoCompras);
        // Must come after the two panel lookups above, since showLayout dereferences both; with
        // isShowingCarrito false it shows the article panel and hides the cart.
        showLayout();
        subtotal=(TextView)findViewById(R.id.subtotal);
        cobrar=(Button)findViewById(R.id.btnCobrar);
        lvCarrito=(ListView)findViewById(R.id.lvCarrito);
        lvArticulos=(ListView)findViewById(R.id.lvArticulos);
        btnIrCarrito=(Button)findViewById(R.id.btnIrCarrito);
        // Switches to the cart panel without touching any list data.
        btnIrCarrito.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                isShowingCarrito=true;
                showLayout();
            }
        });
        cobrar.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                buscaArticulostienda.requestFocus();
                // Emptiness is judged by the row views currently attached to lvCarrito, not by the
                // size of the cart lists.
                if (lvCarrito.getChildCount()==0){
                    toast("No has seleccionado ningún artículo").show();
                }
                else{
                    // While editar is true, checkout is refused and the user is told to finish
                    // price editing first.
                    if (editar){
                        toast("Aún estas editando precios, vuelve a presionar 'Editar Precios' en el menú para finalizar").show();
                    }
                    else {
                        // Passes the three cart lists and the caller tag "Tienda", then finishes
                        // this activity so going back from Cobrar does not return to this cart.
                        Intent i = new Intent(Tienda.this, Cobrar.class);
                        i.putExtra("precios", precioEnCarrito);
                        i.putExtra("productos", productosEnCarrito);
                        i.putExtra("cfdi", lstClaveCFDICarrito);
                        i.putExtra("recibe", "Tienda");
                        startActivity(i);
                        finish();
                    }
                }
            }
        });
        buscaArticulostienda.addTextChangedListener(this);
        spArticulosTienda=(Spinner)findViewById(R.id.spLineaTienda);
        bd=new PSPDV(getApplicationContext(),"PSPDV",null,ver);
        //Linea
        Cursor a=bd.getWritableDatabase().rawQuery("SELECT NombreLinea FROM Lineas",null);
        if (a.moveToFirst()){
            do{
                lineas.add(a.getString(0));
            }while (a.moveToNext());
            lineas.add("Todos");
        }
        a.close();
        adap=new ArrayAdapter<>(getBaseContext(),android.R.layout.simple_expandable_list_item_1,lineas);
        spArticulosTienda.setAdapter(adap);
        // Touching the spinner brings the article panel back; returning false lets the spinner
        // still handle the touch and open normally.
        spArticulosTienda.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShowingCarrito = false;
                showLayout();
                return false;
            }
        });
        spArticulosTienda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int linea=spArticulosTienda.getSelectedItemPosition();
                                lineaSeleccionada=position;
                // Clears the shown articles before the new query, rebuilding the adapter around
                // the empty list when one already exists.
                lstArticulos=new ArrayList<>();
                if (adapterArticulos != null) {
                    adapterArticulos= new AdapterArticulos(lstArticulos, getApplicationContext());
                    lvArticulos.setAdapter(adapterArticulos);
                    adapterArticulos.notifyDataSetChanged();
                }
                // Running index passed to llenarLista so each row lands at the same position in
                // every parallel list.
                int o=0;//variable para el id de los arrayList sin columnas en bd
                // Position 3 loads every product. Any other position is used directly as the Linea
                // value, so position 1 runs the query WHERE Linea = 1.
                if (linea==3){
                    Cursor c=bd.getWritableDatabase().rawQuery("SELECT NombreProducto, PrecioConImpuesto, ExistenciaActual, Id, Unidad, " +
                            "CodigoDeBarras,ClaveCFDI FROM Productos",null);
                    if (c.moveToFirst()){
                        do{
                            llenarLista(c,o);
                            o++;
                        }while (c.moveToNext());
                    }
                    c.close();
                }
                else {
                    Cursor b = bd.getWritableDatabase().rawQuery("SELECT NombreProducto, PrecioConImpuesto, ExistenciaActual, Id, Unidad, CodigoDeBarras,ClaveCFDI " +
                            "FROM Productos WHERE Linea = " + linea, null);
                    if (b.moveToFirst()) {
                        do {
                            llenarLista(b,o);
                            o++;
                        } while (b.moveToNext());
                    }
                    b.close();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        navView=(NavigationView)findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment fragment=null;
                boolean fragmentTransaction = false;
                // Each entry starts its target activity and finishes this one; menuTienda restarts
                // this screen with an empty cart.
                switch (item.getItemId()){
                    case R.id.menuTienda:
                        Intent t=new Intent(Tienda.this, Tienda.class);
                        startActivity(t);
                        finish();
                        break;
                    case R.id.menuSaldos:
                        Intent s=new Intent(Tienda.this,Saldos.class);
                        startActivity(s);
                        finish();
                        break;
                    case R.id.menuTiempoAire:
                        Intent ta=new Intent(Tienda.this, VentaTAE.class);
                        startActivity(ta);
                        finish();
                        break;
                    case R.id.menuArticulos:
                        Intent a=new Intent(Tienda.this, Articulos.class);
                        startActivity(a);
                        finish();
                        break;
                    case R.id.menuCierrePeriodo:
                        Intent cp=new Intent(Tienda.this,CierrePeriodo.class);
                        startActivity(cp);
                        finish();
                        break;
                    case R.id.menuConfiguracion:
                        Intent z=new Intent(Tienda.this,Configuracion.class);
                        startActivity(z);
                        finish();
                        break;
                    case R.id.menuEntradasSalidas:
                        Intent es=new Intent(Tienda.this,EntradasSalidas.class);
                        startActivity(es);
                        finish();
                        break;
                    case R.id.menuPagoServicios:
                        Intent psCFE=new Intent(Tienda.this, PagoDeServicios.class);
                        startActivity(psCFE);
                        finish();
                        break;
                    case R.id.menuReportes:
                        Intent r=new Intent(Tienda.this,Reportes.class);
                        startActivity(r);
                        finish();
                        break;
                }
                if (fragmentTransaction){
                    getSupportFragmentManager().beginTransaction().replace(R.id.relative,fragment).commit();
                    item.setChecked(true);
                    getSupportActionBar().setTitle(item.getTitle());
                }
                // The drawer closes for every item, including ids that match no case.
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }
    public Toast toast(String texto){
        return Toast.makeText(getApplicationContext(),texto,Toast.LENGTH_LONG);
    }
    /**
     * Adds one cursor row to the shown list and to the parallel lists; the cursor must already sit
     * on a row and contain the Id, Unidad, CodigoDeBarras and ClaveCFDI columns.
     */
    public void llenarLista(Cursor c,int con) {
        Producto articulo=new Producto(c.getString(0),Double.parseDouble(c.getString(1)),
                "",c.getString(c.getColumnIndex("Id")),
                c.getString(c.getColumnIndex("Unidad")),
                c.getString(c.getColumnIndex("CodigoDeBarras")),
                c.getString(c.getColumnIndex("ClaveCFDI")));
        lstArticulos.add(articulo);
        // Inserting at index con rather than appending keeps the current results at 0..n-1 even
        // though these lists are never cleared. For example, old [X,Y] followed by new rows A then
        // B gives [A,X,Y] and then [A,B,X,Y].
        arts.add(con,c.getString(0));
        pre.add(con,c.getString(1));
        ids.add(con,c.getString(c.getColumnIndex("Id")));
        unid.add(con,c.getString(c.getColumnIndex("Unidad")));
        codigoDeBarras.add(con,c.getString(c.getColumnIndex("CodigoDeBarras")));
        lstClaveCFDI.add(con,c.getString(c.getColumnIndex("ClaveCFDI")));
        // The first row ever loaded creates the adapter; later rows only notify it.
        if (adapterArticulos==null) {
            adapterArticulos = new AdapterArticulos(lstArticulos, getApplicationContext());
            lvArticulos.setAdapter(adapterArticulos);
        }
        else
            adapterArticulos.notifyDataSetChanged();

        double exist=Double.parseDouble(c.getString(2));
        final ArrayList arrCarrito = new ArrayList();
        // Reinstalled for every row, so the listener set by the last row is the one in effect. It
        // reads the shared fields at tap time, so it always uses the current lists.
        lvArticulos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index=position;
                Producto carritoCompras=lstArticulos.get(position);
                // Each tap adds one unit, so tapping the same product twice puts it in the cart
                // twice.
                lstCarritoCompras.add(carritoCompras);
                String art=arts.get(index).toString(),pr=pre.get(index).toString(),i=ids.get(index).toString(),
                        u=unid.get(index).toString(),codBarras=codigoDeBarras.get(index).toString(),claveCFDI=lstClaveCFDI.get(index).toString();
                arrCarrito.add(art);
                codigoDeBarrasCarrito.add(codBarras);
                precioEnCarrito.add(Double.parseDouble(pr));
                productosEnCarrito.add(art);
                lstClaveCFDICarrito.add(claveCFDI);
                pr=pr.replace(",","");
                final double[] sub = {0};
                // Subtotal is the sum of every cart price. For example, 12.5 and 7.5 give 20.0,
                // which is shown as "$" followed by meto.formato(20.0).
                for (int i1=0;i1<precioEnCarrito.size();i1++){
                    sub[0] +=Double.parseDouble(precioEnCarrito.get(i1).toString());
                }
                // The first tap after the adapter was cleared binds a new cart adapter; later taps
                // only notify it.
                if (adapterCarritoCompras==null) {
                    adapterCarritoCompras = new AdapterCarritoCompras(lstCarritoCompras, getApplicationContext());
                    lvCarrito.setAdapter(adapterCarritoCompras);
                }
               else
                    adapterCarritoCompras.notifyDataSetChanged();

                subtotal.setText("$" + meto.formato(sub[0]));

            }
        });
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit discards the shown results before re-querying.
        lstArticulos=new ArrayList<>();
        if (adapterArticulos != null) {
            adapterArticulos= new AdapterArticulos(lstArticulos, getApplicationContext());
            lvArticulos.setAdapter(adapterArticulos);
            adapterArticulos.notifyDataSetChanged();
        }
        // The query runs only when the hash of the changed text equals the hash of the field's
        // current Editable.
        if (s.hashCode()==buscaArticulostienda.getText().hashCode()){
            String busqueda = buscaArticulostienda.getText().toString();
            // Matches a name containing the text or a barcode equal to it. For example, "750"
            // finds the barcode "750" and any name containing "750". Empty text becomes "%%",
            // which matches every non-null name.
            Cursor d = bd.getWritableDatabase().rawQuery("SELECT NombreProducto, PrecioConImpuesto,ExistenciaActual, Id, Unidad," +
                    " CodigoDeBarras,ClaveCFDI  FROM Productos WHERE NombreProducto LIKE ? OR CodigoDeBarras = ?",
                    new String[]{"%" + busqueda + "%", busqueda});
            if (d.moveToFirst()) {
                // Starts at 0 so the results occupy the first positions of the parallel lists, as
                // llenarLista requires.
                int o=0;
                do {
                    llenarLista(d,o);
                    o++;
                } while (d.moveToNext());
            }
            d.close();
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the drawer and consumes the event. Clientes opens the catalog and keeps this
        // screen. Limpiar restarts the screen, which discards the cart.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.Clientes:
                Intent f = new Intent(this, CatalogoClientes.class);
                startActivity(f);
                break;
            case R.id.Limpiar:
                Intent i = new Intent(this, Tienda.class);
                startActivity(i);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action_bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Counts the entries in arrayArticulos equal to articulo and compares the count with
     * ExistenciaActual of the first product with that name; it returns false only when the count
     * exceeds the stock. For example, "Pan" listed 3 times with stock 2 gives false, and with
     * stock 3 gives true.
     */
    public boolean verificarExistencia(String articulo, ArrayList arrayArticulos){
        int con=0;
        for (int k=0;k < arrayArticulos.size();k++) {
            if (arrayArticulos.get(k).toString().equals(articulo))
                con++;
            else
                con= con + 0;
        }
        if (con==1)
            cantidadEnCarrito=0;

        Cursor c=bd.getWritableDatabase().rawQuery("SELECT ExistenciaActual FROM Productos WHERE NombreProducto = ?",new String[]{articulo});
        String cantidadActual="";
        if(c.moveToFirst()){
            cantidadActual=c.getString(0);
        }

        // The stock must be integer text; when no product has that name, cantidadActual is "" and
        // parseInt throws NumberFormatException.
        int cantidadExistente = Integer.parseInt(cantidadActual);
        boolean exist = true;

        int con2=0;
        for (int i = 0; i < arrayArticulos.size(); i++) {
            if (arrayArticulos.get(i).toString().equals(articulo)) {
                con2++;
            } else
                con2 = con2 + 0;
        }
        cantidadEnCarrito = con2;

        if (cantidadEnCarrito > cantidadExistente)
            exist = false;

        c.close();
        return exist;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

   /**
    * Appends one product to the cart name, price, product, barcode and CFDI lists and recomputes
    * the subtotal. It does not touch lstCarritoCompras or the cart adapter, so the caller must
    * keep those in step.
    */
   public void addItem(Producto articulo) {
       String nom=articulo.getNombreProducto(),precio=articulo.getPrecioConImpuesto().toString(),
               i=articulo.getId(),u=articulo.getUnidad(),
               codBarras=articulo.getCodigoDeBarras(),claveCFDI=articulo.getClaveCFDI();
       articulo.getExistenciaActual();
        try{
            arrCarrito.add(nom);
            // Commas are removed before parsing so a price such as "1,250.00" becomes 1250.0.
            precio=precio.replace(",","");
            precioEnCarrito.add(Double.parseDouble(precio));
            productosEnCarrito.add(nom);
            codigoDeBarrasCarrito.add(codBarras);
            lstClaveCFDICarrito.add(claveCFDI);

            // Recomputed from the whole price list, so the shown subtotal always covers every
            // stored price, not just the one just added.
            final double[] sub = {0};
            for (int j=0;j<precioEnCarrito.size();j++) {
                sub[0] += Double.parseDouble(precioEnCarrito.get(j).toString());
            }

            subtotal.setText("$"+meto.formato(sub[0]));
            arrayEdits.add(precio);
            subtotal.setText("$" + meto.formato(sub[0]));
        }
        catch(Exception f){
        }
    }
    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the cart products, the visible panel and the chosen line so onRestoreInstanceState
        // can rebuild the screen.
        savedInstanceState.putSerializable("lstCarritoCompras",lstCarritoCompras);
        savedInstanceState.putBoolean("isShowingCarrito",isShowingCarrito);
        savedInstanceState.putInt("lineaSeleccionada",lineaSeleccionada);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        lstCarritoCompras=new ArrayList<>();
        // The restored list replaces the fresh empty one created on the line above.
        lstCarritoCompras = (ArrayList<Producto>)savedInstanceState.getSerializable("lstCarritoCompras");
        isShowingCarrito=savedInstanceState.getBoolean("isShowingCarrito");
        // Restores the line position; the article list is then cleared below, so it shows nothing
        // until the spinner listener reloads it.
        spArticulosTienda.setSelection(savedInstanceState.getInt("lineaSeleccionada"));
        showLayout();
        // Forced to null so the branch below always binds a new adapter to the restored list.
        adapterCarritoCompras=null;
        lstArticulos=new ArrayList<>();
        if (adapterArticulos != null) {
            adapterArticulos= new AdapterArticulos(lstArticulos, getApplicationContext());
            lvArticulos.setAdapter(adapterArticulos);
            adapterArticulos.notifyDataSetChanged();
        }
        if (adapterCarritoCompras == null) {
            adapterCarritoCompras = new AdapterCarritoCompras(lstCarritoCompras, getApplicationContext());
            lvCarrito.setAdapter(adapterCarritoCompras);
        }
        else
            adapterCarritoCompras.notifyDataSetChanged();

        // Replays addItem for each restored product, because the parallel cart lists start empty
        // in the new instance. For example, two products priced 10 and 5 rebuild precioEnCarrito
        // as [10.0, 5.0] and a subtotal of 15.
        if (savedInstanceState!=null){
            for (Producto articuloCarrito:lstCarritoCompras){
                addItem(articuloCarrito);
            }
        }
    }
    /**
     * Shows exactly one of the two panels according to isShowingCarrito: the cart when true, the
     * articles when false.
     */
    private void showLayout(){
        if (isShowingCarrito) {
            rlArticulos.setVisibility(View.GONE);
            rlCarritoCompras.setVisibility(View.VISIBLE);}
        else{
            rlArticulos.setVisibility(View.VISIBLE);
            rlCarritoCompras.setVisibility(View.GONE);}
    }
}
