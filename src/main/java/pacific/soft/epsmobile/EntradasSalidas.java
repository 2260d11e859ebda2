/*
 * Adds to or subtracts from stored product stock (Entradas or Salidas) for products in the local
 * PSPDV database. A radio listener fills the folio from the last stored folio, or from the Empresa
 * default, and sets confirm. Product rows are then added by id or barcode, or by name from the
 * autocomplete list, and each row's quantity field copies its value into arrayCantProd at the
 * row's index when it loses focus. Saving walks the rows in order inside one transaction and
 * commits, then writes the header row, only when no row is refused. The activity then restarts
 * itself in both outcomes, which clears all row state.
 */
package pacific.soft.epsmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.starmicronics.starioextension.IConnectionCallback;
import com.starmicronics.starioextension.StarIoExtManager;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class EntradasSalidas extends AppCompatActivity {
    NavigationView navView;
    DrawerLayout drawerLayout;
    AutoCompleteTextView buscarProd;
    LinearLayout llContenedor, llcon;
    FloatingActionButton FABGuardar;
    TextView folio;
    RadioButton entradas, salidas;
    PSPDV bd;
    Button buscarES;
    ArrayAdapter adap;
    EditText idCod, edCant;
    /**
     * Folio text set by the radio listeners: fEntrada holds the next folio already incremented,
     * while fSalidas holds the last stored folio and only the displayed text is incremented.
     */
    String fEntrada, fSalidas;

    /**
     * Every product name from Productos, filled once in onCreate; it backs the autocomplete
     * adapter and is what arrayContador collects during a save.
     */
    ArrayList<String> arrayNombreProducto = new ArrayList<>();
    /**
     * Name and quantity text of each added row, kept at the row's index so the save loop can read
     * row i from both lists.
     */
    ArrayList<String> arrayNomProd = new ArrayList<>();
    ArrayList<String> arrayCantProd = new ArrayList<>();

    Metodos meto = new Metodos();
    /**
     * Database version passed to every PSPDV opened by this activity.
     */
    int ver = meto.version;

    /**
     * Next free index shared by arrayNomProd and arrayCantProd. It advances each time a row is
     * added.
     */
    int idmovimiento = 0;
    /**
     * Receives one entry per row during a save, so it is non-empty whenever the loop ran at least
     * once; the save checks only its size.
     */
    ArrayList<ArrayList<String>> arrayContador = new ArrayList<ArrayList<String>>();
    /**
     * Set to true by either movement radio button; saving shows "Selecciona un tipo de movimiento"
     * until one of them was clicked.
     */
    boolean confirm = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entradas_salidas);

        Toolbar toolbar = (Toolbar)findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        // The up indicator is drawn as a menu icon, and onOptionsItemSelected opens the drawer
        // when it is tapped.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        buscarProd = (AutoCompleteTextView)findViewById(R.id.acBuscarProd);
        llContenedor = (LinearLayout)findViewById(R.id.llContieneES);

        folio = (TextView)findViewById(R.id.folioEntradasSalidas);
        entradas = (RadioButton)findViewById(R.id.rbEntradas);
        salidas = (RadioButton)findViewById(R.id.rbSalidas);

        buscarES = (Button)findViewById(R.id.btnBuscarES);
        idCod = (EditText)findViewById(R.id.edIdCodBarras);
        FABGuardar = (FloatingActionButton)findViewById(R.id.fab_guardar);

        bd = new PSPDV(getApplicationContext(),"PSPDV",null,ver);

        // Each connect event is passed back to mStarIoExtManager.connect and each disconnect event
        // to disconnect, using this same callback.
        callback = new IConnectionCallback() {
            @Override
            public void onConnected(IConnectionCallback.ConnectResult ConnectResult) {
                mStarIoExtManager.connect(callback);
            }

            @Override
            public void onDisconnected() {
                mStarIoExtManager.disconnect(callback);
            }
        };

        FABGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus to the search button makes a quantity field that still holds focus
                // fire its focus listener, so its typed value reaches arrayCantProd before the
                // loop reads it.
                buscarES.requestFocus();
                int ciclo = llContenedor.getChildCount();
                if(ciclo ==0){
                    toast("No se ha seleccionado ninguna entrada o salida").show();
                }else {
                    // edCant is the most recently created quantity field; it is non-null here
                    // because the container has at least one row.
                    edCant.setFocusable(false);


                    // A folio text other than "Folio:" together with confirm shows that a movement
                    // type was picked and a folio number was shown.
                    if (!folio.getText().toString().equals("Folio:") && confirm) {
                        // EoS names the header table and, with the suffix "Detalles", the detail
                        // table; the last checked radio button wins.
                        String EoS = "Neutro";
                        if (entradas.isChecked()) {
                            EoS = "Entradas";
                        }
                        if (salidas.isChecked()) {
                            EoS = "Salidas";
                        }

                        // The folio text must be a plain integer at this point, or parseInt
                        // throws.
                        int fol = Integer.parseInt(folio.getText().toString());
                        String fecha = meto.fechaHoy();
                        String hora = Metodos.horaActual();

                        Boolean val = true;

                        // All detail inserts and stock updates of the loop share this transaction,
                        // so a refused row also undoes the writes of earlier rows.
                        bd.getWritableDatabase().beginTransaction();

                        // Row i of the container is read through index i of arrayNomProd and
                        // arrayCantProd, so the two lists must stay aligned with the rows.
                        for (int i = 0; i < ciclo; i++) {
                            String cantProd = arrayCantProd.get(i).toString();
                            // Stored quantity text may contain commas; removing them lets
                            // parseDouble accept it, so "1,250.5" becomes 1250.5.
                            cantProd = cantProd.replace(",", "");


                            // The table name is built from EoS, giving EntradasDetalles or
                            // SalidasDetalles. The detail row is written before the stock check
                            // below and is kept only if no row of this save is refused.
                            bd.getWritableDatabase().execSQL("INSERT INTO " + EoS + "Detalles (Folio, Producto, Cantidad) VALUES (?, ?, ?)", new Object[]{fol, arrayNomProd.get(i).toString(), Double.parseDouble(cantProd)});

                            // The product must exist in Productos: with no matching row,
                            // cantidadActual stays empty and Double.parseDouble throws below.
                            Cursor c = bd.getWritableDatabase().rawQuery("SELECT ExistenciaActual FROM Productos WHERE NombreProducto = ?", new String[]{arrayNomProd.get(i).toString()});
                            String cantidadActual = "";

                            arrayContador.add(arrayNombreProducto);


                            if (c.moveToFirst()) {
                                cantidadActual = c.getString(0);
                            }
                            c.close();

                            // Example: stock 10 with quantity 5 gives 15 for Entradas and 5 for
                            // Salidas.
                            double nuevaCantidadActual = 0;

                            if (EoS.equals("Entradas")) {
                                nuevaCantidadActual = Double.parseDouble(cantidadActual) + Double.parseDouble(cantProd);
                            } else {
                                nuevaCantidadActual = Double.parseDouble(cantidadActual) - Double.parseDouble(cantProd);
                            }

                            // Accepted results lie in 0 to 999.999…; with stock 3, a Salidas of 5
                            // gives -2 and is refused, and with stock 995, an Entradas of 10 gives
                            // 1005 and is refused.
                            if (nuevaCantidadActual < 0 ) {
                                toast("Cantidad de salida es mayor que la existente").show();
                                val = false;
                            } else if (nuevaCantidadActual < 1000) {
                                // The new stock is rounded through formato3 and parsed back, then
                                // written into the SQL text as a number while the product name
                                // stays a bound argument.
                                bd.getWritableDatabase().execSQL("UPDATE Productos SET ExistenciaActual =" + Double.parseDouble(meto.formato3(nuevaCantidadActual)) + " WHERE NombreProducto = ?", new Object[]{arrayNomProd.get(i).toString()});
                                // val is not reset here: a negative or too large result in any
                                // row leaves it false.
                            } else {
                                toast("La cantidad es muy grande para procesarla").show();
                                val = false;
                            }
                        }

                        // Without setTransactionSuccessful, endTransaction rolls back every insert
                        // and update made in the loop.
                        if (val) {
                            bd.getWritableDatabase().setTransactionSuccessful();
                        }
                        bd.getWritableDatabase().endTransaction();

                        // The header row in Entradas or Salidas is written only when val is true.
                        // Detail rows and stock updates from the loop are kept only then as well.
                        if (arrayContador.size() > 0 && val) {
                            // A separate PSPDV helper is opened for the header insert and closed
                            // right after it; this insert runs outside the transaction above.
                            PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, meto.version);
                            bd.getWritableDatabase().execSQL("INSERT INTO " + EoS + " (Folio, Fecha, Hora) VALUES (" + fol + ",'" + fecha + "','" + hora + "')");
                            bd.close();
                            toast("Cantidades guardadas correctamente").show();
                            // Restarting this activity clears the container, the parallel lists
                            // and idmovimiento for the next movement.
                            Intent q = new Intent(EntradasSalidas.this, EntradasSalidas.class);
                            EntradasSalidas.this.startActivity(q);
                            EntradasSalidas.this.finish();
                        }else{
                            toast("No se guardaron las cantidades").show();
                            Intent q = new Intent(EntradasSalidas.this, EntradasSalidas.class);
                            EntradasSalidas.this.startActivity(q);
                            EntradasSalidas.this.finish();
                        }   

                    }else{
                        toast("Selecciona un tipo de movimiento").show();
                    }
                }
            }
        });

        entradas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm = true;
                // moveToLast takes the last row in query order, and its folio plus one becomes the
                // next folio; a last Folio of 41 shows 42.
                Cursor a = bd.getWritableDatabase().rawQuery("SELECT Folio FROM Entradas", null);
                if (a.moveToLast()) {
                    fEntrada = "" + (Integer.parseInt(a.getString(0).toString()) + 1);
                    folio.setText(fEntrada);
                } else {
                    fEntrada = "";
                }
                a.close();
                // With no Entradas rows yet, the first row of Empresa.FolioEntradas is shown
                // unchanged as the folio.
                if (fEntrada.equals("") || fEntrada == null) {
                    a = bd.getWritableDatabase().rawQuery("SELECT FolioEntradas FROM Empresa", null);
                    if (a.moveToFirst()) {
                        fEntrada ="" + Integer.parseInt(a.getString(0).toString());
                        folio.setText(fEntrada);
                    }
                    a.close();
                }

            }
        });

        salidas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm = true;
                Cursor a = bd.getWritableDatabase().rawQuery("SELECT Folio FROM Salidas", null);
                if (a.moveToLast()) {
                    // fSalidas keeps the stored value, and only the view gets the incremented
                    // number: a last folio of 7 leaves fSalidas "7" and shows "8".
                    fSalidas = a.getString(0);
                    int sal = Integer.parseInt(fSalidas) + 1;
                    folio.setText("" + sal);
                } else {
                    fSalidas = "";
                }
                a.close();
                // With no Salidas rows yet, the first Empresa.FolioSalidas value is used
                // unchanged.
                if (fSalidas.equals("") || fSalidas == null) {
                    a = bd.getWritableDatabase().rawQuery("SELECT FolioSalidas FROM Empresa", null);
                    if (a.moveToFirst()) {
                        fSalidas ="" + Integer.parseInt(a.getString(0).toString());
                        folio.setText(fSalidas);
                    }
                    a.close();
                }
            }
        });




        ////////////Parte para el AutoCompleteTextView////////
        Cursor c = bd.getWritableDatabase().rawQuery("SELECT NombreProducto, Unidad FROM Productos",null);
        // Only the name column is read, even though Unidad is selected as well.
        if (c.moveToFirst()){
            do {
                String nom = c.getString(0);
                arrayNombreProducto.add(nom);
            }while (c.moveToNext());
        }
        c.close();


        adap = new ArrayAdapter<String>(getBaseContext(),
                android.R.layout.simple_expandable_list_item_1, arrayNombreProducto);


        buscarProd.setAdapter(adap);

        //////////// Parte para buscar por ID ///////////
        buscarES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cod = idCod.getText().toString();
                // The same typed text is compared with both Id and CodigoDeBarras, so either one
                // finds the product.
                Cursor i = bd.getWritableDatabase().rawQuery("SELECT NombreProducto, Unidad, Kardex FROM Productos WHERE Id = ? OR CodigoDeBarras = ?", new String[]{cod, cod});
                String nom;
                String uni;
                String kardex;
                if(i.moveToFirst()){
                    nom = i.getString(0);
                    uni = i.getString(1);
                    kardex = i.getString(2);
                    i.close();

                    // Only products whose Kardex is "1" get a row; any other value gets the
                    // not-inventoried message.
                    if(kardex.equals("1")){
                        // A row is a horizontal layout of name, unit and quantity field, tagged
                        // with its index.
                        llcon= new LinearLayout(getApplicationContext());
                        llcon.setOrientation(LinearLayout.HORIZONTAL);
                        llcon.setTag(idmovimiento);
                        TextView tvProd = new TextView(getApplicationContext());
                        TextView tvUni = new TextView(getApplicationContext());
                        edCant= new EditText(getApplicationContext());

                        edCant.setHint("Cantidad");
                        edCant.setHintTextColor(Color.parseColor("#1fa0f3"));
                        // The quantity field allows digits and a decimal point only, and the flag
                        // keeps the keyboard from switching to full-screen extract mode.
                        edCant.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        edCant.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                        edCant.setTextColor(Color.parseColor("#000000"));
                        edCant.setTextSize(23);
                        edCant.setLayoutParams(new TableLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT,1.0f));



                        tvProd.setText(nom);
                        tvProd.setTextSize(30);
                        tvProd.setTextColor(Color.parseColor("#000000"));
                        tvProd.setLayoutParams(new TableLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1.0f));

                        tvUni.setText(uni);
                        tvUni.setTextSize(30);
                        tvUni.setTextColor(Color.parseColor("#000000"));
                        tvUni.setLayoutParams(new TableLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT,1.0f));

                        llcon.addView(tvProd);
                        llcon.addView(tvUni);
                        llcon.addView(edCant);
                        // ArrayList.add(index, value) shifts later entries right and throws if
                        // idmovimiento is larger than the list size. The name is stored with a zero
                        // quantity that the row's field replaces.
                        arrayNomProd.add(idmovimiento,tvProd.getText().toString());
                        arrayCantProd.add(idmovimiento, meto.formato3(0.0));
                        // pos fixes this row's index for its focus listener, since idmovimiento
                        // keeps changing as more rows are added.
                        final int pos = idmovimiento;
                        idmovimiento = idmovimiento + 1;
                        llContenedor.addView(llcon);
                        edCant.setFocusable(true);
                        // Both search inputs stay disabled until the new quantity field has a
                        // focus change, so a quantity is asked for before another product is
                        // added.
                        buscarProd.setEnabled(false);
                        idCod.setEnabled(false);


                        ///////// Parte para asignar los valores a las variables globales //////////

                        edCant.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // An empty field is stored as zero.
                                if(!hasFocus){
                                    arrayCantProd.set(pos, cantidadDe((EditText) v));
                                }
                                // The search inputs are re-enabled on gaining and on losing focus
                                // alike.
                                buscarProd.setEnabled(true);
                                idCod.setEnabled(true);
                            }
                        });
                    }else{
                        toast("Este producto existe, pero no es inventariable").show();
                    }
                }else{
                    i.close();
                    toast("Este producto no existe").show();
                }
            }

        });



        ///////// Parte para elegir el producto y agregarlo al contenedor /////////////
        buscarProd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked name comes from the adapter item, so it matches a NombreProducto
                // loaded in onCreate.
                final String nom = parent.getAdapter().getItem(position)+"";
                Cursor i = bd.getWritableDatabase().rawQuery("SELECT Unidad, Kardex FROM Productos WHERE NombreProducto = ?", new String[]{nom});
                String uni = "";
                String kardex = "";
                // With no matching row, kardex stays empty and the not-inventoried message is
                // shown.
                if (i.moveToFirst()){
                    uni = i.getString(0);
                    kardex = i.getString(1);
                }


                if(kardex.equals("1")) {

                    // Builds the same row as the id search; this path disables only the name
                    // search and leaves idCod enabled.
                    LinearLayout llcon = new LinearLayout(getApplicationContext());
                    llcon.setOrientation(LinearLayout.HORIZONTAL);
                    llcon.setTag(idmovimiento);
                    TextView tvProd = new TextView(getApplicationContext());
                    TextView tvUni = new TextView(getApplicationContext());
                    edCant = new EditText(getApplicationContext());

                    edCant.setHint("Cantidad");
                    edCant.setHintTextColor(Color.parseColor("#1fa0f3"));
                    edCant.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    edCant.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    edCant.setTextColor(Color.parseColor("#000000"));
                    edCant.setTextSize(23);
                    edCant.setLayoutParams(new TableLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1.0f));


                    tvProd.setText(nom);
                    tvProd.setTextSize(30);
                    tvProd.setTextColor(Color.parseColor("#000000"));
                    tvProd.setLayoutParams(new TableLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1.0f));

                    tvUni.setText(uni);
                    tvUni.setTextSize(30);
                    tvUni.setTextColor(Color.parseColor("#000000"));
                    tvUni.setLayoutParams(new TableLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1.0f));

                    llcon.addView(tvProd);
                    llcon.addView(tvUni);
                    llcon.addView(edCant);
                    arrayNomProd.add(idmovimiento, tvProd.getText().toString());
                    arrayCantProd.add(idmovimiento, meto.formato3(0.0));
                    final int pos = idmovimiento;
                    idmovimiento = idmovimiento + 1;
                    llContenedor.addView(llcon);
                    edCant.setFocusable(true);
                    buscarProd.setEnabled(false);

                    edCant.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                // Same update as in the id path: the row's quantity text is stored
                                // at pos when the field loses focus.
                                arrayCantProd.set(pos, cantidadDe((EditText) v));
                            }
                            buscarProd.setEnabled(true);
                        }
                    });
                }else{
                    toast("Este producto existe, pero no es inventariable").show();
                }
            }
        });



        /////// Parte para la barra de menú izquierda //////

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        navView = (NavigationView)findViewById(R.id.navview);

        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                boolean fragmentTransaction = false;

                // Each menu item starts its activity and finishes this one; picking
                // menuEntradasSalidas reopens this screen with empty state.
                switch (menuItem.getItemId()){
                    case R.id.menuTienda: {
                        Intent s = new Intent(EntradasSalidas.this,Tienda.class);
                        EntradasSalidas.this.startActivity(s);
                        EntradasSalidas.this.finish();
                    } break;
                    case R.id.menuArticulos: {
                        Intent q = new Intent(EntradasSalidas.this,Articulos.class);
                        EntradasSalidas.this.startActivity(q);
                        EntradasSalidas.this.finish();
                    } break;
                    case R.id.menuConfiguracion:{
                        Intent a = new Intent(EntradasSalidas.this,Configuracion.class);
                        EntradasSalidas.this.startActivity(a);
                        EntradasSalidas.this.finish();
                    } break;
                    case R.id.menuCierrePeriodo:{
                        Intent x = new Intent(EntradasSalidas.this,CierrePeriodo.class);
                        EntradasSalidas.this.startActivity(x);
                        EntradasSalidas.this.finish();
                    } break;
                    case R.id.menuEntradasSalidas:{
                        Intent w = new Intent(EntradasSalidas.this,EntradasSalidas.class);
                        EntradasSalidas.this.startActivity(w);
                        EntradasSalidas.this.finish();
                    } break;
                    case R.id.menuPagoServicios:{
                        Intent c = new Intent(EntradasSalidas.this,PagoDeServicios.class);
                        EntradasSalidas.this.startActivity(c);
                        EntradasSalidas.this.finish();
                    } break;
                    case R.id.menuReportes:{
                        Intent t = new Intent(EntradasSalidas.this,Reportes.class);
                        EntradasSalidas.this.startActivity(t);
                        EntradasSalidas.this.finish();
                    } break;
                    case R.id.menuSaldos:{
                        Intent i = new Intent(EntradasSalidas.this,Saldos.class);
                        EntradasSalidas.this.startActivity(i);
                        EntradasSalidas.this.finish();
                    } break;
                    case R.id.menuTiempoAire:{
                        Intent l = new Intent(EntradasSalidas.this, VentaTAE.class);
                        EntradasSalidas.this.startActivity(l);
                        EntradasSalidas.this.finish();
                    }


                }
                if (fragmentTransaction){
                    menuItem.setChecked(true);
                    getSupportActionBar().setTitle(menuItem.getTitle());
                }
                // The drawer is closed and the selection reported as handled for every item, known
                // or not.
                drawerLayout.closeDrawers();
                return true;
            }


        });

        ///// PArte del ProgressDialog y el Arraylist

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Estableciendo comunicación...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        mList = new ArrayList<ItemList>();

    }

    /**
     * Returns an unshown long toast on the application context; every caller here calls show() on
     * it.
     */
    public Toast toast (String texto){
        Toast efe = Toast.makeText(getApplicationContext(),texto,Toast.LENGTH_LONG);
        return efe;
    }

    /**
     * The quantity typed in campo, formatted; text that is not a number counts as zero.
     */
    private String cantidadDe(EditText campo) {
        // formato3 produces the stored text: "12.5" becomes formato3(12.5), while "" or "." throw
        // NumberFormatException and become formato3(0.0).
        try {
            return meto.formato3(Double.parseDouble(campo.getText().toString()));
        } catch (NumberFormatException e) {
            return meto.formato3(0.0);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here, opening the drawer from the start edge; other
        // items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void starIoExtManagerConnect() {
        // onPreExecute and onPostExecute run on the UI thread around doInBackground, so the
        // non-cancelable progress dialog blocks input while the printer is contacted.
        AsyncTask<Void, Void, Boolean> asyncTask_conect = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute(){
                mProgressDialog.show();    //画面の無効化 （処理が終わるまで実行されません。）
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // The manager is disconnected and then connected again before its online status is
                // read; the result is true only for PrinterStatus.Online.
                boolean res = false;
                mStarIoExtManager.disconnect(callback);
                mStarIoExtManager.connect(callback);

                StarIoExtManager.PrinterStatus status = mStarIoExtManager.getPrinterOnlineStatus();

                if (status == StarIoExtManager.PrinterStatus.Online) {
                    res = true;
                }

                return res;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                mProgressDialog.dismiss();    //画面の無効化を解除
                // When the printer is not online, connect is called again and an alert is shown;
                // if building or showing the alert throws, a generic error toast appears instead.
                if (result == false) {
                    try {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getApplicationContext());
                        dialogBuilder.setTitle("Communication Result");
                        dialogBuilder.setMessage("failure.\nPrinter is offline.");

                        dialogBuilder.setPositiveButton("OK", null);
                        mStarIoExtManager.connect(callback);

                        dialogBuilder.show();

                    }catch (Exception e){
                        toast("Ha ocurrido un error inesperado, intenta de nuevo").show();
                    }
                }
            }
        };
        asyncTask_conect.execute();
    }

    /**
     * Printer manager, connection callback, progress dialog and item list used by the printer code
     * above; mList is created empty in onCreate.
     */
    private StarIoExtManager mStarIoExtManager;
    private IConnectionCallback callback = null;
    private ProgressDialog mProgressDialog;
    private List<ItemList> mList;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clearing idCod before setting text means the field ends up with exactly the given text,
     * whatever it held before.
     */
    private void addItem(String text) {
        idCod.setText("");
        idCod.setText(text);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
