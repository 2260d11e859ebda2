/*
 * Finishes a sale: it takes the sale data passed in the launching Intent and lets the user print a
 * receipt, send the sale on to invoicing, or both. On start, when the configured printer brand is
 * UNITECH_FC99, it looks for a USB device by vendor and product ID and asks for permission. A
 * broadcast grant then opens that device through MB9AF3xxUSB; two receivers and two flags track
 * what is registered, so both can be removed in onStop or before the process ends. Printing builds
 * receipt bytes with PrinterFunctionsmPop from store data in the Empresa table and hands them,
 * with the USB handle, to Imprimir. TaskOpen runs after each action and sends the open-cash-drawer
 * command to the configured StarIO Bluetooth printer, while invoicing forwards every sale extra to
 * CatalogoClientes.
 */
package pacific.soft.epsmobile;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.driver.fjusbdrv.MB9AF3xxUSB;
import com.google.gson.Gson;
import com.pelnonix.libpropago.models.TransResult;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.starioextension.StarIoExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pacific.soft.epsmobile.Enum.EnumArray;
import pacific.soft.epsmobile.Enum.ModelCapability;
import pacific.soft.epsmobile.Impresion.Communication;
import pacific.soft.epsmobile.Impresion.Imprimir;
import pacific.soft.epsmobile.Impresion.PrinterSetting;
import pacific.soft.epsmobile.Impresion.StarIOQr;

public class TerminarVenta extends AppCompatActivity
{

    private View container;
    Button terminar;
    DrawerLayout drawerLayout;
    NavigationView navView;
    CheckBox imprimir;
    CheckBox facturar;
    SharedPreferences cfg1;
    /**
     * msg2 receives the status text that TaskOpen.onPostExecute picks for the cash-drawer command
     * result.
     */
    String msg = "";
    String msg2 = "";
    /**
     * Each flag is true while its receiver is registered (attach for MA_UsbReceiver, deattach for
     * MA_UsbReceiverDetached). They are checked before unregistering, because Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private boolean registerAttach, registerDeattach;
    /**
     * Custom broadcast action used both by the PendingIntent given to requestPermission and by the
     * filter of MA_UsbReceiver, so the two must stay equal for the permission answer to be
     * received.
     */
    private static final String ACTION_USB_PERMISSION = "pacific.soft.epsmobile.USB_PERMISSION";
    private static final String TAG = "TerminarVenta";


    /**
     * USB driver handle, created only in onStart for the UNITECH_FC99 brand; for any other brand
     * it stays null and is still passed to Imprimir.
     */
    private MB9AF3xxUSB mBU;
    private UsbManager mUSBManager;
    private static final int STATE_PHERIPHERALS = 0;

    static final String STR_FORMAPAGOFACTURA = "PAGO EN UNA SOLA EXHIBICI\u00d3N";
    private EditText etNota;
    /**
     * Set to "0" whenever the invoice checkbox is cleared.
     */
    private String facturada = "";
    ProgressDialog pDialog;

    private List<PortInfo> mPortList;
    PrinterSetting settingx = null;

    /**
     * Database helper opened in AccionImpresion to read the store's name and address.
     */
    PSPDV bd = null;

    PrinterSetting setting = null;
    String folio;
    String servicio = null;
    String recibe = null;
    String cambio = null;
    String pds = null;
    String refpds;

    String tipoPago = null;
    String proveedor = null;
    String facturador = null;
    String xcd=null;
    String codResp=null;
    String fe=null;
    String msjDesp = null;
    String msjImp = null;
    String com_2 = null;
    String numAutor = null;
    String refTans = null;
    String formaPago = null;

    /**
     * Product names, amounts, unit prices and quantities, read as string lists from the extras and
     * passed unchanged to the receipt builders and to CatalogoClientes.
     */
    ArrayList arrayProd = null;
    ArrayList arrayImport = null;
    ArrayList arrayPU = null;
    ArrayList arrayCant = null;

    /**
     * Card transaction result rebuilt with Gson from the "transResult" JSON extra, then serialized
     * back to JSON when forwarded for invoicing.
     */
    TransResult transResultImpr = null;

    /**
     * met.version supplies the version used to open the PSPDV database here and in ImprimirStarQr.
     */
    Metodos met = new Metodos();

    String msjError = "";


    /**
     * Maps the stored printer brand id to the enum value switched on in onStart.
     */
    EnumArray enumMPOS = new EnumArray();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminar_venta);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "EPSMobile" preferences hold the printer settings read later: brand, Bluetooth MAC
        // and model.
        setting = new PrinterSetting(getApplicationContext());
        cfg1 = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
        container=findViewById(R.id.notaContainer);
        etNota=(EditText)findViewById(R.id.etNotaFactura);

        imprimir=(CheckBox)findViewById(R.id.checkImprimir);
        facturar=(CheckBox)findViewById(R.id.checkFacturar);
        // Showing the note container lets the user type a note that AccionFacturar sends as
        // "notaFactura"; INVISIBLE hides it but keeps its layout space.
        facturar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked==true)//si esta activada
                {
                    container.setVisibility(View.VISIBLE);
                }
                else//si esta desactivada
                {
                    facturada="0";
                    container.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Every extra is read through getExtras() without a null check, so this screen must be
        // started with a Bundle; a missing "tipoPago" makes the equals call below throw
        // NullPointerException.
        folio=getIntent().getExtras().getString("folio");
        arrayProd=getIntent().getExtras().getStringArrayList("arrayProductos");
        arrayImport=getIntent().getExtras().getStringArrayList("arrayImporte");
        arrayPU=getIntent().getExtras().getStringArrayList("arrayPU");
        arrayCant=getIntent().getExtras().getStringArrayList("arrayCantidad");

        cambio=getIntent().getExtras().getString("cambio");
        pds=getIntent().getExtras().getString("pds");
        tipoPago=getIntent().getExtras().getString("tipoPago");
        servicio=getIntent().getExtras().getString("servicio");
        proveedor=getIntent().getExtras().getString("idCarrier");
        facturador=getIntent().getExtras().getString("facturador");
        refpds=getIntent().getExtras().getString("refPDS");


       // For card payments the received amount is the card amount, so recibe takes "montoTarjeta";
       // any other payment type uses the "recibido" cash amount.
       if (tipoPago.equals("Tarjeta")){
           recibe=getIntent().getExtras().getString("montoTarjeta");
       }else{
           recibe=getIntent().getExtras().getString("recibido");
       }
        xcd=getIntent().getExtras().getString("xcd");
        codResp=getIntent().getExtras().getString("codResp");
        fe=getIntent().getExtras().getString("fe");
        msjDesp=getIntent().getExtras().getString("msjDesp");
        msjImp=getIntent().getExtras().getString("msjImp");
        com_2=getIntent().getExtras().getString("com");
        numAutor=getIntent().getExtras().getString("aut");
        refTans=getIntent().getExtras().getString("refTans");
        formaPago=getIntent().getExtras().getString("formaPago");


        Gson gson = new Gson();
        transResultImpr = gson.fromJson(getIntent().getExtras().getString("transResult"), TransResult.class);


        pDialog= new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Cargando...");
        pDialog.setCancelable(true);
        pDialog.setMax(100);

        // Printing is preselected, so a plain tap on the finish button prints by default.
        imprimir.setChecked(true);
        terminar=(Button)findViewById(R.id.btnTerminar);
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        navView=(NavigationView)findViewById(R.id.nav_view);
        // The four checks read the boxes independently, so more than one branch can run. Print
        // only runs AccionImpresion and TaskOpen, and the screen stays open. Invoice only runs
        // AccionFacturar and TaskOpen, then finish() because imprimir is unchecked. Both checked
        // runs the same pair plus finish() because the boxes are equal, and neither checked only
        // calls finish(). AccionFacturar itself also calls StopUnitechPrint and finish().
        terminar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(imprimir.isChecked()==true && facturar.isChecked()==true)
                {
                    AccionFacturar();

                    TaskOpen r = new TaskOpen();
                    r.execute();
                }
                if(imprimir.isChecked()==true && facturar.isChecked()==false)
                {
                    AccionImpresion();

                    TaskOpen r = new TaskOpen();
                    r.execute();
                }
                if(facturar.isChecked()==true && imprimir.isChecked()==false)
                {
                    AccionFacturar();
                    TaskOpen r = new TaskOpen();
                    r.execute();
                }
                if(imprimir.isChecked() == false || facturar.isChecked() == imprimir.isChecked())
                {
                    finish();
                }
            }
        });

        // Each menu entry starts its screen and finishes this one, so Back does not return to the
        // completed sale; the drawer is closed in every case.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener ()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {

                Fragment fragment=null;
                boolean fragmentTransaction=false;

                switch(menuItem.getItemId())
                {
                    case R.id.menuConfiguracion:
                        Intent a=new Intent(TerminarVenta.this,Configuracion.class);
                        startActivity(a);
                        TerminarVenta.this.finish();
                        break;
                    case R.id.menuTienda://Tienda
                        Intent s=new Intent(TerminarVenta.this,Tienda.class);
                        startActivity(s);
                        TerminarVenta.this.finish();
                        break;
                    case R.id.menuArticulos://Articulos
                        Intent i=new Intent(TerminarVenta.this,Articulos.class);
                        startActivity(i);
                        TerminarVenta.this.finish();
                        break;
                    case R.id.menuCierrePeriodo://Cierre período
                        Intent x=new Intent(TerminarVenta.this,CierrePeriodo.class);
                        startActivity(x);
                        TerminarVenta.this.finish();
                        break;
                    case R.id.menuReportes://Reportes
                        Intent t=new Intent(TerminarVenta.this,Reportes.class);
                        startActivity(t);
                        TerminarVenta.this.finish();
                        break;
                    case R.id.menuEntradasSalidas://Salida o entrada de efectivo
                        Intent w=new Intent(TerminarVenta.this,EntradasSalidas.class);
                        startActivity(w);
                        TerminarVenta.this.finish();
                        break;
                    case R.id.menuSaldos://Saldos
                        Intent q=new Intent(TerminarVenta.this,Saldos.class);
                        startActivity(q);
                        TerminarVenta.this.finish();
                        break;
                    case R.id.menuTiempoAire://Venta de Tiempo Aire
                        Intent l=new Intent(TerminarVenta.this,VentaTAE.class);
                        startActivity(l);
                        TerminarVenta.this.finish();
                        break;
                    case R.id.menuPagoServicios:
                        Intent c=new Intent(TerminarVenta.this,PagoDeServicios.class);
                        startActivity(c);
                        TerminarVenta.this.finish();
                        break;
                }
                if(fragmentTransaction){
                    getSupportFragmentManager().beginTransaction().replace(R.id.relative,fragment).commit();
                    menuItem.setChecked(true);
                    getSupportActionBar().setTitle(menuItem.getTitle());
                }
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    /**
     * Receives the answer to the USB permission request made in checkUSBDevice. When access is
     * granted and the device is present, it gives the manager and device to mBU and opens the
     * device only if MBUSB_Is_MBUSBDevOpen reports it closed, so a repeated grant does not reopen
     * it. A denial or a null device only shows a toast and logs.
     */
    private final BroadcastReceiver MA_UsbReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Log.d("", "MA_UsbReceiver(): intent=" + intent
                    + " ,action=" + action);
            if (ACTION_USB_PERMISSION.equals(action))
            {
                synchronized (this)
                {
                    UsbDevice device = (UsbDevice) intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    Log.d(TAG, "MA_UsbReceiver(): permission check");
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
                            false))
                    {

                        if (device != null)
                        {
                            Log.d(TAG, "permission for device " + device);
                            mBU.MBUSB_Set_MBUSBManager(mUSBManager);
                            mBU.MBUSB_Set_MBUSBdevice(device);
                            boolean result;
                            result = mBU.MBUSB_Is_MBUSBDevOpen();

                            Log.d(TAG, "MA_UsbReceiver(): call MBUSB_Is_MBUSBDevOpen()=" +result);
                            if (!result)
                            {
                                result = mBU.MBUSB_openDevice();

                                Log.d(TAG, "MA_UsbReceiver(): call MBUSB_openDevice()=" +
                                        result);
                            }

                        }
                        else
                        {
                            Toast.makeText(context, "MA_UsbReceiver(): device is null", Toast.LENGTH_LONG)
                                    .show();

                            Log.d(TAG, "MA_UsbReceiver(): device is null");
                        }

                    }
                    else
                    {
                        Toast.makeText(context,
                                "MA_UsbReceiver(): permission denied for device "
                               , Toast.LENGTH_LONG)
                                .show();

                        Log.d(TAG, "MA_UsbReceiver(): permission denied for device "+ device);
                    }
                }
            }

        }
    };

    /**
     * Handles ACTION_USB_DEVICE_DETACHED by only logging the device. It then unregisters itself
     * after any broadcast and clears registerDeattach, so quitarReceptoresUsb does not try to
     * unregister it a second time.
     */
    BroadcastReceiver MA_UsbReceiverDetached = new  BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Log.d(TAG, "MA_UsbReceiverDetached(): intent=" + intent + " action="+ action);

            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
            {

                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null)
                {
                    Log.d(TAG, "MA_UsbReceiverDetached(): device is NOT null");
                }
                else
                {
                    Log.d(TAG, "MA_UsbReceiverDetached(): device is null");
                }
            }

            context.unregisterReceiver(MA_UsbReceiverDetached);
            registerDeattach = false;

        }
    };

    @Override
    protected void onStart()
    {

        // The brand id is stored as a string and parsed here, with "0" used when none is saved. A
        // stored value that is not an integer makes Integer.valueOf throw NumberFormatException
        // outside the try block.
        switch (enumMPOS.getMarcaImpresoraById(Integer.valueOf(cfg1.getString("CE.I.marcaImpresora", "0")))) {
            case UNITECH_FC99:
                try {

                    mUSBManager = (UsbManager) this.getSystemService(
                            Context.USB_SERVICE);

                    mBU = new MB9AF3xxUSB();
                    mBU.MBUSB_ParaInit();

                    // Both flags are reset before registering, so they reflect only the
                    // registrations made during this start.
                    registerAttach = false;
                    registerDeattach = false;


                    // checkUSBDevice registers the permission receiver only when a matching device
                    // is found, while checkUSBDeviceDisconnect always registers the detach
                    // receiver.
                    checkUSBDevice();
                    checkUSBDeviceDisconnect();

                } catch (Exception ex) {
                    // A setup failure is only recorded in msjError; the activity keeps running
                    // without an open USB device.
                    msjError = "onPreExecute -- Error : " + ex.getMessage() + " --- Causado por : " + ex.getCause();
                }

                break;
            default:
                break;
        }
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        // Receivers registered in onStart are removed here, so each start and stop pair stays
        // balanced and no receiver outlives the visible activity.
        quitarReceptoresUsb();
        super.onStop();
    }

    /** Unregisters each USB receiver whose flag says it is registered, and clears the flag. */
    private void quitarReceptoresUsb() {
        // The detach receiver may already have removed itself after a broadcast; its cleared flag
        // skips it here.
        if (registerDeattach) {
            unregisterReceiver(MA_UsbReceiverDetached);
            registerDeattach = false;
        }
        if (registerAttach) {
            unregisterReceiver(MA_UsbReceiver);
            registerAttach = false;
        }
    }

    /**
     * Finds the printer device and asks for USB access. A device passed in the launching Intent is
     * used directly; otherwise the attached devices are scanned for the fixed vendor and product
     * ID pair, and the first match wins. With no match nothing is registered and mBU is never
     * opened. The permission answer arrives later as an ACTION_USB_PERMISSION broadcast handled by
     * MA_UsbReceiver.
     */
    private void checkUSBDevice()
    {
        boolean getUSB = false;
        UsbDevice device = (UsbDevice) getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device == null)
        {
            HashMap<String, UsbDevice> deviceList = mUSBManager.getDeviceList();
            if (!deviceList.isEmpty())
            {
                for (UsbDevice devicelist : deviceList.values())
                {
                    Log.d("",
                            "device name= " + devicelist.getDeviceName()
                                    + " VID:" + devicelist.getVendorId() + " PID:"
                                    + devicelist.getProductId());

                    // busca la impresora USB por VID/PID
                    if (devicelist.getVendorId() == 11302
                            && devicelist.getProductId() == 12288)
                    {

                        getUSB = true;
                        device = devicelist;

                        break;
                    }
                }
            }
        }
        else
        {
            getUSB = true;
        }
        // The receiver is registered before requestPermission, so it is already listening when the
        // permission broadcast is sent.
        if (getUSB == true)
        {
            //get permission
            PendingIntent mPermissionIntent = PendingIntent
                    .getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);

            //register intent.
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            Log.d(TAG, "checkUSBDevice(): call registerReceiver(MA_UsbReceiver)");
            registerReceiver(MA_UsbReceiver, filter);
            registerAttach = true;
            mUSBManager.requestPermission(device, mPermissionIntent);
        }
    }

    /**
     * Registers MA_UsbReceiverDetached for detach events, whether or not a printer was found.
     */
    private void checkUSBDeviceDisconnect()
    {
        IntentFilter filter = new IntentFilter();

        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        Log.d(TAG, "checkUSBDevice(): call registerReceiver(MA_UsbReceiverDetached)");
        this.registerReceiver(MA_UsbReceiverDetached, filter);
        registerDeattach = true;
    }


    /**
     * Sends the sale to CatalogoClientes for invoicing. Every value read in onCreate is forwarded
     * under the same keys, plus facturar=true, the current print choice, the note text and
     * transResult serialized back to JSON. After starting that activity it calls StopUnitechPrint
     * and then finish().
     */
    public void AccionFacturar()
    {

        Intent i=new Intent(TerminarVenta.this,CatalogoClientes.class);
        i.putExtra("facturar",true);
        i.putExtra("impresion",imprimir.isChecked());
        i.putExtra("arrayProductos", arrayProd);
        i.putExtra("arrayImporte", arrayImport);
        i.putExtra("folio", folio);
        i.putExtra("arrayPU", arrayPU);
        i.putExtra("arrayCantidad", arrayCant);
        // "recibido" carries recibe, which holds the card amount for card payments.
        i.putExtra("recibido",recibe);
        i.putExtra("cambio", cambio);
        i.putExtra("pds", pds);
        i.putExtra("tipoPago", tipoPago);
        i.putExtra("idCarrier",proveedor);
        i.putExtra("facturador",facturador);
        i.putExtra("notaFactura",etNota.getText().toString() );
        i.putExtra("xcd",xcd);
        i.putExtra("codResp",codResp);
        i.putExtra("fe",fe);
        i.putExtra("msjDesp",msjDesp);
        i.putExtra("msjImp",msjImp);
        i.putExtra("com",com_2);
        i.putExtra("aut",numAutor);
        i.putExtra("refTans",refTans);
        Gson gson = new Gson();
        i.putExtra("transResult",gson.toJson(transResultImpr));

        startActivity(i);
        StopUnitechPrint();
        finish();

    }

    /**
     * Builds and prints the receipt. Store data comes from the first Empresa row; with no row,
     * every field stays "" and the receipt is built with blanks. A proveedor other than "4" gets
     * the product sale layout, while proveedor "4" is a service payment whose layout servicio
     * picks.
     */
    public void AccionImpresion()
    {

        String Nombre="";
        String Calle="";
        String Exterior="";
        String Municipio="";
        String Estado="";
        String Postal="";
        String cajero="";
        String Rfc="";
        String Colonia="";


        // The cursor and database are closed before printing, so no database handle stays open
        // while Imprimir runs.
        bd = new PSPDV(this.getApplicationContext(), "PSPDV", null, met.version);
        SQLiteDatabase noteBook = bd.getWritableDatabase();
        Cursor c = noteBook.rawQuery("SELECT Nombre, Calle, NumeroExterior, Municipio, Estado, CodigoPostal, Cajero, RFC, Colonia FROM Empresa" , null);

        if (c.moveToFirst()) {
            Nombre=c.getString(0);
            Calle=c.getString(1);
            Exterior=c.getString(2);
            Municipio=c.getString(3);
            Estado=c.getString(4);
            Postal=c.getString(5);

            cajero = c.getString(6);
            Rfc = c.getString(7);
            Colonia = c.getString(8);
    }
        c.close();
        noteBook.close();

        PrinterFunctionsmPop printerFunctionsmPop= new PrinterFunctionsmPop(this);

        // A null proveedor makes this equals call throw NullPointerException before anything is
        // printed.
        if (!proveedor.equals("4")) {
        byte[] data= printerFunctionsmPop.createCommandsEnglish2inchLineModeReceipt(folio, arrayCant, arrayProd, arrayPU, arrayImport,Nombre,recibe, cambio, Calle, Exterior, Municipio, Estado, Postal,numAutor,tipoPago,transResultImpr);
            Imprimir t = new Imprimir(getApplicationContext(), this, false, data, mBU);
            t.execute();
        }else{

//        PAGO POR SERVICIO DEL GOBIRNO DE GUANAJUATO
                if (servicio.equals("242")) {
                    // Each service check below is a separate if, but because the codes differ
                    // exactly one receipt builder runs per sale; a null servicio throws
                    // NullPointerException here.
                    byte[] data =printerFunctionsmPop.PagoGobGuanajuatoAntad(folio, arrayProd, arrayImport, Nombre, Calle,  Exterior, Municipio, Estado, Postal, Rfc, cajero, tipoPago, Colonia,fe, xcd, com_2, msjDesp, msjImp,numAutor, refTans);
                    Imprimir t = new Imprimir(getApplicationContext(), this, false, data, mBU);
                    t.execute();
                }
                // This service is matched by its full name rather than a numeric code, so the
                // comparison depends on that exact text.
                if (servicio.equals("GOBIERNO DEL ESTADO DE GUANAJUATO (Placas)")) {
                    byte[] data =printerFunctionsmPop.PagoGobGuanajuatoPlacasAntad(folio, arrayProd, arrayImport, Nombre, Calle,  Exterior, Municipio, Estado, Postal, Rfc, cajero, tipoPago, Colonia,fe, xcd, com_2, msjDesp, msjImp,numAutor, refTans);
                    Imprimir t = new Imprimir(getApplicationContext(), this, false, data, mBU);
                    t.execute();
                }
                if (servicio.equals("244")) {
                    byte[] data = printerFunctionsmPop.PagoGobQueretaroAntad(folio, arrayProd, arrayImport, Nombre, Calle,  Exterior, Municipio, Estado, Postal, Rfc, cajero, tipoPago, Colonia,fe, xcd, com_2, msjDesp, msjImp,numAutor, refTans);
                    Imprimir t = new Imprimir(getApplicationContext(), this, false, data, mBU);
                    t.execute();
                }
                if (servicio.equals("236")) {
                    byte[] data = printerFunctionsmPop.PagoGobMexicoAntad(folio, arrayProd, arrayImport, Nombre, Calle,  Exterior, Municipio, Estado, Postal, Rfc, cajero, tipoPago, Colonia,fe, xcd, com_2, msjDesp, msjImp,numAutor, refTans);
                    Imprimir t = new Imprimir(getApplicationContext(), this, false, data, mBU);
                    t.execute();
                }
                if (servicio.equals("215")) {
                    byte[] data = printerFunctionsmPop.PagoDishAntad(folio, arrayProd, arrayImport, Nombre, Calle, Exterior, Municipio, Estado, Postal, Rfc, cajero, tipoPago, Colonia,fe, xcd, com_2, msjDesp, msjImp,numAutor, refTans);
                    Imprimir t = new Imprimir(getApplicationContext(), this, false, data, mBU);
                    t.execute();
                }

//        PAGO POR SERVICIO DE TODOS LOS DEMAS

                if (servicio.equals("2000")) {
                    // The "2000" receipt and the generic receipt take refpds and facturador as
                    // their last arguments, whereas the other service receipts take refTans.
                    byte[] data = printerFunctionsmPop.PagoCFEAntad(folio, arrayProd, arrayImport, Nombre, Calle,  Exterior, Municipio, Estado, Postal, Rfc, cajero, tipoPago, Colonia,fe, xcd, com_2, msjDesp, msjImp,numAutor, refpds, facturador);
                    Imprimir t = new Imprimir(getApplicationContext(), this, false, data, mBU);
                    t.execute();
                }

                // Any service without its own receipt above gets the generic service receipt.
                if (!servicio.equals("215") && (!servicio.equals("236")) && (!servicio.equals("244")) && (!servicio.equals("242")) && (!servicio.equals("2000")) && (!servicio.equals("GOBIERNO DEL ESTADO DE GUANAJUATO (Placas)"))) {
                    // Example: servicio "100" fails all six equals checks and prints
                    // PagoVariosAntad, while "2000" fails only its own check here and prints
                    // PagoCFEAntad alone.
                    byte[] data = printerFunctionsmPop.PagoVariosAntad(folio, arrayProd, arrayImport, Nombre, Calle,  Exterior, Municipio, Estado, Postal, Rfc, cajero, tipoPago, Colonia,fe, xcd, com_2, msjDesp, msjImp, numAutor, refpds, facturador);
                    Imprimir t = new Imprimir(getApplicationContext(), this, false, data, mBU);
                    t.execute();
                }
            }

    }


    /**
     * Releases the USB printer and ends the app's process. It unregisters the USB receivers, stops
     * the driver thread if it is still running, and closes the device while ignoring a
     * NullPointerException from the close. It then calls Process.killProcess on its own pid. If
     * mBU is null because the brand is not UNITECH_FC99, the thread check throws, the outer catch
     * swallows the error, and the process is not killed.
     */
    public void StopUnitechPrint() {

        try {


            quitarReceptoresUsb();

            if (mBU.MBUSB_MBUSBIsThreadStop() == false) {
                Log.d(TAG, "onDestroy(): call MBUSB_StopMBUSBThread");
                mBU.MBUSB_StopMBUSBThread();
            }

            Log.d(TAG, "onDestroy(): call MBUSB_CloseDevice");

            try {
                mBU.MBUSB_CloseDevice();

            } catch (NullPointerException ex) {
                Log.d(TAG, "onDestroy(): get NullPointerException");
            }

            Log.d(TAG, "onDestroy(): call kill process");
            Process.killProcess(Process.myPid());
        } catch (Exception ex) {
        }
    }

    /**
     * Opens the cash drawer on the StarIO Bluetooth printer whose MAC matches the "CE.I.impresora"
     * setting. doInBackground searches the "BT:" ports and saves the matched port's model, name
     * and MAC, together with the port settings and emulation derived from "CE.I.modeloImpresora",
     * into PrinterSetting. It then sends the createCommandsOpenCashDrawer bytes with a 10000 ms
     * timeout; if no port matches, the result stays ErrorUnknown.
     */
    public class TaskOpen extends AsyncTask<Boolean, Void, Communication.Result> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Communication.Result doInBackground(Boolean... params) {
            // doCheckCondition is fixed to false, so the command is always sent through
            // sendCommandsDoNotCheckCondition.
            Boolean doCheckCondition = false;

            PortInfo port = null;
            String impresora = cfg1.getString("CE.I.impresora", "");


            PrinterFunctionsmPop printerFunctionsmPop= new PrinterFunctionsmPop(TerminarVenta.this);
            byte[] data = printerFunctionsmPop.createCommandsOpenCashDrawer();

            try {
                // A search failure becomes an empty list, so the loop finds nothing and the result
                // stays ErrorUnknown.
                mPortList = StarIOPort.searchPrinter("BT:", TerminarVenta.this);
            }
            catch (StarIOPortException e) {
                mPortList = new ArrayList<PortInfo>();
            }

            String starmacdir = impresora;

            if (mPortList != null) {
                for (int u = 0; u < mPortList.size(); u++) {

                    PortInfo mportInfo = mPortList.get(u);
                    String portmodel = mportInfo.getMacAddress();

                    // The stored setting is compared with each port's MAC using equals, so it must
                    // match exactly; the first matching port is used.
                    if (portmodel.equals(starmacdir)) {
                        port = mportInfo;
                        break;
                    }
                }
            }

            PrinterSetting setting2 = new PrinterSetting(getApplicationContext());

            Communication.Result result = Communication.Result.ErrorUnknown;


            if (port != null) {

                // A missing model setting yields "", and Integer.valueOf then throws
                // NumberFormatException, which this task does not catch.
                int modeloImpresora = Integer.valueOf(cfg1.getString("CE.I.modeloImpresora", ""));
                setting2.write(
                        port.getModelName(),
                        port.getPortName(),
                        port.getMacAddress(),
                        ModelCapability.getPortSettings(modeloImpresora),
                        ModelCapability.getEmulation(modeloImpresora),
                        true
                );


                if (doCheckCondition) {
                    result = Communication.sendCommands(data, setting2.getPortName(), setting2.getPortSettings(), 10000, getApplicationContext());
                } else {
                    result = Communication.sendCommandsDoNotCheckCondition(data, setting2.getPortName(), setting2.getPortSettings(), 10000, getApplicationContext());
                }
            }
            return result;
        }

        /**
         * Only turns the result into status text in msg2; nothing here shows it. For example,
         * ErrorOpenPort becomes "Fail to openPort", and any unlisted value such as ErrorUnknown
         * becomes "Unknown error".
         */
        @Override
        protected void onPostExecute(Communication.Result result) {

            Context context = getApplicationContext();
            if (context == null) {
                return;
            }

            switch (result) {
                case Success:

                    msg2 = "Favor de retirar ticket de compra";

                    break;
                case ErrorOpenPort:
                    msg2 = "Fail to openPort";
                    break;
                case ErrorBeginCheckedBlock:
                    msg2 = "Printer is offline (beginCheckedBlock)";
                    break;
                case ErrorEndCheckedBlock:
                    msg2 = "Printer is offline (endCheckedBlock)";
                    break;
                case ErrorReadPort:
                    msg2 = "Read port error (readPort)";

                    break;
                case ErrorWritePort:
                    msg2 = "Write port error (writePort)";
                    break;
                default:
                    msg2 = "Unknown error";
                    break;
            }
        }
    }
    /**
     * Returns the toast without showing it; the caller must call show().
     */
    public Toast toast(String texto){
        return Toast.makeText(getApplicationContext(),texto,Toast.LENGTH_LONG);
    }

    /**
     * onCreate set the home button up with a menu icon, so tapping it opens the navigation drawer
     * instead of navigating up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prints a QR code on the printer stored in PrinterSetting. It reads the store RFC from the
     * first Empresa row, puts it in the "re" field of the QR text, builds StarPRNT QR bytes with
     * StarIOQr, and sends them with a 10000 ms timeout. The database helper is created when the
     * task object is constructed.
     */
    public class ImprimirStarQr extends AsyncTask
    {
        Metodos meto = new Metodos();
        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, meto.version);

        @Override
        protected Object doInBackground(Object[] objects)
        {
            String rfcEmisor = null;

            PrinterSetting setting = new PrinterSetting(getApplicationContext());
            StarIOQr starQr = new StarIOQr(TerminarVenta.this);

            SQLiteDatabase db = bd.getWritableDatabase();
            Cursor cursor = db.rawQuery(" SELECT RFC FROM Empresa  " , null);
            if(cursor.moveToFirst())
            {
                // With no Empresa row, rfcEmisor stays null and string concatenation writes "null"
                // into the QR text.
                rfcEmisor = cursor.getString(0);
            }

            String QrFactura="?re={" + rfcEmisor + ")&rr={ABCD000000XX0}&tt={6500.00}&id={07f539-f08f-48fb-a109-449ec906fba8}";

            PrinterSetting settings = new PrinterSetting(getApplicationContext());
            settings.getEmulation();

            byte[] data = starQr.createQrCodeData(StarIoExt.Emulation.StarPRNT, QrFactura.getBytes());

            Communication.sendCommands(data, setting.getPortName(), setting.getPrinterType(), 10000, getApplicationContext());
            return null;
        }
    }
}
