/*
 * Edits the business's fiscal and address data, the service login, the cashier name and the branch
 * code, and saves them locally once the login is checked online. At startup, llenarTexto copies
 * the first Empresa row and the stored branch code into the form. The validate button copies every
 * field into the String fields, checks the required ones and the RFC characters, then runs
 * tareaAsynk. That task calls ValidaUsuario off the main thread; when the reply is "1" it updates
 * or inserts the Empresa row, stores the branch code in preferences and opens Configuracion. The
 * drawer menu opens other screens and finishes this one.
 */
package pacific.soft.epsmobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

import pacific.soft.epsmobile.modals.BuscadorItem;

/**
 * Implementing OnInputListener lets the BuscadorItem dialog return its chosen value through
 * setSelectedItem.
 */
public class DatosGenerales extends AppCompatActivity implements BuscadorItem.OnInputListener {

    /**
     * Built anew on each validate click before the task starts; tareaAsynk.onPreExecute attaches
     * its cancel listener to it, so it must be set first.
     */
    ProgressDialog pDialog;
    Button btnRegimenjuridicocfdi;
    Button validarPacific;

    EditText usuarioPacific;
    EditText passwordPacific;
    EditText ednombre;
    EditText ednombreComercial;
    EditText edcalle;
    EditText ednumInterior;
    EditText ednumExterior;
    EditText edcodigoPostal;
    EditText edcolonia;
    EditText edciudad;
    EditText edmunicipio;
    EditText edestado;
    EditText edpais;
    EditText edRFC;
    EditText edtelefono;
    EditText edregienFiscal;
    EditText edCorreoEmpresa;
    EditText edCajero;
    EditText codSuc;

    /**
     * Copies of the form taken at the moment of the validate click; tareaAsynk writes these
     * values, not the live views, so edits made while the request runs are not saved.
     */
    String usuPacific;
    String clavePacific;
    String nombre;
    String nombreComercial;
    String calle;
    String numInterior;
    String numExterior;
    String codigoPostal;
    String colonia;
    String ciudad;
    String municipio;
    String estado;
    String pais;
    String rfc;
    String telefono;
    String regimenFiscal;
    String correoEmpresa;
    String cajero;
    String xmlRegimen;
    /**
     * Reply text from ValidaUsuario, set in doInBackground and read in onPostExecute; "1" means
     * accepted, anything else is shown as a message.
     */
    String activar;
    String codSucu;

    private GoogleApiClient client;
    public String idRegimenFiscal = "";
    Metodos met = new Metodos();
    Metodos meto = new Metodos();
    /**
     * Database version passed to every PSPDV helper opened here.
     */
    int ver = meto.version;

    DrawerLayout drawerLayout;
    NavigationView navView;

    int screenheigth = 0;
    int screenwidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_generales);

        usuarioPacific = (EditText)findViewById(R.id.usuarioPacific);
        passwordPacific = (EditText)findViewById(R.id.passwordPacific);
        ednombre = (EditText)findViewById(R.id.nomGeneral);
        ednombreComercial = (EditText)findViewById(R.id.nomComercial);
        edcalle = (EditText)findViewById(R.id.edCalle);
        ednumInterior = (EditText)findViewById(R.id.numInt);
        ednumExterior = (EditText)findViewById(R.id.numExt);
        edcodigoPostal = (EditText)findViewById(R.id.edCP);
        edcolonia = (EditText)findViewById(R.id.edColonia);
        edciudad = (EditText)findViewById(R.id.edCiudad);
        edmunicipio = (EditText)findViewById(R.id.edMunicipio);
        edestado = (EditText)findViewById(R.id.edEstado);
        edpais = (EditText)findViewById(R.id.edPais);
        edRFC = (EditText)findViewById(R.id.edRFC);
        edtelefono = (EditText)findViewById(R.id.edTelefono);
        edregienFiscal = (EditText)findViewById(R.id.edRegimenFiscal);
        edCorreoEmpresa = (EditText)findViewById(R.id.correoEmpresa);
        edCajero = (EditText)findViewById(R.id.edCajero);
        codSuc = (EditText)findViewById(R.id.codSucursal);
        validarPacific = (Button)findViewById(R.id.validarPacific);

        screenheigth = getWindowManager().getDefaultDisplay().getHeight();
        screenwidth = getWindowManager().getDefaultDisplay().getWidth();

        // Must run after all the findViewById calls above, because it writes into those views,
        // including codSuc.
        llenarTexto();

        btnRegimenjuridicocfdi = (Button)findViewById(R.id.btnRegimencfdi);
        btnRegimenjuridicocfdi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search dialog gets "regimencfdi" under the key BUSQUEDA; the picked value
                // comes back through setSelectedItem into the regime field.
                BuscadorItem item = new BuscadorItem();
                Bundle args = new Bundle();
                args.putString("BUSQUEDA", "regimencfdi");
                item.setArguments(args);
                item.show(getSupportFragmentManager(), "BuscadorItem");
            }
        });

        validarPacific.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(DatosGenerales.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Validando los datos, espera un momento...");
                // Cancelable so that closing the dialog fires the listener set in onPreExecute,
                // which cancels the task.
                pDialog.setCancelable(true);
                pDialog.setMax(100);

                usuPacific = usuarioPacific.getText().toString();
                clavePacific = passwordPacific.getText().toString();
                nombre = ednombre.getText().toString();
                nombreComercial = ednombreComercial.getText().toString();
                calle = edcalle.getText().toString();
                numInterior = ednumInterior.getText().toString();
                numExterior = ednumExterior.getText().toString();
                codigoPostal = edcodigoPostal.getText().toString();
                colonia = edcolonia.getText().toString();
                ciudad = edciudad.getText().toString();
                municipio = edmunicipio.getText().toString();
                estado = edestado.getText().toString();
                pais = edpais.getText().toString();
                rfc = edRFC.getText().toString();
                telefono = edtelefono.getText().toString();
                regimenFiscal = edregienFiscal.getText().toString();
                correoEmpresa = edCorreoEmpresa.getText().toString();
                codSucu = codSuc.getText().toString();
                cajero = edCajero.getText().toString();

                // Required are all fields except numInterior, telefono and regimenFiscal. The test
                // is an exact match with "", so a field with only spaces passes.
                if (nombre.equals("") || rfc.equals("") || nombreComercial.equals("") ||
                        calle.equals("") || numExterior.equals("") || codigoPostal.equals("") ||
                        colonia.equals("") || ciudad.equals("") || municipio.equals("") ||
                        estado.equals("") || pais.equals("") || usuPacific.equals("") ||
                        clavePacific.equals("") || correoEmpresa.equals("") || cajero.equals("") ||
                        codSucu.equals(""))
                {
                    toast("Datos incompletos, favor de revisar").show();
                }else {
                    // For example "ABC123" passes, while "AB-123" fails because of the hyphen.
                    boolean validado = validarRFC(rfc); //Validación de los caracteres del rfc antes de guardar o actualizar
                    if (validado) {
                        // A new task object is made per click, since an AsyncTask instance can be
                        // executed only once.
                        tareaAsynk tarea = new tareaAsynk();
                        tarea.execute();
                    }else {
                        toast("RFC no válido, solo se admiten letras y números").show();
                    }
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                boolean fragmentTransaction = false;
                // Each listed entry starts its screen and finishes this one, so Back does not
                // return here; any other id only closes the drawer.
                switch (menuItem.getItemId()) {
                    case R.id.menuPagoServicios:
                        Intent c = new Intent(DatosGenerales.this, PagoDeServicios.class);
                        startActivity(c);
                        finish();
                        break;
                    case R.id.menuTiempoAire:
                        Intent l = new Intent(DatosGenerales.this, VentaTAE.class);
                        startActivity(l);
                        finish();
                        break;
                    case R.id.menuSaldos:
                        Intent q = new Intent(DatosGenerales.this, Saldos.class);
                        startActivity(q);
                        finish();
                        break;
                    case R.id.menuEntradasSalidas:
                        Intent w = new Intent(DatosGenerales.this, EntradasSalidas.class);
                        startActivity(w);
                        finish();
                        break;
                    case R.id.menuCierrePeriodo:
                        Intent x = new Intent(DatosGenerales.this, CierrePeriodo.class);
                        startActivity(x);
                        finish();
                        break;
                    case R.id.menuArticulos:
                        Intent i = new Intent(DatosGenerales.this, Articulos.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuReportes:
                        Intent t = new Intent(DatosGenerales.this, Reportes.class);
                        startActivity(t);
                        finish();
                        break;
                    case R.id.menuConfiguracion:
                        Intent a = new Intent(DatosGenerales.this, Configuracion.class);
                        startActivity(a);
                        finish();
                        break;
                    case R.id.menuTienda:
                        Intent s = new Intent(DatosGenerales.this, Tienda.class);
                        startActivity(s);
                        finish();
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
    }

    /**
     * Returns the Toast without showing it, so callers append show(); the application context
     * keeps it free of this activity's lifecycle.
     */
    public Toast toast(String texto) // Método para llamar los toas fácilmente en la aplicación
    {
        return Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
    }

    /*-- Método para la validación de datos en la WEBSERVICE del pacific ---*/
    private class tareaAsynk extends AsyncTask<Void, Integer, Boolean>    //  Método Asyncktask para la validación de los datos
    {
        /**
         * Runs on a worker thread, so the blocking network call happens here. It always returns
         * true; onPostExecute decides from activar, not from this result.
         */
        @Override
        protected Boolean doInBackground(Void... params)
        {
            // The helper gets this activity as its context; the user and password come from the
            // snapshot taken on the click.
            WSPSEMobile conexion = new WSPSEMobile(DatosGenerales.this); //Constructor de clase para poder hacer conexión con el método
            activar = conexion.ValidaUsuario(usuPacific, clavePacific);  // con esta línea de código se manda a llamar el método de la clase WSPSE
            Log.e("Datos Generales",activar);
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... intro)
        {

        }

        @Override
        protected void onPreExecute()
        {
            // Cancelling the dialog calls cancel(true). A cancelled AsyncTask skips onPostExecute,
            // so nothing is saved.
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    tareaAsynk.this.cancel(true);
                }
            });
            // Shown on the main thread before doInBackground starts and dismissed at the end of
            // onPostExecute.
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Only the exact string "1" counts as success. Any other reply text is shown to the
            // user unchanged at the else branch.
            if (activar.equals("1"))
            {
                PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
                // The row count chooses the path: 1 row means UPDATE, 0 rows means INSERT. With 2
                // or more rows, neither runs, but the screen still moves on and the branch code is
                // still stored.
                Cursor c = bd.getWritableDatabase().rawQuery("SELECT Usuario FROM Empresa", null);
                int count = c.getCount();
                c.close();
                met = new Metodos();
                if (count == 1) {
                    // With no WHERE clause this rewrites every row, which is the single row here.
                    // The password is stored as met.codificar's output, and llenarTexto reverses
                    // it with decodificar.
                    bd.getWritableDatabase().execSQL("UPDATE Empresa SET RFC = ?, Nombre = ?, RazonSocial = ?, Calle = ?, NumeroExterior = ?, NumeroInterior = ?, CodigoPostal = ?, Colonia = ?, Ciudad = ?, Municipio = ?, Estado = ?, Pais = ?, CorreoEmpresa = ?, Telefono = ?, Usuario = ?, Password = ?, RegimenFiscal = ?, Cajero = ?",
                            new Object[]{rfc, nombreComercial, nombre, calle, numExterior, numInterior, codigoPostal, colonia, ciudad, municipio, estado, pais, correoEmpresa, telefono, usuPacific, met.codificar(clavePacific), regimenFiscal, cajero});
                    toast("Datos validados y actualizados correctamente").show();
                    Intent i = new Intent(DatosGenerales.this, Configuracion.class);
                    startActivity(i);
                    finish();
                    bd.close();
                } else {
                    if (count == 0) {
                        // The 18 bound values fill, in order, the first 16 '?', then
                        // RegimenFiscal, then Cajero. The CFDI certificate, key, timezone, series
                        // and expiry columns start as empty strings, all five folios start at 1,
                        // and the branch id and name start empty.
                        bd.getWritableDatabase().execSQL("INSERT INTO Empresa (RFC, Nombre, RazonSocial, Calle, NumeroExterior, NumeroInterior, CodigoPostal, Colonia, Ciudad, Municipio, Estado, Pais, CorreoEmpresa, Telefono, Usuario, Password," +
                                "CorreoEmpresa, CertificadoCfdi, LlaveCfdi, ZonaHoraria, LlaveCfdiPwd, SerieCfdi, FechaVencimCfdi, RegimenFiscal," +
                                "FolioVentas, FolioEntradas, FolioSalidas, FolioTae, FolioPse, IdSucursal, NombreSucursal, Cajero)" +
                                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'','','','','','','',?,1,1,1,1,1,'','',?)",
                                new Object[]{rfc, nombreComercial, nombre, calle, numExterior, numInterior, codigoPostal, colonia, ciudad, municipio, estado, pais, correoEmpresa, telefono, usuPacific, met.codificar(clavePacific), regimenFiscal, cajero});
                        toast("Datos validados y guardados correctamente").show();
                    }
                    bd.close();
                    // finish() does not end this method, so the preference write below still runs
                    // after Configuracion is started.
                    Intent i = new Intent(DatosGenerales.this, Configuracion.class);
                    startActivity(i);
                    finish();
                }

                //Guardar código de sucursal
                SharedPreferences sharedPreferences = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("codSucursal", codSucu);
                editor.commit();

            } else {
                toast(activar).show();
            }
            // Runs on both the success and the rejection path, so the spinner never stays up after
            // a reply.
            pDialog.dismiss();
        }
    }

    @Override
    public void setSelectedItem(String selectedItem) {/*Método para obtener el texto del método BuscadorItem en esta activity*/
        // Called by BuscadorItem with the chosen regime text, which overwrites whatever the field
        // held.
        edregienFiscal.setText(selectedItem);
    }

    /**
     * Fills the form from the first Empresa row when there is one; with an empty table the views
     * keep their layout text. The branch code is loaded from preferences either way.
     */
    public void llenarTexto() {
        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
        // Only the first row is read; the column names must match those used in the UPDATE and
        // INSERT of tareaAsynk.
        Cursor c = bd.getWritableDatabase().rawQuery(
                "SELECT RFC, Nombre, RazonSocial, Calle, NumeroExterior, NumeroInterior, CodigoPostal, Colonia, Ciudad, Municipio, Estado, Pais, CorreoEmpresa, Telefono , Usuario, Password, RegimenFiscal, Cajero FROM Empresa",
                null);
        Metodos metodos = new Metodos();
        if (c.moveToFirst()) {
            edRFC.setText(c.getString(c.getColumnIndex("RFC")));
            // RazonSocial goes to the name field and Nombre to the trade-name field, the same
            // crossed mapping the save statements use.
            ednombre.setText(c.getString(c.getColumnIndex("RazonSocial")));
            ednombreComercial.setText(c.getString(c.getColumnIndex("Nombre")));
            edcalle.setText(c.getString(c.getColumnIndex("Calle")));
            ednumInterior.setText(c.getString(c.getColumnIndex("NumeroInterior")));
            ednumExterior.setText(c.getString(c.getColumnIndex("NumeroExterior")));
            edcodigoPostal.setText(c.getString(c.getColumnIndex("CodigoPostal")));
            edcolonia.setText(c.getString(c.getColumnIndex("Colonia")));
            edciudad.setText(c.getString(c.getColumnIndex("Ciudad")));
            edmunicipio.setText(c.getString(c.getColumnIndex("Municipio")));
            edestado.setText(c.getString(c.getColumnIndex("Estado")));
            edpais.setText(c.getString(c.getColumnIndex("Pais")));
            edCorreoEmpresa.setText(c.getString(c.getColumnIndex("CorreoEmpresa")));
            edtelefono.setText(c.getString(c.getColumnIndex("Telefono")));
            usuarioPacific.setText(c.getString(c.getColumnIndex("Usuario")));
            // The stored password is passed through decodificar before display, so the field shows
            // what the user typed when saving.
            passwordPacific.setText(metodos.decodificar(c.getString(c.getColumnIndex("Password"))));
            edregienFiscal.setText(c.getString(c.getColumnIndex("RegimenFiscal")));
            edCajero.setText(c.getString(c.getColumnIndex("Cajero")));
        }
        // The cursor and helper are closed before preferences are read; the views already hold
        // copies of the strings.
        c.close();
        bd.close();
        String codigoSuc = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE)
                .getString("codSucursal", "");
        codSuc.setText(codigoSuc);
    }

    /**
     * Counts the characters that are not among the 62 ASCII letters and digits in caracteres, and
     * returns false if the count is above zero. For example, "XAXX010101000" gives 0 bad
     * characters and returns true, while "ÑAB 01" has two bad ones (Ñ and the space) and returns
     * false. An empty string returns true.
     */
    public boolean validarRFC(String rfc){
        boolean tf = true;
        String caracteres = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int malas = 0;
        // The loop runs one step past the end, but the i < length guard skips that last step, so
        // every real character is checked exactly once.
        for (int i = 0 ; i <= rfc.length() ; i++){
            if(i < rfc.length()) {
                // A one-character substring is used so that contains() checks membership in the
                // allowed set.
                String caracter = rfc.substring(i, i + 1);
                if(caracteres.contains(caracter)){
                    malas += 0;
                }else{
                    malas += 1;
                }
            }
        }
        if(malas > 0){
            tf = false;
        }
        return tf;
    }
}
