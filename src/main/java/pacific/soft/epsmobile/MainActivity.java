/*
 * Runs the home screen: shortcut images, a navigation drawer, a daily counter in shared
 * preferences, and a fetch of company data each time the screen becomes visible. onCreate reads
 * the stored user and encoded password from the Empresa table. The TAE and payment images use them
 * to ask the web service, through ActivaTAE or ActivaPagoServicios, whether to open VentaTAE or
 * PagoDeServicios. onStart resets the stan counter when the day changes and calls
 * IniciarActividades, which reads the credentials again, decodes the password and runs
 * tareaAsynkEmpresas. That task stores the service reply in the shared static Metodos.xml while a
 * spinner is shown. Network calls run on AsyncTask background threads, and replies that must be
 * displayed are posted back to the UI thread.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    NavigationView navView;
    /**
     * Replaced with new instances in onCreate, IniciarActividades and the payment listener; this
     * class uses only decodificar, fechaHoy and version from it.
     */
    Metodos met = new Metodos();
    PSPDV bd;
    Cursor c;
    /**
     * usuarioPs and contrase_aPs start as empty strings, so the equals checks in the listeners
     * work even when Empresa has no row. contrase_aPs keeps the encoded password and is decoded
     * only when a service call is made. clavePs holds the decoded password once IniciarActividades
     * has run.
     */
    String usuarioPs = "", clavePs, clavePse, contrase_aPs = "";
    /**
     * Created in onCreate, which runs before onStart, so it already exists when tareaAsynkEmpresas
     * shows it.
     */
    ProgressDialog pDialog;
    SharedPreferences cfg1;

    /**
     * Asks the web service whether the stored user may use PagoDeServicios. A reply of exactly "1"
     * opens that screen; any other reply text is shown as a toast.
     */
    class ValidarUsuarioPSD extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(MainActivity.this);

            final String res = conexion.ActivaPagoServicios(usuarioPs, met.decodificar(contrase_aPs));

            // equals is called on the reply itself, so a null reply from the service call would
            // throw here.
            if (res.equals("1")){
                Intent i = new Intent(MainActivity.this, PagoDeServicios.class);
                startActivity(i);

            } else{
                // El Toast debe mostrarse en el hilo principal
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(res).show();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Same flow as ValidarUsuarioPSD, but it calls ActivaTAE and opens VentaTAE when the reply is
     * "1".
     */
    class ValidarUsuarioTAE extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {

            WSPSEMobile conexion = new WSPSEMobile(MainActivity.this);

            final String res = conexion.ActivaTAE(usuarioPs, met.decodificar(contrase_aPs));

            if (res.equals("1")){
                Intent PSE = new Intent(MainActivity.this, VentaTAE.class);
                startActivity(PSE);

            } else{
                // El Toast debe mostrarse en el hilo principal
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(res).show();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Fetches company data for the stored user and the decoded clavePs, and stores the raw reply
     * in the static Metodos.xml, where other classes can read it. doInBackground always returns
     * true; the result is only used to dismiss the dialog.
     */
    private class tareaAsynkEmpresas extends AsyncTask<Void, Integer, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            WSPSEMobile conexion = new WSPSEMobile(MainActivity.this);
            Metodos.xml = conexion.Empresas(usuarioPs,clavePs,"", ""); // Obtener empresas
            return true;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the spinner is visible
            // for the whole request. setCancelable(false) below overrides the cancelable setting
            // from onCreate, so the back key cannot dismiss the spinner while the request runs.
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            pDialog.setProgress(0);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after doInBackground finishes; AsyncTask does not call it if
            // the task was cancelled.
            pDialog.dismiss();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_main_drawer, menu);
        // Each item title is wrapped in a RelativeSizeSpan of 3.6 across its whole length, so
        // every title renders at 3.6 times its normal text size. Returning true shows the menu
        // whatever super returned.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            int end = spanString.length();
            spanString.setSpan(new RelativeSizeSpan(3.6f), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(spanString);
        }
        return true;
    }

    static boolean active = false;

    @Override
    public void onStart() {
        super.onStart();

        //Preferencias para generar un nuevo stan cada dia
        SharedPreferences sharFechaStan = getSharedPreferences("Stan", Context.MODE_PRIVATE);
        // When either preference is missing (read as the default ""), today's date is stored and
        // the stan counter is set to "1".
        if (sharFechaStan.getString("fechaStan", "").equals("") || sharFechaStan.getString("stan", "").equals("")){
            SharedPreferences.Editor edit = sharFechaStan.edit();
            edit.putString("fechaStan", met.fechaHoy());
            edit.putString("stan", "1");
            edit.commit();
        }else {
            // Each date string is split on "/" and its fields are joined last-first into one
            // integer, so for a day/month/year string the digits become year, month, day and a
            // later day compares greater. The counter resets only when today is greater. A stored
            // value without three numeric fields makes the array access or parseInt throw.
            String fechGuar[] = sharFechaStan.getString("fechaStan", "").split("/");
            int fg = Integer.parseInt(fechGuar[2] + fechGuar[1] + fechGuar [0]);

            String fech[] = met.fechaHoy().split("/");
            int hoy = Integer.parseInt(fech[2] + fech[1] + fech[0]);

            if (hoy > fg) {
                SharedPreferences.Editor edit = sharFechaStan.edit();
                edit.putString("fechaStan", met.fechaHoy());
                edit.putString("stan", "1");
                edit.commit();
            }
        }

        // Called on every onStart, so company data is fetched again each time the screen becomes
        // visible, not only at first launch.
        IniciarActividades(); //Aqui se empiezan a obtener las empresas
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getWidth is in pixels; on displays narrower than 400 pixels the label is shortened to
        // "Tae".
        if (display.getWidth() < 400 ){
            TextView txtTae = (TextView) findViewById(R.id.txtTae);
            txtTae.setText("Tae");
        }

        //ActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView imgTienda = (ImageView) findViewById(R.id.imgTienda);
        ImageView imgTAE = (ImageView) findViewById(R.id.imgTiempoAire);
        ImageView pagoServicios = (ImageView) findViewById(R.id.imgPagoServicios);

        // Built once here and reused by every tareaAsynkEmpresas run that onStart starts.
        pDialog = new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Cargando...");
        pDialog.setCancelable(true);
        pDialog.setMax(100);

        //Menu navegacion izquierdo
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar button to the drawer, and syncState sets the icon to match
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        met = new Metodos();
        // These local bd and c variables shadow the fields of the same names; both are closed
        // before onCreate returns.
        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, met.version);

        Cursor c = bd.getWritableDatabase().rawQuery("SELECT  Usuario, Password FROM Empresa", null);

        // Only the first Empresa row is read. With no row the credentials stay empty, and the
        // image listeners show a message instead of calling the service.
        if (c.moveToFirst()){
            usuarioPs = c.getString(c.getColumnIndex("Usuario"));
            contrase_aPs = c.getString(c.getColumnIndex("Password"));
        }
        c.close();
        bd.close();

        imgTAE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked on the UI thread before the task starts, so no request is sent without a
                // stored user and password.
                if (usuarioPs.equals("") || contrase_aPs.equals("")){
                    toast("No se ha ingresado el usuario.").show();
                }else{
                    ValidarUsuarioTAE validarUsuarioTAE = new ValidarUsuarioTAE();
                    validarUsuarioTAE.execute();
                }


            }
        });


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.nav_view);

        // Each drawer entry starts its activity without finishing this one, so back returns to the
        // home screen; the drawer closes after every selection.
        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        boolean fragmentTransaction = false;
                        Fragment fragment = null;


                        switch (menuItem.getItemId()){
                            case R.id.menuTienda:
                                Intent s = new Intent(MainActivity.this, Tienda.class);
                                startActivity(s);
                                break;
                            case R.id.menuArticulos:
                                Intent q = new Intent(MainActivity.this, Articulos.class);
                                startActivity(q);
                                break;
                            case R.id.menuEntradasSalidas:
                                Intent w  = new Intent(MainActivity.this, EntradasSalidas.class);
                                startActivity(w);
                                break;
                            case R.id.menuTiempoAire:
                                Intent l  = new Intent(MainActivity.this, VentaTAE.class);
                                startActivity(l);
                                break;
                            case R.id.menuPagoServicios:
                                Intent c  = new Intent(MainActivity.this, PagoDeServicios.class);
                                startActivity(c);
                                break;
                            case R.id.menuSaldos:
                                Intent i  = new Intent(MainActivity.this, Saldos.class);
                                startActivity(i);
                                break;
                            case R.id.menuReportes:
                                Intent t  = new Intent(MainActivity.this, Reportes.class);
                                startActivity(t);
                                break;
                            case R.id.menuConfiguracion:
                                Intent a  = new Intent(MainActivity.this, Configuracion.class);
                                startActivity(a);
                                break;
                            case R.id.menuCierrePeriodo:
                                Intent x  = new Intent(MainActivity.this, CierrePeriodo.class);
                                startActivity(x);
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
                }
        );

        imgTienda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Tienda.class);
                startActivity(i);
            }
        });

        pagoServicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                met = new Metodos();

                if (usuarioPs.equals("") || contrase_aPs.equals("")){
                    toast("No se ha ingresado el usuario.").show();
                }else{
                    ValidarUsuarioPSD validarUsuarioPSD = new ValidarUsuarioPSD();
                    validarUsuarioPSD.execute();
                }
            }
        });

    }

    /**
     * Uses the same routing as the drawer listener registered in onCreate, but returns false,
     * which tells NavigationView not to show the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.menuTienda:
                startActivity(new Intent(this, Tienda.class));
                break;
            case R.id.menuArticulos:
                startActivity(new Intent(this, Articulos.class));
                break;
            case R.id.menuEntradasSalidas:
                startActivity(new Intent(this, EntradasSalidas.class));
                break;
            case R.id.menuTiempoAire:
                startActivity(new Intent(this, VentaTAE.class));
                break;
            case R.id.menuPagoServicios:
                startActivity(new Intent(this, PagoDeServicios.class));
                break;
            case R.id.menuSaldos:
                startActivity(new Intent(this, Saldos.class));
                break;
            case R.id.menuReportes:
                startActivity(new Intent(this, Reportes.class));
                break;
            case R.id.menuConfiguracion:
                startActivity(new Intent(this, Configuracion.class));
                break;
            case R.id.menuCierrePeriodo:
                startActivity(new Intent(this, CierrePeriodo.class));
                break;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The settings and reports entries break out of the switch, and the superclass result is
        // returned for them; only home returns true directly.
        switch (item.getItemId()){
            case R.id.action_settings:
                Intent c = new Intent(MainActivity.this, Configuracion.class);
                startActivity(c);
                break;
            case R.id.action_reports:
                Intent r = new Intent(MainActivity.this, Reportes.class);
                startActivity(r);
                break;
            case android.R.id.home:
                // Looks up the drawer view again here instead of using the field set in onCreate.
                drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Para el toast, esto sirve para recuperar el context dentro de AsyncTask
    public Toast toast(String texto){

        // Uses the application context and short duration; the caller calls show(), on the UI
        // thread, as the validation tasks do through runOnUiThread.
        return Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_SHORT);
    }

    /**
     * Reads the first Empresa row into usuarioPs and clavePs and decodes the password. If either
     * is missing, Metodos.xml gets a fixed message instead of a service reply; otherwise
     * tareaAsynkEmpresas runs. Any exception in this sequence is caught and discarded, so it does
     * not reach onStart.
     */
    public void IniciarActividades(){
        try{
            cfg1 = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);

            bd = new PSPDV(getApplicationContext(), "PSPDV", null, met.version);

            c = bd.getWritableDatabase().rawQuery("SELECT Usuario, Password FROM Empresa", null);

            if (c.moveToFirst()) {
                usuarioPs = c.getString(0);
                clavePs = c.getString(1);
            }
            c.close();

            met = new Metodos();
            // clavePs stays null when Empresa has no row, so in that case decodificar receives
            // null; the check below also accepts a null result.
            clavePs = met.decodificar(clavePs);

            if (usuarioPs.equals("") || clavePs == null || clavePs.equals("")){
                Metodos.xml = "No se ha activado el usuario";
            }else{
                //Ejecuta la tarea asyncrona
                tareaAsynkEmpresas getEmpresas = new tareaAsynkEmpresas();
                getEmpresas.execute();
            }
            // The database is closed right after execute returns; the background task uses only
            // the strings already read.
            bd.close();
        }catch (Exception ex){

        }

    }
}
