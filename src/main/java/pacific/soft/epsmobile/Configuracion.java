/*
 * Shows the settings screen and exports the locally stored sales as XML. onCreate first calls
 * generate with cont at 0. It then counts rows in the Empresa table to pick which configuration
 * entries to list, wires two lists and a navigation drawer, and makes each selection open another
 * activity or show a toast. generate reads Ventas, VentasDetalles and Productos through PSPDV and
 * builds a DOM tree of fixed-value and copied fields. It serializes that tree to a numbered file
 * under /storage/emulated/0/Notes. The TimerTask run calls generate and then packs that same
 * numbered file into a zip, advancing the shared cont counter after each pass.
 */
package pacific.soft.epsmobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Element;

/**
 * Activity that holds the list data, the export counter and the timer shared by the UI code and
 * the export routines; its adapters are inner (non-static) classes so they can read datos and
 * datos2 directly.
 */
public class Configuracion extends AppCompatActivity {

    /**
     * Assigned in onCreate; the home button in onOptionsItemSelected opens it and the drawer
     * listener closes it after every selection.
     */
    DrawerLayout drawerLayout;
    /**
     * Drawer menu whose item ids the listener in onCreate maps to target activities.
     */
    NavigationView navView;
    /**
     * Entries of the first list (listaMenu); AdaptadorListas.getView indexes this field rather
     * than the array handed to its constructor, so the field must hold the same array the adapter
     * was built with.
     */
    TiutlosListas[] datos;
    /**
     * Entries of the about list (listaMenu2); AdaptadorListas2.getView reads this field by
     * position in the same way.
     */
    TiutlosListas[] datos2;
    /**
     * Used here only to read version for the PSPDV helper opened in onCreate.
     */
    Metodos meto = new Metodos();
    /**
     * Database version passed to PSPDV; it is read once when the activity object is constructed.
     */
    int ver = meto.version;
    /**
     * Created with the activity and cancelled in onDestroy, which discards any task scheduled on
     * it so none keeps writing files after the screen is gone.
     */
    Timer timer =  new Timer();
    /**
     * Number embedded in the export file names; run passes it to generate and increments it after
     * every pass, so a first run with 0 writes paqueteVentas0_… and the next one uses 1.
     */
    int cont = 0;

    /**
     * Builds the whole screen; the export runs first, so its database reads finish before any view
     * is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain toolbar, listaMenu, listaMenu2, drawer_layout and navview, since
        // each is looked up by id below and used without a null check.
        setContentView(R.layout.activity_configuracion);

        // generate catches its own exceptions and returns a status string, which is discarded
        // here; a failed export shows up only as the stack trace generate prints.
        try {
            // Uses the field cont, which is 0 at this point, so this call writes the file numbered
            // 0 with a root element named "Paquete".
            generate("Paquete", cont, getApplicationContext());
        } catch (Exception e1) {
        }


        // The toolbar becomes the action bar so that the home button events reach
        // onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home button shows a menu icon instead of an arrow; tapping it arrives as
        // android.R.id.home, which opens the drawer.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Opens the database only to learn whether any Empresa row exists; helper and cursor are
        // closed right after, since only the count is needed.
        PSPDV db = new PSPDV(getApplicationContext(), "PSPDV", null, ver);
        // Only the row count matters; the Usuario column itself is never read.
        Cursor c = db.getWritableDatabase().rawQuery("SELECT Usuario FROM Empresa", null);
        int count = c.getCount();
        c.close();
        db.close();


        // Fixed about entries; their titles must match, character for character and accent
        // included, the strings tested in the about list's click listener.
        datos2 =
                new TiutlosListas[]{
                        new TiutlosListas("Versión de aplicación", "Versión 2.0"),
                        new TiutlosListas("Contácto", "Detalles e información sobre el proveedor")};

        // With one or more Empresa rows the services option is offered as well; with an empty
        // table (count 0) only "Datos Generales" is listed.
        if (count > 0){
            datos =
                    new TiutlosListas[]{
                            new TiutlosListas("Datos Generales", "Actualiza o corrige datos generales de la empresa"),
                            new TiutlosListas("Configuración de servicios electrónicos", "Configura los servicios electrónicos que se van a utilizar")};
        } else{
            datos =
                    new TiutlosListas[]{
                            new TiutlosListas("Datos Generales", "Actualiza o corrige datos generales de la empresa")};
            c.close();
        }

        // Adapter rows come from datos, so this must follow the assignment above.
        AdaptadorListas adaptador = new AdaptadorListas(this, datos);

        // First list: each click is resolved by its title to the activity it opens.
        ListView lstOpciones = (ListView)findViewById(R.id.listaMenu);
        lstOpciones.setAdapter(adaptador);
        lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Resolves the clicked entry by its title text, so renaming an entry in datos needs
            // the matching string here changed too.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts empty so that a failed lookup matches no branch and the click does
                // nothing.
                String seleccion = "";
                try {
                    // This list has no header, so position maps straight onto datos.
                    TiutlosListas op = (TiutlosListas) parent.getItemAtPosition(position);
                    seleccion = op.getTitulo();
                } catch (Exception e) {

                }



                // Exact string comparison; any title not listed here is ignored.
                if (seleccion.equals("Datos Generales")){
                    // Started without finish(), so back returns to this screen.
                    Intent i = new Intent(Configuracion.this, DatosGenerales.class);
                    startActivity(i);
                } else if (seleccion.equals("Configuración de servicios electrónicos")){
                    // Reachable only when the Empresa table had rows, since otherwise this title
                    // is not in the list.
                    Intent i = new Intent(Configuracion.this, ServiciosElectronicos.class);
                    startActivity(i);
                }

            }
        });



        // Second adapter, fed from datos2.
        AdaptadorListas2 adaptador2 = new AdaptadorListas2(this, datos2);

        ListView about = (ListView)findViewById(R.id.listaMenu2);

        // Inflated with a null parent, so the header's root layout parameters come from ListView
        // defaults.
        View header2 = getLayoutInflater().inflate(R.layout.cabecera_listas2, null);
        // The header is added before setAdapter because older Android versions accept headers only
        // before an adapter is set.
        about.addHeaderView(header2);
        // ListView wraps this adapter to account for the header, so position 0 belongs to the
        // header and the datos2 entries start at 1.
        about.setAdapter(adaptador2);

        // Shows a toast for the about entries; the header row produces no action.
        about.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty default means a header click matches neither branch.
                String seleccion = "";
                try {
                    // For the header row getItemAtPosition returns null, so getTitulo throws
                    // NullPointerException; the catch below swallows it and seleccion stays empty.
                    TiutlosListas op = (TiutlosListas) parent.getItemAtPosition(position);
                    seleccion = op.getTitulo();
                } catch (Exception e){

                }


                // Contact entry shows the support address as a long toast.
                if (seleccion.equals("Contácto")){
                    toast("soporte@proveedor.example").show();
                } else if (seleccion.equals("Versión de aplicación")){
                    // The shown version text is a literal and has to be kept in step with the
                    // subtitle in datos2 by hand.
                    toast("Versión 2.0").show();
                }
            }
        });


        // Both drawer views are looked up after setContentView, and the listener closes
        // drawerLayout, so it must be assigned before any drawer selection.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);
        // Each recognized item starts its screen and finishes this one, so the drawer swaps
        // screens instead of stacking them.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // Returns true for every item, including ids not listed in the switch.
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Stays false in every branch below, so the check-and-title block at the end does
                // not run; each branch replaces the activity instead.
                boolean fragementTransacation = false;

                // Ids not matched by any case fall through to closing the drawer only.
                switch (menuItem.getItemId()) {
                    case R.id.menuArticulos:
                        // finish() after startActivity removes this screen from the back stack.
                        Intent i = new Intent(Configuracion.this, Articulos.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.menuTienda:
                        Intent s = new Intent(Configuracion.this, Tienda.class);
                        startActivity(s);
                        finish();
                        break;
                    case R.id.menuTiempoAire:
                        Intent l = new Intent(Configuracion.this, VentaTAE.class);
                        startActivity(l);
                        finish();
                        break;
                    case R.id.menuPagoServicios:
                        Intent c = new Intent(Configuracion.this, PagoDeServicios.class);
                        startActivity(c);
                        finish();
                        break;
                    case R.id.menuReportes:
                        Intent t = new Intent(Configuracion.this, Reportes.class);
                        startActivity(t);
                        finish();
                        break;
                    case R.id.menuSaldos:
                        Intent q = new Intent(Configuracion.this, Saldos.class);
                        startActivity(q);
                        finish();
                        break;
                    case R.id.menuEntradasSalidas:
                        Intent w = new Intent(Configuracion.this, EntradasSalidas.class);
                        startActivity(w);
                        finish();
                        break;
                    case R.id.menuCierrePeriodo:
                        Intent x = new Intent(Configuracion.this, CierrePeriodo.class);
                        startActivity(x);
                        finish();
                        break;
                    case R.id.menuConfiguracion:
                        // Starting Configuracion from itself creates a new instance whose onCreate
                        // runs generate again with cont at 0.
                        Intent a = new Intent(Configuracion.this, Configuracion.class);
                        startActivity(a);
                        finish();
                        break;
                }

                // Only reached as true if a branch sets the flag; it would mark the item and copy
                // its title into the action bar.
                if (fragementTransacation) {
                    menuItem.setChecked(true);
                    getSupportActionBar().setTitle(menuItem.getTitle());
                }

                // Runs for every selection, so the drawer closes even for unhandled ids.
                drawerLayout.closeDrawers();

                // Tells NavigationView the selection was handled.
                return true;
            }
        });

    }

    /**
     * Stops the timer before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        // After cancel the Timer accepts no new tasks, so scheduling on it later would throw
        // IllegalStateException.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Routes toolbar actions; only the home case consumes the event directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings and reports start their activities without finishing this one, then still fall
        // through to the superclass handler.
        switch (id) {
            case R.id.action_settings:
                // Opens a fresh Configuracion on top of this one, which runs the export again in
                // its onCreate.
                Intent c = new Intent(this, Configuracion.class);
                startActivity(c);
                break;
            case R.id.action_reports:
                Intent r = new Intent(this, Reportes.class);
                startActivity(r);
                break;
            case android.R.id.home:
                // Home opens the drawer from the start edge and returns true so the superclass
                // does not handle it again.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        // Reached for settings, reports and any other id.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row adapter for the first list; the array passed to the constructor fixes the item count,
     * while getView reads text from the outer datos field.
     */
    public class AdaptadorListas extends ArrayAdapter<TiutlosListas> {

        public AdaptadorListas(Context contexto, TiutlosListas[] datos) {
            // vista_listas is given as the row layout, though getView inflates its own rows and
            // never uses the default TextView binding.
            super(contexto, R.layout.vista_listas, datos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call; convertView is not reused.
            LayoutInflater inflete = LayoutInflater.from(getContext());
            View item = inflete.inflate(R.layout.vista_listas, null);
            TextView lblTitulo = (TextView) item.findViewById(R.id.LblTitulo);
            // The layout must contain LblTitulo and LblSubTitulo, or findViewById returns null and
            // setText throws.
            lblTitulo.setText(datos[position].getTitulo());

            TextView lblSubtitulo = (TextView) item.findViewById(R.id.LblSubTitulo);
            // Subtitle comes from the same datos entry as the title, so both labels always
            // describe one item.
            lblSubtitulo.setText(datos[position].getSubtitulo());

            return (item);
        }
    }


    /**
     * Row adapter for the about list; identical to AdaptadorListas except that getView reads the
     * outer datos2 field.
     */
    public class AdaptadorListas2 extends ArrayAdapter<TiutlosListas> {

        public AdaptadorListas2(Context contexto, TiutlosListas[] datos) {
            super(contexto, R.layout.vista_listas, datos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflete = LayoutInflater.from(getContext());
            View item = inflete.inflate(R.layout.vista_listas, null);
            TextView lblTitulo = (TextView) item.findViewById(R.id.LblTitulo);
            // datos2 has two entries, matching the count given to the constructor.
            lblTitulo.setText(datos2[position].getTitulo());

            TextView lblSubtitulo = (TextView) item.findViewById(R.id.LblSubTitulo);
            lblSubtitulo.setText(datos2[position].getSubtitulo());

            return (item);
        }
    }

    /**
     * Builds a long toast on the application context and returns it unshown; each caller must call
     * show() itself.
     */
    public Toast toast(String texto){
        Toast mensaje = Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);

        return mensaje;
    }



    // Genera el XML de ventas y lo empaqueta en un archivo zip
    TimerTask actualizaLista = new TimerTask() {
        // Export pass for the timer: regenerates the XML for the current cont and then zips that
        // file under the same numbered base name; cont advances whether or not the pass succeeds.
        @Override
        public void run() {

            // Passed to generate as the XML root element name; it has no part in the file names.
            String nombre_archivo = "Estructura_del_Paquete_de_Transacciones";


            try {

                // Must run before the zip step, which reads the file this call writes; generate
                // reports failure through its return value, so a failed export is not noticed here
                // and the zip step proceeds.
                generate(nombre_archivo, cont, getApplicationContext());
                // FileOutputStream truncates any zip already at this path, so rerunning with the
                // same cont replaces the archive.
                FileOutputStream fos = new FileOutputStream("/storage/emulated/0/Notes/paqueteVentas" + cont + "_20160503_143527.zip");
                ZipOutputStream zos = new ZipOutputStream(fos);

                // Same path generate writes for this cont; a File object only names a path and
                // does not check that the file exists.
                File dir = new File("/storage/emulated/0/Notes/paqueteVentas" + cont + "_20160503_143527.device_filter");
                // length() returns 0 for a missing file; FileInputStream below then throws
                // FileNotFoundException, which the catch prints.
                long tam = dir.length();
                // The buffer is as large as the whole file, so a file of 5000 bytes is normally
                // read in a single pass; an existing empty file gives a zero-length buffer.
                byte[] buffer = new byte[(int) tam];

                FileInputStream fis = new FileInputStream(dir);
                // The entry uses only the file name, so the archive holds one file at its root
                // without the storage directories.
                ZipEntry ze = new ZipEntry( dir.getName());
                zos.putNextEntry(ze);
                int length;
                // read returns -1 at end of file and 0 only for a zero-length buffer; both end the
                // loop, so an empty file yields an empty entry.
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }
                // Closing the entry before the stream lets the zip stream write the entry's sizes
                // and CRC before the central directory.
                zos.closeEntry();

                fis.close();
                // Closing the zip stream also closes the underlying FileOutputStream.
                zos.close();

            } catch (Exception e) {
                // Failures are only printed; the pass is not retried.
                e.printStackTrace();
            }


            // Runs after the try block, so the next pass uses a new number even when this one
            // failed: a failure at 3 is followed by an attempt at 4.
            cont++;
        }
    };


    /**
     * Builds the sales export and writes it to paqueteVentas<cont>_… .device_filter. For every
     * Ventas row it adds a general-data block, one item block per VentasDetalles row and one
     * payment block. It returns a success message or the exception text instead of throwing. The
     * cont parameter hides the field of the same name, so the file number is whatever the caller
     * passes.
     */
    public String generate(String namefile, int cont, Context context) throws Exception {

        try {
            Metodos met = new Metodos();
            // Opens its own helper with the version from a new Metodos, separate from the one
            // onCreate opened and closed.
            PSPDV bd = new PSPDV(context, "PSPDV", null, met.version);

            // Reads every sale with no filter, so each call exports the full table and not just
            // sales added since the last file.
            Cursor v = bd.getWritableDatabase().rawQuery("SELECT Folio, Fecha, Hora, Subtotal, Impuesto, Total FROM Ventas", null);

            // Branch code is read from the "EPSMobile" preferences; a missing key gives the empty
            // string, which is written as empty sucursalNV and sucursal elements.
            SharedPreferences preferences = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
            String codigoSuc = preferences.getString("codSucursal", "");

            // Six parallel lists: index k in each holds a column of the same sale, so every row
            // must add exactly once to all six.
            ArrayList<String> arrayFolio = new ArrayList<String>();
            ArrayList<String> arrayFecha = new ArrayList<String>();
            ArrayList<String> arrayHora = new ArrayList<String>();
            ArrayList<String> arraySubtotal = new ArrayList<String>();
            ArrayList<String> arrayImpuesto = new ArrayList<String>();
            ArrayList<String> arrayTotal = new ArrayList<String>();

            // With no sales moveToFirst returns false, the lists stay empty, and the written
            // document holds only the root element.
            if (v.moveToFirst()){

                do {
                    // getString returns column values as text, so numeric amounts are copied in
                    // SQLite's text form; a NULL column yields null.
                    String folioBD = v.getString(0);
                    String fechaBD = v.getString(1);
                    String horaBD = v.getString(2);
                    String subtotalBD = v.getString(3);
                    String impuestoBD = v.getString(4);
                    String totalBD = v.getString(5);

                    arrayFolio.add(folioBD);
                    arrayFecha.add(fechaBD);
                    arrayHora.add(horaBD);
                    arraySubtotal.add(subtotalBD);
                    arrayImpuesto.add(impuestoBD);
                    arrayTotal.add(totalBD);

                } while (v.moveToNext());

            }
            // The sale rows are copied into the lists, so the cursor can be closed before the
            // per-sale queries run on the same helper.
            v.close();

            // Creates a default DOM builder, used only to reach its DOMImplementation.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            DOMImplementation implementation  = db.getDOMImplementation();
            // With a null namespace and null doctype this makes a document whose root element is
            // named namefile, e.g. "Paquete" when called from onCreate.
            org.w3c.dom.Document document = implementation.createDocument(null,namefile,null);
            // Sets the version the serializer writes in the XML declaration.
            document.setXmlVersion("1.0");

            // Every block built below is attached to this root in the end.
            Element raiz = document.getDocumentElement();

            // Each new block is appended here first and later appended to raiz; a DOM node has one
            // parent, so that second call moves it and this element ends up with no children.
            Element Nota_de_Venta = document.createElement("Nota_de_Venta");

            // One pass per sale; k indexes the six parallel lists together.
            for(int k = 0; k < arrayFolio.size(); k++){

                // A null column value copied into the list makes toString throw
                // NullPointerException, which the outer catch turns into the returned error text,
                // and then no file is written.
                String folioBD = arrayFolio.get(k).toString();
                String fechaBD = arrayFecha.get(k).toString();
                String horaBD = arrayHora.get(k).toString();
                String subtotalBD = arraySubtotal.get(k).toString();
                String impuestoBD = arrayImpuesto.get(k).toString();
                String totalBD = arrayTotal.get(k).toString();


                // Holds the header fields of one sale.
                Element Datos_Generales_NV = document.createElement("Datos_Generales_NV");
                Nota_de_Venta.appendChild(Datos_Generales_NV);


                // The elements are created first and appended in the order of the blocks below;
                // that append order is the order of the children in the output.
                Element tipo_de_movimiento = document.createElement("tipo_de_movimiento");
                Element folioNV = document.createElement("folioNV");
                Element folio_generalpagos = document.createElement("folio_general");
                Element clienteNV = document.createElement("clienteNV");
                Element fechaNV = document.createElement("fechaNV");
                Element fecharegistroNV = document.createElement("fecharegistroNV");
                Element horaNV = document.createElement("horaNV");
                Element cajaPagos = document.createElement("caja");
                Element turnoPagos =  document.createElement("turno");
                Element subtotalNV = document.createElement("subtotalNV");
                Element impuestoNV = document.createElement("impuestoNV");
                Element importe_exentoNV = document.createElement("importe_exentoNV");
                Element totalNV = document.createElement("totalNV");
                Element total_pagadoNV = document.createElement("total_pagadoNV");
                Element TIP = document.createElement("TIP");
                Element saldoNV = document.createElement("saldoNV");
                Element impuesto_integradoNV = document.createElement("impuesto_integradoNV");
                Element estatusNV =  document.createElement("estatusNV");
                Element folio_liqNV =  document.createElement("folio_liqNV");
                Element notasNV = document.createElement("notasNV");
                Element usuarioNV = document.createElement("usuarioNV");
                Element descuentoNV = document.createElement("descuentoNV");
                Element cargosNV = document.createElement("cargosNV");
                Element plazoNV = document.createElement("plazoNV");
                Element vencimientoNV =  document.createElement("vencimientoNV");
                Element sucursalNV = document.createElement("sucursalNV");
                Element contabilizadaNV = document.createElement("contabilizadaNV");
                Element creditoNV =  document.createElement("creditoNV");
                Element importe_creditoNV = document.createElement("importe_creditoNV");
                Element mesaNV =  document.createElement("mesaNV");
                Element empresaNV = document.createElement("empresaNV");

                // Fixed movement type written for every sale.
                org.w3c.dom.Text texto_tipo_de_movimiento = document.createTextNode("1");
                tipo_de_movimiento.appendChild(texto_tipo_de_movimiento);
                Datos_Generales_NV.appendChild(tipo_de_movimiento);

                // The sale's Folio fills both folioNV and folio_general.
                org.w3c.dom.Text texto_folioNV = document.createTextNode(folioBD);
                folioNV.appendChild(texto_folioNV);
                Datos_Generales_NV.appendChild(folioNV);

                org.w3c.dom.Text texto_folio_generalpagos  = document.createTextNode(folioBD);
                folio_generalpagos.appendChild(texto_folio_generalpagos);
                Datos_Generales_NV.appendChild(folio_generalpagos);

                // Every sale is written with the same fixed customer value.
                org.w3c.dom.Text texto_clienteNV = document.createTextNode("PUBLIC");
                clienteNV.appendChild(texto_clienteNV);
                Datos_Generales_NV.appendChild(clienteNV);

                // Date and time are joined with one space; fecharegistroNV and vencimientoNV get
                // the same joined value.
                org.w3c.dom.Text texto_fechaNV = document.createTextNode(fechaBD + " " + horaBD);
                fechaNV.appendChild(texto_fechaNV);
                Datos_Generales_NV.appendChild(fechaNV);

                org.w3c.dom.Text texto_fecharegistroNV = document.createTextNode(fechaBD + " " + horaBD);
                fecharegistroNV.appendChild(texto_fecharegistroNV);
                Datos_Generales_NV.appendChild(fecharegistroNV);

                // The bare time value is written again in its own element.
                org.w3c.dom.Text texto_horaNV = document.createTextNode(horaBD);
                horaNV.appendChild(texto_horaNV);
                Datos_Generales_NV.appendChild(horaNV);

                // Cash register and shift are fixed at 1 for every sale.
                org.w3c.dom.Text texto_cajaPagos = document.createTextNode("1");
                cajaPagos.appendChild(texto_cajaPagos);
                Datos_Generales_NV.appendChild(cajaPagos);

                org.w3c.dom.Text texto_turnoPagos = document.createTextNode("1");
                turnoPagos.appendChild(texto_turnoPagos);
                Datos_Generales_NV.appendChild(turnoPagos);

                // Subtotal, tax and total are copied unchanged from the sale row.
                org.w3c.dom.Text texto_subtotalNV = document.createTextNode(subtotalBD);
                subtotalNV.appendChild(texto_subtotalNV);
                Datos_Generales_NV.appendChild(subtotalNV);

                org.w3c.dom.Text texto_impuestoNV = document.createTextNode(impuestoBD);
                impuestoNV.appendChild(texto_impuestoNV);
                Datos_Generales_NV.appendChild(impuestoNV);

                org.w3c.dom.Text texto_importe_exentoNV = document.createTextNode("0");
                importe_exentoNV.appendChild(texto_importe_exentoNV);
                Datos_Generales_NV.appendChild(importe_exentoNV);

                org.w3c.dom.Text texto_totalNV = document.createTextNode(totalBD);
                totalNV.appendChild(texto_totalNV);
                Datos_Generales_NV.appendChild(totalNV);

                // Paid total equals the total and saldoNV is 0.0000, so every exported sale reads
                // as fully paid.
                org.w3c.dom.Text texto_total_pagadoNV = document.createTextNode(totalBD);
                total_pagadoNV.appendChild(texto_total_pagadoNV);
                Datos_Generales_NV.appendChild(total_pagadoNV);

                org.w3c.dom.Text texto_TIP = document.createTextNode("0");
                TIP.appendChild(texto_TIP);
                Datos_Generales_NV.appendChild(TIP);

                // Amount-like fixed fields use four decimals, flag-like ones a bare "0".
                org.w3c.dom.Text texto_saldoNV = document.createTextNode("0.0000");
                saldoNV.appendChild(texto_saldoNV);
                Datos_Generales_NV.appendChild(saldoNV);

                org.w3c.dom.Text texto_impuesto_integradoNV = document.createTextNode("0.0000");
                impuesto_integradoNV.appendChild(texto_impuesto_integradoNV);
                Datos_Generales_NV.appendChild(impuesto_integradoNV);

                // Fixed status value written for every sale.
                org.w3c.dom.Text texto_estatusNV = document.createTextNode("2");
                estatusNV.appendChild(texto_estatusNV);
                Datos_Generales_NV.appendChild(estatusNV);

                // An empty text node still produces the element, written with no content.
                org.w3c.dom.Text texto_folio_liqNV = document.createTextNode("");
                folio_liqNV.appendChild(texto_folio_liqNV);
                Datos_Generales_NV.appendChild(folio_liqNV);

                org.w3c.dom.Text texto_notasNV = document.createTextNode("");
                notasNV.appendChild(texto_notasNV);
                Datos_Generales_NV.appendChild(notasNV);

                // Fixed user code written for every sale's header.
                org.w3c.dom.Text texto_usuarioNV = document.createTextNode("CAJE");
                usuarioNV.appendChild(texto_usuarioNV);
                Datos_Generales_NV.appendChild(usuarioNV);

                org.w3c.dom.Text texto_descuentoNV = document.createTextNode("0.0000");
                descuentoNV.appendChild(texto_descuentoNV);
                Datos_Generales_NV.appendChild(descuentoNV);

                org.w3c.dom.Text texto_cargosNV = document.createTextNode("0.0000");
                cargosNV.appendChild(texto_cargosNV);
                Datos_Generales_NV.appendChild(cargosNV);

                org.w3c.dom.Text texto_plazoNV = document.createTextNode("0");
                plazoNV.appendChild(texto_plazoNV);
                Datos_Generales_NV.appendChild(plazoNV);

                // Due date is set to the sale's own date and time, matching plazoNV of 0.
                org.w3c.dom.Text texto_vencimientoNV = document.createTextNode(fechaBD + " " + horaBD);
                vencimientoNV.appendChild(texto_vencimientoNV);
                Datos_Generales_NV.appendChild(vencimientoNV);

                // Same branch code that the payment block writes into sucursal.
                org.w3c.dom.Text texto_sucursalNV = document.createTextNode(codigoSuc);
                sucursalNV.appendChild(texto_sucursalNV);
                Datos_Generales_NV.appendChild(sucursalNV);

                org.w3c.dom.Text texto_contabilizadaNV = document.createTextNode("0");
                contabilizadaNV.appendChild(texto_contabilizadaNV);
                Datos_Generales_NV.appendChild(contabilizadaNV);

                org.w3c.dom.Text texto_creditoNV = document.createTextNode("0");
                creditoNV.appendChild(texto_creditoNV);
                Datos_Generales_NV.appendChild(creditoNV);

                org.w3c.dom.Text texto_importe_creditoNV = document.createTextNode("0");
                importe_creditoNV.appendChild(texto_importe_creditoNV);
                Datos_Generales_NV.appendChild(importe_creditoNV);

                org.w3c.dom.Text texto_mesaNV = document.createTextNode("");
                mesaNV.appendChild(texto_mesaNV);
                Datos_Generales_NV.appendChild(mesaNV);

                org.w3c.dom.Text texto_empresaNV = document.createTextNode("");
                empresaNV.appendChild(texto_empresaNV);
                Datos_Generales_NV.appendChild(empresaNV);

                // Moves the header block from Nota_de_Venta to the root, so in the output it sits
                // directly under the root element.
                raiz.appendChild(Datos_Generales_NV);


                // Folio is bound as a string argument, so only detail rows whose Folio matches the
                // sale's value as text are returned.
                Cursor z = bd.getWritableDatabase().rawQuery("SELECT Folio, Producto, Cantidad, Precio, PrecioDeVenta FROM VentasDetalles WHERE Folio= ?", new String[]{folioBD});

                // Parallel lists again: index j in each holds one detail row.
                ArrayList<String> arrayFolioPartida = new ArrayList<String>();
                ArrayList<String> arrayProducto = new ArrayList<String>();
                ArrayList<String> arrayCantidadBD = new ArrayList<String>();
                ArrayList<String> arrayPrecioBD = new ArrayList<String>();
                ArrayList<String> arrayPrecioDeVentaBD = new ArrayList<String>();

                if (z.moveToFirst()){

                    // Reads every detail row of this sale before any Productos lookup runs.
                    do {
                        String folioPartidaBD = z.getString(0);
                        String productoBD = z.getString(1);
                        String cantidadBD = z.getString(2);
                        String precioBD = z.getString(3);
                        String precioDeVentaBD = z.getString(4);

                        arrayFolioPartida.add(folioPartidaBD);
                        arrayProducto.add(productoBD);
                        arrayCantidadBD.add(cantidadBD);
                        arrayPrecioBD.add(precioBD);
                        arrayPrecioDeVentaBD.add(precioDeVentaBD);

                    } while (z.moveToNext());

                } else {
                    // A sale without detail rows shows this toast once and gets no item blocks,
                    // but still gets its header and payment blocks.
                    toast("No hay registros").show();
                }
                // Closed before the product lookups open their own cursors.
                z.close();

                // One item block per detail row, in the order the query returned them.
                for (int j = 0; j < arrayFolioPartida.size(); j++){

                    String folioPartidaBD = arrayFolioPartida.get(j).toString();
                    String productoBD = arrayProducto.get(j).toString();
                    String cantidadBD = arrayCantidadBD.get(j).toString();
                    String precioBD = arrayPrecioBD.get(j).toString();
                    String precioDeVentaBD = arrayPrecioDeVentaBD.get(j).toString();


                    // Stays empty when no Productos row has this Id, so the articulo element is
                    // written empty.
                    String nombreProductoBD = "";
                    // The Producto column of the detail row is matched against Productos.Id.
                    Cursor x = bd.getWritableDatabase().rawQuery("SELECT NombreProducto FROM Productos WHERE Id= ?", new String[]{productoBD});
                    if (x.moveToFirst()){
                        // Only the first matching row is used.
                        nombreProductoBD = x.getString(0);
                    }
                    x.close();

                    // Item block; it is moved to the root at the end of this pass, after the
                    // sale's header block.
                    Element Partidas_NV = document.createElement("Partidas_NV");
                    Nota_de_Venta.appendChild(Partidas_NV);

                    // The tag "folio" also appears in the payment block; they are separate
                    // elements with the same name.
                    Element folioPartida = document.createElement("folio");
                    Element articulo = document.createElement("articulo");
                    Element vendedor = document.createElement("vendedor");
                    Element almacen = document.createElement("almacen");
                    Element cantidad = document.createElement("cantidad");
                    Element unidad = document.createElement("unidad");
                    Element equivalencia =  document.createElement("equivalencia");
                    Element precio_catalogo = document.createElement("precio_catalogo");
                    Element precio_venta =  document.createElement("precio_venta");
                    Element moneda = document.createElement("moneda");
                    Element tipo_de_cambio_Partida =  document.createElement("tipo_de_cambio");
                    Element porcentaje_descto = document.createElement("porcentaje_descto");
                    Element descto_adicional = document.createElement("descto_adicional");
                    Element codigo_impto1 = document.createElement("codigo_impto1");
                    Element codigo_impto2 = document.createElement("codigo_impto2");
                    Element importe_impto1 = document.createElement("importe_impto1");
                    Element importe_impto2 = document.createElement("importe_impto2");
                    Element porcentaje_impto1 = document.createElement("porcentaje_impto1");
                    Element porcentaje_impto2 = document.createElement("porcentaje_impto2");
                    Element importe_exento = document.createElement("importe_exento");
                    Element devueltos = document.createElement("devueltos");
                    Element costo_de_venta = document.createElement("costo_de_venta");
                    Element costo_peps = document.createElement("costo_peps");
                    Element porcentaje_comision = document.createElement("porcentaje_comision");
                    Element importe_sindescuento = document.createElement("importe_sindescuento");
                    Element descuento_general = document.createElement("descuento_general");
                    Element CLAVE_OFR = document.createElement("CLAVE_OFR");

                    org.w3c.dom.Text texto_folioPartida = document.createTextNode(folioPartidaBD);
                    folioPartida.appendChild(texto_folioPartida);
                    Partidas_NV.appendChild(folioPartida);

                    // The article element carries the product name found above, not the Id stored
                    // on the detail row.
                    org.w3c.dom.Text texto_articulo = document.createTextNode(nombreProductoBD);
                    articulo.appendChild(texto_articulo);
                    Partidas_NV.appendChild(articulo);

                    // Seller and warehouse codes are fixed for every item.
                    org.w3c.dom.Text texto_vendedor = document.createTextNode("PISO");
                    vendedor.appendChild(texto_vendedor);
                    Partidas_NV.appendChild(vendedor);

                    org.w3c.dom.Text texto_almacen = document.createTextNode("A01");
                    almacen.appendChild(texto_almacen);
                    Partidas_NV.appendChild(almacen);

                    // Quantity is copied from the detail row; unit is fixed and the equivalence is
                    // 1.0000.
                    org.w3c.dom.Text texto_cantidad = document.createTextNode(cantidadBD);
                    cantidad.appendChild(texto_cantidad);
                    Partidas_NV.appendChild(cantidad);

                    org.w3c.dom.Text texto_unidad = document.createTextNode("PZA");
                    unidad.appendChild(texto_unidad);
                    Partidas_NV.appendChild(unidad);

                    org.w3c.dom.Text texto_equivalencia = document.createTextNode("1.0000");
                    equivalencia.appendChild(texto_equivalencia);
                    Partidas_NV.appendChild(equivalencia);

                    // Catalog price comes from Precio and sale price from PrecioDeVenta of the
                    // same detail row.
                    org.w3c.dom.Text texto_precio_catalogo = document.createTextNode(precioBD);
                    precio_catalogo.appendChild(texto_precio_catalogo);
                    Partidas_NV.appendChild(precio_catalogo);

                    org.w3c.dom.Text texto_precio_venta = document.createTextNode(precioDeVentaBD);
                    precio_venta.appendChild(texto_precio_venta);
                    Partidas_NV.appendChild(precio_venta);

                    // Currency and exchange rate are fixed at 1 for every item.
                    org.w3c.dom.Text texto_moneda = document.createTextNode("1");
                    moneda.appendChild(texto_moneda);
                    Partidas_NV.appendChild(moneda);

                    org.w3c.dom.Text texto_tipo_de_cambio_Partida = document.createTextNode("1");
                    tipo_de_cambio_Partida.appendChild(texto_tipo_de_cambio_Partida);
                    Partidas_NV.appendChild(tipo_de_cambio_Partida);

                    // Discount, tax and cost fields from here on are fixed at 0.
                    org.w3c.dom.Text texto_porcentaje_descto = document.createTextNode("0");
                    porcentaje_descto.appendChild(texto_porcentaje_descto);
                    Partidas_NV.appendChild(porcentaje_descto);

                    org.w3c.dom.Text texto_descto_adicional = document.createTextNode("0");
                    descto_adicional.appendChild(texto_descto_adicional);
                    Partidas_NV.appendChild(descto_adicional);

                    org.w3c.dom.Text texto_codigo_impto1 = document.createTextNode("0");
                    codigo_impto1.appendChild(texto_codigo_impto1);
                    Partidas_NV.appendChild(codigo_impto1);

                    org.w3c.dom.Text texto_codigo_impto2 = document.createTextNode("0");
                    codigo_impto2.appendChild(texto_codigo_impto2);
                    Partidas_NV.appendChild(codigo_impto2);

                    org.w3c.dom.Text texto_importe_impto1 = document.createTextNode("0");
                    importe_impto1.appendChild(texto_importe_impto1);
                    Partidas_NV.appendChild(importe_impto1);

                    org.w3c.dom.Text texto_importe_impto2 = document.createTextNode("0");
                    importe_impto2.appendChild(texto_importe_impto2);
                    Partidas_NV.appendChild(importe_impto2);


                    org.w3c.dom.Text texto_porcentaje_impto1 = document.createTextNode("0");
                    porcentaje_impto1.appendChild(texto_porcentaje_impto1);
                    Partidas_NV.appendChild(porcentaje_impto1);

                    org.w3c.dom.Text texto_porcentaje_impto2 = document.createTextNode("0");
                    porcentaje_impto2.appendChild(texto_porcentaje_impto2);
                    Partidas_NV.appendChild(porcentaje_impto2);

                    org.w3c.dom.Text texto_importe_exento = document.createTextNode("0");
                    importe_exento.appendChild(texto_importe_exento);
                    Partidas_NV.appendChild(importe_exento);

                    org.w3c.dom.Text texto_devueltos = document.createTextNode("0");
                    devueltos.appendChild(texto_devueltos);
                    Partidas_NV.appendChild(devueltos);

                    org.w3c.dom.Text texto_costo_de_venta = document.createTextNode("0");
                    costo_de_venta.appendChild(texto_costo_de_venta);
                    Partidas_NV.appendChild(costo_de_venta);

                    org.w3c.dom.Text texto_costo_peps = document.createTextNode("0");
                    costo_peps.appendChild(texto_costo_peps);
                    Partidas_NV.appendChild(costo_peps);

                    org.w3c.dom.Text texto_porcentaje_comision = document.createTextNode("0");
                    porcentaje_comision.appendChild(texto_porcentaje_comision);
                    Partidas_NV.appendChild(porcentaje_comision);

                    org.w3c.dom.Text texto_importe_sindescuento = document.createTextNode("0");
                    importe_sindescuento.appendChild(texto_importe_sindescuento);
                    Partidas_NV.appendChild(importe_sindescuento);

                    org.w3c.dom.Text texto_descuento_general = document.createTextNode("0");
                    descuento_general.appendChild(texto_descuento_general);
                    Partidas_NV.appendChild(descuento_general);

                    org.w3c.dom.Text texto_CLAVE_OFR = document.createTextNode("0");
                    CLAVE_OFR.appendChild(texto_CLAVE_OFR);
                    Partidas_NV.appendChild(CLAVE_OFR);

                    // Moves the item block to the root right after the previous one, so the items
                    // follow their sale's header in the output.
                    raiz.appendChild(Partidas_NV);

                }


                // One payment block per sale, built after all of its items, so each sale appears
                // as header, items, payment.
                Element Pagos_NV = document.createElement("Pagos_NV");
                Nota_de_Venta.appendChild(Pagos_NV);

                // These elements share tag names with header elements (caja, turno) but are
                // distinct nodes under Pagos_NV.
                Element folio = document.createElement("folio");
                Element folio_general = document.createElement("folio_general");
                Element referencia_general = document.createElement("referencia_general");
                Element referencia_adicional = document.createElement("referencia_adicional");
                Element concepto = document.createElement("concepto");
                Element concepto_de_caja = document.createElement("concepto_de_caja");
                Element concepto_general = document.createElement("concepto_general");
                Element caja = document.createElement("caja");
                Element turno = document.createElement("turno");
                Element usuario = document.createElement("usuario");
                Element autoriza = document.createElement("autoriza");
                Element hora = document.createElement("hora");
                Element codigo_forma = document.createElement("codigo_forma");
                Element importe_pago = document.createElement("importe_pago");
                Element moneda_pago =  document.createElement("moneda_pago");
                Element tipo_de_cambio =  document.createElement("tipo_de_cambio");
                Element importe_pago_MN = document.createElement("importe_pago_MN");
                Element porcentaje_cargo = document.createElement("porcentaje_cargo");
                Element importe_cargo = document.createElement("importe_cargo");
                Element referencia_pago = document.createElement("referencia_pago");
                Element saldo = document.createElement("saldo");
                Element moneda_cambio = document.createElement("moneda_cambio");
                Element importe_cambio = document.createElement("importe_cambio");
                Element tc_cambio = document.createElement("tc_cambio");
                Element numero_de_movimiento = document.createElement("numero_de_movimiento");
                Element corte_virtual =  document.createElement("corte_virtual");
                Element corte_parcial = document.createElement("corte_parcial");
                Element corte_final = document.createElement("corte_final");
                Element contabilizado = document.createElement("contabilizado");
                Element sucursal = document.createElement("sucursal");
                Element cuenta_pago = document.createElement("cuenta_pago");

                // The sale's Folio fills both folio and folio_general of the payment.
                org.w3c.dom.Text textoFolio = document.createTextNode(folioBD);
                folio.appendChild(textoFolio);
                Pagos_NV.appendChild(folio);

                org.w3c.dom.Text textoFolioGeneral = document.createTextNode(folioBD);
                folio_general.appendChild(textoFolioGeneral);
                Pagos_NV.appendChild(folio_general);

                org.w3c.dom.Text texto_referencia_general = document.createTextNode("0");
                referencia_general.appendChild(texto_referencia_general);
                Pagos_NV.appendChild(referencia_general);

                org.w3c.dom.Text text_referencia_adicional = document.createTextNode("0");
                referencia_adicional.appendChild(text_referencia_adicional);
                Pagos_NV.appendChild(referencia_adicional);

                // The three concept codes are fixed values written for every payment.
                org.w3c.dom.Text textoconcepto = document.createTextNode("NVEN");
                concepto.appendChild(textoconcepto);
                Pagos_NV.appendChild(concepto);

                org.w3c.dom.Text texto_concepto_de_caja = document.createTextNode("IVEN");
                concepto_de_caja.appendChild(texto_concepto_de_caja);
                Pagos_NV.appendChild(concepto_de_caja);

                org.w3c.dom.Text texot_concepto_general = document.createTextNode("OCAJ");
                concepto_general.appendChild(texot_concepto_general);
                Pagos_NV.appendChild(concepto_general);

                // Register and shift match the fixed values in the sale header.
                org.w3c.dom.Text textoCaja = document.createTextNode("1");
                caja.appendChild(textoCaja);
                Pagos_NV.appendChild(caja);

                org.w3c.dom.Text textoTurno = document.createTextNode("1");
                turno.appendChild(textoTurno);
                Pagos_NV.appendChild(turno);

                // Fixed user code for the payment; it differs from the one written in the header.
                org.w3c.dom.Text textoUsuario = document.createTextNode("SUPE");
                usuario.appendChild(textoUsuario);
                Pagos_NV.appendChild(usuario);

                org.w3c.dom.Text textoAutoriza = document.createTextNode("");
                autoriza.appendChild(textoAutoriza);
                Pagos_NV.appendChild(autoriza);

                // Payment time is the sale's time, without the date.
                org.w3c.dom.Text textoHora = document.createTextNode(horaBD);
                hora.appendChild(textoHora);
                Pagos_NV.appendChild(hora);

                // Fixed payment form code.
                org.w3c.dom.Text texto_codigo_forma = document.createTextNode("1");
                codigo_forma.appendChild(texto_codigo_forma);
                Pagos_NV.appendChild(codigo_forma);

                // Payment amounts and exchange fields are written as 0, independent of the sale
                // total.
                org.w3c.dom.Text textoimporte_pago = document.createTextNode("0");
                importe_pago.appendChild(textoimporte_pago);
                Pagos_NV.appendChild(importe_pago);

                org.w3c.dom.Text texto_moneda_pago = document.createTextNode("0");
                moneda_pago.appendChild(texto_moneda_pago);
                Pagos_NV.appendChild(moneda_pago);

                org.w3c.dom.Text texto_tipo_de_cambio = document.createTextNode("0");
                tipo_de_cambio.appendChild(texto_tipo_de_cambio);
                Pagos_NV.appendChild(tipo_de_cambio);

                org.w3c.dom.Text texto_importe_pago_MN = document.createTextNode("0");
                importe_pago_MN.appendChild(texto_importe_pago_MN);
                Pagos_NV.appendChild(importe_pago_MN);

                org.w3c.dom.Text texto_porcentaje_cargo = document.createTextNode("0");
                porcentaje_cargo.appendChild(texto_porcentaje_cargo);
                Pagos_NV.appendChild(porcentaje_cargo);

                org.w3c.dom.Text texto_importe_cargo = document.createTextNode("0");
                importe_cargo.appendChild(texto_importe_cargo);
                Pagos_NV.appendChild(importe_cargo);

                org.w3c.dom.Text texto_referencia_pago = document.createTextNode("0");
                referencia_pago.appendChild(texto_referencia_pago);
                Pagos_NV.appendChild(referencia_pago);

                org.w3c.dom.Text textoSaldo = document.createTextNode("0");
                saldo.appendChild(textoSaldo);
                Pagos_NV.appendChild(saldo);

                org.w3c.dom.Text texto_moneda_cambio = document.createTextNode("0");
                moneda_cambio.appendChild(texto_moneda_cambio);
                Pagos_NV.appendChild(moneda_cambio);

                org.w3c.dom.Text texto_importe_cambio = document.createTextNode("0");
                importe_cambio.appendChild(texto_importe_cambio);
                Pagos_NV.appendChild(importe_cambio);

                org.w3c.dom.Text texto_tc_cambio = document.createTextNode("0");
                tc_cambio.appendChild(texto_tc_cambio);
                Pagos_NV.appendChild(tc_cambio);

                // Same fixed value for every payment.
                org.w3c.dom.Text texto_numero_de_movimiento = document.createTextNode("44");
                numero_de_movimiento.appendChild(texto_numero_de_movimiento);
                Pagos_NV.appendChild(numero_de_movimiento);

                org.w3c.dom.Text texto_corte_virtual = document.createTextNode("0");
                corte_virtual.appendChild(texto_corte_virtual);
                Pagos_NV.appendChild(corte_virtual);

                org.w3c.dom.Text texto_corte_parcial = document.createTextNode("0");
                corte_parcial.appendChild(texto_corte_parcial);
                Pagos_NV.appendChild(corte_parcial);

                org.w3c.dom.Text texto_corte_final = document.createTextNode("0");
                corte_final.appendChild(texto_corte_final);
                Pagos_NV.appendChild(corte_final);

                org.w3c.dom.Text texto_contabilizado = document.createTextNode("0");
                contabilizado.appendChild(texto_contabilizado);
                Pagos_NV.appendChild(contabilizado);

                // Branch code from preferences, empty when none was stored.
                org.w3c.dom.Text texto_sucursal = document.createTextNode(codigoSuc);
                sucursal.appendChild(texto_sucursal);
                Pagos_NV.appendChild(sucursal);

                org.w3c.dom.Text texto_cuenta_pago = document.createTextNode("0");
                cuenta_pago.appendChild(texto_cuenta_pago);
                Pagos_NV.appendChild(cuenta_pago);
                // Moves the payment block to the root after this sale's items.
                raiz.appendChild(Pagos_NV);

            }

            // Wraps the finished tree as the transform input.
            Source source = new DOMSource(document);
            // The path is built from the cont parameter; an existing file at this path is
            // overwritten, and the Notes directory must already exist or the transform fails.
            Result result = new StreamResult(new File("/storage/emulated/0/Notes/paqueteVentas" + cont + "_20160503_143527.device_filter"));

            // A transformer with no stylesheet copies the tree as-is, with default output settings
            // and no indentation.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(source, result);
            // Returned only after the file was written without an exception.
            return "Xml Generado con exito";
        } catch (Exception e){

            // Prints the stack trace and returns the exception text (class name and message) so
            // the caller can tell failure from the success message.
            e.printStackTrace();
            String fallo = e.toString();
            return fallo;
        }



    }
}
