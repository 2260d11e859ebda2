/*
 * Captures a customer's fiscal details (RFC, names, address and invoice e-mail), looks customers
 * up, saves them through the WSPSEMobile web service, and, when opened from a sale with the
 * facturar flag, builds a CFDI 3.3 request, has it stamped and prints the ticket. Each network
 * call runs in an AsyncTask inner class: a listener copies form text into the shared String
 * fields, the task's doInBackground reads those fields and keeps the raw XML reply, and
 * onPostExecute parses it on the UI thread, usually through obtieneLugar. The address fields
 * cascade: picking a country loads states, a state loads municipalities, then cities, then postal
 * codes, then settlement types and settlements. All tasks share the single pDialog field, which
 * listeners replace before starting a task and each task shows and dismisses. For one configured
 * printer brand, onStart registers USB receivers and asks for device permission, and onStop
 * unregisters them.
 */
package pacific.soft.epsmobile;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.driver.fjusbdrv.MB9AF3xxUSB;
import com.google.gson.Gson;
import com.pelnonix.libpropago.models.TransResult;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pacific.soft.epsmobile.Enum.EnumArray;
import pacific.soft.epsmobile.Impresion.Imprimir;
import pacific.soft.epsmobile.adapter.cbusoCfdiv33;
import pacific.soft.epsmobile.facturacionv3.ManagerFacturarv3;
import pacific.soft.epsmobile.modelos.BuscadorGenerico;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRArrayOfstring;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRCFDiRequestV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBREnums;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRWSHttpBinding_IPSServicioCFDi;

public class CatalogoClientes extends AppCompatActivity {

    /**
     * Backing lists for the address pickers; obtieneLugar clears and refills one of them on every
     * lookup, so each holds only the latest reply's values.
     */
    ArrayList arrayPaises = new ArrayList();
    ArrayList arrayEstados = new ArrayList();
    ArrayList arrayMunicipios = new ArrayList();
    ArrayList arrayCiudades = new ArrayList();
    ArrayList arrayCP = new ArrayList();
    ArrayList arrayAsentamiento = new ArrayList();
    ArrayList arrayTipoAsentamiento = new ArrayList();
    ArrayAdapter<String> adaptadorPaises, adaptadorEstados, adapadorMunicipio, adaptadorCiudad, adaptadorCP, adaptadorAsentamiento, adaptadorTipoAsentamiento;

    AutoCompleteTextView acPais, acEstado, acMunicipio, aciudad, acodigoPostal, acNombreAsentamiento;
    Spinner acTipoAsentamiento;

    EditText edRazonSocial, edrfc, edCalle, edNumExt, edNumInt, edNombreComercial, edCorreoCFDI;
    Button btnBuscaRsocial, btnBuscarRFC, btnGuardarCliente, btnFacturar, btnBuscarAsentamiento;

    /**
     * Form values shared between the UI listeners and the AsyncTasks: a listener sets them on the
     * UI thread before execute(), and doInBackground reads them later, so they must be assigned
     * before a task starts. validar and validar2 hold raw web-service replies.
     */
    String rfc, nombreComercial, razonSocial, calle, numExterior, numInterior, CP, tipoAsentamiento, asentamiento, ciudad, municipio, estado, pais, usuario, clave, psdecod, validar, validar2, correoCFDI;
    /**
     * Sale data copied from the launching intent's extras; they are only filled when extras exist
     * and are used to build and print the invoice ticket.
     */
    String folio, numAutor, msjDesp, msjImp, com, tipoPago, proveedor, facturador, notaFactura, xcd, codResp, fe, refTans;
    /**
     * Parallel lists from the sale, read index by index when taxes and the ticket are built, so
     * their order must match.
     */
    ArrayList arrayProd, arrayImport, arrayCant, arrayPU;
    String recibe, cambio, pds, IdUsoCFDI;
    String cer, key;
    /**
     * Built by the invoice button handler and read by tareaAsynkGenerarFactura in the background,
     * so it must be complete before that task is executed.
     */
    GBRCFDiRequestV33 cfdiv3 = null;

    Metodos meto = new Metodos();
    NodeList elements;
    SharedPreferences cfg1;
    /**
     * Schema version passed to every PSPDV instance opened here.
     */
    int ver = meto.version;
    PSPDV bd;
    /**
     * Single shared progress dialog; handlers replace it before starting a task, and each task's
     * onPreExecute attaches its own cancel listener to whichever instance is current.
     */
    ProgressDialog pDialog;
    Document doc;
    MetodosDOM dom;

    /**
     * True when the caller asked for invoicing; it decides which action button is shown and is
     * forwarded to BuscaCliente.
     */
    Boolean fact = false;

    DrawerLayout drawerLayout;
    NavigationView navView;

    //region print
    String msjError = "";
    /**
     * Printer driver; only created in onStart for the UNITECH_FC99 brand, so in every other case
     * it stays null when handed to Imprimir.
     */
    private MB9AF3xxUSB mBU;
    EnumArray enumMPOS = new EnumArray();
    private static final String TAG = "CatalogoClientes";
    /**
     * Action of the permission broadcast; the PendingIntent and the receiver's IntentFilter must
     * use this same string for the permission reply to reach MA_UsbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "pacific.soft.epsmobile.USB_PERMISSION";

    private static final int STATE_PHERIPHERALS = 0;

    private UsbManager mUSBManager;

    /**
     * Card transaction result, rebuilt from the JSON string in the "transResult" extra and passed
     * to the ticket builder.
     */
    TransResult transResultImpr = null;
    //endregion
    Spinner spinUsocfdiv33 = null;
    /**
     * Position of the chosen CFDI use; -1 means none picked yet, and the invoice button refuses to
     * proceed while it is below 0.
     */
    int positionUsoCFDI = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogo_clientes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        // The home button shows the menu icon; onOptionsItemSelected turns a tap on it into
        // opening the navigation drawer.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinUsocfdiv33 = (Spinner)findViewById(R.id.spinUsocfdi);
        // cbusoCfdiv33 is given the spinner and started here; the listener below then records the
        // picked entry's id for the receptor and its position for validation.
        cbusoCfdiv33 usocfdi33 = new cbusoCfdiv33(getApplicationContext());
        usocfdi33.setSpin(spinUsocfdiv33);
        usocfdi33.execute();
        // cfg1 must be assigned here, since onStart runs after onCreate and reads the printer
        // brand from it.
        cfg1= getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);

        spinUsocfdiv33.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires every spinner item to be a BuscadorGenerico; IdUsoCFDI later
                // becomes Receptor.UsoCFDi.
                BuscadorGenerico itemCmb = (BuscadorGenerico) parent.getItemAtPosition(position);
                IdUsoCFDI = itemCmb.getId();
                positionUsoCFDI = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The dialog must exist before the first execute(), because every task's onPreExecute
        // calls methods on pDialog.
        pDialog = new ProgressDialog(CatalogoClientes.this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Cargando...");
        pDialog.setCancelable(true);
        pDialog.setMax(100);
        // The country list loads on every start, with or without extras; pais is still null here,
        // so nothing is preselected.
        tareaAsynkPaises pa = new tareaAsynkPaises();
        pa.execute();

        // The local database is opened only on this path, and the invoice handler below relies on
        // bd being set; the rest copies the sale for the ticket.
        if (getIntent().getExtras() != null) {
            fact = getIntent().getBooleanExtra("facturar", false);
            bd = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
            folio = getIntent().getExtras().getString("folio");
            arrayProd = getIntent().getExtras().getStringArrayList("arrayProductos");
            arrayImport = getIntent().getExtras().getStringArrayList("arrayImporte");
            arrayPU = getIntent().getExtras().getStringArrayList("arrayPU");
            arrayCant = getIntent().getExtras().getStringArrayList("arrayCantidad");
            recibe = getIntent().getExtras().getString("recibido");
            cambio = getIntent().getExtras().getString("cambio");
            pds = getIntent().getExtras().getString("pds");
            tipoPago = getIntent().getExtras().getString("tipoPago");
            proveedor = getIntent().getExtras().getString("idCarrier");
            facturador = getIntent().getExtras().getString("facturador");
            notaFactura = getIntent().getExtras().getString("notaFactura");
            xcd = getIntent().getExtras().getString("xcd");
            codResp = getIntent().getExtras().getString("codResp");
            fe = getIntent().getExtras().getString("fe");
            msjDesp = getIntent().getExtras().getString("msjDesp");
            msjImp = getIntent().getExtras().getString("msjImp");
            com = getIntent().getExtras().getString("com");
            numAutor = getIntent().getExtras().getString("aut");
            refTans = getIntent().getExtras().getString("refTans");
            Gson gson = new Gson();
            // Gson rebuilds the TransResult object from its JSON string in the extras.
            transResultImpr = gson.fromJson(getIntent().getExtras().getString("transResult"), TransResult.class);
        }

        edrfc = (EditText) findViewById(R.id.edRFC);
        edRazonSocial = (EditText) findViewById(R.id.edRazonSocial);
        edNombreComercial = (EditText) findViewById(R.id.edNomComercial);
        edCalle = (EditText) findViewById(R.id.edCalle);
        edNumExt = (EditText) findViewById(R.id.edNumExt);
        edNumInt = (EditText) findViewById(R.id.edNumInt);
        edCorreoCFDI = (EditText) findViewById(R.id.edCorreoCFDI);
        acPais = (AutoCompleteTextView) findViewById(R.id.spPais);
        acMunicipio = (AutoCompleteTextView) findViewById(R.id.spMunicipio);
        acEstado = (AutoCompleteTextView) findViewById(R.id.spEstado);
        aciudad = (AutoCompleteTextView) findViewById(R.id.spCiudad);
        acodigoPostal = (AutoCompleteTextView) findViewById(R.id.spCodigoPostal);
        acTipoAsentamiento = (Spinner) findViewById(R.id.spTipoAsentamiento);
        acNombreAsentamiento = (AutoCompleteTextView) findViewById(R.id.spNombreAsentamiento);
        btnBuscarRFC = (Button) findViewById(R.id.btnBuscarRFC);
        btnGuardarCliente = (Button) findViewById(R.id.btnGuardaCliente);
        btnBuscaRsocial = (Button) findViewById(R.id.buscaRsocial);
        btnFacturar = (Button) findViewById(R.id.btnFacturar);
        btnBuscarAsentamiento = (Button) findViewById(R.id.btnBuscarAsentamiento);

        // Invoice mode shows only the invoice button; otherwise only the save button is shown,
        // although the options menu can reveal it later.
        if (fact) {

            btnFacturar.setVisibility(View.VISIBLE);

        } else {

            btnGuardarCliente.setVisibility(View.VISIBLE);
        }
        btnFacturar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rfc = edrfc.getText().toString();
                nombreComercial = edNombreComercial.getText().toString();
                razonSocial = edRazonSocial.getText().toString();
                calle = edCalle.getText().toString();
                numExterior = edNumExt.getText().toString();
                numInterior = edNumInt.getText().toString();
                CP = acodigoPostal.getText().toString();
                asentamiento = acNombreAsentamiento.getText().toString();
                ciudad = aciudad.getText().toString();
                municipio = acMunicipio.getText().toString();
                estado = acEstado.getText().toString();
                pais = acPais.getText().toString();
                correoCFDI = edCorreoCFDI.getText().toString();

                // A type without a settlement name is dropped, so an empty name always sends an
                // empty type.
                if (asentamiento.equals("")) {
                    tipoAsentamiento = "";
                }
                // RFC, trade name, legal name, postal code, e-mail and a CFDI use are required;
                // street, numbers, city, state and country may be empty.
                if (!(rfc.equals("")) && !(nombreComercial.equals("")) && !(razonSocial.equals(""))&& !(CP.equals("")) && !(correoCFDI.equals("")) && positionUsoCFDI>=0) {
                    cfdiv3 = new GBRCFDiRequestV33();
                    cfdiv3.Folio = folio;
                    // The request is marked as a pre-receipt of type "I" with the Factura receipt
                    // kind before the shared data and taxes are added.
                    cfdiv3.PreComprobante = true;
                    cfdiv3.TipoDeComprobante = "I";
                    cfdiv3.TipoDeComprobantePS = GBREnums.TipoComprobante.Factura;
                    ManagerFacturarv3.getDataReqv33(cfdiv3, bd);
                    String CFDITipoPago = "";
                    // The payment label is read again from the extras, replacing the field value,
                    // when extras are present.
                    if (getIntent().getExtras() != null)
                        tipoPago = getIntent().getExtras().get("tipoPago").toString();

                    // Maps the sale's payment label to the code sent in FormaPago_2; e.g.
                    // "Tarjeta" gives "04" and "Tarjeta debito" gives "28", while any other label
                    // leaves the code as the empty string.
                    switch (tipoPago) {
                        case "Contado":
                            CFDITipoPago = "01";
                            break;
                        case "Tarjeta":
                            CFDITipoPago = "04";
                            break;
                        case "Tarjeta debito":
                            CFDITipoPago = "28";
                            break;
                    }
                    cfdiv3.FormaPago_2 = CFDITipoPago;
                    cfdiv3.InformacionDeDescuento = null;
                    cfdiv3.CfdiRelacionados = null;
                    cfdiv3.Complemento = null;
                    cfdiv3.Confirmacion = null;
                    cfdiv3.FormaDePagoFactura = "PAGO EN UNA SOLA EXHIBICIÓN";
                    // Taxes are computed from the parallel product, quantity and unit-price lists;
                    // a false result stops the handler before the request is sent, and the same
                    // error toast as a failed stamping is shown.
                    if (!ManagerFacturarv3.getComprobanteImpuesto(cfdiv3, arrayProd, arrayCant, arrayPU, bd)) {
                        toast("Ocurrió un error al timbrar la factura").show();
                        return;
                    }
                    cfdiv3.LugarDeExpedicion = "SUCURSAL";
                    // Amounts are sent with an exchange rate of 1.0 and the PUE payment method,
                    // with a zero original folio amount and an empty list of sale notes.
                    cfdiv3.TipoDeCambio = Double.parseDouble("1");
                    cfdiv3.MetodoDePago = "PUE";
                    cfdiv3.MetodoPago = GBREnums.c_MetodoPago.PUE;
                    cfdiv3.MontoFolioFiscalOriginal = 0d;
                    cfdiv3.NotaDeVentas = new GBRArrayOfstring();
                    cfdiv3.NotaFactura = notaFactura;
                    cfdiv3.NumeroCuentaPago =  "";
                    // The receptor is created from e-mail and legal name first, and its address,
                    // use and RFC are set on that object in the lines that follow.
                    cfdiv3.Receptor = ManagerFacturarv3.getReceptor(correoCFDI, razonSocial);
                    String colonia = "";//para colocar en Colonia sin el tipo de asentamiento
                    // Only a settlement whose type is exactly "Colonia" or "COLONIA" fills the
                    // colonia of the fiscal address; e.g. type "Fraccionamiento" with name
                    // "Centro" sends an empty colonia.
                    if("Colonia".equals(tipoAsentamiento)||"COLONIA".equals(tipoAsentamiento)){
                        colonia=asentamiento;
                    }
                    cfdiv3.Receptor.Domicilio = ManagerFacturarv3.getDomicilioFiscal(calle, ciudad, CP, colonia, municipio, numExterior, numInterior, pais, estado);
                    cfdiv3.Receptor.ClaveTributariaExterior = "";
                    cfdiv3.Receptor.PaisResidencia = "";
                    cfdiv3.Receptor.UsoCFDi = IdUsoCFDI;
                    cfdiv3.Receptor.RFC = rfc;
                    // The activity's connection is closed before stamping; the invoice task opens
                    // its own PSPDV for the certificate data.
                    bd.close();
                    tareaAsynkGenerarFactura tarea = new tareaAsynkGenerarFactura();
                    tarea.execute();
                } else {
                    toast("Es necesario llenar los campos obligatorios").show();
                }
            }
        });

        // Without extras getExtras() returns null and the call throws, which the empty catch
        // absorbs, so no lookup starts; with extras but no "RFC" key, rfc is null and the lookup
        // still runs.
        try {
            rfc = getIntent().getExtras().getString("RFC");
            edrfc.setText(rfc);

            tareaAsynk tarea = new tareaAsynk();
            tarea.execute();
        } catch (Exception e) {

        }

        // A manual RFC search takes the current field text and reuses the shared pDialog, so it
        // relies on the dialog built earlier.
        btnBuscarRFC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rfc = edrfc.getText().toString();
                tareaAsynk tarea = new tareaAsynk();
                tarea.execute();
            }
        });

        btnBuscarAsentamiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both country and postal code are needed, because the settlement-type service is
                // queried by those two values.
                if (acPais.getText().toString().isEmpty()) {
                    toast("Escribe el Páís").show();
                } else if (acodigoPostal.getText().toString().isEmpty()) {
                    toast("Escribe el Código Postal").show();
                } else {
                    pais = acPais.getText().toString();
                    CP = acodigoPostal.getText().toString();
                    tareaAsynkBuscaTipoAsentamiento ase = new tareaAsynkBuscaTipoAsentamiento();
                    ase.execute();
                }
            }
        });

        btnBuscaRsocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                razonSocial = edRazonSocial.getText().toString();
                // Legal-name search needs at least three characters; e.g. "AB" only shows a toast
                // and no request is sent.
                if (razonSocial.length() < 3) {
                    toast("Ingresa por lo menos 3 caracteres").show();
                } else {
                    pDialog = new ProgressDialog(CatalogoClientes.this);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setMessage("Buscando cliente por Razón Social...");
                    pDialog.setCancelable(true);
                    pDialog.setMax(100);
                    tareaAsynkBuscaRazonSocial buscaRz = new tareaAsynkBuscaRazonSocial();
                    buscaRz.execute();
                }
            }
        });

        acPais.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Concatenating with "" turns the adapter item into its String form, which is sent
                // as the country to the state lookup.
                pais = parent.getAdapter().getItem(position) + "";
                pDialog = new ProgressDialog(CatalogoClientes.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Obteniendo estados...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);
                tareaAsynkBuscaEstados es = new tareaAsynkBuscaEstados();
                es.execute();
            }
        });
        acEstado.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                estado = parent.getAdapter().getItem(position) + "";
                // Country is re-read from the text box, as the user may have typed it instead of
                // picking it, so the state query uses what is shown.
                pais = acPais.getText().toString();
                pDialog = new ProgressDialog(CatalogoClientes.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Obteniendo municipios...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);
                tareaAsynkBuscaMunicipio mun = new tareaAsynkBuscaMunicipio();
                mun.execute();
            }
        });
        acMunicipio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each picker level passes the values of all the levels above it, read from their
                // text boxes, to the next lookup.
                municipio = parent.getAdapter().getItem(position) + "";
                pais = acPais.getText().toString();
                estado = acEstado.getText().toString();
                pDialog = new ProgressDialog(CatalogoClientes.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Obteniendo ciudades...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);
                tareaAsynkBuscaCiudad ciu = new tareaAsynkBuscaCiudad();
                ciu.execute();
            }
        });
        aciudad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ciudad = parent.getAdapter().getItem(position) + "";
                pais = acPais.getText().toString();
                estado = acEstado.getText().toString();
                municipio = acMunicipio.getText().toString();
                pDialog = new ProgressDialog(CatalogoClientes.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Obteniendo Códigos Postales...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);
                tareaAsynkBuscaCP cp = new tareaAsynkBuscaCP();
                cp.execute();
            }
        });
        // Picking a type searches settlement names for the current country, postal code and type;
        // the search reuses the current pDialog without replacing it.
        acTipoAsentamiento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's selection is the type used both for the settlement search and, on
                // save, for the type sent to the service.
                tipoAsentamiento = acTipoAsentamiento.getSelectedItem().toString();
                pais = acPais.getText().toString();
                tareaAsynkBuscaAsentamiento buscaAsentamiento = new tareaAsynkBuscaAsentamiento();
                buscaAsentamiento.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        acodigoPostal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked postal code loads the settlement types for that country and code, which
                // then drive the settlement-name search.
                CP = parent.getAdapter().getItem(position) + "";
                pais = acPais.getText().toString();
                pDialog = new ProgressDialog(CatalogoClientes.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Obteniendo tipos de asentamientos...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);
                tareaAsynkBuscaTipoAsentamiento tipoAsentamiento = new tareaAsynkBuscaTipoAsentamiento();
                tipoAsentamiento.execute();
            }
        });
        btnGuardarCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(CatalogoClientes.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Guardando cliente...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);
                // The web-service user and encoded password come from the Empresa table; if the
                // table has no row, the handler closes everything and does nothing else.
                bd = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
                Cursor c = bd.getWritableDatabase().rawQuery("SELECT Usuario, Password FROM Empresa", null);
                if (c.moveToFirst()) {
                    usuario = c.getString(0);
                    clave = c.getString(1);
                    c.close();
                    Metodos met = new Metodos();
                    // The stored password is decoded by Metodos.decodificar before it is sent with
                    // the customer data.
                    psdecod = met.decodificar(clave);

                    rfc = edrfc.getText().toString();
                    nombreComercial = edNombreComercial.getText().toString();
                    razonSocial = edRazonSocial.getText().toString();
                    calle = edCalle.getText().toString();
                    numExterior = edNumExt.getText().toString();
                    numInterior = edNumInt.getText().toString();
                    CP = acodigoPostal.getText().toString();
                    // getSelectedItem() is null while the spinner is empty, so the type falls back
                    // to the empty string.
                    tipoAsentamiento = acTipoAsentamiento.getSelectedItem() == null ? "" : acTipoAsentamiento.getSelectedItem().toString();
                    asentamiento = acNombreAsentamiento.getText().toString();
                    ciudad = aciudad.getText().toString();
                    municipio = acMunicipio.getText().toString();
                    estado = acEstado.getText().toString();
                    pais = acPais.getText().toString();
                    correoCFDI = edCorreoCFDI.getText().toString();

                    if (asentamiento.equals("")) {
                        tipoAsentamiento = "";
                    }
                    // Saving needs RFC, both names, postal code and e-mail, but unlike invoicing
                    // no CFDI use.
                    if (!(rfc.equals("")) && !(razonSocial.equals("")) && !(nombreComercial.equals(""))&& !(CP.equals("")) && !(correoCFDI.equals(""))) {
                        tareaAsynkGuardaClientes guardaClientes = new tareaAsynkGuardaClientes();
                        guardaClientes.execute();
                    } else {
                        // On failed validation the connection is closed here; on success
                        // tareaAsynkGuardaClientes closes it in onPostExecute.
                        bd.close();
                        toast("Asegurese de que todos los datos marcados con \"*\" estem completos").show();
                    }
                } else {
                    c.close();
                    bd.close();
                }
            }
        });

//region botonmenu
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);

        // Every listed menu item starts its screen and finishes this one; other ids just close the
        // drawer, and the listener always returns true.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                Intent i;
                switch (menuItem.getItemId()) {
                    case R.id.menuReportes:
                        i = new Intent(CatalogoClientes.this, Reportes.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuArticulos:
                        i = new Intent(CatalogoClientes.this, Articulos.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuTienda:
                        i = new Intent(CatalogoClientes.this, Tienda.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuTiempoAire:
                        i = new Intent(CatalogoClientes.this, VentaTAE.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuPagoServicios:
                        i = new Intent(CatalogoClientes.this, PagoDeServicios.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuEntradasSalidas:
                        i = new Intent(CatalogoClientes.this, EntradasSalidas.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuCierrePeriodo:
                        i = new Intent(CatalogoClientes.this, CierrePeriodo.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuSaldos:
                        i = new Intent(CatalogoClientes.this, Saldos.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuConfiguracion:
                        i = new Intent(CatalogoClientes.this, Configuracion.class);
                        startActivity(i);
                        finish();
                        break;
                }
                drawerLayout.closeDrawers();
                return true;
            }
        });
//endregion

    }

    /**
     * Looks a customer up by RFC; the raw reply is kept in validar for onPostExecute, and the
     * Boolean result is only true for a non-empty reply.
     */
    private class tareaAsynk extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean res = false;
            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            validar = conexion.BuscaCliente(rfc);

            if (validar != null && !validar.equals("")) {
                res = true;
            } else {
                res = false;
            }
            return res;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynk.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dom = new MetodosDOM();
            // Any failure while parsing or reading the reply lands in the catch below, which
            // reports a connection problem and dismisses the dialog.
            doc = dom.xmlDOM(validar);
            try {
                Element root = doc.getDocumentElement();
                elements = root.getElementsByTagName("Mensaje");
                // The first attribute of each Mensaje element goes into validar2; an element with
                // no attributes makes the cast or read throw, which is read as the customer
                // existing.
                for (int i = 0; i < elements.getLength(); i++) {

                    try {
                        NamedNodeMap atributos = elements.item(i).getAttributes();
                        Attr atriNomrbre = (Attr) atributos.item(0);
                        validar2 = atriNomrbre.getValue().toString();
                    } catch (Exception e) {
                        validar2 = "Si existe el cliente";
                    }
                }

                // Only this exact message text counts as not found; validar2 is a shared field, so
                // when the reply has no Mensaje element it keeps whatever an earlier lookup left
                // there.
                if (validar2.equals("No existe el cliente.")) {
                    toast(validar2).show();
                    pDialog.dismiss();
                } else {
                    root = doc.getDocumentElement();
                    elements = root.getElementsByTagName("cliente");

                    for (int i = 0; i < elements.getLength(); i++) {

                        // Attributes are taken by index, 1 through 13, so the mapping depends on
                        // the order the parsed attributes come back in; index 0 is not read.
                        NamedNodeMap atributos = elements.item(i).getAttributes();
                        Attr atriNombreComercial = (Attr) atributos.item(1);
                        Attr atriRazonSocial = (Attr) atributos.item(2);
                        Attr atriCalle = (Attr) atributos.item(3);
                        Attr atriNumExt = (Attr) atributos.item(4);
                        Attr atriNumInt = (Attr) atributos.item(5);
                        Attr atriCP = (Attr) atributos.item(6);
                        Attr atriTipoAsentamiento = (Attr) atributos.item(7);
                        Attr atriAsentamiento = (Attr) atributos.item(8);
                        Attr atriCiudad = (Attr) atributos.item(9);
                        Attr atriMunicipio = (Attr) atributos.item(10);
                        Attr atriEstado = (Attr) atributos.item(11);
                        Attr atriPais = (Attr) atributos.item(12);
                        Attr atriCorreoFacturas = (Attr) atributos.item(13);

                        nombreComercial = atriNombreComercial.getValue().toString();
                        razonSocial = atriRazonSocial.getValue().toString();
                        calle = atriCalle.getValue().toString();
                        numExterior = atriNumExt.getValue().toString();
                        numInterior = atriNumInt.getValue().toString();
                        CP = atriCP.getValue().toString();
                        // The settlement type is kept only in the field, not shown in a text box;
                        // the settlement-type lookup started below uses it to preselect the
                        // spinner.
                        tipoAsentamiento = atriTipoAsentamiento.getValue().toString();
                        asentamiento = atriAsentamiento.getValue().toString();
                        ciudad = atriCiudad.getValue().toString();
                        municipio = atriMunicipio.getValue().toString();
                        estado = atriEstado.getValue().toString();
                        pais = atriPais.getValue().toString();
                        correoCFDI = atriCorreoFacturas.getValue().toString();

                        edNombreComercial.setText(nombreComercial);
                        edRazonSocial.setText(razonSocial);
                        edCalle.setText(calle);
                        edNumExt.setText(numExterior);
                        edNumInt.setText(numInterior);
                        acodigoPostal.setText(CP);
                        acNombreAsentamiento.setText(asentamiento);
                        aciudad.setText(ciudad);
                        acMunicipio.setText(municipio);
                        acEstado.setText(estado);
                        acPais.setText(pais);
                        edCorreoCFDI.setText(correoCFDI);
                    }
                }

                // After filling the form, all six catalogue lookups run again so each picker's
                // list matches the loaded address.
                pDialog.dismiss();
                pDialog = new ProgressDialog(CatalogoClientes.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Cargando...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);
                tareaAsynkPaises pa = new tareaAsynkPaises();
                tareaAsynkBuscaEstados es = new tareaAsynkBuscaEstados();
                tareaAsynkBuscaMunicipio mun = new tareaAsynkBuscaMunicipio();
                tareaAsynkBuscaCiudad ciu = new tareaAsynkBuscaCiudad();
                tareaAsynkBuscaCP cod = new tareaAsynkBuscaCP();
                tareaAsynkBuscaTipoAsentamiento ase = new tareaAsynkBuscaTipoAsentamiento();

                // execute() calls onPreExecute on the spot, so after these six calls the dialog's
                // cancel listener points at the last task and the first task to finish dismisses
                // the dialog for all; the tasks read the fields set above when their
                // doInBackground runs.
                pa.execute();
                es.execute();
                mun.execute();
                ciu.execute();
                cod.execute();
                ase.execute();

            } catch (Exception e) {
                toast("Verifica la conexión a internet").show();
                pDialog.dismiss();
            }
        }
    }

    /**
     * Loads the country list when the screen opens and after an RFC lookup.
     */
    private class tareaAsynkPaises extends AsyncTask<Void, Integer, Boolean> {
        // Each catalogue lookup keeps its own reply, as the RFC search starts six of them in a row.
        String respuesta;
        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            respuesta = conexion.Paises();

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkPaises.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {

                // Countries use obtieneLugar2, which reads each element's second attribute, while
                // the other pickers read the first.
                obtieneLugar2(arrayPaises, respuesta, "pais", pais, adaptadorPaises, acPais);
                pDialog.dismiss();

            } catch (Exception e) {
                // On failure both the exception and the raw reply are shown, which helps when the
                // service returns non-XML text.
                toast("Error " + e.toString()).show();
                toast(respuesta).show();
                pDialog.dismiss();

            }
        }
    }

    /**
     * Loads states for the country in pais; runs after a country pick or an RFC lookup.
     */
    private class tareaAsynkBuscaEstados extends AsyncTask<Void, Integer, Boolean> {
        String respuesta;
        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            respuesta = conexion.BuscaEstados(pais);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkBuscaEstados.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                // The estado value given to obtieneLugar is not used to preselect, because this
                // overload only fills the auto-complete list.
                obtieneLugar(arrayEstados, respuesta, "estado", estado, adaptadorEstados, acEstado);
                pDialog.dismiss();
            } catch (Exception e) {
                toast("Error " + e.toString()).show();
                pDialog.dismiss();
            }
        }
    }

    /**
     * Loads municipalities for pais and estado.
     */
    private class tareaAsynkBuscaMunicipio extends AsyncTask<Void, Integer, Boolean> {
        String respuesta;
        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            respuesta = conexion.BuscaMunicipio(pais, estado);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkBuscaMunicipio.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                obtieneLugar(arrayMunicipios, respuesta, "municipio", municipio, adapadorMunicipio, acMunicipio);
                pDialog.dismiss();
            } catch (Exception e) {
                toast("Error " + e.toString()).show();
                pDialog.dismiss();
            }

        }
    }

    /**
     * Loads cities for pais, estado and municipio.
     */
    private class tareaAsynkBuscaCiudad extends AsyncTask<Void, Integer, Boolean> {
        String respuesta;
        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            respuesta = conexion.BuscaCiudad(pais, estado, municipio);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkBuscaCiudad.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                obtieneLugar(arrayCiudades, respuesta, "ciudad", ciudad, adaptadorCiudad, aciudad);
                pDialog.dismiss();
            } catch (Exception e) {
                toast("Error " + e.toString()).show();
                pDialog.dismiss();
            }
        }
    }

    /**
     * Loads postal codes for pais, estado, municipio and ciudad.
     */
    private class tareaAsynkBuscaCP extends AsyncTask<Void, Integer, Boolean> {
        String respuesta;
        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            respuesta = conexion.BuscaCP(pais, estado, municipio, ciudad);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkBuscaCP.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {

                obtieneLugar(arrayCP, respuesta, "codigopostal", CP, adaptadorCP, acodigoPostal);
                pDialog.dismiss();
            } catch (Exception e) {
                toast("Error " + e.toString()).show();
                pDialog.dismiss();
            }

        }
    }

    /**
     * Searches settlement names by country, postal code and type; the reply goes into the shared
     * validar2 field, which the RFC lookup also writes.
     */
    private class tareaAsynkBuscaAsentamiento extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            validar2 = conexion.BuscaAsentamiento(pais, CP, tipoAsentamiento);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkBuscaAsentamiento.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {

                // Errors here only dismiss the dialog, with no toast, so an empty or unreadable
                // reply just leaves the list unchanged.
                obtieneLugar(arrayAsentamiento, validar2, "asentamiento", asentamiento, adaptadorAsentamiento, acNombreAsentamiento);
                pDialog.dismiss();
            } catch (Exception e) {
                pDialog.dismiss();
            }

        }
    }

    /**
     * Loads settlement types for pais and CP into the spinner; the Spinner overload of
     * obtieneLugar preselects tipoAsentamiento when it is set.
     */
    private class tareaAsynkBuscaTipoAsentamiento extends AsyncTask<Void, Integer, Boolean> {
        String respuesta;
        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            respuesta = conexion.BuscaTipoAsentamiento(pais, CP);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkBuscaTipoAsentamiento.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                // Setting a selection on the spinner may fire its item listener, which starts a
                // settlement-name search for the chosen type.
                obtieneLugar(arrayTipoAsentamiento, respuesta, "tipoasentamiento", tipoAsentamiento, adaptadorTipoAsentamiento, acTipoAsentamiento);
                pDialog.dismiss();
            } catch (Exception e) {
                pDialog.dismiss();
            }

        }
    }

    /**
     * Sends the form and the Empresa credentials to the save service; the reply text is kept in
     * validar.
     */
    private class tareaAsynkGuardaClientes extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            validar = conexion.GuardaClientes(usuario, psdecod, rfc, nombreComercial, razonSocial, calle, numExterior, numInterior, CP, tipoAsentamiento, asentamiento, ciudad, municipio, estado, pais, correoCFDI);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkGuardaClientes.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Closes the connection opened by the save handler, before the reply is inspected.
            bd.close();
            try {

                toast(validar).show();
                // Success is recognised by the text alone, ignoring case; e.g. "Datos guardados
                // correctamente" closes the screen, while any other reply leaves the form open
                // after the toast.
                if (validar.toUpperCase().contains("DATOS GUARDADOS")) {
                    finish();
                }
                pDialog.dismiss();
            } catch (Exception e) {
                toast("Error " + e.toString()).show();
                pDialog.dismiss();
            }
        }
    }

    /**
     * Searches customers by legal name; the raw XML reply is handed to BuscaCliente instead of
     * being parsed here.
     */
    private class tareaAsynkBuscaRazonSocial extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            validar = conexion.BuscaClienteRazon(razonSocial);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkBuscaRazonSocial.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {

                // The raw XML reply and the fact flag go to BuscaCliente with the sale's extras,
                // which it hands back. This screen then closes.
                Intent i = new Intent(CatalogoClientes.this, BuscaCliente.class);
                i.putExtras(getIntent());
                i.putExtra("XMLClientes", validar);
                i.putExtra("fact", fact);
                startActivity(i);
                pDialog.dismiss();
                finish();

            } catch (Exception e) {
                toast("Error " + e.toString()).show();
                pDialog.dismiss();
            }

        }
    }

    /**
     * Stamps the invoice built in cfdiv3 and, on success, prints the ticket with the fiscal data;
     * it returns the service text or null.
     */
    private class tareaAsynkGenerarFactura extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkGenerarFactura.this.cancel(true);
                }
            });

            pDialog.setProgress(0);
            // The message is set on whatever dialog is current, which may still carry an earlier
            // task's text until this call.
            pDialog.setMessage("Facturando...");
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... inputStreams) {

            WSPSEMobile conexion = new WSPSEMobile(CatalogoClientes.this);
            // The invoice-service user and password are read from preferences; a missing key
            // yields the empty string.
            cfg1= getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
            String usuFact = cfg1.getString("CFDI1.1", "");
            String passFact = cfg1.getString("CFDI1.2", "");
            // A separate PSPDV is opened here, hiding the field of the same name; it is closed on
            // both the success and the exception path.
            PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, meto.version);
            Cursor c3 = bd.getWritableDatabase().rawQuery("SELECT CertificadoCfdi, LlaveCfdi, LlaveCfdiPwd FROM Empresa", null);
            cer = "";
            key = "";
            String llavePriv = "";
            // With no Empresa row, certificate, key and key password all stay empty strings and
            // are sent that way.
            if (c3.moveToFirst()) {
                cer = c3.getString(0);
                key = c3.getString(1);
                llavePriv = c3.getString(2);
            }
            c3.close();

            try {

                GBRWSHttpBinding_IPSServicioCFDi sfcfdiv33 = new GBRWSHttpBinding_IPSServicioCFDi(CatalogoClientes.this);
                validar = sfcfdiv33.GenerarFactura(usuFact,passFact,cfdiv3, cer, key, llavePriv);
                bd.close();
                return validar;
            } catch (Exception e) {
                e.printStackTrace();
                bd.close();
            }
            // null means the service call threw; onPostExecute shows a stamping error for it.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String res) {
            String[] lines = null;
            if (res == null) {
                toast("Ocurrió un error al timbrar la factura").show();
            } else {
                try {
                    // The reply's first line is a status: "1" means the second line holds the
                    // stamped XML, "0" means the second line is the server's message, and anything
                    // else is unexpected; e.g. "0\nRFC invalido" shows that text.
                    lines = res.split("\\r?\\n");
                    if (lines[0].equals("1")) {
                        DocumentBuilderFactory.newInstance();
                        try {

                            String xmlTimbrado = lines[1];
                            DocumentBuilderFactory factory;
                            factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builderDoc = factory.newDocumentBuilder();
                            InputSource inputSource = new InputSource(new StringReader(xmlTimbrado));

                            Document doc = builderDoc.parse(inputSource);
                            // The stamped XML is read as cfdi:Comprobante, then its
                            // cfdi:Complemento, then tfd:TimbreFiscalDigital inside it, whose UUID
                            // is the fiscal folio.
                            Element CFDI = (Element) doc.getElementsByTagName("cfdi:Comprobante").item(0);

                            Element complemento = (Element) CFDI.getElementsByTagName("cfdi:Complemento").item(0);

                            PrinterFunctionsmPop printerFunctionsmPop = new PrinterFunctionsmPop(CatalogoClientes.this);

                            String numeroExt = edNumExt.getText().toString();
                            String direccion = edCalle.getText().toString();

                            byte[] data;
                            // The ticket is built from the sale data plus the customer's name and
                            // address; street and number are taken from the text boxes at this
                            // moment.
                            data = PrinterFunctionsmPop.createCommandsEnglish2inchLineModeReceipt(folio, arrayCant, arrayProd, arrayPU, arrayImport, razonSocial, recibe, cambio, direccion, numeroExt,
                                    municipio, estado, CP, numAutor, tipoPago, transResultImpr);

                            byte[] datosFactura = printerFunctionsmPop.datosFactura(CFDI);

                            Element timbre = (Element) complemento.getElementsByTagName("tfd:TimbreFiscalDigital").item(0);
                            String foliouuid = timbre.getAttribute("UUID");

                            byte[] selloFactura = printerFunctionsmPop.dataSelloSATUnitech(timbre);

                            // Imprimir receives the ticket, invoice and seal bytes, the folio and
                            // UUID, the RFC and mBU, which is null unless the USB printer was set
                            // up in onStart.
                            Imprimir imprimir = new Imprimir(bd, getApplicationContext(),
                                    CatalogoClientes.this, data, folio, foliouuid, true, edrfc.getText().toString(), mBU, datosFactura, selloFactura,0);
                            imprimir.execute();

                            toast("La factura fue timbrada con éxito").show();

                        } catch (Exception e) {
                            // An exception in this block happens after the server already stamped
                            // the invoice, so the message says it was stamped but not printed.
                            toast("La factura fue timbrada, pero ocurrió un error al imprimir el ticket: " + e.getMessage()).show();
                        }
                    } else if (lines[0].equals("0")) {
                        toast("Ocurrio un error del lado del servidor : " + lines[1]).show();
                    } else {
                        toast("Regreso datos distintos a los esperados").show();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    toast("Ocurrió un error al timbrar la factura - Exception : " + ex.getMessage() + "--- cause by :" + ex.getCause()).show();
                }
            }
            // The dialog is dismissed for every outcome, including a null reply and a parse error.
            pDialog.dismiss();
        }
    }

    /**
     * Returns the toast without showing it; every caller chains show().
     */
    public Toast toast(String texto) {

        Toast t2 = Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);

        return t2;
    }

    /**
     * Clears the list, parses the reply, takes the first attribute of each element with the given
     * tag, in document order, and gives the auto-complete box a new adapter over that list.
     */
    public void obtieneLugar(ArrayList array, String val, String lugar, String varLugar, ArrayAdapter adap, AutoCompleteTextView ac) {
        array.clear();
        dom = new MetodosDOM();
        doc = dom.xmlDOM(val);
        Element root = doc.getDocumentElement();
        // getElementsByTagName searches every descendant, so matching elements at any depth are
        // included.
        elements = root.getElementsByTagName(lugar);

        for (int i = 0; i < elements.getLength(); i++) {
            NamedNodeMap atributos = elements.item(i).getAttributes();
            Attr atriEstado = (Attr) atributos.item(0);

            varLugar = atriEstado.getValue().toString();

            // The list was just cleared, so adding at i appends; e.g. three estado elements give a
            // list of three names in reply order.
            array.add(i, varLugar);
        }

        // Java passes references by value, so assigning adap here changes only the local variable;
        // the new adapter reaches the screen through ac.
        adap = new ArrayAdapter(getBaseContext(), android.R.layout.simple_expandable_list_item_1, array);
        ac.setAdapter(adap);
    }

    /**
     * Same as obtieneLugar but reads each element's second attribute; used only for the country
     * list.
     */
    public void obtieneLugar2(ArrayList array, String val, String lugar, String varLugar, ArrayAdapter adap, AutoCompleteTextView ac) {

        array.clear();
        dom = new MetodosDOM();
        doc = dom.xmlDOM(val);
        Element root = doc.getDocumentElement();
        elements = root.getElementsByTagName(lugar);

        for (int i = 0; i < elements.getLength(); i++) {
            NamedNodeMap atributos = elements.item(i).getAttributes();
            Attr atriEstado = (Attr) atributos.item(1);

            array.add(i, atriEstado.getValue().toString());
        }

        adap = new ArrayAdapter(getBaseContext(), android.R.layout.simple_expandable_list_item_1, array);
        ac.setAdapter(adap);

    }

    /**
     * Spinner variant: fills the list the same way, then preselects varLugar when it is non-empty;
     * e.g. "Colonia" at list index 2 selects 2, while an empty value selects 0.
     */
    public void obtieneLugar(ArrayList array, String val, String lugar, String varLugar, ArrayAdapter adap, Spinner ac) {
        array.clear();
        dom = new MetodosDOM();
        doc = dom.xmlDOM(val);
        Element root = doc.getDocumentElement();
        elements = root.getElementsByTagName(lugar);

        for (int i = 0; i < elements.getLength(); i++) {

            NamedNodeMap atributos = elements.item(i).getAttributes();
            Attr atriEstado = (Attr) atributos.item(0);

            String valorLugar = atriEstado.getValue().toString();

            array.add(i, valorLugar);
        }

        adap = new ArrayAdapter(getBaseContext(), android.R.layout.simple_expandable_list_item_1, array);
        ac.setAdapter(adap);

        int spinnerPosition = 0;

        // Preselect the previously chosen value, if any
        if (varLugar != null && !(varLugar.equals(""))) {
            // getPosition returns the index of the first equal item, comparing by equals against
            // the strings in the list.
            spinnerPosition = adap.getPosition(varLugar);
        }

        ac.setSelection(spinnerPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // The home button of the action bar opens the navigation drawer from the start
                // side.
                drawerLayout.openDrawer(GravityCompat.START);

                return true;

            case R.id.catalogoClientes:

                // This menu item shows the save button without hiding the invoice button, so in
                // invoice mode both can be visible.
                btnGuardarCliente.setVisibility(View.VISIBLE);

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_facturacion_electronica, menu);

        return super.onCreateOptionsMenu(menu);
    }

    //region unitech
    @Override
    protected void onStart() {
        try {
            // The brand is stored as a string; Integer.valueOf throws on non-numeric text, which
            // the catch turns into msjError, and only UNITECH_FC99 sets up USB.
            switch (enumMPOS.getMarcaImpresoraById(Integer.valueOf(cfg1.getString("CE.I.marcaImpresora", "0")))) {
                case UNITECH_FC99:{
                    // Initialize USB MB Function
                    mUSBManager = (UsbManager) getSystemService(USB_SERVICE);
                    mBU = new MB9AF3xxUSB();
                    mBU.MBUSB_ParaInit();

                    // Flags are cleared before registering, so quitarReceptoresUsb only
                    // unregisters receivers registered in this run.
                    registerAttach = false;
                    registerDeattach = false;
                    checkUSBDevice();
                    checkUSBDeviceDisconnect();
                }
                break;
            }
        }catch (Exception ex){
            msjError = "onPreExecute -- Error : " + ex.getMessage() + " --- Causado por : " + ex.getCause();

        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // unregisterReceiver throws for a receiver that is not registered, so the flags guard each
        // call; removing both here stops receivers from outliving the visible activity.
        quitarReceptoresUsb();
        super.onStop();
    }

    /** Unregisters each USB receiver whose flag says it is registered, and clears the flag. */
    private void quitarReceptoresUsb() {
        if(registerDeattach){
            unregisterReceiver(MA_UsbReceiverDetached);
            registerDeattach = false;
        }
        if(registerAttach){
            unregisterReceiver(MA_UsbReceiver);
            registerAttach = false;
        }
    }
    private boolean registerAttach;
    private boolean registerDeattach;
    /**
     * Uses the device from the launching intent if it carries one; otherwise it scans attached
     * devices for a fixed vendor and product id and stops at the first match.
     */
    private void checkUSBDevice() {
        boolean getUSB = false;
        // Check USB device list
        UsbDevice getDevice = (UsbDevice) getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (getDevice == null) // no get EXTRA_DEVICE from intent
        {
            HashMap<String, UsbDevice> deviceList = mUSBManager.getDeviceList();
            if (!deviceList.isEmpty()) {
                Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                while (deviceIterator.hasNext()) {
                    UsbDevice devicelist = deviceIterator.next();
                    Log.d("", "device name= " + devicelist.getDeviceName() + " VID:" + devicelist.getVendorId() + " PID:" +
                            devicelist.getProductId());
                    // - get target device by VID and PID
                    if (devicelist.getVendorId() == 11302 && devicelist.getProductId() == 12288) {
                        getDevice = devicelist;
                        getUSB = true;
                        break;
                    }
                }
            }
        } else // get EXTRA_DEVICE from intent
        {
            getUSB = true;
        }

        if (getUSB) {
            // The system answers requestPermission by broadcasting this intent, which
            // MA_UsbReceiver matches by ACTION_USB_PERMISSION.
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            Log.d(TAG, "checkUSBDevice(): call registerReceiver(MA_UsbReceiver)");
            // The receiver is registered before requestPermission, so the answer cannot arrive
            // while nobody is listening.
            registerReceiver(MA_UsbReceiver, filter);
            registerAttach = true;

            mUSBManager.requestPermission(getDevice, mPermissionIntent);
        }
    }

    /**
     * The same final instance is registered in checkUSBDevice and unregistered in
     * quitarReceptoresUsb. The two calls must refer to this field.
     */
    private final BroadcastReceiver MA_UsbReceiver = new BroadcastReceiver() {
        // On a granted permission it hands the USB manager and device to the driver and opens the
        // device only if the driver reports it is not open yet.
        public void onReceive(Context context, Intent intent) {
            UsbDevice device;
            String action = intent.getAction();

            Log.d("", "MA_UsbReceiver(): intent=" + intent + " ,action=" + action);

            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks on the receiver object while the driver is configured.
                synchronized (this) {
                    device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    Log.d(TAG, "MA_UsbReceiver(): permission check");
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            Log.d(TAG, "permission for device " + device);
                            mBU.MBUSB_Set_MBUSBManager(mUSBManager);
                            mBU.MBUSB_Set_MBUSBdevice(device);
                            boolean bResult = mBU.MBUSB_Is_MBUSBDevOpen();
                            Log.d(TAG, "MA_UsbReceiver(): call MBUSB_Is_MBUSBDevOpen()=" + bResult);
                            if (bResult == false) {
                                bResult = mBU.MBUSB_openDevice();
                                Log.d(TAG, "MA_UsbReceiver(): call MBUSB_openDevice()=" + bResult);
                            }

                        } else {
                            Toast.makeText(context, "MA_UsbReceiver(): device is null", Toast.LENGTH_LONG).show();
                            Log.d(TAG, "MA_UsbReceiver(): device is null");
                        }
                    } else {
                        Toast.makeText(context, "MA_UsbReceiver(): permission denied for device ", Toast.LENGTH_LONG).show();
                        Log.d(TAG, "MA_UsbReceiver(): permission denied for device " + device);
                    }
                }
            }
        }
    };

    /**
     * Listens for USB detach events; the receiver removes itself after the first broadcast it
     * gets.
     */
    private void checkUSBDeviceDisconnect() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        Log.d(TAG, "checkUSBDevice(): call registerReceiver(MA_UsbReceiverDetached)");
        registerReceiver(MA_UsbReceiverDetached, filter);
        registerDeattach = true;

    }

    BroadcastReceiver MA_UsbReceiverDetached = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.d(TAG, "MA_UsbReceiverDetached(): intent=" + intent + " action=" + action);
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null) {
                    Log.d(TAG, "MA_UsbReceiverDetached(): device is NOT null");
                } else {
                    Log.d(TAG, "MA_UsbReceiverDetached(): device is null");
                }
            }

            // The receiver unregisters itself and clears its flag whatever the action was, so
            // quitarReceptoresUsb will not try to unregister it again.
            context.unregisterReceiver(MA_UsbReceiverDetached);
            registerDeattach = false;
        }
    };

    /**
     * Removes the USB receivers, stops the driver thread if it runs, closes the device and ends
     * the process; any exception is swallowed, so with mBU null the process is not ended.
     */
    public void StopUnitechPrint(){
        try {
            quitarReceptoresUsb();
            if (mBU.MBUSB_MBUSBIsThreadStop() == false) {
                Log.d(TAG, "onDestroy(): call MBUSB_StopMBUSBThread");
                mBU.MBUSB_StopMBUSBThread();
            }

            Log.d(TAG, "onDestroy(): call MBUSB_CloseDevice");
            try {
                mBU.MBUSB_CloseDevice();
            }
            catch (NullPointerException e) {
                Log.d(TAG, "onDestroy(): get NullPointerException");
            }

            Log.d(TAG, "onDestroy(): call kill process");
            // killProcess ends the whole app process, not just this activity, so nothing after it
            // runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }catch (Exception e){

        }
    }
    //endregion
}
