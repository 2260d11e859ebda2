/*
 * Runs a settings screen that loads the company row from the local Empresa table and the saved
 * invoicing credentials from shared preferences into a form. It lets the user pick key and
 * certificate files through the system chooser and saves them after checking an expiry date. Three
 * AsyncTask subclasses carry the actions: ValidarFacturacion checks user and password with the
 * WSPSEMobile service and stores them, GuardarCerKey writes certificate, key, key password and
 * expiry, and ActivarLicencia sends series, branch and time zone and saves them when the reply
 * code is 1. The tasks share the activity's fields (the long-lived cursor a, rfc, the copied form
 * values and pDialog), so each click handler copies the form into fields before starting its task.
 * The navigation drawer swaps this screen for other activities.
 */
package pacific.soft.epsmobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class FacturacionElectronica extends AppCompatActivity {

    /**
     * Preferences file "EPSMobile"; it holds the user, password and series under the keys CFDI1.1,
     * CFDI1.2 and CFDI1.3, written by ActivarLicencia and read back by mostrarDatos.
     */
    SharedPreferences cfg1;
    TextView despliegaCer, despliegaKey;
    Button validarCerKey, guardarCambios, validarFacturacion;
    LinearLayout llgone, llserie;
    Spinner spZonaHoraria;
    EditText idSucursal, nombreSucursal, edllavePrivada, edfecha, edusuarioCFDI, edpasswordCFDI, edserie;
    ListView cargaArchivos, listCargar;
    ArrayAdapter adaptador2;
    /**
     * Form values copied on the UI thread by the click handlers, so the AsyncTasks read these
     * fields instead of touching the views from the background thread.
     */
    String fecha, usuarioCFDI, passwordCFDI, serie, zonaHoraria, nomSuc, idSuc, usr, pass;
    /**
     * Created only by the validate-account click; ValidarFacturacion and ActivarLicencia both show
     * and dismiss this same dialog instance.
     */
    ProgressDialog pDialog;
    /**
     * Request codes that tell onActivityResult which picker returned: 1 for the key file, 2 for
     * the certificate file.
     */
    private static final int ACTIVITY_CHOOSE_FILE_KEY = 1;
    final int ACTIVITY_CHOOSE_FILE_CER = 2;
    /**
     * keyCodificado and cerCodificado hold the content to store, either the stored columns or
     * freshly read files; validacion is the status GuardarCerKey tests; validaFact keeps the last
     * raw service reply; rfc picks the Empresa row.
     */
    String keyCodificado, cerCodificado, llavePrivada, validacion, validaFact, rfc;
    /**
     * a stays open from onCreate until onDestroy and is re-read by the tasks; c is reassigned and
     * closed inside each task's onPostExecute.
     */
    Cursor a, c;
    PSPDV bd;
    /**
     * One-row data for the key picker list; AdaptadorListas reads this field directly.
     */
    TiutlosListas[] datos = new TiutlosListas[]{
            new TiutlosListas("Cargar archivo *.key", "Presiona para seleccionar archivo")
    };

    /**
     * One-row data for the certificate picker list, read directly by AdapListas.
     */
    TiutlosListas[] datos2 = new TiutlosListas[]{
            new TiutlosListas("Cargar archivo *.cer", "Presiona para seleccionar archivo")
    };

    /**
     * Position i here must match case i of the switch in guardarCambios and index i of the id list
     * in muestraDatos2, because only the position links a label to its stored zone id.
     */
    String[] arrayZonaHoraria = new String[]{
            "UTC(-08:00) - Baja California",
            "UTC(-08:00) - Hora del Pacífico (EE.UU. y Canadá)",
            "UTC(-07:00) - Arizona",
            "UTC(-07:00) - Chihuahua, La Paz, Mazatlán",
            "UTC(-07:00) - Hora de las Montañas Rocosas (EE.UU. y Canadá)",
            "UTC(-06:00) - América Central",
            "UTC(-06:00) - Guadalajara, Ciudad de México, Monterrey",
            "UTC(-06:00) - Hora central (EE.UU. y Canadá)"
    };

    Metodos meto = new Metodos();

    /**
     * Instance initializers run before onCreate, so ver already holds meto.version when every
     * PSPDV helper is built with it as the database version.
     */
    int ver;
    {
        ver = meto.version;
    }

    //MENÚ
    DrawerLayout drawerLayout;
    NavigationView navView;
    //MENÚ

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_facturacion_electronica);


        // Helper kept for the tasks' onPostExecute; the other methods build their own short-lived
        // helpers.
        bd = new PSPDV(getApplicationContext(), "PSPDV", null, ver);

        // Column index 2 of this query is RFC, which is why rfc is read by position here and again
        // in the tasks.
        a = bd.getWritableDatabase()
                .rawQuery("SELECT Usuario, Password, RFC, LlaveCfdiPwd, SerieCfdi," +
                        " FechaVencimCfdi, IdSucursal, NombreSucursal FROM Empresa", null);

        // With no Empresa row rfc stays null, and muestraDatos2 then binds the text "null" through
        // String.valueOf.
        if (a.moveToFirst()){
            rfc = a.getString(2);
        }

        despliegaCer = (TextView) findViewById(R.id.tvDespliegaCer);
        despliegaKey = (TextView) findViewById(R.id.tvDespliegaKey);

        validarCerKey = (Button) findViewById(R.id.validatCerKey);
        guardarCambios = (Button) findViewById(R.id.btnGuardarCambios);

        llgone = (LinearLayout) findViewById(R.id.llgone);
        spZonaHoraria = (Spinner) findViewById(R.id.spZonaHoraria);

        edllavePrivada = (EditText) findViewById(R.id.edLlavePrivada);
        edfecha = (EditText) findViewById(R.id.edFechaVencimiento);

        edusuarioCFDI = (EditText) findViewById(R.id.edUsuario);
        edpasswordCFDI = (EditText) findViewById(R.id.edPassword);
        edserie = (EditText) findViewById(R.id.edSerie);
        idSucursal = (EditText) findViewById(R.id.edIdSucursal);
        nombreSucursal = (EditText) findViewById(R.id.edNombreSucursal);

        cargaArchivos = (ListView) findViewById(R.id.listCargaArchivos);
        listCargar = (ListView) findViewById(R.id.listCargar);

        validarFacturacion = (Button)findViewById(R.id.btnValidaFacturacion);

        llserie = (LinearLayout)findViewById(R.id.llserie);

        // The branch fields come from the same cursor, looked up by column name rather than
        // position.
        if (a.moveToFirst()) {
            idSucursal.setText(a.getString(a.getColumnIndex("IdSucursal")));
            nombreSucursal.setText(a.getString(a.getColumnIndex("NombreSucursal")));
        }

        AdaptadorListas adaptador = new AdaptadorListas(this, datos);
        cargaArchivos.setAdapter(adaptador);

        AdapListas adap = new AdapListas(this, datos2);
        listCargar.setAdapter(adap);

        adaptador2 = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_expandable_list_item_1, arrayZonaHoraria);
        spZonaHoraria.setAdapter(adaptador2);

        // Order matters: the spinner adapter must be set before muestraDatos2 calls setSelection,
        // muestraDatos2 needs the rfc read above, and mostrarCerKey overwrites the file labels
        // with stored text.
        mostrarDatos();
        muestraDatos2();
        mostrarCerKey();

        // Tapping the certificate row opens a chooser for any file type; the pick comes back in
        // onActivityResult under ACTIVITY_CHOOSE_FILE_CER.
        listCargar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.setType("*/*");
                Intent intent1 = Intent.createChooser(chooseFile, "Selecciona el archivo");
                startActivityForResult(intent1, ACTIVITY_CHOOSE_FILE_CER);
            }
        });


        // Same flow for the key row, returning under ACTIVITY_CHOOSE_FILE_KEY.
        cargaArchivos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.setType("*/*");
                Intent intent1 = Intent.createChooser(chooseFile, "Selecciona el archivo ");
                startActivityForResult(intent1, ACTIVITY_CHOOSE_FILE_KEY);
            }
        });


        validarFacturacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog per click; it is shown by the task's onPreExecute, whose cancel
                // listener cancels that task.
                pDialog = new ProgressDialog(FacturacionElectronica.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Validando los datos, espera un momento...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);

                pass = edpasswordCFDI.getText().toString();
                usr = edusuarioCFDI.getText().toString();

                // Both user and password must be non-empty; the series field is not checked here.
                if(!pass.equals("") && !usr.equals("")){
                    ValidarFacturacion tarea2 = new ValidarFacturacion();
                    tarea2.execute();
                }else{
                    toast("Llena todos los campos").show();
                }


            }
        });


        validarCerKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The key password is required before the files or the date are looked at.
                llavePrivada = edllavePrivada.getText().toString();

                if (llavePrivada.equals("")) {
                    toast("Faltan campos").show();

                } else {

                    Metodos met = new Metodos();

                    try {

                        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, ver);

                        String cert = "", keyy = "";

                        // Reads the stored certificate and key so an unchanged selection can be
                        // saved again without rereading any file.
                        Cursor c = bd.getWritableDatabase().rawQuery("SELECT CertificadoCfdi, LlaveCfdi FROM Empresa", null);

                        if (c.moveToFirst()) {

                            cert = c.getString(0);
                            keyy = c.getString(1);

                        }
                        c.close();
                        bd.close();

                        String archivokey = despliegaKey.getText().toString();
                        String archivocer = despliegaCer.getText().toString();

                        // A label still holding its placeholder text means no file was picked and
                        // nothing is stored for it.
                        if(archivocer.equals("Aquí va la ruta del archivo *.cer") || archivokey.equals("Aquí va la ruta del archivo *.key")){
                            toast("Selecciona ambos archivos antes de continuar").show();
                        }else{
                            // mostrarCerKey shows the stored text followed by "...".
                            if(cert.contains(archivocer.replace("...", "")) && keyy.contains(archivokey.replace("...", ""))){
                                // Unchanged selection: the stored certificate and key are reused
                                // as they are and only the date decides whether saving goes ahead.
                                fecha = edfecha.getText().toString();
                                keyCodificado = keyy;
                                cerCodificado = cert;


                                Calendar fechaHoy = Calendar.getInstance();
                                // The expiry text must be dd/mm/aaaa; a missing part or a
                                // non-number throws into the catch below. Example: input 5/11/Y
                                // gives ffd 5, ffm 11 and ffa Y.
                                String ff[] = fecha.split("/");
                                int ffa = Integer.parseInt(ff[2]);
                                int ffm = Integer.parseInt(ff[1]);
                                int ffd = Integer.parseInt(ff[0]);
                                int fyear = fechaHoy.get(Calendar.YEAR);


                                // Calendar.MONTH counts from 0, so 1 is added to compare it with
                                // the typed month.
                                int fmes = fechaHoy.get(Calendar.MONTH) + 1;
                                int fdia = fechaHoy.get(Calendar.DATE);

                                // Saves only when the expiry is strictly after today: a later year
                                // passes; in the same year a later month passes only if it is at
                                // most 12; in the same month a later day passes only if it is at
                                // most 31. Example: today is day 10 of month 4; 10/04 of this year
                                // fails the day test and shows "Esta fecha ya pasó", while 11/04
                                // starts GuardarCerKey.
                                if (fyear < ffa) {

                                    GuardarCerKey tarea = new GuardarCerKey();
                                    tarea.execute();

                                } else if (fyear == ffa) {

                                    if (fmes < ffm && ffm <= 12) {

                                        GuardarCerKey tarea = new GuardarCerKey();
                                        tarea.execute();

                                    } else if (fmes == ffm) {

                                        if (fdia < ffd && ffd <= 31) {

                                            GuardarCerKey tarea = new GuardarCerKey();
                                            tarea.execute();
                                        } else {
                                            toast("Esta fecha ya pasó").show();
                                        }

                                    } else toast("Esta fecha ya pasó").show();

                                } else {

                                    toast("Esta fecha ya pasó").show();


                                }
                            }else{

                                // Changed selection: a label set by onActivityResult carries the
                                // picked URI as its tag, so that file is read through
                                // met.leerArchivo, while a label without a tag still shows stored
                                // text and the stored value is kept. Picking only a new key
                                // therefore stores the new key with the old certificate.
                                keyCodificado = despliegaKey.getTag() == null ? keyy : met.leerArchivo(getApplicationContext(), Uri.parse((String) despliegaKey.getTag()) );
                                cerCodificado = despliegaCer.getTag() == null ? cert : met.leerArchivo(getApplicationContext(), Uri.parse((String) despliegaCer.getTag()) );

                                fecha = edfecha.getText().toString();

                                Calendar fechaHoy = Calendar.getInstance();
                                String ff[] = fecha.split("/");
                                int ffa = Integer.parseInt(ff[2]);
                                int ffm = Integer.parseInt(ff[1]);
                                int ffd = Integer.parseInt(ff[0]);
                                int fyear = fechaHoy.get(Calendar.YEAR);
                                int fmes = fechaHoy.get(Calendar.MONTH) + 1;
                                int fdia = fechaHoy.get(Calendar.DATE);


                                // Same strictly-after-today rule as the unchanged branch above.
                                if (fyear < ffa) {

                                    GuardarCerKey tarea = new GuardarCerKey();
                                    tarea.execute();

                                } else if (fyear == ffa) {

                                    if (fmes < ffm && ffm <= 12) {

                                        GuardarCerKey tarea = new GuardarCerKey();
                                        tarea.execute();

                                    } else if (fmes == ffm) {

                                        if (fdia < ffd && ffd <= 31) {

                                            GuardarCerKey tarea = new GuardarCerKey();
                                            tarea.execute();

                                        } else
                                            toast("Esta fecha ya pasó").show();

                                    } else toast("Esta fecha ya pasó").show();

                                } else {

                                    toast("Esta fecha ya pasó").show();

                                }

                            }
                        }
                    } catch (Exception e) {
                        // The catch covers any failure in the block, including file reading and
                        // database access, yet it always shows both the exception text and the
                        // date format hint.
                        toast(e.toString()).show();
                        toast("La fecha debe de estar en el formato correcto dd/mm/aaaa").show();
                    }
                }
            }
        });


            guardarCambios.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Maps the spinner position to the zone id that is sent to the service and
                        // stored in ZonaHoraria; a position outside 0 to 7 leaves zonaHoraria at
                        // its previous value.
                        switch (spZonaHoraria.getSelectedItemPosition()){

                            case 0:

                                zonaHoraria = "Pacific Standard Time (Mexico)";

                                break;

                            case 1:

                                zonaHoraria = "Pacific Standard Time";

                                break;

                            case 2:

                                zonaHoraria = "US Mountain Standard Time";

                                break;

                            case 3:
                                zonaHoraria = "Mountain Standard Time (Mexico)";

                                break;

                            case 4:

                                zonaHoraria = "Mountain Standard Time";

                                break;

                            case 5:
                                zonaHoraria = "Central America Standard Time";

                                break;

                            case 6:
                                zonaHoraria = "Central Standard Time (Mexico)";

                                break;

                            case 7:

                                zonaHoraria = "Central Standard Time";

                                break;


                        }

                        // Copies the form into fields on the UI thread because ActivarLicencia
                        // reads them from its background thread.
                        usuarioCFDI = edusuarioCFDI.getText().toString();
                        passwordCFDI = edpasswordCFDI.getText().toString();
                        serie = edserie.getText().toString();
                        nomSuc = nombreSucursal.getText().toString();
                        idSuc = idSucursal.getText().toString();

                        // Its onPreExecute shows pDialog, which exists only after the
                        // validate-account button has been pressed in this activity.
                        ActivarLicencia lic = new ActivarLicencia();
                        lic.execute();

                    } catch (Exception e) {
                        toast("Error " + e.toString()).show();
                    }


                }
            });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);

        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        // Never set to true, so the check-and-title block below does not run; each
                        // menu item instead starts its screen and finishes this activity.
                        boolean fragmentTransaction = false;

                        switch (item.getItemId()){

                            case R.id.menuPagoServicios:
                                Intent c = new Intent(FacturacionElectronica.this, PagoDeServicios.class);
                                startActivity(c);
                                finish();
                                break;
                            case R.id.menuTiempoAire:
                                Intent l = new Intent(FacturacionElectronica.this, VentaTAE.class);
                                startActivity(l);
                                finish();
                                break;

                            case R.id.menuConfiguracion:
                                Intent a = new Intent(FacturacionElectronica.this, Configuracion.class);
                                startActivity(a);
                                finish();
                                break;

                            case R.id.menuArticulos:
                                Intent i = new Intent(FacturacionElectronica.this, Articulos.class);
                                startActivity(i);
                                finish();
                                break;

                            case R.id.menuReportes:
                                Intent t = new Intent(FacturacionElectronica.this, Reportes.class);
                                startActivity(t);
                                finish();
                                break;

                            case R.id.menuTienda:
                                Intent s = new Intent(FacturacionElectronica.this, Tienda.class);
                                startActivity(s);
                                finish();

                                break;

                            case R.id.menuSaldos:
                                Intent q = new Intent(FacturacionElectronica.this, Saldos.class);
                                startActivity(q);
                                finish();

                                break;

                            case R.id.menuCierrePeriodo:
                                Intent x = new Intent(FacturacionElectronica.this, CierrePeriodo.class);
                                startActivity(x);
                                finish();

                                break;

                            case R.id.menuEntradasSalidas:
                                Intent w = new Intent(FacturacionElectronica.this, EntradasSalidas.class);
                                startActivity(w);
                                finish();

                                break;
                        }

                        if (fragmentTransaction)
                        {
                            item.setChecked(true);
                            getSupportActionBar().setTitle(item.getTitle());
                        }

                        drawerLayout.closeDrawers();
                        return true;
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Closes the long-lived cursor from onCreate; the tasks may read it up to this point.
        if (a != null) {
            a.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_facturacion_electronica, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without doing anything else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){

            // If the key pick is not OK there is no break, so control falls into the certificate
            // case, whose own result check also fails and just breaks; nothing changes.
            case ACTIVITY_CHOOSE_FILE_KEY: {
                if (resultCode == RESULT_OK) {

                    Uri uri = data.getData();
                    // The label shows only the URI's path part, while the tag keeps the full URI
                    // string that the validate handler reads the file from; the tag also marks the
                    // label as a new pick.
                    String filePath = uri.getPath();

                    despliegaKey.setText(filePath);
                    despliegaKey.setTag(uri.toString());
                    break;
                }
            }

            case ACTIVITY_CHOOSE_FILE_CER: {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String filePath = uri.getPath();

                    despliegaCer.setText(filePath);
                    despliegaCer.setTag(uri.toString());
                }
                break;
            }
        }

    }

    /**
     * Queries the media DATA column for a content URI and returns the first row's value; the
     * cursor is closed in finally even when the query or lookup throws.
     */
    private String getRealPathFromURI (Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the long toast unshown; every caller adds show().
     */
    public Toast toast(String texto) {

        Toast efe;
        efe = Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);

        return efe;
    }

    /**
     * Fills user, password and series only when all three preference keys are non-empty, and then
     * relabels the certificate button "Actualizar"; a partial set leaves all three fields empty.
     */
    public void mostrarDatos() {

        cfg1 = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);

        String usu = cfg1.getString("CFDI1.1", "");
        String pass = cfg1.getString("CFDI1.2", "");
        String ser = cfg1.getString("CFDI1.3", "");

        if (usu.equals("") || pass.equals("") || ser.equals("")) {
            edusuarioCFDI.setText("");
            edpasswordCFDI.setText("");
            edserie.setText("");

        } else {

            edusuarioCFDI.setText(usu);
            edpasswordCFDI.setText(pass);
            edserie.setText(ser);
            validarCerKey.setText("Actualizar");


        }
    }

    public void muestraDatos2(){

        String zonaH = "";

        // Reads the key password, expiry and zone of the row matching rfc.
        PSPDV base = new PSPDV(getApplicationContext(), "PSPDV", null, ver);

        Cursor d = base.getWritableDatabase().rawQuery("SELECT LlaveCfdiPwd, FechaVencimCfdi, " +
                "ZonaHoraria FROM Empresa WHERE RFC=?", new String[]{String.valueOf(rfc)});

        try {

            if (d.moveToFirst()){
                edllavePrivada.setText(d.getString(0));
                edfecha.setText(d.getString(1));
                zonaH = d.getString(2);
            }

        }catch (Exception e){
            // A read failure clears both fields and shows the error; zonaH stays empty so the
            // spinner keeps its default.
            edllavePrivada.setText("");
            edfecha.setText("");
            toast(e.toString()).show();

        }
        d.close();

        // An empty stored zone skips the selection and the spinner stays on its first entry.
        if(!zonaH.equals("")) {
            // ZonaHoraria holds the zone's id that btnGuardarCambios stores, not the label shown
            int spinnerPosition = java.util.Arrays.asList("Pacific Standard Time (Mexico)", "Pacific Standard Time",
                    "US Mountain Standard Time", "Mountain Standard Time (Mexico)", "Mountain Standard Time",
                    "Central America Standard Time", "Central Standard Time (Mexico)", "Central Standard Time").indexOf(zonaH);
            spZonaHoraria.setSelection(spinnerPosition);
        }
    }

    /**
     * Shows the stored certificate and key in the file labels, each followed by "...", only when
     * both are non-empty; these labels carry no tag, which is how the validate handler tells them
     * from new picks.
     */
    public void mostrarCerKey() {

        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
        Cursor c = bd.getWritableDatabase().rawQuery("SELECT CertificadoCfdi, LlaveCfdi FROM Empresa", null);
        String cert;
        String keyy;

        if (c.moveToFirst()) {

            cert = c.getString(c.getColumnIndex("CertificadoCfdi"));
            keyy = c.getString(c.getColumnIndex("LlaveCfdi"));

            if (!keyy.equals("") && !cert.equals("")) {
                despliegaCer.setText(cert + "...");
                despliegaKey.setText(keyy + "...");
            }
        }
        c.close();

    }

    /**
     * Row adapter for the certificate list; getView reads the outer datos2 array instead of the
     * constructor's array and inflates a fresh row on every call without reusing convertView.
     */
    public class AdapListas extends ArrayAdapter<TiutlosListas> {


        public AdapListas(Context context, TiutlosListas[] datos) {
            super(context, R.layout.vista_listas, datos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View item = inflater.inflate(R.layout.vista_listas, null);

            TextView lblTitulo = (TextView) item.findViewById(R.id.LblTitulo);
            lblTitulo.setText(datos2[position].getTitulo());

            TextView lblSubtitulo = (TextView) item.findViewById(R.id.LblSubTitulo);
            lblSubtitulo.setText(datos2[position].getSubtitulo());

            return (item);
        }
    }

    /**
     * Same row layout as AdapListas but reads the outer datos array, for the key list.
     */
    public class AdaptadorListas extends ArrayAdapter<TiutlosListas> {

        public AdaptadorListas(Context context, TiutlosListas[] datos) {
            super(context, R.layout.vista_listas, datos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View item = inflater.inflate(R.layout.vista_listas, null);

            TextView lblTitulo = (TextView) item.findViewById(R.id.LblTitulo);
            lblTitulo.setText(datos[position].getTitulo());

            TextView lblSubtitulo = (TextView) item.findViewById(R.id.LblSubTitulo);
            lblSubtitulo.setText(datos[position].getSubtitulo());

            return (item);
        }
    }


    /**
     * Sends series, user, password, rfc, branch id, branch name and zone to the service; the reply
     * comes back as XML text parsed in onPostExecute.
     */
    private class ActivarLicencia extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... voids) {

            // Refreshes rfc from cursor a on the background thread before the call.
            if (a.moveToFirst()){
                rfc = a.getString(2);
            }

            WSPSEMobile conexion = new WSPSEMobile(FacturacionElectronica.this);
            validaFact = conexion.ActivarLicencia(serie, usuarioCFDI, passwordCFDI,
                    rfc, idSuc, nomSuc, zonaHoraria);
            return validaFact;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {
            /** called before doInBackground() is started
             * tareas previas */

            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ActivarLicencia.this.cancel(true);

                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            /** called after doInBackground() */
            /** despues de ejecutado el hilo
             * recibe el dato retornado en el metodo doInBackground() */

            if (result == null){
                // A null reply means the call failed; nothing is stored and the dialog is closed.
                toast("Ocurrió un error durante la transacción. Intente nuevamente").show();
                pDialog.dismiss();

            }else{

                // Zone, series and branch are written to the Empresa row as soon as any reply
                // arrives, before its code is read, so they are stored even when the service
                // answers with an error.
                bd.getWritableDatabase()
                        .execSQL("UPDATE Empresa SET ZonaHoraria =?," +
                                " SerieCfdi=?, IdSucursal=?," +
                                " NombreSucursal=? WHERE RFC=?",
                                new Object[]{zonaHoraria, serie, idSuc, nomSuc, rfc});

                try {
                    MetodosDOM dom = new MetodosDOM();
                    Document doc = dom.xmlDOM(validaFact);

                    // When xmlDOM gives no document the raw reply text is shown instead.
                    if (doc != null) {

                        String respuesta = doc.getDocumentElement().getElementsByTagName("ActivarLicenciaResult")
                                .item(0).getTextContent();

                        // Reply "1" means activation succeeded: the credentials go to preferences,
                        // where mostrarDatos reads them on the next visit, and the screen closes.
                        if (respuesta.equals("1")) {

                            cfg1  = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = cfg1.edit();

                            editor.putString("CFDI1.1", usuarioCFDI);
                            editor.putString("CFDI1.2", passwordCFDI);
                            editor.putString("CFDI1.3", serie);

                            editor.commit();

                            bd.getWritableDatabase()
                                    .execSQL("UPDATE Empresa SET ZonaHoraria =?," +
                                            " SerieCfdi=?, IdSucursal=?," +
                                            " NombreSucursal=? WHERE RFC=?",
                                            new Object[]{zonaHoraria, serie, idSuc, nomSuc, rfc});

                            toast("Datos guardados correctamente").show();

                            finish();
                            pDialog.dismiss();

                        } else {
                            // For any other code the first b:Mensaje element's text is shown; a
                            // reply without that element throws and the catch shows the exception.
                            NodeList itemserror = doc.getDocumentElement().getElementsByTagName("b:Mensaje");
                            String respuestaError = itemserror.item(0).getTextContent();

                            toast(respuestaError).show();
                            pDialog.dismiss();

                        }

                }else{
                    toast(result).show();
                   }
                }catch (Exception e){
                    toast(e.toString()).show();
                }
            }
        }
    }

    /**
     * Checks user and password with the service for the current rfc; doInBackground always returns
     * true, so onPostExecute decides only from the reply text in validaFact.
     */
    private class ValidarFacturacion extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {

            if (a.moveToFirst()){
                rfc = a.getString(2);
            }

            WSPSEMobile conexion = new WSPSEMobile(FacturacionElectronica.this);
            validaFact = conexion.ValidaCuentaFacturacion(usr, pass, rfc);
            Log.e("FacturacionElectronica", validaFact);

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {
            /** called before doInBackground() is started
             * tareas previas */

            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ValidarFacturacion.this.cancel(true);

                }
            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                MetodosDOM dom = new MetodosDOM();
                // A reply that cannot be parsed or lacks ValidaCuentaResult throws into the catch,
                // which shows the raw reply.
                Document doc = dom.xmlDOM(validaFact);
                String respuesta = doc.getDocumentElement().getElementsByTagName("ValidaCuentaResult")
                        .item(0).getTextContent();

                if (respuesta.equals("1")) {

                    // The loop walks every Empresa row and keeps the last RFC, which is the row
                    // updated below; with no rows rfc stays "" and no row matches.
                    c = bd.getWritableDatabase().rawQuery("SELECT RFC FROM Empresa", null);
                    String rfc = "";

                    if (c.moveToFirst()) {

                        do {
                            rfc = c.getString(0);
                        } while (c.moveToNext());
                    }
                    c.close();

                    PSPDV base = new PSPDV(getApplicationContext(), "PSPDV", null, ver);

                    // The password is stored in the form returned by meto.codificar; the user is
                    // stored as typed.
                    base.getWritableDatabase()
                            .execSQL("UPDATE Empresa SET Usuario =?, Password =? WHERE RFC=?",
                                    new Object[]{usr, meto.codificar(pass), rfc});

                    toast("Datos validados y guardados correctamente").show();

                    // Success reveals the llserie layout.
                    llserie.setVisibility(View.VISIBLE);
                    pDialog.dismiss();

                }else{
                    toast(respuesta).show();
                    pDialog.dismiss();
                }
                pDialog.dismiss();
            }catch (Exception e){
                pDialog.dismiss();
                toast(validaFact).show();
            }

        }
    }

    /**
     * doInBackground only sets validacion to "1", so onPostExecute always takes the save branch;
     * the saved values come from fields the validate handler set before execute.
     */
    private class GuardarCerKey extends AsyncTask<Void, Integer, Boolean> {


        @Override
        protected Boolean doInBackground(Void... voids) {

            validacion = "1";
            return true;

        }

        @Override
        protected void onPreExecute() {
            /** called before doInBackground() is started
             * tareas previas */
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (validacion.equals("1")) {

                // Same last-row RFC choice as in ValidarFacturacion.
                c = bd.getWritableDatabase().rawQuery("SELECT RFC FROM Empresa", null);
                String rfc = "";

                if (c.moveToFirst()) {

                    do {
                        rfc = c.getString(0);
                    } while (c.moveToNext());
                }
                c.close();

                PSPDV base = new PSPDV(getApplicationContext(), "PSPDV", null, ver);

                // Stores certificate, key, key password and expiry as prepared; mostrarCerKey and
                // muestraDatos2 read them back on the next visit.
                base.getWritableDatabase()
                        .execSQL("UPDATE Empresa SET CertificadoCfdi =?, " +
                                " LlaveCfdi=? , LlaveCfdiPwd=?, " +
                                "FechaVencimCfdi= ? WHERE RFC=?",
                                new Object[]{cerCodificado, keyCodificado, llavePrivada, fecha, rfc});

                toast("Datos validados y guardados correctamente").show();
                // Reveals the llgone layout once the files are saved.
                llgone.setVisibility(View.VISIBLE);


            } else {
                toast(validacion).show();
              }
        }
    }
}
