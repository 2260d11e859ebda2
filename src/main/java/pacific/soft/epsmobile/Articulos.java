/*
 * Lists products from the local PSPDV database as tappable rows, filtered by product line through
 * the spinner or by the two search fields, and opens CatalogoProductos either empty for a new
 * product or filled with a tapped product's columns. onCreate loads the line names; then the
 * spinner listener and onTextChanged each clear llArticulos and call llenarLista once per cursor
 * row with a running counter. llenarLista draws the row, stores its product name in arts at the
 * counter's index and tags the row with that counter, so a tap can map back to the name and query
 * the full record. A navigation drawer starts the other screens and finishes this one.
 */
package pacific.soft.epsmobile;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Articulos extends AppCompatActivity implements TextWatcher{
    LinearLayout llArticulos;
    FloatingActionButton fab_agregar;
    Spinner spLineaArticulo;
    DrawerLayout drawerLayout;
    NavigationView navView;
    PSPDV bd;
    ArrayAdapter adap;
    EditText buscarArticulo,buscarPorId;
    /**
     * Helper object supplying the database version and the price formatting used by llenarLista.
     */
    Metodos met= new Metodos();
    ArrayList lineas= new ArrayList();
    /**
     * Product names looked up by row tag in the click handler; shared by every listing and filled
     * by insertion, not replacement.
     */
    ArrayList arts= new ArrayList();
    MediaPlayer player;
    /**
     * Passed as the schema version to PSPDV, so the database opened here follows Metodos.version.
     */
    int ver=met.version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articulos);
        Toolbar toolbar= (Toolbar) findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        llArticulos= (LinearLayout)findViewById(R.id.llArticulos);
        fab_agregar= (FloatingActionButton)findViewById(R.id.fab_agregar);
        spLineaArticulo= (Spinner)findViewById(R.id.spLineaArticulos);
        buscarArticulo= (EditText)findViewById(R.id.edBuscaArticulo);
        buscarPorId= (EditText)findViewById(R.id.edBuscaPorId);
        buscarArticulo.addTextChangedListener(this);
        buscarPorId.addTextChangedListener(this);
        bd= new PSPDV(getApplicationContext(),"PSPDV",null,ver);
        // Reads every line name in the order the table returns them; each becomes one spinner
        // entry.
        Cursor cursorLineas= bd.getWritableDatabase()
                .rawQuery("SELECT NombreLinea FROM Lineas",null);
        if (cursorLineas.moveToFirst()){
            do{
                lineas.add(cursorLineas.getString(0));
            }while (cursorLineas.moveToNext());
            lineas.add("Todos");
        }
        cursorLineas.close();
            // The adapter is built over the lineas list itself, so the spinner shows exactly what
            // the loop above collected.
            adap= new ArrayAdapter(getBaseContext(),android.R.layout.simple_expandable_list_item_1,lineas);
            spLineaArticulo.setAdapter(adap);
            spLineaArticulo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The selected position serves twice: to detect the show-all case and as the
                    // Linea value queried otherwise.
                    int linea=spLineaArticulo.getSelectedItemPosition();
                    // Row counter starting at 0 for each query; llenarLista uses it for the row
                    // tag, the arts index and the alternating color.
                    int o=0;
                    // La posicion 3 muestra todos los productos
                    if(linea==3){
                        // Clearing first keeps rows of the previous selection from staying under
                        // the new results.
                        llArticulos.removeAllViews();
                        Cursor cursorTodos= bd.getWritableDatabase().rawQuery("SELECT NombreProducto, PrecioConImpuesto FROM Productos",null);
                        if (cursorTodos.moveToFirst()){
                            do{
                                llenarLista(cursorTodos,o);
                                o++;
                            }while (cursorTodos.moveToNext());
                        }
                        cursorTodos.close();
                    }else {
                        llArticulos.removeAllViews();
                        // The spinner position is concatenated as a number, so selecting position
                        // 1 runs "WHERE Linea = 1"; the line name itself is never used in the
                        // query.
                        Cursor cursorLinea= bd.getWritableDatabase().rawQuery(
                                "SELECT  NombreProducto, PrecioConImpuesto FROM Productos WHERE Linea = " + linea, null);
                        if (cursorLinea.moveToFirst()) {
                            do {
                                llenarLista(cursorLinea, o);
                                o++;
                            } while (cursorLinea.moveToNext());
                        }
                        cursorLinea.close();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

         //Abre registro de Producto y envia un true para saber que es un nuevo registro
         fab_agregar.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent= new Intent(Articulos.this, CatalogoProductos.class);
                 intent.putExtra("esAgregar",true);
                 startActivity(intent);
             }
         });
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Scan sound player owned by this activity and released in onDestroy.
            player = MediaPlayer.create(getApplicationContext(), R.raw.scan);
            navView = (NavigationView) findViewById(R.id.navview);
            navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    boolean fragmentTransaction = false;
                    // Every handled entry starts its screen and calls finish(), removing this
                    // activity from the back stack; menuArticulos restarts this same screen from
                    // scratch.
                    switch (menuItem.getItemId()) {
                        case R.id.menuArticulos:
                            Intent intent = new Intent(Articulos.this, Articulos.class);
                            startActivity(intent);
                            finish();

                            break;

                        case R.id.menuCierrePeriodo:
                            Intent intent1 = new Intent(Articulos.this, CierrePeriodo.class);
                            startActivity(intent1);
                            finish();

                            break;

                        case R.id.menuConfiguracion:
                            Intent intent2 = new Intent(Articulos.this, Configuracion.class);
                            startActivity(intent2);
                            finish();

                            break;

                        case R.id.menuEntradasSalidas:
                            Intent intent3 = new Intent(Articulos.this, EntradasSalidas.class);
                            startActivity(intent3);
                            finish();
                            break;

                        case R.id.menuPagoServicios:
                            Intent intent4 = new Intent(Articulos.this, PagoDeServicios.class);
                            startActivity(intent4);
                            finish();

                            break;

                        case R.id.menuReportes:
                            Intent intent5 = new Intent(Articulos.this, Reportes.class);
                            startActivity(intent5);
                            finish();

                            break;

                        case R.id.menuSaldos:
                            Intent intent6 = new Intent(Articulos.this, Saldos.class);
                            startActivity(intent6);
                            finish();

                            break;

                        case R.id.menuTiempoAire:
                            Intent intent7 = new Intent(Articulos.this, VentaTAE.class);
                            startActivity(intent7);
                            finish();

                            break;

                        case R.id.menuTienda:
                            Intent intent8 = new Intent(Articulos.this, Tienda.class);
                            startActivity(intent8);
                            finish();

                            break;


                        default:
                            break;

                    }

                    if (fragmentTransaction) {

                        menuItem.setChecked(true);
                        getSupportActionBar().setTitle(menuItem.getTitle());
                    }
                    // The drawer is closed for any item, including unhandled ones that fall to
                    // default.
                    drawerLayout.closeDrawers();
                    return true;
                }
            });

        }

    /**
     * Adds one row for the cursor's current record, which must hold the product name in column 0
     * and the price in column 1; con is the row's position in the current listing and ties the row
     * to its entry in arts.
     */
    public void llenarLista(Cursor c, int con){
         // Parity of the position picks the background below: con 4 gives 0 and #f7f7f7, con 5
         // gives 1 and #e8f0fd.
         int res= con %2;
        LinearLayout llcontenedor= new LinearLayout(this);
        llcontenedor.setOrientation(LinearLayout.HORIZONTAL);
        llcontenedor.setBackgroundColor(Color.parseColor("#f7f7f7"));
        // The tag is what the click listener turns back into an index into arts.
        llcontenedor.setTag(con);
         TextView tvArticulo,tvPrecio;
        tvArticulo= new TextView(this);
        tvPrecio= new TextView(this);
        tvArticulo.setTag(con);
        tvArticulo.setText(c.getString(0).toString());
        tvArticulo.setPadding(40,13,0,15);
        // Weight 1 lets the name take the leftover width, pushing the price to the row's right
        // end.
        tvArticulo.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT,1f));
        tvArticulo.setTextSize(25f);
        tvArticulo.setTextColor(Color.parseColor("#000000"));
        // The price column is parsed as a double; text that is not a number makes parseDouble
        // throw NumberFormatException.
        double pr= Double.parseDouble(c.getString(1));
        // The formatted amount from met.formato is shown with a leading "$".
        tvPrecio.setText("$"+met.formato(pr));
        tvPrecio.setTextSize(25f);
        tvPrecio.setPadding(0,0,5,0);
        tvPrecio.setTextColor(Color.parseColor("#000000"));
        llcontenedor.addView(tvArticulo);
        llcontenedor.addView(tvPrecio);
        llArticulos.addView(llcontenedor);
        // Inserts at index con, so con must not exceed the current size of arts or add throws
        // IndexOutOfBoundsException.
        arts.add(con,c.getString(0));
        if(res==0){
            llcontenedor.setBackgroundColor(Color.parseColor("#f7f7f7"));
        }else{
            llcontenedor.setBackgroundColor(Color.parseColor("#e8f0fd"));
        }
        llcontenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovers the row position from the tag set in llenarLista.
                int index=Integer.parseInt(v.getTag().toString());
                String bus=arts.get(index).toString();
                // The full record is fetched by product name through a bound parameter, not by Id,
                // so every product sharing that name matches.
                Cursor cursorProducto= bd.getWritableDatabase()
                        .rawQuery("SELECT Id, CodigoDeBarras,ClaveCFDI, NombreProducto," +
                                    "Linea, Unidad,UnidadCFDI, PrecioSinImpuesto, PorcentajeImpuesto," +
                                    "ImpuestoCFDI, PrecioConImpuesto, Kardex, ExistenciaInicial, ExistenciaActual," +
                                    " Descripcion FROM Productos WHERE NombreProducto= ? ",new String[]{bus});
                if(cursorProducto.moveToFirst()){
                    String id,codigoBarras, clavecfdi, nombreProducto,linea, unidad, unidacfdi,
                            sinImpuesto, porcentajeImp,impuestocfdi, conImpuesto, kardex,
                            existenciaIni, existenciaFin,descripcionProducto;
                    // When several products share the name, each pass overwrites the variables and
                    // the last row's values are the ones sent.
                    do{
                     id=cursorProducto.getString(cursorProducto.getColumnIndex("Id"));
                     codigoBarras = cursorProducto.getString(cursorProducto.getColumnIndex("CodigoDeBarras"));
                     clavecfdi = cursorProducto.getString(cursorProducto.getColumnIndex("ClaveCFDI"));
                     nombreProducto = cursorProducto.getString(cursorProducto.getColumnIndex("NombreProducto"));
                     linea = cursorProducto.getString(cursorProducto.getColumnIndex("Linea"));
                     unidad = cursorProducto.getString(cursorProducto.getColumnIndex("Unidad"));
                     unidacfdi = cursorProducto.getString(cursorProducto.getColumnIndex("UnidadCFDI"));
                     sinImpuesto = cursorProducto.getString(cursorProducto.getColumnIndex("PrecioSinImpuesto"));
                     porcentajeImp = cursorProducto.getString(cursorProducto.getColumnIndex("PorcentajeImpuesto"));
                     impuestocfdi = cursorProducto.getString(cursorProducto.getColumnIndex("ImpuestoCFDI"));
                     conImpuesto = cursorProducto.getString(cursorProducto.getColumnIndex("PrecioConImpuesto"));
                     kardex = cursorProducto.getString(cursorProducto.getColumnIndex("Kardex"));
                     existenciaIni = cursorProducto.getString(cursorProducto.getColumnIndex("ExistenciaInicial"));
                     existenciaFin = cursorProducto.getString(cursorProducto.getColumnIndex("ExistenciaActual"));
                     descripcionProducto= cursorProducto.getString(cursorProducto.getColumnIndex("Descripcion"));
                    }while (cursorProducto.moveToNext());
                    // Each column goes to CatalogoProductos as its own string extra, all read by
                    // column name rather than position.
                    Intent i = new Intent(Articulos.this, CatalogoProductos.class);
                    //Agregar Datos al nuevo activity
                    i.putExtra("id",id);
                    i.putExtra("codigoBarras",codigoBarras);
                    i.putExtra("clavecfdi",clavecfdi);
                    i.putExtra("nombreProducto",nombreProducto);
                    i.putExtra("descripcionProducto",descripcionProducto);
                    i.putExtra("linea",linea);
                    i.putExtra("unidad",unidad);
                    i.putExtra("unidadcfdi",unidacfdi);
                    i.putExtra("sinImpuesto",sinImpuesto);
                    i.putExtra("porcentajeImp",porcentajeImp);
                    i.putExtra("impuestocfdi",impuestocfdi);
                    i.putExtra("conImpuesto",conImpuesto);
                    i.putExtra("kardex",kardex);
                    i.putExtra("existenciaIni",existenciaIni);
                    i.putExtra("existenciaFin", existenciaFin);
                    i.putExtra("esAgregar",false);  //Se esta editando el registro de producto
                    startActivity(i);
                }
                // The cursor is closed whether or not a row was found; with no match the tap does
                // nothing.
                cursorProducto.close();


            }

        });
    }
    /**
     * Returns the toast without showing it; callers must call show().
     */
    public Toast toast(String texto){
       return Toast.makeText(getApplicationContext(),texto,Toast.LENGTH_LONG);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The list is emptied on every keystroke in either field before the matching query refills
        // it.
        llArticulos.removeAllViews();
        int o = 0;
        // Identifies which field changed by comparing the hash code of s with each field's current
        // text; a block runs only on a match.
        if (s.hashCode() == buscarArticulo.getText().hashCode()) {
            // Substring match: typing "ca" lists every name containing "ca", and an emptied field
            // becomes "%%", which matches every product.
            Cursor cursorNombre = bd.getWritableDatabase()
                    .rawQuery("SELECT NombreProducto, PrecioConImpuesto FROM Productos WHERE NombreProducto LIKE ?",
                            new String[]{"%" + buscarArticulo.getText().toString() + "%"});

            if (cursorNombre.moveToFirst()) {
                // This counter restarts at 0 so row tags and colors begin fresh for the name
                // results.
                int o1 = 0;
                do {
                    llenarLista(cursorNombre, o1);
                    o1++;
                } while (cursorNombre.moveToNext());
            }
            cursorNombre.close();
        }
        if(s.hashCode()==buscarPorId.getText().hashCode()){
            // The same text is compared for exact equality against both Id and CodigoDeBarras, so
            // either an id or a full barcode finds the product.
            Cursor cursorId= bd.getWritableDatabase()
                    .rawQuery("SELECT NombreProducto, PrecioConImpuesto FROM Productos WHERE Id= ? OR CodigoDeBarras = ?",
                            new String[]{buscarPorId.getText().toString(), buscarPorId.getText().toString()});
            if(cursorId.moveToFirst()){
                do{
                    llenarLista(cursorId,o);
                    o++;
                }while (cursorId.moveToNext());
            }
            cursorId.close();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the drawer; the Lineas item starts the Lineas screen and then continues to
        // the superclass call below.
        switch (item.getItemId()){
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            case R.id.Lineas:
                Intent i= new Intent(this, Lineas.class);
                startActivity(i);



        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_articulos,menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's resources; setting null keeps the check from releasing it
        // twice.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
