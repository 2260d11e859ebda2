/*
 * Manages the local Productos table from one form: adding, looking up by id, editing and deleting
 * a product with its barcode, CFDI keys, product line, unit, prices, tax rate and stock. onCreate
 * builds the form, fills the line spinner from the Lineas table and registers every handler; the
 * esAgregar extra decides whether the form starts empty or is filled from intent extras. The
 * String fields are the state all handlers share: lookup and intent loading write them from the
 * database or extras, and obtieneCampos refreshes them from the views before each save or update.
 * Focus listeners keep the two price fields in step through the tax percentage, and formato and
 * formato3 render numbers with comma grouping that every parse site strips again before
 * Double.parseDouble.
 */
package pacific.soft.epsmobile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.starmicronics.starioextension.IConnectionCallback;
import com.starmicronics.starioextension.StarIoExtManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import pacific.soft.epsmobile.Impresion.PrinterSetting;
import pacific.soft.epsmobile.ValidacionesCFDIv33.Verificaciones;
import pacific.soft.epsmobile.adapter.AdapterBuscador;
import pacific.soft.epsmobile.adapter.cbImpuestoCfdiv33;
import pacific.soft.epsmobile.modals.BuscadorItem;
import pacific.soft.epsmobile.modals.BuscadorProducto;
import pacific.soft.epsmobile.modals.Popup;
import pacific.soft.epsmobile.modelos.BuscadorGenerico;

/**
 * Implements both search-dialog callbacks so the value picked in BuscadorItem lands in the CFDI
 * unit field and the one picked in BuscadorProducto lands in the CFDI key field.
 */
public class CatalogoProductos extends AppCompatActivity implements BuscadorItem.OnInputListener, BuscadorProducto.OnInputListenerBuscarProducto {

    /**
     * Only one of Guardar versus Actualizar/Eliminar is meant to be visible: add mode shows
     * Guardar, a loaded product shows the other two.
     */
    Button btnGuardar,btnActualizar, btnEliminar;
    Button btnBuscarArticulo;
    /**
     * The id typed here is the key for lookup, update (WHERE Id = ?) and delete, so changing it
     * after a load changes which row those act on.
     */
    EditText edIdProducto;

    EditText edcodigoBarras, edtcvecfdi, ednombreProducto, edDescripcionProducto, edunidad, edUnidadCfdi;
    EditText edsinImpuesto, edporcentajeImpuest, edconImpuesto,edexistenciaInicial, edexistenciaActual;
    CheckBox cbKardex;
    private List<ItemList> mList;
    private ItemListAdapter mAdapter;
    private ListView mListView;
    private ProgressDialog mProgressDialog;
    private StarIoExtManager mStarIoExtManager;
    /**
     * Text copies of the form values shared by all handlers; lookup, intent loading and
     * obtieneCampos overwrite them, so a handler must refresh them before relying on them.
     */
    String codigoBarras="", clavecfdi="", nombreProducto="", linea="", unidad="", unidadcfdi="", sinImpuesto="";
    String porcentajeImpuest="", impuestocfdi="",conImpuesto="",kardex="", existenciaInicial="", existenciaActual="", descripcionProducto="";
    /**
     * msj is the text passed to the Popup after a save or update and shown by DialogoConfirmacion;
     * idProd is the product id used in the SQL statements.
     */
    String msj, idProd;

    /**
     * Product detail section made visible when a lookup finds no product and the id is free for a
     * new one.
     */
    LinearLayout llDetalleProducto;
    Button  btnBuscarproductocfdi, btnBuscarUnidadcfdi;
    Spinner  edImpuestoCfdi, spLinea;
    NavigationView navView;
    DrawerLayout drawerLayout;
    /**
     * Rebuilt over lineas every time the line names are reloaded, then set on spLinea.
     */
    ArrayAdapter adaptador;
    PSPDV db;
    /**
     * Holds the most recent Verificaciones created by the CFDI key and CFDI unit focus listeners.
     */
    Verificaciones verificaciones = null;
    /**
     * Line names in the order the Lineas query returns them; the spinner position into this list
     * is what gets stored in Productos.Linea, so a stored 2 selects the third name.
     */
    ArrayList lineas = new ArrayList<>();
    Metodos meto = new Metodos();
    /**
     * Database version handed to every PSPDV constructor in this class.
     */
    int ver = meto.version;

    public String resultado = null;
    //Listeners
    private IConnectionCallback callback = null;
    int screenheigth=0;
    int screenwidth=0;

    /**
     * Builds the toast text by removing the upper-case "CFDI" from the request type, so
     * "CLAVECFDI" with result "válida" shows "CLAVE válida"; the replace is case-sensitive, so a
     * lower-case type is shown unchanged. A non-empty valor replaces the product description.
     */
    public void VerificacionResultante(String tipoRequest,String result,String valor){
        String mensaje=tipoRequest.replace("cfdi".toUpperCase(),"");
        toast(mensaje+" "+result).show();
        if(valor!=null && !valor.equals("")) {
            edDescripcionProducto.setText(valor);
        }
    }

    /**
     * Sets up the toolbar, binds every view, registers the handlers and then fills the form either
     * for editing (values from intent extras) or for adding (empty, with stock extras only).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogo_productos);

        //BARRA
        Toolbar toolbar = findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        // The up indicator is replaced by a menu icon; onOptionsItemSelected opens the drawer for
        // that button.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Spinner dialog that cannot be dismissed by the user.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Estableciendo comunicación...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        mList = new ArrayList<>();
        mAdapter = new ItemListAdapter(this, mList);

        btnBuscarproductocfdi= findViewById(R.id.btnFindClaveCfdi);
        edIdProducto = findViewById(R.id.edIdProducto);
        llDetalleProducto= findViewById(R.id.llDetalleProducto);
        btnActualizar = findViewById(R.id.btnActualizarProducto);
        btnEliminar = findViewById(R.id.btnEliminarProducto);
        btnGuardar = findViewById(R.id.btnGuardarProducto);
        btnBuscarArticulo = findViewById(R.id.btnBuscarArticulo);
        edcodigoBarras = findViewById(R.id.edCodigoBarras);
        edtcvecfdi = findViewById(R.id.edtCveCfdi);
        ednombreProducto = findViewById(R.id.edNombreProducto);
        edDescripcionProducto = findViewById(R.id.edDescripcionProducto);
        spLinea = findViewById(R.id.spLinea);
        edunidad = findViewById(R.id.edUnidad);
        edUnidadCfdi = findViewById(R.id.edUnidadcfdi);
        edsinImpuesto = findViewById(R.id.edSinImpuesto);
        edporcentajeImpuest = findViewById(R.id.porcentajeImpuesto);
        edconImpuesto = findViewById(R.id.edConImpuesto);
        cbKardex = findViewById(R.id.cbKardex);
        edexistenciaInicial = findViewById(R.id.edExistenciaInicial);
        edexistenciaActual = findViewById(R.id.edExistenciaActual);

        // The launching intent must carry extras; getBoolean returns false when the key is absent,
        // which leads to edit mode.
        Boolean esAgregar = getIntent().getExtras().getBoolean("esAgregar");
        if(esAgregar)
        {
            // Add mode: only Guardar is offered until a lookup finds an existing product.
            btnGuardar.setVisibility(View.VISIBLE);
            btnActualizar.setVisibility(View.GONE);
            btnEliminar.setVisibility(View.GONE);


        }

        screenheigth=getWindowManager().getDefaultDisplay().getHeight();
        screenwidth=getWindowManager().getDefaultDisplay().getWidth();

        btnBuscarUnidadcfdi=findViewById(R.id.btnUnidadCfdi);
        // Opens the item search with BUSQUEDA "unidadcfdi"; the chosen value comes back through
        // setSelectedItem and is written into the CFDI unit field.
        btnBuscarUnidadcfdi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuscadorItem dialogFragment = new BuscadorItem();
                Bundle args = new Bundle();
                args.putString("BUSQUEDA","unidadcfdi");
                dialogFragment.setArguments(args);
                dialogFragment.show(getSupportFragmentManager(), "BuscadorItem");
            }
        });

        // Looks up the typed id. If a product with a non-empty name exists, the form is filled and
        // switched to edit mode; otherwise the id is checked against all barcodes and, if none
        // equals it, the form is cleared with defaults for entering a new product.
        btnBuscarArticulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idProd=edIdProducto.getText().toString();

                db = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
                // idProd is bound as a parameter, so the id text is compared as typed.
                Cursor c = db.getWritableDatabase().rawQuery("SELECT CodigoDeBarras,ClaveCFDI, NombreProducto, Linea, Unidad,UnidadCFDI, PrecioSinImpuesto, PorcentajeImpuesto,ImpuestoCFDI, PrecioConImpuesto, Kardex, ExistenciaInicial, ExistenciaActual, Descripcion FROM Productos WHERE Id=? ", new String[]{idProd});

                // The line list is refreshed only when Lineas has rows; with an empty table lineas
                // keeps whatever it held before.
                Cursor d = db.getWritableDatabase().rawQuery("SELECT NombreLinea FROM Lineas", null);
                if (d.getCount() > 0) {
                    if (d.moveToFirst()) {
                        lineas.clear();
                        int r = 0;
                        do {
                            lineas.add(r, d.getString(0));
                            r++;
                        } while (d.moveToNext());
                    } else {
                        lineas.clear();
                        lineas.add(0, "Línea 1");
                        lineas.add(1, "Línea 2");
                        lineas.add(2, "Línea 3");
                    }
                }

                d.close();
                    // A missing row clears nombreProducto and descripcionProducto, so the branch
                    // below treats it as not found; a stored product with an empty name is handled
                    // the same way.
                    if (c.moveToFirst()) {
                        codigoBarras = c.getString(c.getColumnIndex("CodigoDeBarras"));
                        clavecfdi = c.getString(c.getColumnIndex("ClaveCFDI"));
                        nombreProducto = c.getString(c.getColumnIndex("NombreProducto"));
                        linea = c.getString(c.getColumnIndex("Linea"));
                        unidad = c.getString(c.getColumnIndex("Unidad"));
                        unidadcfdi = c.getString(c.getColumnIndex("UnidadCFDI"));
                        sinImpuesto =c.getString(c.getColumnIndex("PrecioSinImpuesto"));
                        porcentajeImpuest = c.getString(c.getColumnIndex("PorcentajeImpuesto"));
                        impuestocfdi = c.getString(c.getColumnIndex("ImpuestoCFDI"));
                        conImpuesto = c.getString(c.getColumnIndex("PrecioConImpuesto"));
                        kardex = c.getString(c.getColumnIndex("Kardex"));
                        existenciaInicial = c.getString(c.getColumnIndex("ExistenciaInicial"));
                        existenciaActual = c.getString(c.getColumnIndex("ExistenciaActual"));
                        descripcionProducto = c.getString(c.getColumnIndex("Descripcion"));
                    } else {
                        nombreProducto = "";
                        descripcionProducto="";
                    }
               if(nombreProducto.equals(""))
               {
                   // val counts barcodes equal to the typed id; an id that matches any existing
                   // barcode, for example an id "7501" when some product has barcode "7501", is
                   // refused so ids and barcodes do not collide.
                   Cursor f=db.getWritableDatabase().rawQuery("SELECT CodigoDeBarras FROM Productos", null);
                   int val=0;
                   if (f.moveToFirst()){
                       do{
                           String codBarras=f.getString(0);
                           if(codBarras.equals(edIdProducto.getText().toString()))
                               val+=1;
                       }while (f.moveToNext());
                   }
                   f.close();
                   // Clears the form for a new product with the same defaults as onCreate and
                   // reiniciarCampos: CFDI key "01010101", CFDI unit "ZZ", tax 0 and stock ".000",
                   // which is how formato3 renders zero.
                   if(val==0) {
                       llDetalleProducto.setVisibility(View.VISIBLE);
                       edcodigoBarras.setText("");
                       edtcvecfdi.setText("01010101");
                       ednombreProducto.setText("");
                       edDescripcionProducto.setText("");
                       adaptador = new ArrayAdapter(getBaseContext(), android.R.layout.simple_expandable_list_item_1, lineas);
                       spLinea.setAdapter(adaptador);
                       edunidad.setText("");
                       edUnidadCfdi.setText("ZZ");
                       edsinImpuesto.setText("");
                       edporcentajeImpuest.setText("0");
                       // edImpuestoCfdi is bound later in onCreate, but always before any click
                       // can reach this handler.
                       edImpuestoCfdi.setSelection(0);
                       edconImpuesto.setText("");
                       cbKardex.setChecked(false);
                       edexistenciaInicial.setText(".000");
                       edexistenciaActual.setText(".000");

                       toast("El producto no se encuentra en el catálogo, ingresa los datos para guardarlo").show();
                   }
                      else
                       toast("Id no válido, ya existe código de barras con el mismo folio").show();
               }
                else
               {
                   // Existing product: the spinner gets the freshly read line names before the
                   // stored index is selected.
                   adaptador = new ArrayAdapter(getBaseContext(), android.R.layout.simple_expandable_list_item_1, lineas);
                   spLinea.setAdapter(adaptador);
                   edcodigoBarras.setText(codigoBarras);
                   edtcvecfdi.setText(clavecfdi);
                   ednombreProducto.setText(nombreProducto);
                   edDescripcionProducto.setText(descripcionProducto);
                   // Linea holds the spinner index as text; a non-numeric value throws
                   // NumberFormatException here.
                   int pos = Integer.parseInt(linea);
                   spLinea.setSelection(pos);
                   edunidad.setText(unidad);
                   edUnidadCfdi.setText(unidadcfdi);
                   // Stored prices may carry grouping commas, so "1,234.50" becomes "1234.50"
                   // before parsing and is shown again as "1,234.50" by formato.
                   sinImpuesto = sinImpuesto.replace(",", "");
                   edsinImpuesto.setText(formato(Double.parseDouble(sinImpuesto)));
                   porcentajeImpuest = porcentajeImpuest.replace(",","");
                   edporcentajeImpuest.setText(formato(Double.parseDouble(porcentajeImpuest)));
                   conImpuesto = conImpuesto.replace(",","");
                   edconImpuesto.setText(formato(Double.parseDouble(conImpuesto)));
                   // Only the text "1" counts as a checked kardex; any other stored value unchecks
                   // the box.
                   if(kardex.equals("1"))
                       cbKardex.setChecked(true);
                   else
                       cbKardex.setChecked(false);

                   // Empty stock values are treated as zero, which formato3 shows as ".000".
                   if(existenciaInicial.equals(""))
                       existenciaInicial="0";
                   if(existenciaActual.equals(""))
                       existenciaActual="0";

                   edexistenciaInicial.setText(formato3(Double.parseDouble(existenciaInicial)));
                   edexistenciaActual.setText(formato3(Double.parseDouble(existenciaActual)));

                   // Selects the tax row matching impuestocfdi just read from the row.
                   seleccionaImpuesto();
                   // Switches the buttons to edit mode for the loaded product.
                   btnEliminar.setVisibility(View.VISIBLE);
                   btnActualizar.setVisibility(View.VISIBLE);
                   btnGuardar.setVisibility(View.GONE);
               }
               c.close();
               db.close();
            }
        });

        // Bound after the lookup listener was registered but before any click can run it, so the
        // lookup's uses of edImpuestoCfdi see a non-null view.
        edImpuestoCfdi = findViewById(R.id.spinimpcfdi);
        // Defaults for a fresh form; the same values are restored by reiniciarCampos.
        edtcvecfdi.setText("01010101");
        edUnidadCfdi.setText("ZZ");
        edImpuestoCfdi.setSelection(0);
        // The tax spinner's items are supplied through this object. The save and update code casts
        // the selected item to BuscadorGenerico and stores its getId().
        // Once the list is there, the stored tax of a product already loaded is selected.
        cbImpuestoCfdiv33 _cbImpuestoCfdiv33 = new cbImpuestoCfdiv33(getApplicationContext()) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                seleccionaImpuesto();
            }
        };
        // The spinner is handed over before execute so the loaded tax items have a target.
        _cbImpuestoCfdiv33.setSpin(edImpuestoCfdi);
        _cbImpuestoCfdiv33.execute();




        // Checks the CFDI key whenever the field gains or loses focus, as long as it is not empty;
        // "clavecfdi" is one of the request types getValoraBuscar maps to a field.
        edtcvecfdi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(edtcvecfdi.getText()!=null && !edtcvecfdi.getText().toString().equals("")) {
                    //Realiza verificación de la clave CFDI desde esta Activity
                    verificaciones = new Verificaciones(CatalogoProductos.this, "clavecfdi");
                }
            }
        });

        // Leaving the pre-tax price recomputes the price with tax and reformats the pre-tax value.
        edsinImpuesto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    calculaPrecioDespuesDeImpuesto();
                }
            }
        });
        // Leaving the price with tax recomputes the pre-tax price from the percentage and
        // reformats the price with tax.
        edconImpuesto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    calculaPrecioAntesDeImpuesto();
                }
            }
        });

        // Opens the product search with BUSQUEDA "regimencfdi" through the framework fragment
        // manager, unlike BuscadorItem which uses the support one; the choice returns through
        // setSelectedItemBuscadorProducto into the CFDI key field.
        btnBuscarproductocfdi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuscadorProducto dialogFragment = new BuscadorProducto();

                Bundle args = new Bundle();
                args.putString("BUSQUEDA", "regimencfdi");
                dialogFragment.setArguments(args);
                dialogFragment.show(getFragmentManager(), "BuscadorProducto");
            }
        });

        // Only asks for confirmation through Popup of type "eliminar"; the deletion itself is done
        // by the Aceptar action that MostrarPopupEliminar installs.
        btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "Se eliminará el registro, ¿Deseas continuar?";
                new Popup(getApplicationContext(), CatalogoProductos.this,"eliminar",msg ,"","producto");
            }
        });

        // Inserts a new product. Required fields are checked first, then the barcode is checked
        // against every stored barcode, and only with no match is the row inserted and the Lineas
        // table seeded if it is empty.
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
                // Refreshes the shared String fields from the views, so the checks below see what
                // is on screen.
                obtieneCampos();
                // Barcode, CFDI key and CFDI unit are not among the required fields; an empty
                // barcode also never counts as a duplicate in the scan below.
                if (!(nombreProducto.equals("") || linea.equals("") || unidad.equals("") || sinImpuesto.equals("")
                        ||  porcentajeImpuest.equals("") ||  conImpuesto.equals("") ||  existenciaInicial.equals("") ||  existenciaActual.equals("") || descripcionProducto.equals(""))) {

                    // Scans every barcode, so the cost grows with the catalog. An r above zero
                    // means the typed, non-empty barcode is already in use and the insert is skipped.
                    Cursor f=db.getWritableDatabase().rawQuery("SELECT CodigoDeBarras FROM Productos", null);
                    int r=0;
                    if (f.moveToFirst()){
                        do{
                            if(!edcodigoBarras.getText().toString().equals("") && edcodigoBarras.getText().toString().equals(f.getString(0)))
                                r+=1;
                        }while (f.moveToNext());
                    }
                    f.close();
                    if(r==0) {
                        // linea is the spinner index as text, set by obtieneCampos.
                        int lin = Integer.parseInt(linea);
                        sinImpuesto=sinImpuesto.replace(",","");
                        porcentajeImpuest=porcentajeImpuest.replace(",","");
                        // The tax code comes from the selected spinner item; with nothing selected
                        // impuestocfdi keeps its previous value.
                        if (edImpuestoCfdi.getSelectedItem() != null) {
                            BuscadorGenerico bg = (BuscadorGenerico) edImpuestoCfdi.getSelectedItem();
                            impuestocfdi = bg.getId();
                        }

                        conImpuesto=conImpuesto.replace(",","");
                        // Empty values were rejected above and grouping commas removed from the
                        // prices, so "1,160.00" parses as 1160.0.
                        double sinImp=Double.parseDouble(sinImpuesto);
                        double porImp=Double.parseDouble(porcentajeImpuest);
                        double conImp=Double.parseDouble(conImpuesto);
                        int kar=0;
                        if(cbKardex.isChecked())
                            kar=1;
                        double inicial=Double.parseDouble(existenciaInicial);
                        double actual=Double.parseDouble(existenciaActual);

                        // A separate local PSPDV shadows the field db opened at the start of the
                        // handler; the insert and the Lineas check use this one and close it
                        // before the popup, and the field is closed at the end of the handler.
                        PSPDV db = new PSPDV(getApplicationContext(), "PSPDV", null, ver);

                        // Text values go in as bound parameters while numbers are concatenated;
                        // impuestocfdi is concatenated without quotes, so a code such as "002" is
                        // written as the number 2, which is why seleccionaImpuesto ignores leading
                        // zeros.
                        String strQuery="INSERT INTO Productos (id,CodigoDeBarras,ClaveCFDI, " +
                                "NombreProducto,Linea, Unidad,UnidadCFDI, PrecioSinImpuesto, " +
                                "PorcentajeImpuesto,ImpuestoCFDI, PrecioConImpuesto,Kardex," +
                                " ExistenciaInicial, ExistenciaActual, Descripcion) VALUES(?,?,?,?, "+lin+", ?, ?,"+sinImp+", "+porImp+","+impuestocfdi+","+conImp+", "+kar+","+inicial+","+actual+",?)";
                        // The array order must match the ? placeholders: id, barcode, CFDI key,
                        // name, unit, CFDI unit, description.
                        db.getWritableDatabase().execSQL(strQuery, new Object[]{idProd, codigoBarras, clavecfdi, nombreProducto, unidad, unidadcfdi, descripcionProducto});

                        String strQuerylineas = " SELECT IdLinea FROM Lineas ";
                        Cursor datoslineas = db.getReadableDatabase().rawQuery(strQuerylineas, null);
                        // With no lines stored, three rows with IdLinea 0 to 2 named "Línea 1" to
                        // "Línea 3" are written, matching the placeholder list so the stored index
                        // resolves to the same names.
                        if (datoslineas != null && datoslineas.getCount() == 0) {
                            toast("No se encontró lineas, se procederá a guardar lineas por defecto [Linea1,Linea2,Linea3 ]").show();
                            for (int u = 0; u < 3; u++) {
                                db.getWritableDatabase().execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (" + u + ", 'Línea " + (u + 1) + "')");
                            }
                            toast("Lineas guardadas con éxito").show();
                        }

                        datoslineas.close();
                        db.close();
                        getSupportFragmentManager();
                        msj = "Producto guardado correctamente";
                        // Reports success through Popup of type "informar".
                        new Popup(getApplicationContext(), CatalogoProductos.this,"informar",msj, "Catalogo de productos","producto");
                    } else {
                        toast("Ya existe un producto con el mismo código de barras").show();
                    }
                } else {
                    // When a required field is missing, a message appears only if a CFDI field is
                    // also empty; otherwise the click ends with no feedback.
                    if(clavecfdi.equals("") ||  unidadcfdi.equals("") || impuestocfdi.equals(""))
                    {
                        toast("Faltan campos" ).show();
                    }
                }
                // Closes the field db opened at the start of the handler on every path.
                db.close();
            }
        });

        // Checks the CFDI unit only when the field loses focus and holds text.
        edUnidadCfdi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(edUnidadCfdi.getText()!=null && !edUnidadCfdi.getText().toString().equals(""))
                        verificaciones=new Verificaciones(CatalogoProductos.this, "unidadcfdi");
                }
            }
        });

        // Updates the product whose id is in the id field with the values on screen after the same
        // kind of required-field check as saving.
        btnActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kardex is not refreshed by obtieneCampos; the emptiness check below sees the
                // value set by the last load, while the stored Kardex comes from the checkbox.
                obtieneCampos();
                if (edImpuestoCfdi.getSelectedItem() != null) {
                    BuscadorGenerico bg = (BuscadorGenerico) edImpuestoCfdi.getSelectedItem();
                    impuestocfdi = bg.getId();
                }
                if (!(nombreProducto.equals("") || linea.equals("") || unidad.equals("") || sinImpuesto.equals("")
                || porcentajeImpuest.equals("") || conImpuesto.equals("") || kardex.equals("") || existenciaInicial.equals("") ||  existenciaActual.equals("") || descripcionProducto.equals(""))) {
                    // Removes currency signs and grouping commas, so "$1,250.00" becomes "1250.00"
                    // before parsing.
                    sinImpuesto = sinImpuesto.replace("$","");
                    sinImpuesto = sinImpuesto.replace(",","");
                    porcentajeImpuest = porcentajeImpuest.replace("$","");
                    porcentajeImpuest = porcentajeImpuest.replace(",","");
                    impuestocfdi = impuestocfdi.replace("$","");
                    impuestocfdi = impuestocfdi.replace(",","");
                    conImpuesto = conImpuesto.replace("$","");
                    conImpuesto = conImpuesto.replace(",","");
                    // The stored line is the spinner position, the same index the load code passes
                    // to setSelection.
                    int lin = spLinea.getSelectedItemPosition();

                    double sinImp=Double.parseDouble(sinImpuesto);
                    double porImp=Double.parseDouble(porcentajeImpuest);
                    double conImp=Double.parseDouble(conImpuesto);
                    int kar=0;
                    if(cbKardex.isChecked())
                        kar=1;
                    double inicial=Double.parseDouble(existenciaInicial);
                    double actual=Double.parseDouble(existenciaActual);

                    PSPDV db = new PSPDV(getApplicationContext(), "PSPDV", null, ver);

                    // Same mix as the insert: text bound as parameters, numbers and the tax code
                    // concatenated; the row is chosen by idProd read from the id field.
                    db.getWritableDatabase().execSQL("UPDATE Productos SET CodigoDeBarras=?,ClaveCFDI=?, NombreProducto=?, Linea= "+lin+", Unidad=?,  UnidadCFDI=?, PrecioSinImpuesto="+sinImp+", PorcentajeImpuesto="+porImp+",ImpuestoCFDI="+impuestocfdi+", PrecioConImpuesto="+conImp+", Kardex="+kar+", ExistenciaInicial="+inicial+", ExistenciaActual="+actual+", Descripcion=? WHERE Id = ?",
                            new Object[]{codigoBarras, clavecfdi, nombreProducto, unidad, unidadcfdi, descripcionProducto, idProd});
                    db.close();
                    msj = "Producto actualizado correctamente";
                    new Popup(getApplicationContext(), CatalogoProductos.this,"informar",msj, "Catalogo de productos","producto");

                } else {
                    toast("Faltan campos" ).show();
                }
            }
        });

        // Edit mode: fills the form from intent extras. Every step is inside the try, so a missing
        // extra or a value that fails to parse stops the filling at that point and leaves the
        // remaining fields as they were.
        if (!esAgregar) {
            try { // Siempre verificar si el intent trae valores para no causar error
                db = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
                Cursor d = db.getWritableDatabase().rawQuery("SELECT NombreLinea FROM Lineas", null);
                // Unlike the other loaders, an empty Lineas table falls back to the three
                // placeholder names here.
                if (d.moveToFirst()) {
                    lineas.clear();
                    int r = 0;
                    do {
                        lineas.add(r, d.getString(0));
                        r++;
                    } while (d.moveToNext());
                } else {
                    lineas.clear();
                    lineas.add(0, "Línea 1");
                    lineas.add(1, "Línea 2");
                    lineas.add(2, "Línea 3");
                }

                adaptador = new ArrayAdapter(getBaseContext(), android.R.layout.simple_expandable_list_item_1, lineas);
                spLinea.setAdapter(adaptador);
                d.close();
                db.close();
                idProd = getIntent().getExtras().getString("id");
                codigoBarras = getIntent().getExtras().getString("codigoBarras");
                clavecfdi = getIntent().getExtras().getString("clavecfdi");
                nombreProducto = getIntent().getExtras().getString("nombreProducto");
                descripcionProducto = getIntent().getExtras().getString("descripcionProducto");
                linea = getIntent().getExtras().getString("linea");
                unidad = getIntent().getExtras().getString("unidad");
                unidadcfdi = getIntent().getExtras().getString("unidadcfdi");
                sinImpuesto = getIntent().getExtras().getString("sinImpuesto");
                porcentajeImpuest = getIntent().getExtras().getString("porcentajeImp");
                impuestocfdi = getIntent().getExtras().getString("impuestocfdi");
                // Pads the tax code to three digits, so "2" becomes "002" and "12" becomes "012";
                // longer codes are kept, and a missing extra throws into the catch.
                // seleccionaImpuesto reads this value when it runs.
                switch (impuestocfdi.length()) {
                    case 1:
                        impuestocfdi = "00" + impuestocfdi;
                        break;
                    case 2:
                        impuestocfdi = "0" + impuestocfdi;
                        break;
                }
                conImpuesto = getIntent().getExtras().getString("conImpuesto");
                kardex = getIntent().getExtras().getString("kardex");
                existenciaInicial = getIntent().getExtras().getString("existenciaIni");
                existenciaActual = getIntent().getExtras().getString("existenciaFin");

                edIdProducto.setText(idProd);
                edcodigoBarras.setText(codigoBarras);
                edtcvecfdi.setText(clavecfdi);
                ednombreProducto.setText(nombreProducto);
                edDescripcionProducto.setText(descripcionProducto);
                // Selects the stored line index among the names just loaded; an index past the
                // list end is not checked here.
                int pos = Integer.parseInt(linea);
                spLinea.setSelection(pos);
                edunidad.setText(unidad);
                edUnidadCfdi.setText(unidadcfdi);
                // The pre-tax price and percentage are shown as received, while the price with tax
                // is reformatted by formato below.
                edsinImpuesto.setText(sinImpuesto);
                edporcentajeImpuest.setText(porcentajeImpuest);
                if (existenciaInicial.equals(""))
                    existenciaInicial = "0";
                if (existenciaActual.equals(""))
                    existenciaActual = "0";
                edexistenciaInicial.setText(formato3(Double.parseDouble(existenciaInicial)));
                edexistenciaActual.setText(formato3(Double.parseDouble(existenciaActual)));

                // As in the lookup, only "1" checks the kardex box.
                if (kardex.equals("1"))
                    cbKardex.setChecked(true);
                else
                    cbKardex.setChecked(false);

                edconImpuesto.setText(formato(Double.parseDouble(conImpuesto)));
                // Edit mode shows Eliminar and Actualizar; Guardar's visibility is not changed
                // here.
                btnEliminar.setVisibility(View.VISIBLE);
                btnActualizar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
        else{
            // Add mode: the spinner gets an adapter here only when Lineas has rows.
            db = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
            Cursor d = db.getWritableDatabase().rawQuery("SELECT NombreLinea FROM Lineas", null);
            if (d.getCount() > 0) {
                if (d.moveToFirst()) {
                    lineas.clear();
                    int r = 0;
                    do {
                        lineas.add(r, d.getString(0));
                        r++;
                    } while (d.moveToNext());
                } else {
                    lineas.clear();
                    lineas.add(0, "Línea 1");
                    lineas.add(1, "Línea 2");
                    lineas.add(2, "Línea 3");
                }
                adaptador = new ArrayAdapter(getBaseContext(), android.R.layout.simple_expandable_list_item_1, lineas);
                spLinea.setAdapter(adaptador);
            }
            d.close();
            db.close();
            // The stock extras may be absent; getString then returns null, which is treated like
            // an empty value and shown as ".000".
            existenciaInicial = getIntent().getExtras().getString("existenciaIni");
            existenciaActual = getIntent().getExtras().getString("existenciaFin");

            if (existenciaInicial == null || existenciaInicial.equals(""))
                existenciaInicial = "0";
            if (existenciaActual == null || existenciaActual.equals(""))
                existenciaActual = "0";
            edexistenciaInicial.setText(formato3(Double.parseDouble(existenciaInicial)));
            edexistenciaActual.setText(formato3(Double.parseDouble(existenciaActual)));
        }

        //DRAWER LAYOUT

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.navview);
        // Each menu entry starts its screen and finishes this one, so the catalogue is not left on
        // the back stack; the drawer is closed in every case.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                boolean fragmentTransaction = false;
                switch (menuItem.getItemId()) {
                    case R.id.menuArticulos:
                        Intent i= new Intent(CatalogoProductos.this, Articulos.class);
                        startActivity(i);
                        CatalogoProductos.this.finish();
                        break;
                    case R.id.menuTiempoAire:
                        Intent l= new Intent(CatalogoProductos.this,VentaTAE.class);
                        startActivity(l);
                        CatalogoProductos.this.finish();
                        break;
                    case R.id.menuPagoServicios:
                        Intent c= new Intent(CatalogoProductos.this, PagoDeServicios.class);
                        startActivity(c);
                        CatalogoProductos.this.finish();
                        break;
                    case R.id.menuSaldos:
                        Intent q= new Intent(CatalogoProductos.this, Saldos.class);
                        startActivity(q);
                        CatalogoProductos.this.finish();
                        break;
                    case R.id.menuTienda:
                        Intent s= new Intent(CatalogoProductos.this, Tienda.class);
                        startActivity(s);
                        CatalogoProductos.this.finish();
                        break;
                    case R.id.menuReportes:
                        Intent t= new Intent(CatalogoProductos.this, Reportes.class);
                        startActivity(t);
                        CatalogoProductos.this.finish();
                        break;
                    case R.id.menuEntradasSalidas:
                        Intent w = new Intent(CatalogoProductos.this, EntradasSalidas.class);
                        startActivity(w);
                        CatalogoProductos.this.finish();
                        break;
                    case R.id.menuCierrePeriodo:
                        Intent x = new Intent(CatalogoProductos.this,CierrePeriodo.class);
                        startActivity(x);
                        CatalogoProductos.this.finish();
                        break;
                    case R.id.menuConfiguracion:
                        Intent a = new Intent(CatalogoProductos.this, Configuracion.class);
                        startActivity(a);
                        CatalogoProductos.this.finish();
                        break;
                }
                if (fragmentTransaction) {
                    menuItem.setChecked(true);
                    getSupportActionBar().setTitle(menuItem.getTitle());
                }
                drawerLayout.closeDrawers();
                return true;
            }
        });
        PrinterSetting setting = new PrinterSetting(this);
        // Created in barcode-reader-only mode with the port name and printer type saved in
        // PrinterSetting.
        mStarIoExtManager = new StarIoExtManager(StarIoExtManager.Type.OnlyBarcodeReader, setting.getPortName(), setting.getPrinterType(), 10000, getApplicationContext());    }

    /**
     * Adds an Aceptar action to the builder it is given and shows it. Accepting deletes the row
     * whose id is in the id field, then restarts this activity with esAgregar true, which keeps
     * getExtras non-null in the new instance, and finishes this one.
     */
    public void MostrarPopupEliminar(AlertDialog.Builder ad)
    {
        ad.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PSPDV db = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
                idProd = edIdProducto.getText().toString();
                db.getWritableDatabase().execSQL("DELETE FROM Productos WHERE Id=?", new Object[]{idProd});
                db.close();

                Intent i = new Intent(CatalogoProductos.this, CatalogoProductos.class);
                i.putExtra("esAgregar", true);
                startActivity(i);
                CatalogoProductos.this.finish();
                // The toast uses the application context, so it still appears after this activity
                // has finished.
                toast("Registro eliminado con éxito").show();
            }
        });

        ad.create();
        ad.show();
    }

        /**
         * Returns an unshown long toast on the application context; callers must call show().
         */
        public Toast toast(String texto){
            return Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
        }

    @Override
    protected void onStop() {
        super.onRestart();
        super.onStop();
    }

    /**
     * Maps a request type to the current value of its field; an unknown type yields "".
     * "impuestocfdi" needs a selected tax item, since toString is called on it directly.
     */
    public String getValoraBuscar(String tipoPeticion)
    {
        String valorBuscar="";
        switch (tipoPeticion) {

            case "clavecfdi":
                valorBuscar=edtcvecfdi.getText().toString();
                break;
            case "impuestocfdi":
                valorBuscar=edImpuestoCfdi.getSelectedItem().toString();
                break;
            case "unidadcfdi":
                valorBuscar = edUnidadCfdi.getText().toString();
                break;
        }
        return valorBuscar;
    }
    /**
     * Adds an Aceptar action that resets the form to add mode through reiniciarCampos, then shows
     * the builder.
     */
    public void mostrarInformacion(AlertDialog.Builder ad)
    {
        ad.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reiniciarCampos();
            }
        });
        ad.create();
        ad.show();
    }

    @Override
    public void setSelectedItemBuscadorProducto(String selectedItem) {
        edtcvecfdi.setText(selectedItem);
    }
    @Override
    public void setSelectedItem(String selectedItem) {
        edUnidadCfdi.setText(selectedItem);
    }

    /**
     * Replaces the tax spinner's adapter with one over lista; the items must be BuscadorGenerico
     * because save, update and seleccionaImpuesto cast them to it.
     */
    public void llenarspinImpuestocfdi(List<BuscadorGenerico> lista)
    {
        AdapterBuscador buscador = new AdapterBuscador(lista, getApplicationContext());
        edImpuestoCfdi.setAdapter(buscador);
    }

    /**
     * Selects the tax row whose code is the stored impuestocfdi. Leading zeros are ignored, so a
     * stored 2 (or the padded "002") matches the catalogue's "002".
     */
    void seleccionaImpuesto()
    {
        // The loop does not stop at the first match, so the last matching row wins; a code made
        // only of zeros becomes "" and matches "0" or "000". A null impuestocfdi is compared as
        // the text "null" and matches nothing.
        for (int i = 0; i < edImpuestoCfdi.getCount(); i++) {
            String id = ((BuscadorGenerico) edImpuestoCfdi.getItemAtPosition(i)).getId();
            if (id.replaceFirst("^0+", "").equals(String.valueOf(impuestocfdi).replaceFirst("^0+", "")))
                edImpuestoCfdi.setSelection(i);
        }
    }

    /**
     * Copies every form field into the shared String fields. Apostrophes are removed from the name
     * only, and linea becomes the spinner index as text, so the third line gives "2". kardex and
     * impuestocfdi are not read here.
     */
    public void obtieneCampos(){
        idProd = edIdProducto.getText().toString();
        codigoBarras = edcodigoBarras.getText().toString();
        clavecfdi = edtcvecfdi.getText().toString();
        nombreProducto = ednombreProducto.getText().toString();
        nombreProducto=nombreProducto.replace("'","");
        descripcionProducto = edDescripcionProducto.getText().toString();
        linea = spLinea.getSelectedItemPosition() + "";
        unidad = edunidad.getText().toString();
        unidadcfdi = edUnidadCfdi.getText().toString();
        sinImpuesto = edsinImpuesto.getText().toString();
        porcentajeImpuest = edporcentajeImpuest.getText().toString();
        conImpuesto = edconImpuesto.getText().toString();
        existenciaInicial = edexistenciaInicial.getText().toString();
        existenciaActual = edexistenciaActual.getText().toString();
    }

    /**
     * Price with tax = pre-tax price × (1 + percentage / 100), computed only when a percentage is
     * entered and below 100; for 100 and 16 the field shows "116.00". The pre-tax field is then
     * rewritten in formato, so "1234.5" becomes "1,234.50" and an empty field ".00".
     */
    public void calculaPrecioDespuesDeImpuesto(){
        String porce = edporcentajeImpuest.getText().toString();
        if (!porce.equals("")) {
            if (porce.equals(""))
                porce = "0";
            double por = Double.parseDouble(porce.replace(",",""));
            String sinImp = edsinImpuesto.getText().toString();
            if (sinImp.equals(""))
                sinImp = "0";
            double sinImpu = Double.parseDouble(sinImp.replace(",",""));
            if(por<100) {

                double despuesDeImpuesto;
                double impuesto = (Double.parseDouble(edporcentajeImpuest.getText().toString()) / 100);
                despuesDeImpuesto = sinImpu + (sinImpu * impuesto);
                edconImpuesto.setText(formato(despuesDeImpuesto));
            }
            else{
                toast("El impuesto debe ser menor que 100%").show();
            }
        }

        String edsin=edsinImpuesto.getText().toString().replace(",","");
        if (edsin.equals(""))
            edsin = "0";
        edsinImpuesto.setText(formato(Double.parseDouble(edsin))+"");

    }

    /**
     * Pre-tax price = price with tax / (1 + percentage / 100), only when a percentage is entered;
     * 116 at 16 gives 116 / 1.16 = "100.00". The price-with-tax field is then rewritten in
     * formato.
     */
    public void calculaPrecioAntesDeImpuesto(){
        String st = edporcentajeImpuest.getText().toString();
        st=st.replace(",","");
        if (!st.equals("")) {
            String despues=edconImpuesto.getText().toString();
                if (despues.equals(""))
                despues = "0";
            double conImpu = Double.parseDouble(despues.replace(",",""));
            double antesDeImpuesto;

            double impuesto = (Double.parseDouble(st) / 100);
            // El porcentaje capturado debe ser menor que 100
            if(Double.parseDouble(st)<100) {
                antesDeImpuesto = (conImpu / (1 + impuesto));
                edsinImpuesto.setText(formato(antesDeImpuesto) + "");
            }
            else{
                toast("El impuesto debe ser menor que 100%").show();
            }
        }

        String edcon=edconImpuesto.getText().toString().replace(",","");
        if (edcon.equals(""))
            edcon = "0";
        edconImpuesto.setText(formato(Double.parseDouble(edcon))+"");

    }
    /**
     * Two fixed decimals with '.' and ',' set explicitly, so the output does not depend on the
     * device locale; all-'#' integer digits mean 0 prints as ".00" and 0.5 as ".50", both of which
     * Double.parseDouble reads back once commas are stripped.
     */
    public String formato(double x){
        java.text.DecimalFormatSymbols simbolo = new java.text.DecimalFormatSymbols();
        simbolo.setDecimalSeparator('.');
        simbolo.setGroupingSeparator(',');
        java.text.DecimalFormat format = new java.text.DecimalFormat("###,###,###,###,###.00",simbolo);
        String a = format.format(x);
        return a;
    }

    /**
     * Same as formato with three decimals, used for stock: 12.5 gives "12.500" and 0 gives ".000".
     */
    public String formato3(double x){
        java.text.DecimalFormatSymbols simbolo = new java.text.DecimalFormatSymbols();
        simbolo.setDecimalSeparator('.');
        simbolo.setGroupingSeparator(',');
        java.text.DecimalFormat format = new java.text.DecimalFormat("###,###,###,###,###.000",simbolo);
        String a = format.format(x);
        return a;
    }

    //DRAWER LAYOUT METHODS
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows the menu icon set in onCreate, so it opens the drawer instead of
        // navigating up.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns the form to add mode with the same defaults a lookup miss uses, except the
     * percentage is left empty rather than "0" and the tax spinner keeps its selection.
     */
    public void reiniciarCampos()
    {
        edIdProducto.setText("");
        edcodigoBarras.setText("");
        edtcvecfdi.setText("01010101");
        ednombreProducto.setText("");
        edDescripcionProducto.setText("");
        spLinea.setSelection(0);
        edunidad.setText("");
        edUnidadCfdi.setText("ZZ");
        edsinImpuesto.setText("");
        edporcentajeImpuest.setText("");
        edconImpuesto.setText("");
        edexistenciaInicial.setText(".000");
        edexistenciaActual.setText(".000");
        cbKardex.setChecked(false);
        btnEliminar.setVisibility(View.GONE);
        btnActualizar.setVisibility(View.GONE);
        btnGuardar.setVisibility(View.VISIBLE);
    }

    /**
     * Inner, non-static fragment so it can read msj and start activities through the enclosing
     * activity; Aceptar restarts this screen and finishes the current instance.
     */
    @SuppressLint("ValidFragment")
    public class DialogoConfirmacion extends DialogFragment {
        @Override
        public @NonNull
        Dialog onCreateDialog(Bundle savedInstanceState) {
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setMessage(msj)
                    .setTitle("Aviso")
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int ide) {
                            Intent i= new Intent(CatalogoProductos.this,CatalogoProductos.class);
                            startActivity(i);
                            CatalogoProductos.this.finish();
                        }
                    });
            return builder.create();
        }
    }

    /**
     * Delete confirmation with Aceptar and Cancelar: Aceptar deletes the row whose id is in the id
     * field and restarts this screen, Cancelar just closes the dialog.
     */
    @SuppressLint("ValidFragment")
    public class DialogoConfirmacion2 extends DialogFragment {
        @Override
        public @NonNull
        Dialog onCreateDialog(Bundle savedInstanceState) {
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setMessage("Se eliminará el registro, ¿Deseas continuar?")
                    .setTitle("Confirmación")
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int ide) {
                            PSPDV db = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
                            idProd = edIdProducto.getText().toString();
                            db.getWritableDatabase().execSQL("DELETE FROM Productos WHERE Id=?", new Object[]{idProd});
                            Intent i = new Intent(CatalogoProductos.this, CatalogoProductos.class);
                            startActivity(i);
                            CatalogoProductos.this.finish();
                            toast("Registro eliminado con exito").show();
                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            return builder.create();
        }
    }
}
