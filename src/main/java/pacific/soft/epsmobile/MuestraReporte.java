/*
 * Turns report data passed in the launching Intent into an on-screen table and a fixed-width text
 * copy of it, which it can then email as an attachment. onCreate reads the company name and email
 * address from the Empresa table, then uses the "tipo" extra to pick one of the despliega methods
 * for stock, movement or sales reports. Each of these splits its '#'-delimited strings, appends
 * striped LinearLayout rows of TextViews built by tvFormateado to muestraReportes, and builds the
 * text body in the same pass. Each one ends by passing its header and body to preparaReporte,
 * which writes them through met.generarTxt. Both confirmation paths, MostrarPopup and
 * DialogoConfirmacion2, build pDialog before they start tareaAsynkEnviaEmail, which reads the
 * fields tipo, fecha1, fecha2, fechaExistencias and correo and reports its outcome through fv and
 * mensaje.
 */
package pacific.soft.epsmobile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import pacific.soft.epsmobile.modals.Popup;

public class MuestraReporte extends AppCompatActivity{
    /**
     * Vertical container that receives every report row in the order the despliega methods add
     * them. Rows are only ever added here, never removed, so one call of a despliega method per
     * activity instance gives one clean table.
     */
    LinearLayout muestraReportes;
    /**
     * Title label above the table. onCreate sets it only after the rows are built, and its text
     * depends on the report kind.
     */
    TextView encabezado;
    /**
     * Shared helper used for the database version given to PSPDV, for number formatting (formato
     * for money and formato3 for quantities and stock), for the date in the mail subject, and for
     * writing the report file.
     */
    Metodos met=new Metodos();
    /**
     * Start and end dates taken from the "fecha1" and "fecha2" extras in onCreate for every report
     * kind. The movement and sales text headers and the email subject use them.
     */
    String fecha1;
    String fecha2;
    /**
     * Set only in the existencias branch, from the "fecha1" extra. The stock header, the stock
     * text title and the email subject for stock reports read it.
     */
    String fechaExistencias;
    /**
     * Result text of the email attempt, written in onPostExecute. The result Popup and
     * DialogoConfirmacion3 show it, so it must be set before either one is built.
     */
    String mensaje;
    /**
     * Report kind from the "tipo" extra: "existencias", "movimientos" or "ventas". It picks the
     * layout branch in onCreate, and the email task uses it for the subject and the attachment
     * file name.
     */
    String tipo;
    /**
     * Owner name and company email labels, filled from the first Empresa row. If the table is
     * empty they keep whatever the layout gives them.
     */
    TextView tvNombrePropietario,correoEmpresa2;
    DrawerLayout drawerLayout;
    /**
     * Recipient address for the report mail, read from column CorreoEmpresa of the first Empresa
     * row. It stays null when that table has no rows.
     */
    String correo;
    // Progress Dialog
    ProgressDialog pDialog;
    /**
     * Send button. Its click only opens the confirmation popup. Sending starts from the
     * confirmation's Aceptar button.
     */
    FloatingActionButton  enviarCorreo;
    /**
     * Outcome of the last send attempt. The background thread sets it to true only when sendMail
     * returns without throwing, and onPostExecute reads it on the UI thread.
     */
    boolean fv;
    /**
     * Sets up the toolbar and the company labels, reads the dates and the report kind from the
     * Intent extras, then builds exactly the report that tipo names. getExtras() is dereferenced
     * with no null check, so the activity has to be started with extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muestra_reporte);

        // The up arrow enabled here is handled in onOptionsItemSelected, which opens Reportes
        // instead of just going back.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        muestraReportes=(LinearLayout)findViewById(R.id.llMuestraReportes);
        encabezado=(TextView)findViewById(R.id.tvEncabezado);
        tvNombrePropietario=(TextView)findViewById(R.id.tvNombrePropietario);
        enviarCorreo=(FloatingActionButton)findViewById(R.id.fab_send);
        correoEmpresa2=(TextView)findViewById(R.id.lblcorreoemp);
        // Opens the app database under the name "PSPDV" with the schema version held by met. It is
        // used only for this one Empresa lookup and closed right after.
        PSPDV bd=new PSPDV(getApplicationContext(), "PSPDV", null,met.version);
        SQLiteDatabase db = bd.getWritableDatabase();
        // Only the first row is read, so if Empresa has several rows the extra ones are ignored.
        Cursor f=db.rawQuery("SELECT Nombre, CorreoEmpresa FROM Empresa",null);
        // The dates are read before the tipo check because the detailed movement and sales headers
        // and the email task all use these fields.
        fecha1=getIntent().getExtras().getString("fecha1");
        fecha2=getIntent().getExtras().getString("fecha2");
        // moveToFirst() returns false on an empty result, so correo stays null and the labels are
        // left unchanged.
        if(f.moveToFirst()){
            correo=f.getString(1);
            tvNombrePropietario.setText(f.getString(0));
            correoEmpresa2.setText(correo);
        }
        // Cursor and database are closed before any report rows are built, since nothing below
        // queries the database again.
        f.close();
        db.close();
        enviarCorreo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Hands the prompt, title, the action key "confirmacioncorreo" and the origin
                // "reporte" to Popup together with this activity. The send itself begins only when
                // a confirmation's Aceptar starts tareaAsynkEnviaEmail.
                new Popup(getApplicationContext(),MuestraReporte.this,"confirmacioncorreo","¿Enviar correo?","Advertencia","reporte");
                FragmentManager fm = getSupportFragmentManager();
                DialogoConfirmacion2 dialogo = new DialogoConfirmacion2();
            }
        });

        // The three branches are separate ifs, not else-ifs, and exactly one matches a known
        // value. An unknown tipo leaves the table empty and writes no file, and a missing extra
        // makes equals throw a NullPointerException.
        tipo=getIntent().getExtras().getString("tipo");
        if(tipo.equals("existencias")) {
            // Each stock entry is "folio#product#stock". despliegaExistencias reads the first
            // three fields.
            ArrayList<String> reporte = getIntent().getExtras().getStringArrayList("reporte");
            fechaExistencias=getIntent().getExtras().getString("fecha1");
            despliegaExistencias(reporte);
            encabezado.setText("EXISTENCIAS AL " + fechaExistencias);
        }
        if(tipo.equals("movimientos")){
            // Entradas, Salidas and Ventas hold the movement entries. Entradas2, Salidas2 and
            // Ventas2 hold "name#quantity" pairs that adjust each product's starting stock before
            // its movements are listed.
            ArrayList<String> Entradas = getIntent().getExtras().getStringArrayList("Entradas");
            ArrayList<String> Salidas = getIntent().getExtras().getStringArrayList("Salidas");
            ArrayList<String> Ventas = getIntent().getExtras().getStringArrayList("Ventas");
            ArrayList<String> Entradas2 = getIntent().getExtras().getStringArrayList("Entradas2");
            ArrayList<String> Salidas2 = getIntent().getExtras().getStringArrayList("Salidas2");
            ArrayList<String> Ventas2 = getIntent().getExtras().getStringArrayList("Ventas2");
            String tipoReporte=getIntent().getExtras().getString("tipoReporte");
            // Only the exact value "resumido" gives the one-row-per-product summary. Any other
            // value, including a differently cased one, gives the detailed layout, and a missing
            // extra throws a NullPointerException.
            if(tipoReporte.equals("resumido")){
                despliegaReporteMovimientosResumido(Entradas, Salidas, Ventas,Entradas2, Salidas2, Ventas2);
            }else {
                despliegaReporteMovimientosDetallado(Entradas, Salidas, Ventas,Entradas2, Salidas2, Ventas2);
            }
            // Uses the fecha1 and fecha2 fields set at the top of onCreate, so it matches the
            // dates the movement text header uses.
            encabezado.setText("MOVIMIENTOS DEL " + fecha1 + " HASTA " + fecha2);
        }
        if(tipo.equals("ventas")){
            // These locals shadow the fecha1 and fecha2 fields but read the same extras, so the
            // on-screen header and the fields used by the sales text and the email stay in step.
            String tiporeporte=getIntent().getExtras().getString("tipoReporte");
            String fecha1=getIntent().getExtras().getString("fecha1");
            String fecha2=getIntent().getExtras().getString("fecha2");
            // Product sales lines, with fields 0 to 7 read by the sales methods, plus the two
            // extra lists that despliegaVentasTae and despliegaPse show after the product rows.
            ArrayList<String> arrayReporteVentas=getIntent().getExtras().getStringArrayList("reporteVentas");
            ArrayList<String> arrayReporteTae=getIntent().getExtras().getStringArrayList("reporteTae");
            ArrayList<String> arrayReportePse=getIntent().getExtras().getStringArrayList("reportePse");
            if(tiporeporte.equals("resumido")){
                despliegaReporteVentasResumen(arrayReporteVentas,arrayReporteTae,arrayReportePse);
            }else{
                despliegaReporteVentasDetalle(arrayReporteVentas, arrayReporteTae,arrayReportePse);
            }
            // Set after the rows, like the other headers. Unlike the other two report kinds it
            // uses mixed case "Ventas".
            encabezado.setText("Ventas DEL " + fecha1 + " HASTA " + fecha2);
        }
    }

    /**
     * Adds an Aceptar button that closes this activity and then shows the dialog. The caller sets
     * the title and message on the builder beforehand.
     */
    public void mostrarInformacion(AlertDialog.Builder ad){
        ad.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        ad.create();
        ad.show();
    }
    /**
     * Only builds a long-duration Toast on the application context. The caller must call show() on
     * the result for anything to appear.
     */
    public Toast toast(String texto){
        Toast t=Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
        return t;
    }

    /**
     * Draws the stock table: one blue header row, then one row per entry with folio, product and
     * current stock taken from fields 0, 1 and 2 of the '#'-split string. An entry with fewer than
     * three fields throws ArrayIndexOutOfBoundsException. For example "7#Clavos#20" gives a row "7
     * | Clavos | 20" and a text line with each value right-aligned in 15 characters.
     */
    public void despliegaExistencias(ArrayList reporte) {
        LinearLayout despliegaCabezaRep = new LinearLayout(this);
        despliegaCabezaRep.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvf = new TextView(this);
        tvFormateado(tvf, "Folio", 28.0f, "#ffffff", 40, 10, 0, 10);
        TextView tvp = new TextView(this);
        tvFormateado(tvp, "Producto", 28.0f, "#ffffff", 0, 10, 0, 10);
        TextView tvc = new TextView(this);
        tvFormateado(tvc, "Existencia Actual", 28.0f, "#ffffff", 0, 10, 0, 10);
        despliegaCabezaRep.addView(tvf);
        despliegaCabezaRep.addView(tvp);
        despliegaCabezaRep.addView(tvc);
        // Only the header row is blue. Data rows get their stripe colour inside the loop below.
        despliegaCabezaRep.setBackgroundColor(Color.parseColor("#1fa0f3"));
        // The text copy pads each column to at least 15 characters with %15s, which right-aligns
        // shorter values and never cuts longer ones, so long product names push later columns to
        // the right.
        String encabezado = String.format("%15s %15s %15s", "Folio", "Producto", "Existencia Actual");
        String cuerpoexistencias="";
        muestraReportes.addView(despliegaCabezaRep);
        for (int i = 0; i < reporte.size(); i++) {
            // Even indexes get the light grey background and odd ones the light blue, so rows
            // alternate starting with grey.
            int res = i % 2;
            String rep[] = reporte.get(i).toString().split("#");
            LinearLayout despliegaRep = new LinearLayout(this);
            despliegaRep.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvFolio = new TextView(this);
            tvFormateado(tvFolio, rep[0], 25.0f, "#000000", 40, 10, 0, 10);
            TextView tvProducto = new TextView(this);
            tvFormateado(tvProducto, rep[1], 25.0f, "#000000", 0, 10, 0, 10);
            TextView tvExistencia = new TextView(this);
            tvFormateado(tvExistencia, rep[2], 25.0f, "#000000", 0, 10, 0, 10);
            // The tab and newline are added before padding, so they count toward the 15-character
            // width. Each entry ends its own text line with the newline carried in the last field.
            cuerpoexistencias=cuerpoexistencias+String.format("%15s %15s %15s", rep[0]+"\t", rep[1]+"\t", rep[2]+"\n");
            despliegaRep.addView(tvFolio);
            despliegaRep.addView(tvProducto);
            despliegaRep.addView(tvExistencia);
            muestraReportes.addView(despliegaRep);
            if (res == 0) {
                despliegaRep.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                despliegaRep.setBackgroundColor(Color.parseColor("#e8f0fd"));
            }
        }
        // Title, date and column header go first, then the body. Stock reports have no totals, so
        // the last argument is empty.
        preparaReporte("existencias","Reporte de Existencias \n"+"al "+fechaExistencias+" \n"+encabezado, cuerpoexistencias,"");
    }
    /**
     * For each distinct product this draws a header row with folio and name and the adjusted
     * starting stock. Below it come one line per matching movement with date, folio and the
     * quantity in its Entradas, Salidas or Ventas column, then a totals row with the ending stock.
     * Each movement entry is read as folio#name-with-suffix#starting-stock#date#folio#quantity,
     * and the name carries the suffix "entradas", "salidas" or "ventas" that says which list it
     * came from.
     */
    public void despliegaReporteMovimientosDetallado(ArrayList Entradas,
                                                     ArrayList Salidas, ArrayList Ventas, ArrayList Entradas2,
                                                     ArrayList Salidas2, ArrayList Ventas2) {
        String cuerpoMoviemiento = "";
        String totalesMovimiento="";
        LinearLayout llcabezera = new LinearLayout(this);
        TextView idproducto = new TextView(this);
        tvFormateado(idproducto, "Id/Producto", 28.0f, "#ffffff", 40, 10, 0, 10);
        TextView Producto = new TextView(this);
        tvFormateado(Producto, "Folio", 28.0f, "#ffffff", 0, 10, 0, 10);
        TextView Fecha = new TextView(this);
        tvFormateado(Fecha, "Fecha", 28.0f, "#ffffff", 0, 10, 0, 10);
        TextView existenciaInicial = new TextView(this);
        tvFormateado(existenciaInicial, "Exist. Inicial", 28.0f, "#ffffff", 0, 10, 0, 10);
        TextView entradas = new TextView(this);
        tvFormateado(entradas, "Entradas", 28.0f, "#ffffff", 0, 10, 0, 10);
        TextView salidas = new TextView(this);
        tvFormateado(salidas, "Salidas", 28.0f, "#ffffff", 0, 10, 0, 10);
        TextView ventas = new TextView(this);
        tvFormateado(ventas, "Ventas", 28.0f, "#ffffff", 0, 10, 0, 10);
        TextView existenciaActual = new TextView(this);
        tvFormateado(existenciaActual, "Exist. Actual", 28.0f, "#ffffff", 0, 10, 0, 10);
        // Text header in the same column order as the views added below: Id/Producto, Fecha,
        // Folio. The TextView named Producto actually holds the "Folio" label.
        String movientosEncabezado = String.format("%15s %15s %15s %15s %15s %15s %15s %15s", "Id/Producto",
                "Fecha","Folio", "Exist. Inicial", "Entradas", "Salidas",
                "Ventas", "Exist. Actual\n");
        llcabezera.addView(idproducto);
        llcabezera.addView(Fecha);
        llcabezera.addView(Producto);
        llcabezera.addView(existenciaInicial);
        llcabezera.addView(entradas);
        llcabezera.addView(salidas);
        llcabezera.addView(ventas);
        llcabezera.addView(existenciaActual);
        muestraReportes.addView(llcabezera);
        // Gives the whole container the header blue. Every data row then sets its own stripe
        // colour on top of it, so only gaps between rows show it.
        muestraReportes.setBackgroundColor(Color.parseColor("#1fa0f3"));
        // Parallel lists: arrProd holds each distinct product name in first-seen order across
        // Entradas, then Salidas, then Ventas. arrFol and arrEI hold field 0 and the starting
        // stock from that first sighting, and arrTodo keeps every raw entry for the per-product
        // scan.
        ArrayList arrTodo = new ArrayList();
        ArrayList arrProd = new ArrayList();
        ArrayList arrFol = new ArrayList();
        ArrayList arrEI = new ArrayList();
        for (int i = 0; i < Entradas.size(); i++) {
            String ent[] = Entradas.get(i).toString().split("#");
            // Stripping the list suffix lets the same product from all three lists merge into one
            // group. For example "5#Clavosentradas#..." and "5#Clavosventas#..." both give
            // "Clavos". replace removes every occurrence, so a name that itself contains the word
            // would also lose it.
            ent[1] = ent[1].replace("entradas", "");
            // Products are deduplicated by name alone. Two products with the same name but
            // different folios share one group, which keeps the folio and starting stock of
            // whichever was seen first.
            if (!arrProd.contains(ent[1])) {
                arrFol.add(ent[0]);
                arrProd.add(ent[1]);
                arrEI.add(ent[2]);
            }
            arrTodo.add(Entradas.get(i).toString());
        }
        for (int i = 0; i < Salidas.size(); i++) {
            String sal[] = Salidas.get(i).toString().split("#");
            sal[1] = sal[1].replace("salidas", "");
            if (!arrProd.contains(sal[1])) {
                arrFol.add(sal[0]);
                arrProd.add(sal[1]);
                arrEI.add(sal[2]);
            }
            arrTodo.add(Salidas.get(i).toString());
        }
        for (int i = 0; i < Ventas.size(); i++) {
            String ven[] = Ventas.get(i).toString().split("#");
            ven[1] = ven[1].replace("ventas", "");
            if (!arrProd.contains(ven[1])) {
                arrFol.add(ven[0]);
                arrProd.add(ven[1]);
                arrEI.add(ven[2]);
            }
            arrTodo.add(Ventas.get(i).toString());
        }
        // One block per distinct product. The block parity picks the stripe colour shared by its
        // header, its movement lines and its totals row.
        for (int i = 0; i < arrProd.size(); i++) {
            int res = i % 2;
            LinearLayout llEncabezadoMovimientos = new LinearLayout(this);
            llEncabezadoMovimientos.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvidProd = new TextView(this);

            // The row label "folio name" is also the key that the movement scan below rebuilds
            // from each entry to decide which lines belong under this product.
            tvFormateado(tvidProd, arrFol.get(i).toString() + " " + arrProd.get(i).toString(), 22.0f, "#000000", 40, 10, 0, 10);
            TextView FE = new TextView(this);
            tvFormateado(FE, "", 22.0f, "#000000", 0, 10, 0, 10);
            TextView fol = new TextView(this);
            tvFormateado(fol, "", 22.0f, "#000000", 0, 10, 0, 10);
            TextView tvEI = new TextView(this);
            // The starting stock comes from field 2 of the product's first entry. A non-numeric
            // value throws NumberFormatException and stops the whole report.
            double exIni = Double.parseDouble(arrEI.get(i).toString());
            // Adjusts the starting stock by the second set of lists, whose entries are
            // "name#quantity". An entry counts when its name is the product name. Example:
            // starting stock 10, one Entradas2 of 5 and one Ventas2 of 2 gives 13.
            double suma = exIni;
            for (int g = 0; g < Entradas2.size(); g++) {
                String nom[] = Entradas2.get(g).toString().split("#");
                if (nom[0].equals(arrProd.get(i).toString())) {
                    suma = suma + Double.parseDouble(nom[1]);
                }
            }
            for (int g = 0; g < Salidas2.size(); g++) {
                String nom[] = Salidas2.get(g).toString().split("#");
                if (nom[0].equals(arrProd.get(i).toString())) {
                    suma = suma - Double.parseDouble(nom[1]);
                }
            }
            for (int g = 0; g < Ventas2.size(); g++) {
                String nom[] = Ventas2.get(g).toString().split("#");
                if (nom[0].equals(arrProd.get(i).toString())) {
                    suma = suma - Double.parseDouble(nom[1]);
                }
            }
            // The adjusted starting stock is shown in the Exist. Inicial column, and the same suma
            // later becomes the base of the ending stock.
            tvFormateado(tvEI, met.formato3(suma), 22.0f, "#000000", 0, 10, 0, 10);
            TextView tvE = new TextView(this);
            tvFormateado(tvE, "", 22.0f, "#000000", 0, 10, 0, 10);
            TextView tvS = new TextView(this);
            tvFormateado(tvS, "", 22.0f, "#000000", 0, 10, 0, 10);
            TextView tvV = new TextView(this);
            tvFormateado(tvV, "", 22.0f, "#000000", 0, 10, 0, 10);
            TextView tvEA = new TextView(this);
            tvFormateado(tvEA, "", 22.0f, "#000000", 0, 10, 5, 10);
            // Starts from the body built for the earlier products. After this product's lines and
            // totals are added it is copied back into cuerpoMoviemiento, so the text keeps growing
            // across products.
            String cuerpoMoviemiento1 = cuerpoMoviemiento + String.format("%15s %15s %15s %15s %15s %15s %15s %15s", tvidProd.getText().toString(), FE.getText().toString(),
                    fol.getText().toString(), tvEI.getText().toString(),
                    tvE.getText().toString(), tvS.getText().toString(),
                    tvV.getText().toString(), tvEA.getText().toString() + "\n");
            llEncabezadoMovimientos.addView(tvidProd);
            llEncabezadoMovimientos.addView(FE);
            llEncabezadoMovimientos.addView(fol);
            llEncabezadoMovimientos.addView(tvEI);
            llEncabezadoMovimientos.addView(tvE);
            llEncabezadoMovimientos.addView(tvS);
            llEncabezadoMovimientos.addView(tvV);
            llEncabezadoMovimientos.addView(tvEA);
            muestraReportes.addView(llEncabezadoMovimientos);
            //Realizar sumas de totales
            double entradaTotales = 0;
            double salidasTotales = 0;
            double ventasTotales = 0;
            // Every product rescans all movements, so the work grows with products times
            // movements. Only entries whose rebuilt key matches this product add a line.
            for (int j = 0; j < arrTodo.size(); j++) {
                LinearLayout llDatosMovimientos = new LinearLayout(this);
                llDatosMovimientos.setOrientation(LinearLayout.HORIZONTAL);
                String todo[] = arrTodo.get(j).toString().split("#");

                String pp = todo[1];
                if (pp.contains("entradas")) {
                    pp = pp.replace("entradas", "");
                }
                if (pp.contains("salidas")) {
                    pp = pp.replace("salidas", "");
                }
                if (pp.contains("ventas")) {
                    pp = pp.replace("ventas", "");
                }
                // Rebuilds the "folio name" key from the raw entry, with its suffix stripped the
                // same way as when the groups were formed, so entries from all three lists match
                // their product's header.
                String idProd = todo[0] + " " + pp;
                if (idProd.equals(tvidProd.getText().toString())) {
                    TextView vac = new TextView(this);
                    tvFormateado(vac, "", 22.0f, "#000000", 40, 10, 0, 10);
                    TextView fec = new TextView(this);
                    tvFormateado(fec, todo[3], 22.0f, "#000000", 0, 10, 0, 10);
                    TextView tvfo = new TextView(this);
                    tvFormateado(tvfo, todo[4], 22.0f, "#000000", 0, 10, 0, 10);
                    TextView tvexi = new TextView(this);
                    tvFormateado(tvexi, "", 22.0f, "#000000", 0, 10, 0, 10);
                    TextView tvEnt = new TextView(this);
                    // The suffix still on field 1 decides which of the three columns gets the
                    // quantity from field 5 and which running total it joins. The other two
                    // columns show "0.000". For example a "Clavosventas" entry of 2 fills only the
                    // Ventas column and adds 2 to ventasTotales.
                    if (todo[1].contains("entradas")) {
                        todo[1] = todo[1].replace("entradas", "");
                        tvFormateado(tvEnt, met.formato3(Double.parseDouble(todo[5])), 22.0f, "#000000", 0, 10, 0, 10);
                        entradaTotales += Double.parseDouble(todo[5]);
                    } else {
                        tvFormateado(tvEnt, "0.000", 22.0f, "#000000", 0, 10, 0, 10);
                    }
                    TextView tvsa = new TextView(this);
                    if (todo[1].contains("salidas")) {
                        todo[1] = todo[1].replace("salidas", "");
                        salidasTotales += Double.parseDouble(todo[5]);
                        tvFormateado(tvsa, met.formato3(Double.parseDouble(todo[5])), 22.0f, "#000000", 0, 10, 0, 10);
                    } else {
                        tvFormateado(tvsa, "0.000", 22.0f, "#000000", 0, 10, 0, 10);
                    }
                    TextView tvven = new TextView(this);
                    if (todo[1].contains("ventas")) {
                        todo[1] = todo[1].replace("ventas", "");
                        tvFormateado(tvven, met.formato3(Double.parseDouble(todo[5])), 22.0f, "#000000", 0, 10, 0, 10);
                        ventasTotales += Double.parseDouble(todo[5]);
                    } else {
                        tvFormateado(tvven, "0.000", 22.0f, "#000000", 0, 10, 0, 10);
                    }
                    TextView tvExA = new TextView(this);

                    tvFormateado(tvExA, "", 22.0f, "#000000", 0, 10, 0, 10);
                    cuerpoMoviemiento1 = cuerpoMoviemiento1 + String.format("%15s %15s %15s %15s %15s %15s %15s %15s", vac.getText().toString(), fec.getText().toString(),
                            tvfo.getText().toString(), tvexi.getText().toString(),
                            tvEnt.getText().toString(), tvsa.getText().toString(),
                            tvven.getText().toString(), tvExA.getText().toString() + "\n");
                    llDatosMovimientos.addView(vac);
                    llDatosMovimientos.addView(fec);
                    llDatosMovimientos.addView(tvfo);
                    llDatosMovimientos.addView(tvexi);
                    llDatosMovimientos.addView(tvEnt);
                    llDatosMovimientos.addView(tvsa);
                    llDatosMovimientos.addView(tvven);
                    llDatosMovimientos.addView(tvExA);
                    muestraReportes.addView(llDatosMovimientos);
                }
                // Movement lines take the block's parity colour, not their own, so a whole product
                // block reads as one band.
                if (res == 0) {
                    llDatosMovimientos.setBackgroundColor(Color.parseColor("#f7f7f7"));
                } else {
                    llDatosMovimientos.setBackgroundColor(Color.parseColor("#e8f0fd"));
                }
            }

            // Ending stock equals adjusted starting stock plus entries minus exits minus sales.
            // For example suma 13 with entries 4, exits 1 and sales 2 gives 14.
            double exAct = suma + entradaTotales - salidasTotales - ventasTotales;
            LinearLayout lltotales = new LinearLayout(this);
            TextView idvac = new TextView(this);
            tvFormateado(idvac, "", 22.0f, "#000000", 40, 10, 0, 10);
            TextView fecVac = new TextView(this);
            tvFormateado(fecVac, "", 22.0f, "#000000", 0, 10, 0, 10);
            TextView folvac = new TextView(this);
            tvFormateado(folvac, "", 22.0f, "#000000", 0, 10, 0, 10);
            TextView txttot = new TextView(this);
            tvFormateado(txttot, "Total:", 22.0f, "#000000", 0, 10, 0, 10);
            TextView totalEnt = new TextView(this);
            tvFormateado(totalEnt, met.formato3(entradaTotales), 22.0f, "#000000", 0, 10, 0, 10);
            TextView totalSal = new TextView(this);
            tvFormateado(totalSal, met.formato3(salidasTotales), 22.0f, "#000000", 0, 10, 0, 10);
            TextView totalVen = new TextView(this);
            tvFormateado(totalVen, met.formato3(ventasTotales), 22.0f, "#000000", 0, 10, 0, 10);
            TextView existAct = new TextView(this);
            tvFormateado(existAct, met.formato3(exAct), 22.0f, "#000000", 0, 10, 0, 10);
            // The totals text line puts "Total:" under Exist. Inicial and the three sums and
            // ending stock under their columns, followed by a blank line that separates products.
            cuerpoMoviemiento = cuerpoMoviemiento1 + String.format("%15s %15s %15s %15s %15s %15s %15s %15s",
                    "", "","", "Total:",
                        met.formato3(entradaTotales), met.formato3(salidasTotales),
                     met.formato3(ventasTotales), met.formato3(exAct) + "\n\n");
            lltotales.addView(idvac);
            lltotales.addView(fecVac);
            lltotales.addView(folvac);
            lltotales.addView(txttot);
            lltotales.addView(totalEnt);
            lltotales.addView(totalSal);
            lltotales.addView(totalVen);
            lltotales.addView(existAct);
            muestraReportes.addView(lltotales);
            // The header and totals rows are coloured only here, after the movement lines are
            // added, with the same parity colour as those lines.
            if (res == 0) {
                llEncabezadoMovimientos.setBackgroundColor(Color.parseColor("#f7f7f7"));
                lltotales.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                llEncabezadoMovimientos.setBackgroundColor(Color.parseColor("#e8f0fd"));
                lltotales.setBackgroundColor(Color.parseColor("#e8f0fd"));
            }
        }
        // The totals argument stays empty because each product's totals are already inside the
        // body text.
        preparaReporte("movimientos", "Reporte de Movimientos \n del "+fecha1+" al "+fecha2+" \n"+movientosEncabezado, cuerpoMoviemiento,totalesMovimiento);
    }
    /**
     * Draws one row per distinct product: folio, name, adjusted starting stock, the three movement
     * totals and the ending stock. It reads the same entry format and builds the same groups as
     * the detailed version. Movements are matched to a product by field 0 alone, so entries of
     * different products that share a field 0 all add to each of those products' totals.
     */
    public void despliegaReporteMovimientosResumido(ArrayList Entradas,
                                                    ArrayList Salidas, ArrayList Ventas, ArrayList Entradas2,
                                                    ArrayList Salidas2, ArrayList Ventas2){
        String cuerpoMoviemiento = "";
        String totalesMovimiento="";
        LinearLayout llcabezera=new LinearLayout(this);
        TextView idproducto=new TextView(this);
        tvFormateado(idproducto, "Id", 28.0f,"#ffffff",40,10,0,10);
        TextView Producto=new TextView(this);
        tvFormateado(Producto, "Producto", 28.0f,"#ffffff",0,10,0,10);
        TextView existenciaInicial=new TextView(this);
        tvFormateado(existenciaInicial, "Exist. Inicial", 28.0f,"#ffffff",0,10,0,10);
        TextView entradas=new TextView(this);
        tvFormateado(entradas, "Entradas", 28.0f,"#ffffff",0,10,0,10);
        TextView salidas=new TextView(this);
        tvFormateado(salidas, "Salidas", 28.0f,"#ffffff",0,10,0,10);
        TextView ventas=new TextView(this);
        tvFormateado(ventas,"Ventas", 28.0f,"#ffffff",0,10,0,10);
        TextView existenciaActual=new TextView(this);
        tvFormateado(existenciaActual, "Exist. Actual", 28.0f,"#ffffff",0,10,0,10);
        llcabezera.addView(idproducto);
        llcabezera.addView(Producto);
        llcabezera.addView(existenciaInicial);
        llcabezera.addView(entradas);
        llcabezera.addView(salidas);
        llcabezera.addView(ventas);
        llcabezera.addView(existenciaActual);
        String movientosEncabezado = String.format("%15s %15s %15s %15s %15s %15s %15s", "Id",
                "Producto", "Exist. Inicial", "Entradas", "Salidas",
                "Ventas", "Exist. Actual\n");
        muestraReportes.addView(llcabezera);
        muestraReportes.setBackgroundColor(Color.parseColor("#1fa0f3"));
        ArrayList arrTodo=new ArrayList();
        ArrayList arrProd=new ArrayList();
        ArrayList arrFol=new ArrayList();
        ArrayList arrEI=new ArrayList();
        for(int i=0;i<Entradas.size();i++){
            String ent[]= Entradas.get(i).toString().split("#");
            ent[1]=ent[1].replace("entradas", "");
            if(!arrProd.contains(ent[1])){
                arrFol.add(ent[0]);
                arrProd.add(ent[1]);
                arrEI.add(ent[2]);
            }
            arrTodo.add(Entradas.get(i).toString());
        }
        for(int i=0;i<Salidas.size();i++){
            String sal[]= Salidas.get(i).toString().split("#");
            sal[1]=sal[1].replace("salidas", "");
            if(!arrProd.contains(sal[1])){
                arrFol.add(sal[0]);
                arrProd.add(sal[1]);
                arrEI.add(sal[2]);
            }
            arrTodo.add(Salidas.get(i).toString());
        }
        for(int i=0;i<Ventas.size();i++){
            String ven[]= Ventas.get(i).toString().split("#");
            ven[1]=ven[1].replace("ventas", "");
            if(!arrProd.contains(ven[1])){
                arrFol.add(ven[0]);
                arrProd.add(ven[1]);
                arrEI.add(ven[2]);
            }
            arrTodo.add(Ventas.get(i).toString());
        }
        for(int i=0;i<arrProd.size();i++){
            int res=i%2;
            LinearLayout llEncabezadoMovimientos=new LinearLayout(this);
            llEncabezadoMovimientos.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvidProd=new TextView(this);

            // Unlike the detailed layout, the first cell holds only the folio. Its text is
            // therefore the match key used at the scan below.
            tvFormateado(tvidProd, arrFol.get(i).toString(), 22.0f,"#000000",40,10,0,10);
            TextView FE=new TextView(this);
            tvFormateado(FE, arrProd.get(i).toString(), 22.0f,"#000000",0,10,0,10);
            TextView tvEI=new TextView(this);
            double exIni=Double.parseDouble(arrEI.get(i).toString());
            double suma=exIni;
            for(int g=0;g< Entradas2.size();g++){
                String nom[]= Entradas2.get(g).toString().split("#");
                if(nom[0].equals(arrProd.get(i).toString())){
                    suma=suma+Double.parseDouble(nom[1]);
                }
            }
            for(int g=0;g< Salidas2.size();g++){
                String nom[]= Salidas2.get(g).toString().split("#");
                if(nom[0].equals(arrProd.get(i).toString())){
                    suma=suma-Double.parseDouble(nom[1]);
                }
            }
            for(int g=0;g< Ventas2.size();g++){
                String nom[]= Ventas2.get(g).toString().split("#");
                if(nom[0].equals(arrProd.get(i).toString())){
                    suma=suma-Double.parseDouble(nom[1]);
                }
            }
            tvFormateado(tvEI, met.formato3(suma), 22.0f,"#000000",0,10,0,10);
            llEncabezadoMovimientos.addView(tvidProd);
            llEncabezadoMovimientos.addView(FE);
            llEncabezadoMovimientos.addView(tvEI);
            muestraReportes.addView(llEncabezadoMovimientos);
            //Realizar sumas de totales
            double entradaTotales=0;
            double salidasTotales=0;
            double ventasTotales=0;
            for(int j=0;j<arrTodo.size();j++) {
                LinearLayout llDatosMovimientos = new LinearLayout(this);
                llDatosMovimientos.setOrientation(LinearLayout.HORIZONTAL);
                String todo[] = arrTodo.get(j).toString().split("#");

                String pp = todo[1];
                if (pp.contains("entradas")) {
                    pp = pp.replace("entradas", "");
                }
                if (pp.contains("salidas")) {
                    pp = pp.replace("salidas", "");
                }
                if (pp.contains("ventas")) {
                    pp=pp.replace("ventas", "");

                }
                // Only field 0 is compared, so the name does not have to match for an entry to
                // count toward this row's totals.
                String idProd = todo[0];
                if(idProd.equals(tvidProd.getText().toString())){
                    // The suffix still on field 1 decides which running total receives field 5. An
                    // entry whose name has none of the three suffixes is matched but adds to no
                    // total.
                    if(todo[1].contains("entradas")){
                            todo[1] = todo[1].replace("entradas", "");
                            entradaTotales+=Double.parseDouble(todo[5]);
                        }
                    if(todo[1].contains("salidas")){
                            todo[1] = todo[1].replace("salidas", "");
                            salidasTotales+=Double.parseDouble(todo[5]);
                        }
                    if(todo[1].contains("ventas")){
                            todo[1] = todo[1].replace("ventas", "");
                            ventasTotales+=Double.parseDouble(todo[5]);
                        }
                }
                if (res == 0) {
                    llDatosMovimientos.setBackgroundColor(Color.parseColor("#f7f7f7"));
                } else {
                    llDatosMovimientos.setBackgroundColor(Color.parseColor("#e8f0fd"));
                }
            }

            // Same ending-stock formula as the detailed layout. For example starting stock 10 with
            // entries 5, exits 0 and sales 3 gives 12.
            double exAct=suma+entradaTotales-salidasTotales-ventasTotales;
            LinearLayout lltotales=new LinearLayout(this);
            TextView totalEnt=new TextView(this);
            tvFormateado(totalEnt, met.formato3(entradaTotales), 22.0f,"#000000",40,10,0,10);
            TextView totalSal=new TextView(this);
            tvFormateado(totalSal, met.formato3(salidasTotales), 22.0f,"#000000",0,10,0,10);
            TextView totalVen=new TextView(this);
            tvFormateado(totalVen, met.formato3(ventasTotales), 22.0f,"#000000",0,10,0,10);
            TextView existAct=new TextView(this);
            tvFormateado(existAct, met.formato3(exAct), 22.0f,"#000000",0,10,0,10);

            // One text line per product, built in the same seven-column order as
            // movientosEncabezado.
            cuerpoMoviemiento=cuerpoMoviemiento+String.format("%15s %15s %15s %15s %15s %15s %15s",
                    tvidProd.getText().toString(), FE.getText().toString(), tvEI.getText().toString(),
                    totalEnt.getText().toString(), totalSal.getText().toString(),
                    totalVen.getText().toString(), existAct.getText().toString()+"\n");
            // The totals are appended to the product's own row after its first three cells, which
            // gives the seven cells that line up with the header.
            llEncabezadoMovimientos.addView(totalEnt);
            llEncabezadoMovimientos.addView(totalSal);
            llEncabezadoMovimientos.addView(totalVen);
            llEncabezadoMovimientos.addView(existAct);
            muestraReportes.addView(lltotales);
            if (res == 0) {
                llEncabezadoMovimientos.setBackgroundColor(Color.parseColor("#f7f7f7"));
                lltotales.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                llEncabezadoMovimientos.setBackgroundColor(Color.parseColor("#e8f0fd"));
                lltotales.setBackgroundColor(Color.parseColor("#e8f0fd"));
            }

        }
        preparaReporte("movimientos", "Reporte de Movimientos \n del "+fecha1+" al "+fecha2+" \n"+movientosEncabezado, cuerpoMoviemiento,totalesMovimiento);
    }

    /**
     * Applies the shared cell style to tv and returns the same view. Padding is given as left,
     * top, right, bottom. Color.parseColor accepts strings such as "#ffffff" and throws
     * IllegalArgumentException on an unknown colour, and the float size is taken in scaled pixels.
     */
    public TextView tvFormateado(TextView tv,String text,float size,String color,int l,int t,int r,int b){
        tv.setText(text);
        tv.setPadding(l,t,r,b);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(size);
        // Weight 1 makes the cells of a row share its width. The params type works here because
        // these views sit in LinearLayouts, which accept it.
        tv.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT,1));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
    /**
     * Draws sales grouped by product id and name: a group row, one line per sale line, then a
     * totals row. Each line's '#'-split fields are used as 0 group id, 2 subtotal, 3 and 4 the two
     * label cells, 5 units, 6 total and 7 tax. The TAE and PSE sections are added after all
     * product groups.
     */
    public void despliegaReporteVentasDetalle(ArrayList reporteVentas,ArrayList reporteTae,ArrayList reportePse){
        String cuerpoVentas = "";
        LinearLayout llcabezera=new LinearLayout(this);
        TextView idproducto=new TextView(this);
        tvFormateado(idproducto, "Id", 28.0f,"#ffffff",40,10,0,10);
        TextView Producto=new TextView(this);
        tvFormateado(Producto, "Producto", 28.0f,"#ffffff",0,10,0,10);
        TextView unidades=new TextView(this);
        tvFormateado(unidades, "Unidades", 28.0f,"#ffffff",0,10,0,10);
        TextView subTotal=new TextView(this);
        tvFormateado(subTotal, "SubTotal", 28.0f,"#ffffff",0,10,0,10);
        TextView impuesto = new TextView(this);
        tvFormateado(impuesto, "Impuesto", 28.0f,"#ffffff",0,10,0,10);
        TextView ventas=new TextView(this);
        tvFormateado(ventas,"Total", 28.0f,"#ffffff",0,10,0,10);
        String ventasEncabezado=String.format("%15s %15s %15s %15s %15s %15s", "Id",
                "Producto", "Unidades", "SubTotal", " Impuesto", "Total\n");
        llcabezera.addView(idproducto);
        llcabezera.addView(Producto);
        llcabezera.addView(unidades);
        llcabezera.addView(subTotal);
        llcabezera.addView(impuesto);
        llcabezera.addView(ventas);
        muestraReportes.addView(llcabezera);
        muestraReportes.setBackgroundColor(Color.parseColor("#1fa0f3"));
        ArrayList arrayProds=new ArrayList();
        // One group per product, in order of first sighting; the query has no ORDER BY, so a
        // product's rows need not be adjacent.
        for(int i=0;i<reporteVentas.size();i++){
            String rep[]=reporteVentas.get(i).toString().split("#");
            // The key joins id and name, but lines are joined to a group by id only. An id that
            // appears with two names therefore forms two groups, and each of them lists every line
            // with that id.
            if(!arrayProds.contains(rep[0] + "#" + rep[1])){
                arrayProds.add(rep[0] + "#" + rep[1]);
            }
        }
        for(int i=0;i<arrayProds.size();i++){
            // Splitting the key back gives id and name. A name that itself contains '#' would show
            // only its first part.
            String rep[]=arrayProds.get(i).toString().split("#");
            int res=i%2;
            LinearLayout llEncabezadoMovimientos=new LinearLayout(this);
            llEncabezadoMovimientos.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvidProd=new TextView(this);
            tvFormateado(tvidProd, rep[0], 30.0f,"#000000",40,10,0,10);
            TextView nomProd=new TextView(this);
            tvFormateado(nomProd, rep[1], 30.0f,"#000000",0,10,0,10);
            TextView cants=new TextView(this);
            tvFormateado(cants, "", 22.0f,"#000000",0,10,0,10);
            TextView subto=new TextView(this);
            tvFormateado(subto, "", 22.0f,"#000000",0,10,0,10);
            TextView impu=new TextView(this);
            tvFormateado(impu, "", 22.0f,"#000000",0,10,0,10);
            TextView tot=new TextView(this);
            tvFormateado(tot, "", 22.0f,"#000000",0,10,0,10);
            // The group heading in the text copy has only id and name. Its lines and totals follow
            // on their own text lines.
            cuerpoVentas=cuerpoVentas+String.format("%15s %15s",rep[0], rep[1]+"\n");
            llEncabezadoMovimientos.addView(tvidProd);
            llEncabezadoMovimientos.addView(nomProd);
            llEncabezadoMovimientos.addView(cants);
            llEncabezadoMovimientos.addView(subto);
            llEncabezadoMovimientos.addView(impu);
            llEncabezadoMovimientos.addView(tot);
            muestraReportes.addView(llEncabezadoMovimientos);
            double sumaCant=0;
            double sumaSub=0;
            double sumaImp=0;
            double sumaTot=0;
            // Every group rescans all sales lines, so the work grows with groups times lines.
            for(int j=0;j<reporteVentas.size();j++){
                LinearLayout llDetalles=new LinearLayout(this);
                llDetalles.setOrientation(LinearLayout.HORIZONTAL);
                String report=reporteVentas.get(j).toString();
                String rep2[]=report.split("#");
                // Lines join a group by field 0.
                if(rep2[0].equals(rep[0])){
                    TextView tvid=new TextView(this);
                    // The detail line puts field 4 under Id and field 3 under Producto, not the
                    // group's own id and name.
                    tvFormateado(tvid, rep2[4], 22.0f,"#000000",40,10,0,10);
                    TextView nom=new TextView(this);
                    tvFormateado(nom, rep2[3], 22.0f,"#000000",0,10,0,10);
                    TextView canti=new TextView(this);
                    tvFormateado(canti, met.formato3(Double.parseDouble(rep2[5])), 22.0f,"#000000",0,10,0,10);
                    sumaCant+=Double.parseDouble(rep2[5]);
                    TextView subt=new TextView(this);
                    // Money cells get a "$" prefix and go through met.formato. Units go through
                    // met.formato3, the same split used in the totals row below.
                    tvFormateado(subt, "$"+met.formato(Double.parseDouble(rep2[2])), 22.0f,"#000000",0,10,0,10);
                    sumaSub+=Double.parseDouble(rep2[2]);
                    TextView imp=new TextView(this);
                    tvFormateado(imp, "$"+met.formato(Double.parseDouble(rep2[7])), 22.0f,"#000000",0,10,0,10);
                    sumaImp+=Double.parseDouble(rep2[7]);
                    TextView to=new TextView(this);
                    tvFormateado(to, "$"+met.formato(Double.parseDouble(rep2[6])), 22.0f,"#000000",0,10,0,10);
                    sumaTot+=Double.parseDouble(rep2[6]);
                    // Each detail text line ends with a blank line. The text copy has no "$" on
                    // detail amounts, although the screen shows it.
                    cuerpoVentas=cuerpoVentas+String.format("%15s %15s %15s %15s %15s %15s",rep2[4], rep2[3],
                            met.formato3(Double.parseDouble(rep2[5])),met.formato(Double.parseDouble(rep2[2])), met.formato(Double.parseDouble(rep2[7])),
                        met.formato(Double.parseDouble(rep2[6]))+"\n\n");
                    llDetalles.addView(tvid);
                    llDetalles.addView(nom);
                    llDetalles.addView(canti);
                    llDetalles.addView(subt);
                    llDetalles.addView(imp);
                    llDetalles.addView(to);
                    muestraReportes.addView(llDetalles);
                    if(res==0){
                        llDetalles.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    }else{
                        llDetalles.setBackgroundColor(Color.parseColor("#e8f0fd"));
                    }
                }
            }
            //FILA CON LA SUMA DE LAS VENTAS, IMPUESTOS Y TOTALES
            LinearLayout llSumatorias=new LinearLayout(this);
            llSumatorias.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvidT=new TextView(this);
            tvFormateado(tvidT, "", 22.0f,"#000000",40,10,0,10);
            TextView nomT=new TextView(this);
            tvFormateado(nomT, "Total", 30.0f,"#000000",0,10,0,10);
            TextView cantiT=new TextView(this);
            tvFormateado(cantiT, met.formato3(sumaCant), 30.0f,"#000000",0,10,0,10);
            TextView subtT=new TextView(this);
            tvFormateado(subtT, "$"+met.formato(sumaSub), 30.0f,"#000000",0,10,0,10);
            TextView impT=new TextView(this);
            tvFormateado(impT, "$"+met.formato(sumaImp), 30.0f,"#000000",0,10,0,10);
            TextView toT=new TextView(this);
            tvFormateado(toT, "$"+met.formato(sumaTot), 30.0f,"#000000",0,10,0,10);
            cuerpoVentas=cuerpoVentas+String.format("%15s %15s %15s %15s %15s %15s","", "Total",met.formato3(sumaCant),"$"+met.formato(sumaSub), "$"+met.formato(sumaImp),
                    "$"+met.formato(sumaTot)+"\n\n");
            llSumatorias.addView(tvidT);
            llSumatorias.addView(nomT);
            llSumatorias.addView(cantiT);
            llSumatorias.addView(subtT);
            llSumatorias.addView(impT);
            llSumatorias.addView(toT);
            muestraReportes.addView(llSumatorias);
            // Group headers are always grey whatever the parity. Only the totals row and the
            // detail lines alternate between the two stripe colours.
            if(res==0){
                llEncabezadoMovimientos.setBackgroundColor(Color.parseColor("#eaeaea"));
                llSumatorias.setBackgroundColor(Color.parseColor("#f7f7f7"));
            }else{
                llSumatorias.setBackgroundColor(Color.parseColor("#e8f0fd"));
                llEncabezadoMovimientos.setBackgroundColor(Color.parseColor("#eaeaea"));
            }
        }
        // The two helpers run left to right inside this concatenation. TAE rows are appended to
        // the screen before PSE rows, and their text follows the product text in the same order.
        preparaReporte("ventas", "Reporte de Ventas \n del "+fecha1+" al "+fecha2+" \n"+ventasEncabezado, cuerpoVentas+despliegaVentasTae(reporteTae)+despliegaPse(reportePse),"");
    }
    /**
     * Same grouping as despliegaReporteVentasDetalle, but each group shows one row with summed
     * units, subtotal, tax and total. For example two lines with id 3, units 2 and 1 and totals 20
     * and 10 give one row with units formato3(3) and total "$"+formato(30).
     */
    public void despliegaReporteVentasResumen(ArrayList reporteVentas,ArrayList reporteTae,ArrayList reportePse){
        String cuerpoVentas = "";
        LinearLayout llcabezera=new LinearLayout(this);
        TextView idproducto=new TextView(this);
        tvFormateado(idproducto, "Id", 28.0f,"#ffffff",40,10,0,10);
        TextView Producto=new TextView(this);
        tvFormateado(Producto, "Producto", 28.0f,"#ffffff",0,10,0,10);
        TextView unidades=new TextView(this);
        tvFormateado(unidades, "Unidades", 28.0f,"#ffffff",0,10,0,10);
        TextView subTotal=new TextView(this);
        tvFormateado(subTotal, "SubTotal", 28.0f,"#ffffff",0,10,0,10);
        TextView impuesto=new TextView(this);
        tvFormateado(impuesto, "Impuesto", 28.0f,"#ffffff",0,10,0,10);
        TextView ventas=new TextView(this);
        tvFormateado(ventas,"Total", 28.0f,"#ffffff",0,10,0,10);
        String ventasEncabezado=String.format("%15s %15s %15s %15s %15s %15s", "Id",
                "Producto", "Unidades", "SubTotal", " Impuesto", "Total\n");
        llcabezera.addView(idproducto);
        llcabezera.addView(Producto);
        llcabezera.addView(unidades);
        llcabezera.addView(subTotal);
        llcabezera.addView(impuesto);
        llcabezera.addView(ventas);
        muestraReportes.addView(llcabezera);
        muestraReportes.setBackgroundColor(Color.parseColor("#1fa0f3"));
        ArrayList arrayProds=new ArrayList();
        for(int i=0;i<reporteVentas.size();i++){
            String rep[]=reporteVentas.get(i).toString().split("#");
            if(!arrayProds.contains(rep[0] + "#" + rep[1])){
                arrayProds.add(rep[0] + "#" + rep[1]);
            }
        }
        for(int i=0;i<arrayProds.size();i++){
            String rep[]=arrayProds.get(i).toString().split("#");
            int res=i%2;
            LinearLayout llEncabezadoMovimientos=new LinearLayout(this);
            llEncabezadoMovimientos.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvidProd=new TextView(this);
            tvFormateado(tvidProd, rep[0], 22.0f,"#000000",40,10,0,10);
            TextView nomProd=new TextView(this);
            tvFormateado(nomProd, rep[1], 22.0f,"#000000",0,10,0,10);
            // These four cells get their text inside the scan below. A group always has at least
            // one matching line, because groups come from the same list, so they are always
            // filled.
            TextView cants=new TextView(this);
            TextView subto=new TextView(this);
            TextView impu=new TextView(this);
            TextView tot=new TextView(this);
            // The row is attached before its cells are created. The cells are added after the
            // scan, and the attached row picks them up.
            muestraReportes.addView(llEncabezadoMovimientos);
            double sumaCant=0;
            double sumaSub=0;
            double sumaImp=0;
            double sumaTot=0;
            for(int j=0;j<reporteVentas.size();j++){
                LinearLayout llDetalles=new LinearLayout(this);
                llDetalles.setOrientation(LinearLayout.HORIZONTAL);
                String report=reporteVentas.get(j).toString();
                String rep2[]=report.split("#");
                // Lines join a group by field 0, as in the detailed layout.
                if(rep2[0].equals(rep[0])){
                    sumaCant+=Double.parseDouble(rep2[5]);
                    sumaSub+=Double.parseDouble(rep2[2]);
                    sumaImp+=Double.parseDouble(rep2[7]);
                    sumaTot+=Double.parseDouble(rep2[6]);
                    // The cells are rewritten with the running sums on each matching line, so
                    // after the last one they hold the group totals.
                    tvFormateado(cants, met.formato3(sumaCant), 22.0f,"#000000",0,10,0,10);
                    tvFormateado(subto, "$"+met.formato(sumaSub), 22.0f,"#000000",0,10,0,10);
                    tvFormateado(impu, "$"+met.formato(sumaImp), 22.0f,"#000000",0,10,0,10);
                    tvFormateado(tot, "$"+met.formato(sumaTot), 22.0f,"#000000",0,10,0,10);
                    if(res==0){
                        llDetalles.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    }else{
                        llDetalles.setBackgroundColor(Color.parseColor("#e8f0fd"));
                    }
                }
            }
            // Each summary text line ends with a blank line and carries the "$" prefix on the
            // money columns, unlike the detailed text lines.
            cuerpoVentas=cuerpoVentas+String.format("%15s %15s %15s %15s %15s %15s",rep[0], rep[1],
                    met.formato3(sumaCant),"$"+met.formato(sumaSub), "$"+met.formato(sumaImp),
                    "$"+met.formato(sumaTot)+"\n\n");
            llEncabezadoMovimientos.addView(tvidProd);
            llEncabezadoMovimientos.addView(nomProd);
            llEncabezadoMovimientos.addView(cants);
            llEncabezadoMovimientos.addView(subto);
            llEncabezadoMovimientos.addView(impu);
            llEncabezadoMovimientos.addView(tot);
            if(res==0){
                llEncabezadoMovimientos.setBackgroundColor(Color.parseColor("#eaeaea"));
            }else{
                llEncabezadoMovimientos.setBackgroundColor(Color.parseColor("#eaeaea"));
            }
        }
        preparaReporte("ventas", "Reporte de Ventas \n del "+fecha1+" al "+fecha2+" \n"+ventasEncabezado, cuerpoVentas+despliegaVentasTae(reporteTae)+despliegaPse(reportePse),"");
    }
    /**
     * Appends a section per distinct value of field 3 to the screen and returns its text copy.
     * Each section is a labelled header row, one line per entry showing fields 0, 1, 2 and 5 as
     * given plus field 4 formatted as money, then a total of field 4.
     */
    public String despliegaVentasTae(ArrayList reporteTae){
        ArrayList arrayCarriers=new ArrayList();
        String cuerpoVentaTAE="";
        // Same grouping, one group per distinct field 3.
        for(int i=0;i<reporteTae.size();i++){
            String rep[]=reporteTae.get(i).toString().split("#");
            // Groups keep the order in which each field-3 value first appears.
            if(!arrayCarriers.contains(rep[3])){
                arrayCarriers.add(rep[3]);
            }
        }
        for(int i=0;i<arrayCarriers.size();i++){
            String repTae[]=arrayCarriers.get(i).toString().split("#");
            String nomCarrier="";
            // Maps the codes "1" to "5" to fixed display labels. Any other code leaves the label
            // empty, but the section is still drawn.
            switch (repTae[0]){
                case "1":
                    nomCarrier="MOVISTAR";
                    break;
                case "2":
                    nomCarrier="ISACELL";
                    break;
                case "3":
                    nomCarrier="TELCEL";
                    break;
                case "4":
                    nomCarrier="UNEFON";
                    break;
                case "5":
                    nomCarrier="NEXTEL";
                    break;
            }
            int res=i%2;
            LinearLayout llCarrierTae=new LinearLayout(this);
            llCarrierTae.setOrientation(LinearLayout.HORIZONTAL);
            TextView carrierTae=new TextView(this);
            tvFormateado(carrierTae, nomCarrier, 30.0f,"#000000",40,10,0,10);
            TextView nomProd=new TextView(this);
            tvFormateado(nomProd, "", 22.0f,"#000000",0,10,0,10);
            TextView cants=new TextView(this);
            tvFormateado(cants, "", 22.0f,"#000000",0,10,0,10);
            TextView subto=new TextView(this);
            tvFormateado(subto, "", 22.0f,"#000000",0,10,0,10);
            TextView impu=new TextView(this);
            tvFormateado(impu, "", 22.0f,"#000000",0,10,0,10);
            // The section heading in the text copy has the label in the first column. The newline
            // sits in the padded fifth column.
            cuerpoVentaTAE=cuerpoVentaTAE+String.format("%15s %15s %15s %15s %15s", nomCarrier,"","",  "", "\n");
            llCarrierTae.addView(carrierTae);
            llCarrierTae.addView(nomProd);
            llCarrierTae.addView(cants);
            llCarrierTae.addView(subto);
            llCarrierTae.addView(impu);
            muestraReportes.addView(llCarrierTae);
            double sumaMontoTae=0;
            for(int j=0;j<reporteTae.size();j++){
                LinearLayout lldatosTae=new LinearLayout(this);
                lldatosTae.setOrientation(LinearLayout.HORIZONTAL);
                String rep2[]=reporteTae.get(j).toString().split("#");
                // Entries join a section by exact string equality on field 3. The group key is
                // that same field, so every entry lands in exactly one section.
                if(rep2[3].equals(repTae[0])){
                    TextView tvid=new TextView(this);
                    tvFormateado(tvid, rep2[0], 22.0f,"#000000",40,10,0,10);
                    TextView nom=new TextView(this);
                    tvFormateado(nom, rep2[1], 22.0f,"#000000",0,10,0,10);
                    TextView canti=new TextView(this);
                    // Fields 2 and 5 are shown as raw text with no number formatting. Only field 4
                    // is parsed, and a non-numeric field 4 throws NumberFormatException.
                    tvFormateado(canti, rep2[2], 22.0f,"#000000",0,10,0,10);
                    TextView subt=new TextView(this);
                    tvFormateado(subt, rep2[5], 22.0f,"#000000",0,10,0,10);
                    TextView imp=new TextView(this);
                    tvFormateado(imp, "$"+met.formato(Double.parseDouble(rep2[4])), 22.0f,"#000000",0,10,0,10);
                    // Running total for the section, shown in the Total row with the "$" prefix.
                    sumaMontoTae+=Double.parseDouble(rep2[4]);
                    cuerpoVentaTAE=cuerpoVentaTAE+String.format("%15s %15s %15s %15s %15s", rep2[0], rep2[1],
                            rep2[2],rep2[5],"$"+met.formato(Double.parseDouble(rep2[4]))+"\n");
                    lldatosTae.addView(tvid);
                    lldatosTae.addView(nom);
                    lldatosTae.addView(canti);
                    lldatosTae.addView(subt);
                    lldatosTae.addView(imp);
                    muestraReportes.addView(lldatosTae);
                    if(res==0){
                        lldatosTae.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    }else{
                        lldatosTae.setBackgroundColor(Color.parseColor("#e8f0fd"));
                    }
                }
                if(res==0){
                    llCarrierTae.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }else{
                    llCarrierTae.setBackgroundColor(Color.parseColor("#e8f0fd"));
                }
            }
            //FILA CON LA SUMA DE LOS MONTOS
            LinearLayout llSumatorias=new LinearLayout(this);
            llSumatorias.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvidT=new TextView(this);
            tvFormateado(tvidT, "", 22.0f,"#000000",40,10,0,10);
            TextView nomT=new TextView(this);
            tvFormateado(nomT, "Total", 30.0f,"#000000",0,10,0,10);
            TextView cantiT=new TextView(this);
            tvFormateado(cantiT, "", 30.0f,"#000000",0,10,0,10);
            TextView subtT=new TextView(this);
            tvFormateado(subtT, "", 30.0f,"#000000",0,10,0,10);
            TextView impT=new TextView(this);
            tvFormateado(impT, "$"+met.formato(sumaMontoTae), 30.0f,"#000000",0,10,0,10);
            // The total text line carries the amount in the fifth column, ending the section.
            cuerpoVentaTAE=cuerpoVentaTAE+String.format("%15s %15s %15s %15s %15s","", "Total","",  "",
                    "$"+met.formato(sumaMontoTae)+"\n");
            llSumatorias.addView(tvidT);
            llSumatorias.addView(nomT);
            llSumatorias.addView(cantiT);
            llSumatorias.addView(subtT);
            llSumatorias.addView(impT);
            muestraReportes.addView(llSumatorias);
            if(res==0){
                llSumatorias.setBackgroundColor(Color.parseColor("#f7f7f7"));
            }else{
                llSumatorias.setBackgroundColor(Color.parseColor("#e8f0fd"));
            }
        }
        // The views are already added at this point. Only the text is returned, for the caller to
        // place after the product text.
        return cuerpoVentaTAE;
    }
    /**
     * Same sectioning as despliegaVentasTae, but by the raw field 3 value as its label, with four
     * columns: fields 0, 1 and 2 as given and field 4 as money, plus a total of field 4 per
     * section. The returned text is appended after the TAE text.
     */
    public String despliegaPse(ArrayList reportePse){
        ArrayList arrayCarrierPse=new ArrayList();
        String cuerpoVentaPSE="";
        for(int i=0;i<reportePse.size();i++){
            String rep[]=reportePse.get(i).toString().split("#");
            if(!arrayCarrierPse.contains(rep[3])){
                arrayCarrierPse.add(rep[3]);
            }
        }
        for(int i=0;i<arrayCarrierPse.size();i++){
            String repPse[]=arrayCarrierPse.get(i).toString().split("#");
            int res=i%2;
            LinearLayout llCarrierTae=new LinearLayout(this);
            llCarrierTae.setOrientation(LinearLayout.HORIZONTAL);
            TextView carrierPse=new TextView(this);
            // The raw field 3 value is used as the section label, with no code-to-name mapping.
            tvFormateado(carrierPse, repPse[0], 30.0f,"#000000",40,10,0,10);
            TextView nomProd=new TextView(this);
            tvFormateado(nomProd, "", 22.0f,"#000000",0,10,0,10);
            TextView cants=new TextView(this);
            tvFormateado(cants, "", 22.0f,"#000000",0,10,0,10);
            TextView impu=new TextView(this);
            tvFormateado(impu, "", 22.0f,"#000000",0,10,0,10);
            cuerpoVentaPSE=cuerpoVentaPSE+String.format("%15s %15s %15s %15s",repPse[0],"","",  "\n");
            llCarrierTae.addView(carrierPse);
            llCarrierTae.addView(nomProd);
            llCarrierTae.addView(cants);
            llCarrierTae.addView(impu);
            muestraReportes.addView(llCarrierTae);
            double sumaMontoTae=0;
            for(int j=0;j<reportePse.size();j++){
                LinearLayout lldatosTae=new LinearLayout(this);
                lldatosTae.setOrientation(LinearLayout.HORIZONTAL);
                String rep2[]=reportePse.get(j).toString().split("#");
                if(rep2[3].equals(repPse[0])){
                    TextView tvid=new TextView(this);
                    tvFormateado(tvid, rep2[0], 22.0f,"#000000",40,10,0,10);
                    TextView nom=new TextView(this);
                    tvFormateado(nom, rep2[1], 22.0f,"#000000",0,10,0,10);
                    TextView canti=new TextView(this);
                    tvFormateado(canti, rep2[2], 22.0f,"#000000",0,10,0,10);
                    TextView imp=new TextView(this);
                    tvFormateado(imp, "$"+met.formato(Double.parseDouble(rep2[4])), 22.0f,"#000000",0,10,0,10);
                    sumaMontoTae+=Double.parseDouble(rep2[4]);
                    cuerpoVentaPSE=cuerpoVentaPSE+String.format("%15s %15s %15s %15s", rep2[0], rep2[1],
                            rep2[2],"$"+met.formato(Double.parseDouble(rep2[4]))+"\n");
                    lldatosTae.addView(tvid);
                    lldatosTae.addView(nom);
                    lldatosTae.addView(canti);
                    lldatosTae.addView(imp);
                    muestraReportes.addView(lldatosTae);
                    if(res==0){
                        lldatosTae.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    }else{
                        lldatosTae.setBackgroundColor(Color.parseColor("#e8f0fd"));
                    }
                }
                if(res==0){
                    llCarrierTae.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }else{
                    llCarrierTae.setBackgroundColor(Color.parseColor("#e8f0fd"));
                }
            }
            LinearLayout llSumatorias=new LinearLayout(this);
            llSumatorias.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvidT=new TextView(this);
            tvFormateado(tvidT, "", 22.0f,"#000000",40,10,0,10);
            TextView nomT=new TextView(this);
            tvFormateado(nomT, "Total", 30.0f,"#000000",0,10,0,10);
            TextView cantiT=new TextView(this);
            tvFormateado(cantiT, "", 30.0f,"#000000",0,10,0,10);
            TextView impT=new TextView(this);
            tvFormateado(impT, "$"+met.formato(sumaMontoTae), 30.0f,"#000000",0,10,0,10);
            cuerpoVentaPSE=cuerpoVentaPSE+String.format("%15s %15s %15s %15s","", "Total","",  "$"+met.formato(sumaMontoTae)+"\n");
            llSumatorias.addView(tvidT);
            llSumatorias.addView(nomT);
            llSumatorias.addView(cantiT);
            llSumatorias.addView(impT);
            muestraReportes.addView(llSumatorias);
            if(res==0){
                llSumatorias.setBackgroundColor(Color.parseColor("#f7f7f7"));
            }else{
                llSumatorias.setBackgroundColor(Color.parseColor("#e8f0fd"));
            }
        }
        return cuerpoVentaPSE;
    }

    /**
     * Adds Aceptar and Cancelar to a confirmation builder supplied by the caller and shows it.
     * Aceptar starts the email send, and Cancelar only closes the dialog.
     */
    public void MostrarPopup(AlertDialog.Builder ad){
        ad.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // pDialog must exist before execute(), because onPreExecute runs on this thread
                // during execute() and configures and shows it.
                pDialog = new ProgressDialog(MuestraReporte.this);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Enviando correo...");
                pDialog.setCancelable(true);
                pDialog.setMax(100);

                // A new task is created on every confirmation, since an AsyncTask instance can be
                // executed only once.
                tareaAsynkEnviaEmail enviar = new tareaAsynkEnviaEmail();
                enviar.execute();
            }
        });
        ad.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        ad.create();
        ad.show();

    }

    /**
     * Inner, non-static task, so it reads the activity's tipo, dates, correo and met directly. It
     * writes fv on the background thread and mensaje on the UI thread.
     */
    private class tareaAsynkEnviaEmail extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... Void) {
            // The sender is built from this activity's context by GMailSender.deAjustes before the
            // try block, so a failure while building it is not caught here.
            GMailSender sender = GMailSender.deAjustes(MuestraReporte.this);
            try {
                String tituloReporte="";
                // Stock reports name a single date and the other kinds a date range, matching the
                // titles that preparaReporte writes into the file.
                if(tipo.equals("existencias")) {
                     tituloReporte="Reporte de "+tipo+" al "+fechaExistencias;
                }else{
                     tituloReporte="Reporte de "+tipo+" del "+fecha1+" al "+fecha2;
                }
                // The attachment file name is built the same way as the name preparaReporte passes
                // to generarTxt, so the file for the current tipo is picked up. Only the directory
                // is fixed here.
                File archivo=new File("/storage/emulated/0/Notes/"+"Reporte de "+tipo+".txt");
                // Called with a subject built from met.fechaHoy(), the report title, a fixed
                // sender string, the company address from onCreate and the file. correo is null
                // when Empresa was empty.
                sender.sendMail("Respaldo " + met.fechaHoy(), tituloReporte,
                        "pruebas@correo.example", correo, archivo);
                fv = true;
            } catch (Exception e) {
                // Any failure, including one while sending, is logged under the tag "SendMail" and
                // turned into fv = false instead of stopping the task.
                Log.e("SendMail", e.getMessage(), e);
                fv = false;
            }
            // The returned value is the same whatever happened, so onPostExecute decides by
            // reading fv.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPreExecute() {
            // Cancelling the progress dialog cancels the task. AsyncTask then skips onPostExecute,
            // so no result popup appears.
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel AsyncTask
                    cancel(true);
                }
            });

            // Set progress percentage to 0 before doing something...
            pDialog.setProgress(0);

            // Displays the progress bar for the first time.
            pDialog.show();
        }

        /**
         * Runs on the UI thread once the send attempt ends. It picks the result text from fv,
         * shows it through Popup with the action "informar", and then removes the progress
         * spinner.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (fv) {
                mensaje = "Reporte enviado";
                new DialogoConfirmacion3();
            } else {
                mensaje = "No se envió el Reporte";
            }

            // The same Popup is used for both outcomes. Only the message in mensaje differs.
            new Popup(getApplicationContext(),MuestraReporte.this,"informar",mensaje,"Advertencia","reporte");
            pDialog.dismiss();
        }
    }

    /**
     * All three known kinds write the same way: file "Reporte de <tipo>.txt" with header, a
     * newline, body, a newline and totals. Any other tipo writes nothing. This parameter shadows
     * the tipo field, but callers pass the same three literals.
     */
    public void preparaReporte(String tipo,String encabezado,String cuerpo,String totales){
        switch (tipo){
            case "existencias":
                met.generarTxt("Reporte de "+tipo+".txt",encabezado+"\n"+cuerpo+"\n"+totales,getApplicationContext());
                break;
            case "movimientos":
                met.generarTxt("Reporte de "+tipo+".txt",encabezado+"\n"+cuerpo+"\n"+totales,getApplicationContext());
                break;
            case "ventas":
                met.generarTxt("Reporte de "+tipo+".txt",encabezado+"\n"+cuerpo+"\n"+totales,getApplicationContext());
                break;
        }
    }
    /**
     * The up arrow starts a new Reportes activity rather than finishing this one, so this screen
     * stays on the back stack. Other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent b=new Intent(getApplicationContext(), Reportes.class);
                startActivity(b);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Result dialog fragment that shows whatever mensaje holds when the dialog is created, and
     * closes the activity on Aceptar. Because it is a non-static inner class the system cannot
     * recreate it by itself, which the ValidFragment suppression acknowledges.
     */
    @SuppressLint("ValidFragment")
    public class DialogoConfirmacion3 extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());


            // The message is read when the dialog is built, so mensaje must be set first, as
            // onPostExecute does before it creates one.
            builder.setMessage(mensaje)
                    .setTitle("Advertencia")
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int ide) {
                            finish();
                        }
                    });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }


    /**
     * Confirmation fragment for sending the report. Aceptar repeats MostrarPopup's steps, building
     * pDialog first and then starting a new send task. Cancelar adds nothing of its own, and the
     * dialog simply closes.
     */
    @SuppressLint("ValidFragment")
    public class DialogoConfirmacion2 extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());


            builder.setMessage("¿Enviar correo?")
                    .setTitle("Advertencia")
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int ide) {
                            // pDialog is assigned before execute() for the same reason as in
                            // MostrarPopup: onPreExecute uses it at once.
                            pDialog = new ProgressDialog(MuestraReporte.this);
                            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pDialog.setMessage("Enviando correo...");
                            pDialog.setCancelable(true);
                            pDialog.setMax(100);

                            tareaAsynkEnviaEmail enviar = new tareaAsynkEnviaEmail();
                            enviar.execute();
                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

}
