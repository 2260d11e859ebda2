/*
 * Runs the checkout screen for three kinds of sale, chosen by the intent extra "recibe": store
 * items ("Tienda"), airtime recharges ("TAE") and service payments ("PDS"). onCreate draws one row
 * per cart entry into a list and shows a total, and the user then picks cash or card and confirms.
 * A cash sale checks the amount received and calls llamarTerminarVenta. For store items that
 * method writes the sale into local SQLite tables and opens TerminarVenta, while recharges and
 * payments go through chains of AsyncTasks that call a web service, parse its XML reply, record
 * the movement and only then open TerminarVenta. Card payment exists only for store items: the
 * pinpad is checked at startup, PagoTarjeta asks it for the sale, and GuardarMovimientoPagoTarjeta
 * records it before handing over to llamarTerminarVenta. Many fields (folio, validar, respuesta,
 * codigoRespuesta and others) are written by one step and read by the next, so the tasks must run
 * in that order.
 */
package pacific.soft.epsmobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnonix.libpropago.models.TransResult;
import com.pelnonix.libpropago.models.respuesta_datos;
import com.pelnonix.libpropago.mylibs.LibPelnonix;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pacific.soft.epsmobile.Util.RandomString;
import pacific.soft.epsmobile.modals.Popup;
import pacific.soft.epsmobile.modelos.DatosRegresados;
import pacific.soft.epsmobile.modelos.Movimiento;

/**
 * Activity that holds the whole checkout state in instance fields, so each task and dialog
 * callback reads what an earlier step left behind rather than receiving it as a parameter.
 */
public class Cobrar extends AppCompatActivity {
    /**
     * Cash is checked by default; the card option starts disabled and becomes usable only when
     * ValidarPCLService reports no error, and it is hidden outright outside the store flow.
     */
    RadioButton cbEfectivo, cbTarjeta;
    /**
     * Preferences named "EPSMobile"; they hold encoded web-service credentials and the pinpad
     * terminal settings read in onCreate, ventaTAE, pagoDeServicios and the card tasks.
     */
    SharedPreferences cfg1;
    LinearLayout articulostienda;
    TextView tvArticulo, tvPrecioComision, tvTotal;
    /**
     * camb is the change, the amount received minus the total; montoTarjeta is the parsed total
     * and is passed to TerminarVenta in the store flow whether the sale was cash or card.
     */
    double camb, montoTarjeta;
    /**
     * comision starts at "0", is taken from the payment data in pagoDeServicios and is forced back
     * to "0" when the provider rejects the payment; ref1 to ref3 are the up to three payment
     * references set in onCreate.
     */
    String comision="0", ref1, ref2, ref3;
    /**
     * Created only in the store flow and only when a terminal number is configured; in the other
     * flows it stays null, so every use sits behind a store or card check.
     */
    LibPelnonix oPelnonix;
    Metodos met=new Metodos();
    ProgressDialog pDialog;
    /**
     * validar holds the raw reply of whichever web-service call ran last and is overwritten by
     * each task; respuesta is "1" or "0" for success or failure; folio is the local folio sent to
     * the services; the xcd group is filled only by provider "4" replies, and the Transfer group
     * keeps its empty initial values and is forwarded as extras; easy is the symbol set for card
     * references.
     */
    String xcd="", codResp="", fe="", msjDesp="", msjImp="", com="",
            numAutor="", prov="", idCarrier, respuesta, formaPago, proveedorRespuesta, refTransfer,
            folioRespuesta,mensajeRespuesta,codigoRespuesta,recibido ,validar,usuTae,claveTae,usuarioPS, clavePS,
            mac, fechaHoy, telefono, idProducto, FOLIO, folio,productoPDS, recibeDe, usuPDS, clavePDS,montoPDS, referenciaPDS,
            xcdTransfer="", codRespTransfer="", feTransfer="",  msjDespTransfer="", msjImpTransfer="", comTransfer="",numAutorTransfer="",
            easy="";
    /**
     * These ARRAY_ lists become the ticket lines in TerminarVenta; quantity, unit price, amount
     * and product name are read by position, so each flow must keep them the same length and in
     * the same order.
     */
    ArrayList ARRAY_CANTIDAD=new ArrayList();
    ArrayList ARRAY_PRODUCTOS=new ArrayList();
    ArrayList ARRAY_CLAVECFDIPROD=new ArrayList();
    ArrayList ARRAY_UNIDADCFDIPROD=new ArrayList();
    ArrayList ARRAY_IMPUESTOCFDIPROD=new ArrayList();
    ArrayList ARRAY_PU=new ArrayList();
    ArrayList ARRAY_IMPORTE=new ArrayList();
    ArrayList arrayIdProducto=new ArrayList();
    NavigationView navView;
    DrawerLayout drawerLayout;
    /**
     * Cart lists taken from the intent extras, or built up by ventaTienda while it prices and
     * stocks each item.
     */
    ArrayList arrayPrecios,arrayProductos,
            arraysinImpuestos,arrayImpuestos,arrayKardex,arrayPrecioRecarga,arrayIdRecargaCarrito,arrayTelefono,
            carriers,arrayDatos;
    Button btnCancelarVenta, cobrarFinal;
    Boolean pclValido=false, pinpadSincronizado=false;
    /**
     * Last result from the pinpad; GuardarMovimientoPagoTarjeta reads the card data from it and
     * llamarTerminarVenta sends it to TerminarVenta as JSON. It stays null for cash sales.
     */
    TransResult transResultImpr;
    /**
     * Formats for the card movement: date and time joined, date alone as year, month and day
     * digits, and 24-hour time with seconds.
     */
    SimpleDateFormat formatoFechaHora_TC=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    SimpleDateFormat formatoFecha_TC=new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat formatoHora_TC=new SimpleDateFormat("HH:mm:ss");;
    Double montoTotal=0.00;
    private ProgressDialog mProgressDialog;
    /**
     * Parsed reply kept only for provider "4" payments; the other reply parsers use local
     * documents.
     */
    Document doc;

    /**
     * Returns the total exactly as displayed, so it keeps the "$" or "Total: $" prefix and
     * separators that llenarLista* added, and returns null when the total text is empty.
     */
    public String getMontoCobrar() {
        String montoCobrar = null;
        if (tvTotal.getText()==null)
            return montoCobrar;
        if (!tvTotal.getText().toString().equals("")) {
            montoCobrar = tvTotal.getText().toString();
        }
        return montoCobrar;
    }
    /**
     * Adds Aceptar and Cancelar to a builder the caller prepared and shows it. Aceptar opens a
     * "recepcionpago" Popup whose label is "Monto recibido" for cash, "Total a pagar" for card, or
     * empty if neither is checked.
     */
    public void MostrarPopup (AlertDialog.Builder ad){
        ad.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The three flow checks open the same Popup; a "recibe" value other than
                        // these three makes Aceptar do nothing.
                        if(recibeDe.equals("Tienda")) {
                            Popup p =new Popup(getApplicationContext(), Cobrar.this, "recepcionpago", "", cbEfectivo.isChecked()?"Monto recibido":cbTarjeta.isChecked()?"Total a pagar":"","");
                        }
                        if(recibeDe.equals("PDS")){
                            Popup popup =new Popup(getApplicationContext(), Cobrar.this, "recepcionpago", "", cbEfectivo.isChecked()?"Monto recibido":cbTarjeta.isChecked()?"Total a pagar":"","");
                        }
                        if(recibeDe.equals("TAE")) {
                            Popup p1 = new Popup(getApplicationContext(), Cobrar.this, "recepcionpago", "", cbEfectivo.isChecked()?"Monto recibido":cbTarjeta.isChecked()?"Total a pagar":"","");
                        }
                    }
                }
        );
        ad.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // The dialog from create() is not kept; show() on the builder builds and shows one of its
        // own.
        ad.create();
        ad.show();
    }
    /**
     * Builds the dialog body from the chosen payment method: cash gets an input for the amount
     * handed over and card gets a read-only copy of the total. Aceptar then decides between
     * finishing the cash sale and starting the pinpad sale.
     */
    public void  MostrarPopupMontoRecepcion(AlertDialog.Builder ad){
        LinearLayout viewGroup=new LinearLayout(this);
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        final EditText montoRecibido=new EditText(this);
        final TextView totalCobrar=new TextView(this);

        if(cbEfectivo.isChecked())
        {
            montoRecibido.setHint("Cantidad Recibida");
            // The dimension resource is read in pixels and cut to an int before it is used as the
            // text size.
            int tamanoTexto =(int) getResources().getDimension(R.dimen.textSize_textView_editText);
            montoRecibido.setTextSize(tamanoTexto);
            // A decimal number keyboard allows amounts such as 200.50; no signed flag is set, so a
            // minus sign cannot be typed.
            montoRecibido.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
            montoRecibido.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            viewGroup.addView(montoRecibido);
            ad.setView(viewGroup);
        }

        if(cbTarjeta.isChecked())
        {
            totalCobrar.setText(tvTotal.getText().toString());
            totalCobrar.setGravity(Gravity.CENTER);
            int tamanoTexto =(int) getResources().getDimension(R.dimen.textSize_textView_editText);
            totalCobrar.setTextSize(tamanoTexto);
            viewGroup.addView(totalCobrar);
            ad.setView(viewGroup);
        }
        ad.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Strips "$", "," and "Total:" so both total formats parse: "Total: $1,250.00"
                // becomes " 1250.00", and Double.valueOf ignores the leading space, giving 1250.0.
                double dbtot = Double.valueOf(tvTotal.getText().toString().replace("$","").replace(",","").replace("Total:",""));
                montoTarjeta=dbtot;
                if(cbEfectivo.isChecked())
                {
                    recibido=montoRecibido.getText().toString();//Monto recibido por el cliente
                    // An empty field counts as 0.00, so it fails the comparison below with a
                    // message instead of making Double.valueOf throw; any other text that is not a
                    // number still throws.
                    if(recibido.equals("")){
                        recibido="0.00";
                    }
                    double recib= Double.valueOf(recibido);
                    // Computed before the check, so it goes negative on a shortfall, but it is
                    // only used on the accepted path: 200 received for a 185.50 total gives 14.50.
                    camb=recib-dbtot;
                    // An amount exactly equal to the total is accepted and gives zero change.
                    if(recib<dbtot){
                        toast("El dinero recibido es menor que la cantidad de la compra").show();
                    }else{
                        llamarTerminarVenta();
                    }
                }
                // For card, the sale is not finished here; PagoTarjeta charges the pinpad, and
                // llamarTerminarVenta runs only after GuardarMovimientoPagoTarjeta has recorded
                // the charge.
                if (cbTarjeta.isChecked()) {
                    PagoTarjeta pagoTarjeta =new PagoTarjeta(dbtot);
                    pagoTarjeta.execute();
                }
            }
        });
        ad.create();
        ad.show();
    }
    /**
     * Wires the views, loads the company credentials, fills the list for the flow named by
     * "recibe", starts pinpad validation for store sales and sets up the pay, cancel and drawer
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cobrar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView)findViewById(R.id.navview);

        tvTotal = (TextView) findViewById(R.id.tvTotal);
        btnCancelarVenta = (Button) findViewById(R.id.btnCancelarVenta);
        cobrarFinal = (Button) findViewById(R.id.btnCobrar);
        arraysinImpuestos = new ArrayList();
        arrayImpuestos = new ArrayList();
        arrayKardex = new ArrayList();
        arrayIdRecargaCarrito = new ArrayList();
        arrayPrecioRecarga = new ArrayList();
        arrayTelefono = new ArrayList();
        carriers = new ArrayList();
        articulostienda = (LinearLayout) findViewById(R.id.llarticulosTienda);
        cbEfectivo = (RadioButton) findViewById(R.id.cbEfectivo);
        cbTarjeta = (RadioButton) findViewById(R.id.cbTarjeta);
        // Symbol set handed to RandomString in PagoTarjeta to build the 20-character card
        // reference.
        easy = "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx";
        mProgressDialog = new ProgressDialog(this);

        cbEfectivo.setChecked(true);

        cfg1=getSharedPreferences("EPSMobile",0);
        String passwordCaja=cfg1.getString("SE3.1","");

        // Stays disabled until ValidarPCLService re-enables it, so a card sale cannot start before
        // the pinpad has been validated and synchronised.
        cbTarjeta.setEnabled(false);



        // Reads the user and password of the first Empresa row, decoding the stored password with
        // met.decodificar; with no row both stay null and the recharge and payment requests send
        // nulls.
        PSPDV  bd=new PSPDV(getApplicationContext(), "PSPDV", null, met.version);//crea la base de datos (en caso de que no exista) para que no de error este metodo
        Cursor cursor = bd.getWritableDatabase().rawQuery(
                "SELECT Usuario, Password FROM Empresa", null);
        if (cursor.moveToFirst()) {
            usuarioPS=cursor.getString(0);
            clavePS=cursor.getString(1);
            clavePS=met.decodificar(clavePS);
        }
        cursor.close();
        bd.close();

        // The intent must carry extras with "recibe"; without it the equals calls below throw,
        // because the constant is the argument and not the receiver.
        recibeDe=getIntent().getExtras().getString("recibe");
        if(recibeDe.equals("TAE")){
            // The four recharge lists are read together by index, one row per entry of idProducto,
            // so monto, telefonos and carriers must be at least as long.
            arrayPrecioRecarga=getIntent().getExtras().getStringArrayList("monto");
            arrayIdRecargaCarrito=getIntent().getExtras().getStringArrayList("idProducto");
            arrayTelefono=getIntent().getExtras().getStringArrayList("telefonos");
            carriers=getIntent().getExtras().getStringArrayList("carriers");
            // A single carrier id covers the whole recharge; GuardaMovimiento later parses it with
            // Long.valueOf, so it must be numeric.
            idCarrier=getIntent().getExtras().getString("idCarrier").toString();
            for(int i=0; i<arrayIdRecargaCarrito.size(); i++){
                llenarListaTAE(arrayIdRecargaCarrito, arrayPrecioRecarga, arrayTelefono, carriers, i);
            }
        }

        if(recibeDe.equals("Tienda")){
            arrayProductos=getIntent().getExtras().getStringArrayList("productos");
            arrayPrecios=getIntent().getExtras().getStringArrayList("precios");
            // Rows follow the price list, so the product list must be at least as long; each call
            // also rewrites the total.
            for(int i=0; i<arrayPrecios.size(); i++){
                llenarListaTienda( arrayProductos, arrayPrecios, i );
            }
        }

        if(recibeDe.equals("PDS")){
            // As this code uses it, datos holds the provider id at 0, the commission at 1, the
            // biller name at 3, the amount at 4, the product id at 5 and one to three references
            // from 6 on.
            arrayDatos=getIntent().getExtras().getStringArrayList("datos");
            prov=arrayDatos.get(0).toString();
            // The list size says how many references were given: 7 means one, 8 means two and 9
            // means three. Any other size draws no row and sets no total, and ref1 stays null.
            switch (arrayDatos.size()){
                case 7:
                    llenarListaPDS(arrayDatos);
                    ref1=arrayDatos.get(6).toString();
                    ref2="";
                    ref3="";
                    break;
                case 8:
                    llenarListaPDS(arrayDatos);
                    ref1=arrayDatos.get(6).toString();
                    ref2=arrayDatos.get(7).toString();
                    ref3="";
                    break;
                case 9:
                    llenarListaPDS(arrayDatos);
                    ref1=arrayDatos.get(6).toString();
                    ref2=arrayDatos.get(7).toString();
                    ref3=arrayDatos.get(8).toString();
                    break;
            }
        }

        // The pinpad is set up only when a terminal number is stored; Integer.valueOf throws if
        // that stored value is not made of digits.
        if (recibeDe.equals("Tienda")) {
             /*datos de la terminal guardados en las preferencias*/
            if (!cfg1.getString("CE.TB.terminal", "").equals("")) {
                oPelnonix = new LibPelnonix(this,
                        cfg1.getString("CE.TB.puntoVenta", ""),
                        cfg1.getString("CE.TB.claveUsuario", ""),
                        Integer.valueOf(cfg1.getString("CE.TB.terminal", "")),
                        cfg1.getString("CE.TB.numeroSeriePinpad", ""),
                        cfg1.getString("CE.TB.btPinpad", ""));

                // The service is started before ValidarPCLService, which then polls until the
                // service reports ready or five tries have passed.
                oPelnonix.inicializarServicioPelnonix();
                ValidarPCLService validarPCLService=new ValidarPCLService();
                validarPCLService.execute();
            }
        }
        else {
            // The card option is hidden for recharges and service payments, and for any other
            // "recibe" value, since no pinpad object exists for them.
            cbTarjeta.setVisibility(LinearLayout.GONE);
        }


        // Sets formaPago to "01" for cash or "04" for card and asks for confirmation through a
        // Popup; llamarTerminarVenta derives formaPago again from the same radio buttons for store
        // sales.
        cobrarFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   if(cbEfectivo.isChecked()){
                       formaPago="01";
                       android.support.v4.app.FragmentManager fragManager = getSupportFragmentManager();
                       Popup popup =new Popup(getApplicationContext(), Cobrar.this, "confirmacion","Se procesará la venta, ¿Deseas continuar?","EPS","");
                   }

                   if(cbTarjeta.isChecked()){
                       formaPago="04";
                       android.support.v4.app.FragmentManager fragManager = getSupportFragmentManager();
                       Popup popup =new Popup(getApplicationContext(), Cobrar.this, "confirmacion","Se procesará la venta, ¿Deseas continuar?","EPS","");
                   }
            }
        });

        // Returns to the screen that matches the flow and always finishes this activity, so the
        // cart shown here is dropped.
        btnCancelarVenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recibeDe.equals("TAE")) {
                    Intent i = new Intent(Cobrar.this, VentaTAE.class);
                    startActivity(i);
                }
                if (recibeDe.equals("Tienda")) {
                    Intent i = new Intent(Cobrar.this, Tienda.class);
                    // The terminal sale is cancelled only when card is selected, since only the
                    // Tienda flow creates oPelnonix.
                    if(cbTarjeta.isChecked()){
                        oPelnonix.CancelarVenta(true);
                    }
                    startActivity(i);
                }
                if (recibeDe.equals("PDS")) {
                    Intent i = new Intent(Cobrar.this, PagoDeServicios.class);
                    startActivity(i);
                }

                finish();
            }
        });


        // Each drawer entry starts its screen and finishes this one; entries not listed only close
        // the drawer.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                boolean fragmentTransaction=false;
                android.support.v4.app.Fragment fragment=null;

                switch (menuItem.getItemId()){

                    case R.id.menuArticulos:
                        Intent i=new Intent(Cobrar.this, Articulos.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuCierrePeriodo:
                        Intent x=new Intent(Cobrar.this, CierrePeriodo.class);
                        startActivity(x);
                        finish();
                        break;
                    case R.id.menuConfiguracion:
                        Intent intentConfiguracion = new Intent(Cobrar.this, Configuracion.class);
                        startActivity(intentConfiguracion);
                        finish();
                        break;
                     case R.id.menuEntradasSalidas:
                         Intent w=new Intent(Cobrar.this, EntradasSalidas.class);
                         startActivity(w);
                         finish();
                        break;
                    case R.id.menuPagoServicios:
                            Intent intentPagoServicios = new Intent(Cobrar.this, PagoDeServicios.class);
                            startActivity(intentPagoServicios);
                            finish();
                        break;
                    case R.id.menuReportes:
                        Intent t=new Intent(Cobrar.this, Reportes.class);
                        startActivity(t);
                        finish();
                        break;
                    case R.id.menuSaldos:
                        Intent q=new Intent(Cobrar.this, Saldos.class);
                        startActivity(q);
                        finish();
                        break;
                    case R.id.menuTiempoAire:
                        Intent l=new Intent(Cobrar.this, VentaTAE.class);
                        startActivity(l);
                        finish();
                        break;
                    case R.id.menuTienda:
                        Intent s=new Intent(Cobrar.this, Tienda.class);
                        startActivity(s);
                        finish();
                        break;
                }

                if (fragmentTransaction){
                    getSupportFragmentManager().beginTransaction().replace(R.id.relative, fragment).commit();
                    menuItem.setChecked(true);
                    getSupportActionBar().setTitle(menuItem.getTitle());
                }

                drawerLayout.closeDrawers();
                return true;
            }
        });
    }



    /**
     * Only builds the toast; callers must call show() themselves.
     */
    public Toast toast(String texto){
        Toast tst=Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
        return tst;
    }

    /**
     * Adds the row for index con, with even rows on the light grey background and odd rows on the
     * light blue one, then sums the whole price list again and rewrites the total. The last call
     * therefore leaves the full sum: "1,200.00" and "35.50" give 1235.50.
     */
    public void llenarListaTienda(ArrayList productos, ArrayList precios, int con){//LLenar Tabla de articulos

        int res=con%2;
        LinearLayout llcontenedor = new LinearLayout(this);
        llcontenedor.setOrientation(LinearLayout.HORIZONTAL);
        llcontenedor.setBackgroundColor(Color.parseColor("#f7f7f7"));

        TextView tvArticulo = new TextView(this);
        TextView tvPrecio = new TextView(this);

        tvArticulo.setText(productos.get(con).toString());
        tvArticulo.setPadding(40, 0, 0, 0);
        tvArticulo.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        tvArticulo.setTextSize(25);
        tvArticulo.setTextColor(Color.parseColor("#000000"));

        // Store prices arrive with thousands separators, so commas are removed before parsing;
        // "1,200.00" becomes 1200.0.
        double pr = Double.valueOf(precios.get(con).toString().replace(",", ""));

        tvPrecio.setText("$" + met.formato(pr));
        tvPrecio.setTextSize(25);
        tvPrecio.setPadding(0, 0, 5, 0);
        tvPrecio.setTextColor(Color.parseColor("#000000"));

        llcontenedor.addView(tvArticulo);
        llcontenedor.addView(tvPrecio);
        articulostienda.addView(llcontenedor);
        if(res==0){
            llcontenedor.setBackgroundColor(Color.parseColor("#f7f7f7"));

        }else{
            llcontenedor.setBackgroundColor(Color.parseColor("#e8f0fd"));
        }


        double sub=0.0;
        for(int i=0; i<precios.size(); i++){
            String preci=precios.get(i).toString().replace(",","");
            sub=sub+Double.valueOf(preci);

        }

        // Only the store flow prefixes "Total: "; the other flows show just "$", and
        // MostrarPopupMontoRecepcion strips both forms.
        tvTotal.setText("Total: $"+met.formato(sub));
    }//llena la lista de Tienda


    /**
     * Adds one recharge row with the carrier label, phone and price, rewrites the total as the sum
     * of all prices, and records the label in ARRAY_PRODUCTOS for the ticket.
     */
    public void llenarListaTAE(ArrayList productos, ArrayList precios, ArrayList telefonos, ArrayList carriers, int con){//LLenar Tabla de articulos

        int res=con%2;
        LinearLayout llcontenedor = new LinearLayout(this);
        llcontenedor.setOrientation(LinearLayout.HORIZONTAL);
        llcontenedor.setBackgroundColor(Color.parseColor("#f7f7f7"));

        TextView tvArticulo = new TextView(this);
        TextView tvPrecio = new TextView(this);
        TextView tvTelefono = new TextView(this);

        tvArticulo.setText("RECARGA "+carriers.get(con).toString());
        tvArticulo.setPadding(40, 0, 0, 0);
        tvArticulo.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        tvArticulo.setTextSize(25);
        tvArticulo.setTextColor(Color.parseColor("#000000"));

        tvTelefono.setText(telefonos.get(con).toString());
        tvTelefono.setPadding(40, 0, 0, 0);
        tvTelefono.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        tvTelefono.setTextSize(25);
        tvTelefono.setTextColor(Color.parseColor("#000000"));

        // Unlike the store list, recharge prices are parsed without removing commas, so they must
        // arrive as plain numbers such as "50" or "100.00".
        double pr = Double.valueOf(precios.get(con).toString());

        tvPrecio.setText("$" + met.formato(pr));
        tvPrecio.setTextSize(25);
        tvPrecio.setPadding(0, 0, 5, 0);
        tvPrecio.setTextColor(Color.parseColor("#000000"));

        llcontenedor.addView(tvArticulo);
        llcontenedor.addView(tvTelefono);
        llcontenedor.addView(tvPrecio);
        articulostienda.addView(llcontenedor);



        if(res==0){
            llcontenedor.setBackgroundColor(Color.parseColor("#f7f7f7"));

        }else{
            llcontenedor.setBackgroundColor(Color.parseColor("#e8f0fd"));
        }

        double sub=0.0;
        for(int i=0; i<precios.size(); i++){
            sub=sub+Double.valueOf(precios.get(i).toString());
        }


        tvTotal.setText("$" + met.formato(sub));
        // One product per recharge row, while ventaTAE adds a single quantity of "1" and uses the
        // whole price list for unit prices and amounts.
        ARRAY_PRODUCTOS.add(tvArticulo.getText().toString());


    }//llena la lista de recargas

    /**
     * Draws the payment as a main row (biller name, reference, amount) and a second row for the
     * commission, and sets the total to amount plus commission. tvArticulo and tvPrecioComision
     * are kept in fields because pagoDeServicios and GuardaMovimientoPDS read them later.
     */
    public void llenarListaPDS(ArrayList datos){//LLenar Tabla de articulos

        LinearLayout llcontenedor = new LinearLayout(this);
        LinearLayout llcontenedor2 = new LinearLayout(this);
        llcontenedor.setOrientation(LinearLayout.HORIZONTAL);
        llcontenedor.setBackgroundColor(Color.parseColor("#f7f7f7"));
        llcontenedor2.setOrientation(LinearLayout.HORIZONTAL);
        llcontenedor2.setBackgroundColor(Color.parseColor("#eaeaea"));

        tvArticulo = new TextView(this);
        TextView tvPrecio = new TextView(this);
        TextView tvProducto = new TextView(this);
        TextView tvComision = new TextView(this);
        tvPrecioComision = new TextView(this);
        TextView tvllenar = new TextView(this);

        tvArticulo.setText(datos.get(3).toString());
        tvArticulo.setPadding(40, 0, 0, 0);
        tvArticulo.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        tvArticulo.setTextSize(25);
        tvArticulo.setTextColor(Color.parseColor("#000000"));

        tvProducto.setText(datos.get(6).toString());
        tvProducto.setPadding(0, 0, 0, 0);
        tvProducto.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        tvProducto.setTextSize(17);
        tvProducto.setTextColor(Color.parseColor("#000000"));

        tvComision.setText("Comisión");
        tvComision.setPadding(40, 0, 0, 0);
        tvComision.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        tvComision.setTextSize(25);
        tvComision.setTextColor(Color.parseColor("#000000"));

        double pr1 = Double.valueOf(datos.get(1).toString());

        tvPrecioComision.setText("$" + met.formato(pr1));
        tvPrecioComision.setPadding(0, 0, 0, 0);
        tvPrecioComision.setTextSize(17);
        tvPrecioComision.setTextColor(Color.parseColor("#000000"));

        double pr = Double.valueOf(datos.get(4).toString());

        tvPrecio.setText("$" + met.formato(pr));
        tvPrecio.setTextSize(17);
        tvPrecio.setPadding(0, 0, 5, 0);
        tvPrecio.setTextColor(Color.parseColor("#000000"));

        tvllenar.setText("Comisión por pago de servicio");
        tvllenar.setTextSize(17);
        tvllenar.setPadding(0, 0, 5, 0);
        tvllenar.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        tvllenar.setTextColor(Color.parseColor("#000000"));
        tvllenar.setVisibility(LinearLayout.VISIBLE);

        llcontenedor.addView(tvArticulo);
        llcontenedor.addView(tvProducto);
        llcontenedor.addView(tvPrecio);

        // A commission of zero leaves the second row empty but it is still added to the list.
        if(pr1!=0.00){
            llcontenedor2.addView(tvComision);
            llcontenedor2.addView(tvllenar);
            llcontenedor2.addView(tvPrecioComision);
        }

        articulostienda.addView(llcontenedor);
        articulostienda.addView(llcontenedor2);
        llcontenedor.setBackgroundColor(Color.parseColor("#e8f0fd"));

        // Amount plus commission: 350 with a commission of 10 shows as "$" followed by met.formato
        // of 360.0.
        tvTotal.setText("$" + (met.formato(Double.valueOf(datos.get(4).toString()) + pr1)));
        // Two ticket lines, the service and its commission; pagoDeServicios adds the matching two
        // quantities and two amounts but only one unit price.
        ARRAY_PRODUCTOS.add(tvProducto.getText().toString());
        ARRAY_PRODUCTOS.add("Comisión Pago de Servicios");


    }//llena la lista de Pago de Servicios

    /**
     * Finishes the sale for the current flow. Store sales are saved at once and lead straight to
     * TerminarVenta. Recharges and payments get a cancellable spinner, which each task's
     * onPreExecute shows, and TerminarVenta opens only from the final task of that chain.
     */
    private void llamarTerminarVenta(){
        if(recibeDe.equals("Tienda")) {
            // Must run before the extras are filled, because it builds the ticket arrays and sets
            // FOLIO.
            ventaTienda();

            Intent in = new Intent(Cobrar.this, TerminarVenta.class);
            in.putExtra("arrayProductos", ARRAY_PRODUCTOS);
            in.putExtra("arrayImporte", ARRAY_IMPORTE);
            in.putExtra("folio", FOLIO);
            in.putExtra("arrayPU", ARRAY_PU);
            in.putExtra("arrayCantidad", ARRAY_CANTIDAD);
            in.putExtra("recibido", recibido);
            in.putExtra("cambio", met.formato(camb));
            in.putExtra("pds", "");
            in.putExtra("montoTarjeta", met.formato(montoTarjeta));
            // Recomputed from the radio buttons here; ventaTienda has already stored the formaPago
            // set by the pay button.
            String tipoPago="";
            if(cbEfectivo.isChecked()){
                tipoPago="Contado";
                formaPago="01";
            }
            if(cbTarjeta.isChecked()){
                tipoPago="Tarjeta";
                formaPago="04";
            }
            in.putExtra("tipoPago",tipoPago);
            in.putExtra("formaPago", formaPago);
            in.putExtra("idCarrier", "");
            in.putExtra("facturador", "");
            in.putExtra("xcd", xcd);
            in.putExtra("codResp",codResp);
            in.putExtra("fe", fe);
            in.putExtra("msjDesp", msjDesp);
            in.putExtra("msjImp", msjImp);
            in.putExtra("com", com);
            in.putExtra("aut", numAutor);
            Gson gson =new Gson();
            // For cash sales transResultImpr is null and Gson writes the text "null".
            in.putExtra("transResult",gson.toJson(transResultImpr));
            startActivity(in);
            finish();
        }

        if(recibeDe.equals("TAE")){
            pDialog =new ProgressDialog(this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage("Realizando la recarga...");
            pDialog.setCancelable(true);
            pDialog.setMax(100);
            ventaTAE();
        }

        if(recibeDe.equals("PDS")){
            pDialog =new ProgressDialog(this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage("Realizando el pago...");
            pDialog.setCancelable(true);
            pDialog.setMax(100);
            pagoDeServicios();
        }
    }



    /**
     * Saves a store sale in three stages: it prices every cart line, inserts one Ventas header
     * with subtotal, tax and total, then lowers stock and inserts one VentasDetalles row per
     * distinct product and price. It then reads those detail rows back into the ticket arrays and
     * sets FOLIO.
     */
    public void ventaTienda(){//reliza la venta y la almacena en el reporte de ventas o kardex
        double subtotal=0.0;
        double total=0.0;
        double impuesTostotal=0.0;
        int facturada=0;

        PSPDV bd=new PSPDV(getApplicationContext(), "PSPDV", null, met.version);//crea la base de datos (en caso de que no exista) para que no de error este metodo
        // The new folio is the Folio of the last row this query returns plus one, and an empty
        // table gives 1.
        Cursor cursorFolio = bd.getWritableDatabase().rawQuery(
                "SELECT Folio FROM Ventas", null);

        // Each product name must exist in Productos: the price and Kardex lists are filled only on
        // a match, yet they are read below by the same index i.
        for(int i=0; i<arrayProductos.size(); i++){

            Cursor cursorKardex = bd.getWritableDatabase().rawQuery(
                    "SELECT Kardex,PrecioSinImpuesto "+"FROM Productos "+"WHERE NombreProducto = ?", new String[]{arrayProductos.get(i).toString()});

            if(cursorKardex.moveToFirst()){
                int kard =Integer.valueOf(cursorKardex.getString(0).toString());
                Double precioSinImpuesto=cursorKardex.getDouble(cursorKardex.getColumnIndex("PrecioSinImpuesto"));
                arraysinImpuestos.add(precioSinImpuesto);
                arrayKardex.add(kard);
            }
            cursorKardex.close();


            String arrpre,arrSinimp;
            arrpre=arrayPrecios.get(i).toString().replace(",", "");
            arrSinimp=arraysinImpuestos.get(i).toString().replace(",", "");

            // Tax per line is the price with tax minus the price without it: 116.00 minus 100.00
            // gives 16.00.
            double impuesto=Double.valueOf(arrpre)-Double.valueOf(arrSinimp);
            arrayImpuestos.add(impuesto);

            impuesTostotal=impuesTostotal+Double.valueOf(arrayImpuestos.get(i).toString());
            subtotal=subtotal+Double.valueOf(arraysinImpuestos.get(i).toString());

            String arrPreci;
            arrPreci=arrayPrecios.get(i).toString();
            total=total+Double.valueOf(arrPreci.replace(",", ""));
        }///aqui se guardan los impuestos, subtotales y totales de cada producto en arrays
        int folio;
        if (cursorFolio.moveToLast()) {
            folio=Integer.valueOf(cursorFolio.getString(0)) + 1;
        } else {
            folio=1;
        }
        cursorFolio.close();
            String fecha=met.fechaHoy();
            String hora=met.horaActual();

            // The header is written before the stock and detail work below, with Facturada always
            // 0 and the payment code from the pay button.
            bd.getWritableDatabase().execSQL("INSERT INTO Ventas (Folio, Fecha, Hora, Facturada,FormaDePago, Subtotal, Impuesto, Total) " +
                    "VALUES ("+folio+", '"+fecha+"', '"+hora+"', "+facturada+", '"+formaPago+"',"+subtotal+", "+impuesTostotal+", "+total+" )");///aqui se guarda la venta (sin losartículos)


        double existenciaActual=0;

        for(int i=0; i<arrayProductos.size(); i++) {

            Cursor cursorProducto = bd.getWritableDatabase().rawQuery("SELECT Id, ExistenciaActual, PrecioSinImpuesto, PrecioConImpuesto " +
                    "FROM Productos " +
                    "WHERE NombreProducto= ?", new String[]{arrayProductos.get(i).toString()});

            ///aqui de esta tabla sacamos la existencia actual del producto
            if (arrayKardex.get(i).toString().equals("1")) {

                if (cursorProducto.moveToFirst()) {
                    // Existing stock is read again on each pass so that an update made earlier in
                    // this loop is taken into account.
                    existenciaActual=cursorProducto.getDouble(1);

                }
                existenciaActual--;///restamos una unidad a la existencia del producto

                bd.getWritableDatabase().execSQL("UPDATE Productos SET ExistenciaActual =" + existenciaActual + " WHERE NombreProducto=?", new Object[]{arrayProductos.get(i).toString()});

            }  //ACTUALIZA EL INVENTARIO en Productos

            double cant=0;
            String idProducto="", prVenta="";

            // Takes the Id and price of the last matching product row; that Id is the Producto key
            // of the detail row.
            if (cursorProducto.moveToLast()) {
                idProducto=cursorProducto.getString(0);
                prVenta=cursorProducto.getDouble(2)+"";
            }
            cursorProducto.close();


            // Counts how many cart lines share this name and price: with A at 10, A at 10 and B at
            // 5, both A lines get 2 and B gets 1.
            for (int j=0; j<arrayProductos.size(); j++){

                if(arrayProductos.get(i).toString().equals(arrayProductos.get(j).toString()) && arrayPrecios.get(i).toString().equals(arrayPrecios.get(j).toString())){
                    cant++;
                }
            }

                // Repeated cart lines must produce one detail row. The last row of the table is
                // checked first, and a folio, product and price query confirms that no such row
                // exists before inserting with the count from above.
                Cursor r = bd.getWritableDatabase().rawQuery(
                        "SELECT Folio, Producto, PrecioDeVenta, Precio FROM VentasDetalles", null);
                String sinImp=arraysinImpuestos.get(i).toString();
                sinImp=sinImp.replace(",", "").replace("$","");
                String conImp=arrayPrecios.get(i).toString();
                conImp=conImp.replace(",", "").replace("$","");
                 ///aqui guarda cada articulo en la tabla de detalles de la venta, entran con los que se cobran
                String fol, prod, precioSin, precCon;
                     if (r.moveToLast()) {

                         fol = (r.getString(0).toString());
                         prod = (r.getString(1).toString());
                         precCon = ""+(r.getString(2).toString());
                         // The Precio column goes through Double.valueOf so it reads like sinImp,
                         // which comes from the Double list: 100 stored becomes "100.0" on both
                         // sides.
                         precioSin = ""+(Double.valueOf(r.getString(3).toString()));

                         if(!fol.equals(""+folio) || !prod.equals(idProducto) || !precioSin.equals(sinImp)){
                             Cursor er =bd.getWritableDatabase().rawQuery(
                                     "SELECT Folio, Producto, Precio FROM VentasDetalles WHERE Folio="+folio+" AND Producto='"+idProducto+"' AND Precio= "+sinImp, null);
                             if(!er.moveToFirst()){
                                 bd.getWritableDatabase().execSQL("INSERT INTO VentasDetalles (Folio, Producto, Cantidad, Precio, PrecioDeVenta) VALUES ('"+folio+"','"+idProducto+"',"+cant+","+sinImp+", "+conImp+" )");

                             }
                             er.close();
                         }
                     } else {



                                 // An empty detail table cannot hold a duplicate, so the row is
                                 // inserted straight away.
                                 bd.getWritableDatabase().execSQL("INSERT INTO VentasDetalles (Folio, Producto, Cantidad, Precio, PrecioDeVenta) VALUES ('"+folio+"','"+idProducto+"',"+cant+","+sinImp+", "+conImp+" )");


                     }




                r.close();
        }
            // Reads back this folio's details to fill the ticket arrays in table order: the amount
            // is quantity times sale price, so 2 times 58.00 gives 116.00, formatted and stripped
            // of "$".
            Cursor r = bd.getWritableDatabase().rawQuery(
                    "SELECT Cantidad, PrecioDeVenta, Producto FROM VentasDetalles WHERE Folio="+folio, null);

            if (r.moveToFirst()) {

                do {
                    ARRAY_CANTIDAD.add(r.getString(0));
                    ARRAY_PU.add(r.getString(1));
                    arrayIdProducto.add(r.getString(2));
                    double precio=Double.valueOf(r.getString(0))* Double.valueOf(r.getString(1));
                    String pre=met.formato(precio).replace("$","");
                    ARRAY_IMPORTE.add(""+pre);

                } while(r.moveToNext());

            }
            r.close();




            // Product names are looked up by the detail Ids in the same order, so ARRAY_PRODUCTOS
            // lines up with the quantities and amounts.
            for(int i=0; i<arrayIdProducto.size(); i++){

                Cursor g=bd.getWritableDatabase().rawQuery(
                        "SELECT NombreProducto FROM Productos WHERE Id= '"+arrayIdProducto.get(i).toString()+"'", null);
                if(g.moveToFirst()){
                    do {

                        ARRAY_PRODUCTOS.add(g.getString(0));

                    } while(g.moveToNext());
                }
                g.close();
            }




        // FOLIO carries the new sale number to TerminarVenta.
        FOLIO=""+folio;
    }//TIENDA  -  guarda la venta

    //VENTA DE TIEMPO AIRE sincronización
    public void ventaTAE(){
        // Takes the next local Recargas folio (last row plus one, or 1 if the table is empty),
        // decodes the recharge credentials, and sends only the first cart entry's product and
        // phone through SolicitaRecarga.
        PSPDV bd=new PSPDV(getApplicationContext(), "PSPDV", null, met.version);//crea la base de datos (en caso de que no exista) para que no de error este metodo
        Cursor cursor = bd.getWritableDatabase().rawQuery("SELECT Folio FROM Recargas", null);

        String fol;
        if (cursor.moveToLast()) {
            String folio=(cursor.getString(0));
            int foli=Integer.valueOf(folio)+1;
            fol=""+foli;
        } else {
            fol="1";
        }


        cfg1=getSharedPreferences("EPSMobile",0);
        usuTae= met.decodificar(cfg1.getString("SE1.1","")) ;
        claveTae=met.decodificar(cfg1.getString("SE1.2", ""));
        mac=met.conseguirMAC(getApplicationContext());
        fechaHoy=met.fechaHoy();
        folio=fol;
        idProducto=arrayIdRecargaCarrito.get(0).toString();
        telefono=arrayTelefono.get(0).toString();
        FOLIO=fol;
        // The ticket gets one quantity of "1", and unit prices and amounts both point at the same
        // recharge price list object.
        ARRAY_CANTIDAD.add("1");
        ARRAY_PU=arrayPrecioRecarga;
        ARRAY_IMPORTE=arrayPrecioRecarga;
        SolicitaRecarga recarga=new SolicitaRecarga();
        recarga.execute();
    }//TIEMPO AIRE sincronización- solicita la recarga



    //PAGODESERVICIOS en sincronización
    public void pagoDeServicios(){
        // Takes the next local PagoDeServicios folio, decodes the payment credentials, fills the
        // request fields and ticket arrays from the payment data, then starts
        // SolicitarPagoServicio. Any exception here, such as a Folio or amount that is not
        // numeric, ends the method quietly without starting the request.
        try {

            PSPDV bd=new PSPDV(getApplicationContext(), "PSPDV", null, met.version);//crea la base de datos (en caso de que no exista) para que no de error este metodo
            Cursor cursor = bd.getWritableDatabase().rawQuery("SELECT Folio FROM PagoDeServicios", null);

            String fol;
            if (cursor.moveToLast()) {
                fol=(cursor.getString(0));
                int foli=Integer.valueOf(fol)+1;
                fol=""+foli;
            } else {
                fol="1";
            }
            cfg1=getSharedPreferences("EPSMobile",0);
            usuPDS= met.decodificar(cfg1.getString("SE2.1", ""));
            clavePDS=met.decodificar(cfg1.getString("SE2.2", ""));
            ///inicialización de las variables


            folio=fol;
            productoPDS=arrayDatos.get(5).toString();
            montoPDS=arrayDatos.get(4).toString();
            comision=arrayDatos.get(1).toString();
            referenciaPDS=arrayDatos.get(6).toString();
            // The amount goes through met.formato and then loses "$" and "," so the web service
            // and the later Double.valueOf both receive a plain number.
            montoPDS=met.formato(Double.valueOf(montoPDS));
            montoPDS=montoPDS.replace("$", "");
            montoPDS=montoPDS.replace(",", "");
            FOLIO=fol;

            ARRAY_CANTIDAD.add("1");
            ARRAY_CANTIDAD.add("1");// no cambiar, se deben de quedar ahí, cumplen funcion para el ticket
            ARRAY_PU.add(montoPDS);
            ARRAY_IMPORTE.add(montoPDS);
            // The commission amount is taken from the displayed text without its "$", so it
            // appears as met.formato wrote it.
            ARRAY_IMPORTE.add(tvPrecioComision.getText().toString().replace("$", ""));


            ///ahora va el envío de la informacion del web service
            SolicitarPagoServicio pagoServicio=new SolicitarPagoServicio();
            pagoServicio.execute();

        } catch (Exception e) {

        }
    }//PAGO DE SERVICIOS en sincronización- solicita el pago



    public void pagoTarjeta(){
    }

    /**
     * The toolbar home button opens the navigation drawer instead of going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends the recharge in the background with the fields set by ventaTAE and keeps the reply in
     * validar. onPostExecute reads the reply, and both success and failure then record the
     * movement through GuardaMovimiento.
     */
    private class SolicitaRecarga extends AsyncTask<Void, Integer, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion=new WSPSEMobile(Cobrar.this);

            validar=conexion.SolicitaRecarga(usuarioPS, clavePS, usuTae, claveTae,  idProducto, fechaHoy, telefono, folio, mac);
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Cancelling the spinner cancels the task; AsyncTask then calls onCancelled instead of
            // onPostExecute, so the reply is never handled.
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    SolicitaRecarga.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(final Boolean result) {

            try {

                MetodosDOM dom = new MetodosDOM();
                // The reply must contain Descripcion, Folio, Confirmacion and Proveedor; a missing
                // element gives a null node, and the exception goes to the catch below.
                Document doc = dom.xmlDOM(validar);
                Element root = doc.getDocumentElement();
                NodeList itemsDesc = root.getElementsByTagName("Descripcion");
                NodeList itemsFol = root.getElementsByTagName("Folio");
                NodeList itemsConf = root.getElementsByTagName("Confirmacion");
                NodeList itemsProv = root.getElementsByTagName("Proveedor");
                Node descripcion = itemsDesc.item(0);
                mensajeRespuesta=(descripcion.getTextContent());//guarda la descripcion de la respuesta
                Node folio = itemsFol.item(0);
                folioRespuesta=(folio.getTextContent());//guarda el folio de la transacción
                Node confirmacion = itemsConf.item(0);
                codigoRespuesta=(confirmacion.getTextContent());//guarda el codigo de respuesta
                Node proveedor = itemsProv.item(0);
                proveedorRespuesta=proveedor.getTextContent();
                String tipoPago="";
                if(cbEfectivo.isChecked()){
                    tipoPago="Contado";
                }
                if(cbTarjeta.isChecked()){
                    tipoPago="Tarjeta ";
                }



                // Success is judged only by the exact description text "TRANSACCION EXITOSA", not
                // by the confirmation code.
                if(mensajeRespuesta.equals("TRANSACCION EXITOSA")){
                    respuesta="1";
                    toast(mensajeRespuesta).show();

                    // The movement is recorded before navigation starts; the rest of this branch
                    // opens TerminarVenta and finishes the activity without waiting for it.
                    GuardaMovimiento guardaMovimiento=new GuardaMovimiento();
                    guardaMovimiento.execute();

                    Intent i=new Intent(Cobrar.this, TerminarVenta.class);
                    i.putExtra("arrayProductos", ARRAY_PRODUCTOS);
                    i.putExtra("arrayImporte", ARRAY_IMPORTE);
                    i.putExtra("folio", FOLIO);
                    i.putExtra("arrayPU", ARRAY_PU);
                    i.putExtra("arrayCantidad", ARRAY_CANTIDAD);
                    i.putExtra("recibido", recibido);
                    i.putExtra("cambio", met.formato(camb));
                    i.putExtra("pds", "");
                    i.putExtra("tipoPago",tipoPago);
                    i.putExtra("idCarrier","");
                    i.putExtra("facturador", "");
                    i.putExtra("xcd", xcd);
                    i.putExtra("codResp",codResp);
                    i.putExtra("fe", fe);
                    i.putExtra("msjDesp", msjDesp);
                    i.putExtra("msjImp", msjImp);
                    i.putExtra("com", com);
                    i.putExtra("aut", numAutor);
                    startActivity(i);
                    finish();
                }else {
                    // A failed recharge is still recorded, with respuesta "0", and the user stays
                    // on this screen.
                    respuesta="0";
                    toast(mensajeRespuesta).show();
                    pDialog.dismiss();

                    GuardaMovimiento guardaMovimiento=new GuardaMovimiento();
                    guardaMovimiento.execute();
                }

            }catch (Exception e){
                // Only a reply containing the connection-reset text gets the network hint; in
                // either case the spinner is closed.
                if(validar.contains("(Connection reset by peer)")){
                    toast("Verifique su conexión a Internet y reintente").show();
                }
                pDialog.dismiss();
            }

        }
    }

    /**
     * Reports the recharge outcome (folio, carrier, product, codes, phone, first price and
     * provider) to the web service. A reply of exactly "1" means it was stored, and only then is a
     * local Recargas row written, for failed recharges as well, with respuesta saved as Respuesta.
     */
    private class GuardaMovimiento extends AsyncTask<Void, Integer, Boolean>{
        @Override
        protected Boolean doInBackground(Void... params) {
            WSPSEMobile conexion=new WSPSEMobile(Cobrar.this);
            validar=conexion.GuardaMovimiento(folio, met.fechaHoy(), idCarrier, idProducto, codigoRespuesta, respuesta, telefono, folioRespuesta, arrayPrecioRecarga.get(0).toString(), "0", "1", proveedorRespuesta, usuTae);
            return true;
        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    GuardaMovimiento.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if(validar.equals("1")){
                PSPDV bd=new PSPDV(getApplicationContext(), "PSPDV", null, met.version);//crea la base de datos (en caso de que no exista) para que no de error este metodo

                // Carrier, product, response and phone are bound as parameters, and the carrier
                // must parse as a Long; folio, date, time and the formatted amount are joined into
                // the SQL text.
                bd.getWritableDatabase().execSQL("INSERT INTO Recargas (Folio, Fecha, Hora, Carrier, Producto,Monto, Respuesta, Telefono) " +
                        "VALUES("+folio+", '"+met.fechaHoy()+"', '"+met.horaActual()+"', ?, ?, "+met.formato(Double.valueOf(arrayPrecioRecarga.get(0).toString()))+", ?, ?)",
                        new Object[]{Long.valueOf(idCarrier.trim()), idProducto, respuesta, telefono});

            }else{

                toast(validar).show();
                toast("No se grabó el movimiento").show();
                pDialog.dismiss();
            }
        }
    }

    /**
     * Sends the service payment with the fields set by pagoDeServicios. onPostExecute reads the
     * reply in one of two formats, sets codigoRespuesta, folioRespuesta, mensajeRespuesta and
     * respuesta, and always goes on to GuardaMovimientoPDS.
     */
    private class SolicitarPagoServicio extends AsyncTask<Void, Integer, Boolean>{
        @Override
        protected Boolean doInBackground(Void... params) {

            ///fecha y hora
            WSPSEMobile conexion=new WSPSEMobile(Cobrar.this);

            // met.fechaHoy is split on "/" with the day first and rebuilt as year-month-day
            // followed by the time, so dd/mm/yyyy becomes yyyy-mm-dd hh:mm:ss; the same value is
            // sent as both date arguments.
            String[] fecha1=met.fechaHoy().split("/");
            String anio=fecha1[2];
            String mes=fecha1[1];
            String dia=fecha1[0];
            String fechaBuena=anio+"-"+mes+"-"+dia+" "+met.horaActual();

            validar=conexion.PagoDeServicio(usuarioPS, clavePS, usuPDS, clavePDS, productoPDS, montoPDS, fechaBuena, referenciaPDS, folio, fechaBuena);

            return true;
        }
        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    SolicitarPagoServicio.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();

        }
        @Override
        protected void onPostExecute(final Boolean result) {

            try {

                // Provider "4" replies with Dato elements whose values are taken as attributes by
                // position in the attribute map, not by name. When there are several Dato elements
                // the last one wins, and only code "00" counts as paid.
                if(prov.equals("4")){
                    MetodosDOM DOM=new MetodosDOM();
                    doc=DOM.xmlDOM(validar);

                    NodeList items =doc.getDocumentElement().getElementsByTagName("Dato");

                    for(int i=0; i<items.getLength(); i++){

                        NamedNodeMap atributos=items.item(i).getAttributes();

                        Attr folioXCD=(Attr)atributos.item(0);
                        Attr codigoRespuesta=(Attr)atributos.item(1);
                        Attr fecha=(Attr)atributos.item(2);
                        Attr mnsDespliega=(Attr)atributos.item(3);
                        Attr mnsImprime=(Attr)atributos.item(4);
                        Attr comision=(Attr)atributos.item(5);
                        Attr numAut=(Attr)atributos.item(6);


                        xcd= (folioXCD.getValue().toString());
                        codResp=(codigoRespuesta.getValue().toString());
                        fe=(fecha.getValue().toString());
                        msjDesp=(mnsDespliega.getValue().toString());
                        msjImp=(mnsImprime.getValue().toString());
                        com=(comision.getValue().toString());
                        numAutor=(numAut.getValue().toString());
                    }
                    // Copied into the shared fields that GuardaMovimientoPDS sends for both reply
                    // formats.
                    codigoRespuesta= codResp;
                    folioRespuesta= xcd;
                    mensajeRespuesta=msjDesp;

                    if(codigoRespuesta.equals("00")) {
                        respuesta="1";

                        GuardaMovimientoPDS guardaPDS =new GuardaMovimientoPDS();
                        guardaPDS.execute();
                        // execute runs onPreExecute at once on this thread, so this dismiss hides
                        // the spinner that the save task has just shown.
                        pDialog.dismiss();
                    }else{
                        //cuando la confirmacion es diferente de 00, el servicio no se pagó
                        respuesta="0";
                        comision="0";///SE DEBE DE MANDAR 0 CUANDO SE HACE EL PAGO INVALIDO
                        GuardaMovimientoPDS guardaPDS =new GuardaMovimientoPDS();
                        guardaPDS.execute();
                        pDialog.dismiss();


                    }
                }else {
                    // Other providers reply with Descripcion, Folio and Confirmacion elements, and
                    // both "00" and "0" count as paid.
                    MetodosDOM dom = new MetodosDOM();
                    Document doc = dom.xmlDOM(validar);
                    Element root = doc.getDocumentElement();
                    NodeList itemsDesc = root.getElementsByTagName("Descripcion");
                    NodeList itemsFol = root.getElementsByTagName("Folio");
                    NodeList itemsConf = root.getElementsByTagName("Confirmacion");

                    Node descripcion = itemsDesc.item(0);

                    mensajeRespuesta = (descripcion.getTextContent());//guarda la descripcion de la respuesta
                    Node folio = itemsFol.item(0);
                    folioRespuesta = (folio.getTextContent());//guarda el folio de la transacción
                    Node confirmacion = itemsConf.item(0);
                    codigoRespuesta = (confirmacion.getTextContent());//guarda el codigo de respuesta

                    if (codigoRespuesta.equals("00") || codigoRespuesta.equals("0")) {
                        respuesta="1";

                        GuardaMovimientoPDS guardaPDS =new GuardaMovimientoPDS();
                        guardaPDS.execute();
                        pDialog.dismiss();
                    } else {

                        //cuando la confirmacion es diferente de 00, el servicio no se pagó
                        respuesta = "0";
                        comision = "0";///SE DEBE DE MANDAR 0 CUANDO SE HACE EL PAGO INVALIDO
                        GuardaMovimientoPDS guardaPDS =new GuardaMovimientoPDS();
                        guardaPDS.execute();
                        pDialog.dismiss();
                    }
                    pDialog.dismiss();
                }
            }catch (Exception e) {
                // Any parse error shows the raw reply and the exception text, and does not save
                // the movement.
                toast(validar).show();
                toast(e.toString()).show();
                pDialog.dismiss();
            }
        }
    }

    /**
     * Reports the payment movement with provider id, user, codes, message, date, the raw amount
     * from the payment data, the references, the commission and the local folio. A reply of "1"
     * means it was stored; then a rejected payment only shows the provider message, while a paid
     * one is saved locally and opens the ticket.
     */
    private class GuardaMovimientoPDS extends AsyncTask<Void, Integer, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            WSPSEMobile conexion = new WSPSEMobile(Cobrar.this);
            String idCarrier=arrayDatos.get(0).toString();
            String monto=arrayDatos.get(4).toString();

            validar=conexion.GuardaMovimientoPDS(idCarrier, usuPDS,"31" ,folioRespuesta, codigoRespuesta, mensajeRespuesta, "", "", "", "", met.fechaHoy(),monto, ref1, ref2, ref3, comision,folio);

            return true;
        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    GuardaMovimientoPDS.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(final Boolean result){
            try {

                if (validar.equals("1")) {
                    if((respuesta.equals("0"))){
                        toast(mensajeRespuesta).show();
                        pDialog.dismiss();
                        pDialog.dismiss();
                        pDialog.dismiss();
                        pDialog.cancel();
                    }else{

                        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, met.version);//crea la base de datos (en caso de que no exista) para que no de error este metodo

                        // The local row takes the cleaned amount, the confirmation code as a
                        // number ("00" is stored as 0) and the commission from the payment data;
                        // the comision field is not used here.
                        bd.getWritableDatabase().execSQL("INSERT INTO PagoDeServicios (Folio, Fecha, Hora, Carrier,Referencia, Monto,Respuesta, Cargo,Comision) " +
                                "VALUES(" + folio + ", '" + met.fechaHoy() + "', '" + met.horaActual() + "', ?, ?, ?, ?,0, ?)",
                                new Object[]{Long.valueOf(arrayDatos.get(0).toString().trim()), ref1, Double.valueOf(montoPDS),
                                        Long.valueOf(codigoRespuesta.trim()), Double.valueOf(arrayDatos.get(1).toString())});

                        String tipoPago="";
                        if(cbEfectivo.isChecked()){
                            tipoPago="Contado";
                        }
                        if(cbTarjeta.isChecked()){
                            tipoPago="Tarjeta";
                        }

                        toast("Guardado").show();
                        Intent i = new Intent(Cobrar.this, TerminarVenta.class);
                        i.putExtra("arrayProductos", ARRAY_PRODUCTOS);
                        i.putExtra("arrayImporte", ARRAY_IMPORTE);
                        i.putExtra("folio", FOLIO);
                        i.putExtra("arrayPU", ARRAY_PU);
                        i.putExtra("recibido", recibido);
                        i.putExtra("arrayCantidad", ARRAY_CANTIDAD);
                        i.putExtra("cambio", met.formato(camb));
                        // "pds" tells TerminarVenta this is a service payment; the biller name
                        // shown in the list goes as "facturador".
                        i.putExtra("pds", "pds");
                        i.putExtra("tipoPago", tipoPago);
                        i.putExtra("servicio", productoPDS);
                        i.putExtra("idCarrier",prov);
                        i.putExtra("facturador", tvArticulo.getText().toString());
                        i.putExtra("xcd", xcd);
                        i.putExtra("codResp",codResp);
                        i.putExtra("fe", fe);
                        i.putExtra("msjDesp", msjDesp);
                        i.putExtra("msjImp", msjImp);
                        i.putExtra("com", com);
                        i.putExtra("aut", numAutor);
                        i.putExtra("refTans", refTransfer);
                        i.putExtra("refPDS", referenciaPDS);
                        i.putExtra("xcdTransfer", xcdTransfer);
                        i.putExtra("codRespTransfer",codRespTransfer);
                        i.putExtra("feTransfer", feTransfer);
                        i.putExtra("msjDespTransfer", msjDespTransfer);
                        i.putExtra("msjImpTransfer", msjImpTransfer);
                        i.putExtra("comTransfer", comTransfer);
                        i.putExtra("autTransfer", numAutorTransfer);
                        startActivity(i);
                        finish();
                        pDialog.dismiss();
                    }
                } else {

                    // If the remote save fails, the reply is shown and nothing is written locally,
                    // even though the provider may have accepted the payment.
                    toast(validar).show();
                    toast("No se grabó el movimiento").show();
                    pDialog.dismiss();
                }
            } catch (Exception e) {
                toast(e.toString()).show();
                pDialog.dismiss();
            }
        }
    }


    /**
     * Checks the pinpad behind a non-cancellable dialog before a card sale is allowed: it polls
     * the service, then checks pairing, connection and synchronisation. Only a result without
     * error enables the card option; the message is not shown.
     */
    public class ValidarPCLService extends AsyncTask<Void, Void, DatosRegresados> {
        ProgressDialog oPd;
        @Override
        protected void onPreExecute() {
            oPd = ProgressDialog.show(Cobrar.this, "",
                    "Validando conexion de pinpad...", true, false);
            oPd.show();
        }
        @Override
        protected DatosRegresados doInBackground(Void... voids) {
            DatosRegresados datosRegresados=new DatosRegresados();
            int count=0;

            // Up to five one-second waits; the loop stops as soon as the service reports ready,
            // and the check below asks once more.
            while (!oPelnonix.validarPclService() && count<5) {
                try {
                    Thread.sleep(1000);
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Si PclService esta en true tras los reintentos
            if(oPelnonix.validarPclService()){
                datosRegresados= validarConexionesPinpad();
            }else{
                datosRegresados.setError(true);
                datosRegresados.setMsjError(getString(R.string.msjErrorIniciarServiciosPcl));
            }

            return datosRegresados;
        }


        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            oPd.dismiss();

            if(!datosRegresados.getError()){
                cbTarjeta.setEnabled(true);
            }
            else {
                cbTarjeta.setEnabled(false);
            }
        }

    }

    /**
     * Runs the pinpad checks in order: Bluetooth pairing, then the connection with up to two
     * retries, then synchronisation. isError starts true and becomes false only when
     * synchronisation reports success, so every other path returns an error with the matching
     * message.
     */
    public DatosRegresados validarConexionesPinpad(){
        Boolean validarConexionPinpad;
        String msj;
        DatosRegresados datosRegresados=new DatosRegresados();
        Boolean isError=true;

        try {
            // Validamos que el dispositivo tenga conexión por bluetooth
            if (oPelnonix.validarCompanionPinPad()) {
                validarConexionPinpad = oPelnonix.validarConexionPinpad();
                // Validamos conexión con el servicio
                for (int count = 0; count < 2 && !validarConexionPinpad; count++) {
                    validarConexionPinpad = oPelnonix.validarConexionPinpad();
                    Thread.sleep(3000);
                }

                if (validarConexionPinpad) {
                    //Sincronizamos Pinpad
                    oPelnonix.sincronizacion(false);

                    if(oPelnonix.sincronizacionPinPad()){
                        isError=false;
                        msj=getString(R.string.msjPinpadSincronizo);
                    }else{
                        msj=getString(R.string.msjErrorTerminalPinpadNoSincronizo);
                    }
                }else{
                    msj = getString(R.string.msjErrorTerminalPinpadNoEncontrada);
                }
            }else {
                msj = getString(R.string.msjErrorTerminalEmparejamientoNoEncontrado);
            }
        }catch (Exception ex){
            // An exception ends the checks with its message, which may be null, and isError stays
            // true.
            msj=ex.getMessage();
        }
        datosRegresados.setError(isError);
        datosRegresados.setMsjError(msj);
        return datosRegresados;
    }


    /**
     * Reads FolioPagoTarjeta and RFC from the first empresa row and returns the next folio as
     * "Referencia" with the RFC in a map. With no row it returns 1 and an empty RFC. It does not
     * store the new folio; updateReferencia does that.
     */
    public DatosRegresados getFolioPagoTarjeta(){
        String RFC="";
        DatosRegresados datosRegresados=null;
        PSPDV bd=null;
        int nuevoFolio;
        Map<String, String> datosRegresadosObject = null;
        try{
            datosRegresados=new DatosRegresados();
            bd=new PSPDV(getApplicationContext(), "PSPDV", null, met.version);
            Cursor c= bd.getWritableDatabase().rawQuery("SELECT FolioPagoTarjeta,RFC FROM empresa",null);
            if(c.moveToFirst()){
                datosRegresadosObject=new HashMap<>();
                RFC=c.getString(c.getColumnIndex("RFC"));
                int folioOriginal=c.getInt(c.getColumnIndex("FolioPagoTarjeta"));
                nuevoFolio = (folioOriginal + 1);
            }else{
                datosRegresadosObject=new HashMap<>();
                nuevoFolio = 1;
            }

            datosRegresadosObject.put("Referencia",String.valueOf(nuevoFolio));
            datosRegresadosObject.put("RFC",RFC);
            datosRegresados.setDatosRegresados(datosRegresadosObject);
            datosRegresados.setError(false);
        }catch (Exception e){
            datosRegresados.setError(true);
            datosRegresados.setMsjError(e.getMessage());
        }finally {
            bd.close();
        }
        return datosRegresados;
    }


    /**
     * Writes the given reference into FolioPagoTarjeta for the matching RFC inside a transaction.
     * SQLiteOpenHelper hands back the same database object on each getWritableDatabase call, so
     * all four calls act on one transaction.
     */
    public DatosRegresados updateReferencia(String referencia,String RFC){
        DatosRegresados datosRegresados= new DatosRegresados();
        PSPDV bd=null;
        try{
            bd=new PSPDV(getApplicationContext(), "PSPDV", null, met.version);
            bd.getWritableDatabase().beginTransaction();
            bd.getWritableDatabase().execSQL("UPDATE empresa SET FolioPagoTarjeta ="+referencia+" WHERE RFC = '"+RFC+"'");
            bd.getWritableDatabase().setTransactionSuccessful();
            bd.getWritableDatabase().endTransaction();
            datosRegresados.setError(false);
        }catch (Exception ex){
            datosRegresados.setError(true);
            datosRegresados.setMsjError(ex.getMessage());
        }finally {
            bd.close();
        }
        return datosRegresados;
    }





    /**
     * Records an approved pinpad sale as a movement on the web service, using the card data in
     * transResultImpr and the terminal settings. Only a confirmed save leads to
     * llamarTerminarVenta; any error shows its message and leaves the user here.
     */
    public class GuardarMovimientoPagoTarjeta extends AsyncTask<Void,Void,DatosRegresados>{
        ProgressDialog oPd;
        Double dbtot;
        public GuardarMovimientoPagoTarjeta(Double dbtot) {
            this.dbtot=dbtot;
        }

        @Override
        protected void onPreExecute() {
            oPd = ProgressDialog.show(Cobrar.this, "",
                    "Procesando... espere un momento.", true, false);
            oPd.show();
        }
        @Override
        protected DatosRegresados doInBackground(Void... voids) {
            DatosRegresados datosRegresados=new DatosRegresados();
            datosRegresados.setError(false);
            try{
                Date fechaMovimiento=new Date();
                Double importe=dbtot;
                try{
                    WSPSEMobile service=new WSPSEMobile(Cobrar.this);
                    Integer tipoMovimiento=1;
                    // transResultImpr and its ISO response must be set; PagoTarjeta only starts
                    // this task when the response is present and has status 2.
                    String emisor=transResultImpr.getoRespuesta_iso().getEmisor();
                    Integer tipoOperacion=3;
                    // Without a stored point of sale the value "1" is used.
                    Integer puntoVenta= Integer.valueOf(cfg1.getString("CE.TB.puntoVenta","1"));
                    String tarjeta=transResultImpr.getoRespuesta_iso().getTarjeta();
                    String idTransaccion=transResultImpr.getoRespuesta_iso().getId_transaccion().toString();
                    String fechaHora=formatoFechaHora_TC.format(fechaMovimiento);
                    String fecha=formatoFecha_TC.format(fechaMovimiento);
                    String hora=formatoHora_TC.format(fechaMovimiento);
                    // Double.toString text, so a total of 1250 is sent as "1250.0".
                    String importeTexto=importe.toString();
                    Integer cargo=0;
                    String usuarioPS=Cobrar.this.usuarioPS;
                    Integer abono=0;
                    String aprobacion=transResultImpr.getoRespuesta_iso().getAprobacion();
                    BigDecimal comisionDecimal=new BigDecimal(0);

                    String terminal=cfg1.getString("CE.TB.terminal","");
                    String proveedor=cfg1.getString("CE.TB.proveedor","");
                    String referencia=transResultImpr.getoRespuesta_iso().getReferencia();
                    Movimiento movimiento=new Movimiento(tipoMovimiento,emisor,tipoOperacion,puntoVenta,
                            tarjeta,idTransaccion,fechaHora,fecha,hora,"","",importeTexto,
                            "0",cargo,usuarioPS,abono,aprobacion,comisionDecimal,terminal,proveedor,
                            referencia);
                    String xmlRespuestaGuardaMovimiento;
                    xmlRespuestaGuardaMovimiento=service.GuardaMovimiento(movimiento);
                    try {
                        Boolean result;
                        // The reply must be non-empty and read as true: Boolean.valueOf accepts
                        // only "true" in any case, so "1" or any other text counts as not saved.
                        if(xmlRespuestaGuardaMovimiento.equals("")){
                            throw new Exception("No hay resultado");
                        }
                        result=Boolean.valueOf(xmlRespuestaGuardaMovimiento);
                        if(!result){
                            throw new Exception("No se guardo el movimiento");
                        }
                    }catch (Exception e){
                        datosRegresados.setError(true);
                        datosRegresados.setMsjError(e.getMessage());
                    }
                }catch (Exception e){
                    datosRegresados.setError(true);
                    datosRegresados.setMsjError(e.getMessage());
                }
            }catch (Exception e){
                datosRegresados.setError(true);
                datosRegresados.setMsjError(e.getMessage());
            }
            return datosRegresados;
        }

        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            oPd.dismiss();
            if(!datosRegresados.getError()){
                llamarTerminarVenta();
            }
            else{
                toast(datosRegresados.getMsjError()).show();
            }
        }
    }



    /**
     * Charges the total on the pinpad with a new random 20-character reference and keeps the
     * result in transResultImpr. An approved charge goes on to GuardarMovimientoPagoTarjeta; a
     * declined or unclear one shows the pinpad message, and a null result or failure shows
     * "Referencia no generada".
     */
    class PagoTarjeta extends AsyncTask<Void, Void, TransResult> {
        ProgressDialog oPd;
        DatosRegresados datosRegresados=new DatosRegresados();
        Double dbtot;
        public PagoTarjeta(Double dbtot) {
            this.dbtot=dbtot;
        }
        @Override
        protected void onPreExecute() {
            oPd = ProgressDialog.show(Cobrar.this, "",
                    "Procesando... espere un momento.", true, false);
            oPd.show();
        }

        @Override
        protected TransResult doInBackground(Void ... voids) {
            datosRegresados=new DatosRegresados();
            datosRegresados.setError(false);
            try {
                // Each payment gets a new reference drawn with SecureRandom from the symbols in
                // easy.
                RandomString REFERENCIA = new RandomString(20, new SecureRandom(), easy );
                final String referencia = REFERENCIA.nextString();
                TransResult oTr=new TransResult();
                oTr = oPelnonix.Solicitar_Venta(dbtot,referencia);
                return oTr;
            }catch (Exception e){
                datosRegresados.setError(true);
                datosRegresados.setMsjError(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(TransResult transResult) {
            try {
                oPd.dismiss();
                transResultImpr=transResult;
                // A null result means Solicitar_Venta threw in doInBackground, which also sets the
                // error flag checked here.
                if(!datosRegresados.getError() && transResult!=null){
                    if (!transResult.getResult())
                    {
                        // A failed result looks up the stored data by its reference and shows the
                        // error text only if that data is found; a null ISO response throws and
                        // ends up in the catch below.
                        respuesta_datos resp_datos=oPelnonix.Recuperar_Datos(transResultImpr.getoRespuesta_iso().getReferencia());
                        if(resp_datos!=null){
                            toast(transResultImpr.getMsjError()).show();
                        }

                    }
                    else
                    {
                        // Approval needs a true result, an ISO response and status 2; anything
                        // else shows the error and cancels the pinpad sale.
                        if (transResult.getResult() && transResult.getoRespuesta_iso()!= null
                                && transResult.getoRespuesta_iso().getStatus().equals(2))
                        {
                            toast(transResultImpr.getMsjResult()).show();
                            GuardarMovimientoPagoTarjeta guardarMovimientoPagoTarjeta =new GuardarMovimientoPagoTarjeta(dbtot);
                            guardarMovimientoPagoTarjeta.execute();
                        }
                        else
                        {
                            toast(transResultImpr.getMsjError()).show();
                            oPelnonix.CancelarVenta(true);
                        }
                    }
                }
                else {
                    toast("Referencia no generada").show();
                }

            }catch (Exception ex){
                // Errors here are only shown as a toast; the sale is neither recorded nor
                // finished.
                datosRegresados.setError(true);
                datosRegresados.setMsjError(ex.getMessage());
                toast(ex.getMessage()).show();
            }
        }
    }
}
