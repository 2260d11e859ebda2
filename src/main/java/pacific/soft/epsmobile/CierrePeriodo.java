/*
 * Runs a period close. The user picks a cut-off date shown as dd/MM/yyyy. CierrePeriodo() then
 * backs up the Ventas, Entradas and Salidas rows that met.ValidarFechaPasada accepts for that
 * date, with their detail lines, as fixed-width text, and starts an AsyncTask that emails the file
 * to the address on screen. The folio lists filled during that scan are the state the later steps
 * share. Only when the send succeeds does onPostExecute apply those folios' detail quantities to
 * Productos.ExistenciaInicial, delete their detail rows, and delete header rows of five tables
 * dated on or before the cut-off. A failed send makes no database change and only reports a
 * message.
 */
package pacific.soft.epsmobile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import pacific.soft.epsmobile.modals.DialogoConfirmacionCierrePeriodo;
import pacific.soft.epsmobile.modals.DialogoConfirmacionCierrePeriodoProcesar;
import pacific.soft.epsmobile.modals.DialogoConfirmacionCierrePeriodoRespaldoEnviado;

public class CierrePeriodo extends AppCompatActivity {
    DrawerLayout drawerLayout;
    NavigationView navView;
    PSPDV bd;
    Metodos met = new Metodos();
    EditText correoRespaldo;
    TextView tvFechaCierre;
    /**
     * These three lists hold the Folio values, as strings, of the rows the last CierrePeriodo()
     * run selected. contarVentas, contarSalidas, contarEntradas and onPostExecute read them after
     * the send, so they must not change between the scan and the end of the task.
     */
    ArrayList arrayFoliosVentas = new ArrayList<>();
    ArrayList arrayFoliosEntradas = new ArrayList<>();
    ArrayList arrayFoliosSalidas = new ArrayList<>();
    /**
     * These are the section texts of the backup. Each stays empty when its table returns no rows,
     * and each is reset to empty at the start of every run.
     */
    String respaldoVentas;
    String respaldoVentasDetalles;
    String respaldoEntradas;
    String respaldoSalidas;
    String respaldoEntradasDetalles;
    String respaldoSalidasDetalles;
    String fechaCierre;
    String correo;
    String mensaje;
    ProgressDialog pDialog;
    Button procesar;
    Boolean procesarMovimiento;
    /**
     * The background send sets this flag and onPostExecute reads it. It is a boxed Boolean, and
     * doInBackground assigns it on both its success path and its exception path before
     * onPostExecute runs.
     */
    Boolean respaldoEnviado;
    static final int DATE_DIALOG_ID = 5;
    /**
     * This is the date the picker starts from. mMonth is kept 1-based (January is 1), unlike
     * Calendar and DatePicker, which count months from 0.
     */
    int mDay;
    int mMonth;
    int mYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the screen: the closing date defaults to met.fechaHoy(), the Procesar button opens
        // the processing confirmation, tapping the date opens the picker, and the drawer leads to
        // other screens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cierre_periodo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);
        correoRespaldo = (EditText) findViewById(R.id.correoRespaldo);
        tvFechaCierre = (TextView) findViewById(R.id.tvCierre);
        procesar = (Button) findViewById(R.id.btnProcesar);
        tvFechaCierre.setText(met.fechaHoy());
        Calendar calendario = Calendar.getInstance();
        mYear = calendario.get(Calendar.YEAR);
        // Adding 1 keeps mMonth 1-based, matching onDateSet; onCreateDialog subtracts it again.
        mMonth = calendario.get(Calendar.MONTH) + 1;
        mDay = calendario.get(Calendar.DAY_OF_MONTH);
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogoConfirmacionCierrePeriodo proceso = new DialogoConfirmacionCierrePeriodo();
        // This confirmation is shown each time onCreate runs, including when the activity is
        // recreated.
        proceso.show(fragmentManager, "tagAlerta");

        bd = new PSPDV(getApplicationContext(), "PSPDV", null, met.version);
        // The click only opens a confirmation dialog; the click itself backs up and deletes
        // nothing.
        procesar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                DialogoConfirmacionCierrePeriodoProcesar procesar = new DialogoConfirmacionCierrePeriodoProcesar();
                procesar.met=met;
                // The dialog gets the date text as it reads when the button is pressed, along with
                // the activity's Metodos instance.
                procesar.fechaCierre = tvFechaCierre.getText().toString();
                procesar.show(fragmentManager, "tagAlerta");


            }

        });
        SQLiteDatabase bdSqlite = bd.getWritableDatabase();//Habilito la base de datos en modo escritura
        // Prefills the backup address with CorreoEmpresa from the first Empresa row, or empty text
        // when the table has no rows. The user may edit the field, and CierrePeriodo() reads the
        // edited text.
        Cursor cursorEmpresa = bdSqlite.rawQuery("SELECT CorreoEmpresa FROM Empresa", null);
        if (cursorEmpresa.moveToFirst()) {
            correo = cursorEmpresa.getString(0).toString();

        } else {
            correo = "";
        }
        correoRespaldo.setText(correo);
        tvFechaCierre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first call builds the dialog in onCreateDialog. The activity keeps managed
                // dialogs, so later calls reuse that dialog instead of rebuilding it from mYear,
                // mMonth and mDay.
                showDialog(DATE_DIALOG_ID);
            }
        });
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                boolean fragmentTransaction = false;
                // Each entry starts its screen and finishes this activity, so Back does not return
                // here. The close entry restarts this same screen from a fresh onCreate.
                switch (menuItem.getItemId()) {
                    case R.id.menuTienda:
                        Intent intentTienda = new Intent(CierrePeriodo.this, Tienda.class);
                        startActivity(intentTienda);
                        finish();
                        break;
                    case R.id.menuEntradasSalidas:
                        Intent intentEntradasSalidas = new Intent(CierrePeriodo.this, EntradasSalidas.class);
                        startActivity(intentEntradasSalidas);
                        finish();
                        break;
                    case R.id.menuArticulos:
                        Intent intentArticulos = new Intent(CierrePeriodo.this, Articulos.class);
                        startActivity(intentArticulos);
                        finish();
                        break;
                    case R.id.menuTiempoAire:
                        Intent intentTiempoAire = new Intent(CierrePeriodo.this, VentaTAE.class);
                        startActivity(intentTiempoAire);
                        finish();
                        break;
                    case R.id.menuPagoServicios:
                        Intent intentPagoServicios = new Intent(CierrePeriodo.this, PagoDeServicios.class);
                        startActivity(intentPagoServicios);
                        finish();
                        break;
                    case R.id.menuReportes:
                        Intent intentReportes = new Intent(CierrePeriodo.this, Reportes.class);
                        startActivity(intentReportes);
                        finish();
                        break;
                    case R.id.menuCierrePeriodo:
                        Intent intentCierrePeriodo = new Intent(CierrePeriodo.this, CierrePeriodo.class);
                        startActivity(intentCierrePeriodo);
                        finish();
                        break;
                    case R.id.menuSaldos:
                        Intent intentSaldos = new Intent(CierrePeriodo.this, Saldos.class);
                        startActivity(intentSaldos);
                        finish();
                        break;
                    case R.id.menuConfiguracion:
                        Intent intentConfiguracion = new Intent(CierrePeriodo.this, Configuracion.class);
                        startActivity(intentConfiguracion);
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
     * Returns the Toast without showing it, so callers must call show(). From a worker thread that
     * call has to be made on the UI thread, as the send task does.
     */
    public Toast toast(String texto) {
        return Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
    }

    @Override
    protected Dialog onCreateDialog(int id) { //Para mostrar dialogo de DatePicker
        switch (id) {
            case DATE_DIALOG_ID:
                // mMonth is 1-based, so it is lowered by one for the picker, which counts months
                // from 0. Any other id falls through and returns null.
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth - 1, mDay);
        }
        return null;
    }

    /**
     * For each selected sale folio, reads its VentasDetalles lines and lowers the product's
     * ExistenciaInicial, looked up by Productos.Id, by each line's Cantidad. For example, stock 10
     * with lines of 3 and 2 for one product becomes 7, then 5, because each line re-reads the
     * updated value. A line whose product is not found is skipped, and a folio listed twice is
     * applied twice.
     */
    public void contarVentas() {
        double cantidad=0;
        for (int i = 0; i < arrayFoliosVentas.size(); i++) {
            String prod;// Se guardará el valor de producto en la base de datos con su cantidad en esa fila
            String cant;// Se guardará el valor de la cantidad que tiene esa fila
            // getWritableDatabase on the same helper hands back the already open database, so
            // calling it per folio opens no new connection.
            SQLiteDatabase bdSqlite = bd.getWritableDatabase();
            Cursor cursorDetalles = bdSqlite.rawQuery("SELECT Producto, Cantidad FROM VentasDetalles WHERE Folio=?", new String[]{String.valueOf(arrayFoliosVentas.get(i))});
            if (cursorDetalles.moveToFirst()) {
                do {
                    prod = cursorDetalles.getString(0);//Tomo el valor que tiene la columna del producto en la tabla
                    cant = cursorDetalles.getString(1);//Tomo el valor que tiene la columna de cantidad en esa fila
                    SQLiteDatabase bdSqlite2 = bd.getWritableDatabase();
                    Cursor cursorExistencia = bdSqlite2.rawQuery("SELECT ExistenciaInicial FROM Productos WHERE Id=?", new String[]{String.valueOf(prod)});
                    // Cantidad and ExistenciaInicial are read as text and parsed here. A
                    // non-numeric value throws NumberFormatException and ends the close. Updates
                    // already written stay, because no transaction wraps them.
                    cantidad = Double.parseDouble(cant);
                    if (cursorExistencia.moveToFirst()) {
                        double existenciaInicialFinal=Double.parseDouble(cursorExistencia.getString(0));
                        existenciaInicialFinal = existenciaInicialFinal - cantidad;
                        bdSqlite2.execSQL("UPDATE Productos SET ExistenciaInicial =? WHERE Id= ?", new Object[]{existenciaInicialFinal, String.valueOf(prod)});//Si la encuentra actualizo la cantidad en la bd
                    }
                    cursorExistencia.close();

                } while (cursorDetalles.moveToNext());
            }
            cursorDetalles.close();

        }
    }

    /**
     * Works like contarVentas on SalidasDetalles, except that the detail's Producto value is
     * matched against Productos.NombreProducto instead of Id.
     */
    public void contarSalidas() {
        double cantidad=0;
        for (int i = 0; i < arrayFoliosSalidas.size(); i++) {
            String prod;// Se guardará el valor de producto en la base de datos con su cantidad en esa fila
            String cant;// Se guardará el valor de la cantidad que tiene esa fila
            SQLiteDatabase bdSqlite = bd.getWritableDatabase();
            Cursor cursorDetalles = bdSqlite.rawQuery("SELECT Producto, Cantidad FROM SalidasDetalles WHERE Folio=?", new String[]{String.valueOf(arrayFoliosSalidas.get(i))});
            if (cursorDetalles.moveToFirst()) {
                do {
                    prod = cursorDetalles.getString(0);//Tomo el valor que tiene la columna del producto en la tabla
                    cant = cursorDetalles.getString(1);//Tomo el valor que tiene la columna de cantidad en esa fila
                    SQLiteDatabase bdSqlite2 = bd.getWritableDatabase();
                    Cursor cursorExistencia = bdSqlite2.rawQuery("SELECT ExistenciaInicial FROM Productos WHERE NombreProducto=?", new String[]{String.valueOf(prod)});
                    cantidad = Double.parseDouble(cant);
                    if (cursorExistencia.moveToFirst()) {
                        double existenciaInicialFinal=Double.parseDouble(cursorExistencia.getString(0));
                        existenciaInicialFinal = existenciaInicialFinal - cantidad;
                        bdSqlite2.execSQL("UPDATE Productos SET ExistenciaInicial =? WHERE NombreProducto=?", new Object[]{existenciaInicialFinal, String.valueOf(prod)});//Si la encuentra actualizo la cantidad en la bd
                    }
                    cursorExistencia.close();

                } while (cursorDetalles.moveToNext());
            }
            cursorDetalles.close();

        }
    }

    /**
     * Mirrors contarSalidas for EntradasDetalles, but quantities are added: stock 5 with an entry
     * line of 4 becomes 9. The product is matched by NombreProducto.
     */
    public void contarEntradas() {
        for (int i = 0; i < arrayFoliosEntradas.size(); i++) {
            String prod;
            double canti;
            SQLiteDatabase bdSqlite = bd.getWritableDatabase();
            Cursor cursorDetalles = bdSqlite.rawQuery("SELECT Producto, Cantidad FROM EntradasDetalles WHERE Folio=?", new String[]{String.valueOf(arrayFoliosEntradas.get(i))});
            if (cursorDetalles.moveToFirst()) {
                do {
                    prod = cursorDetalles.getString(0);//Tomo el valor que tiene la columna del producto en la tabla
                    String cant = cursorDetalles.getString(1);
                    canti = Double.parseDouble(cant);
                    SQLiteDatabase bdSqlite2 = bd.getWritableDatabase();
                    Cursor cursorExistencia = bdSqlite2.rawQuery("SELECT ExistenciaInicial FROM Productos WHERE NombreProducto=?", new String[]{String.valueOf(prod)});
                    if (cursorExistencia.moveToFirst()) {
                        double existenciaInicialFinal=Double.parseDouble(cursorExistencia.getString(0));
                        existenciaInicialFinal = existenciaInicialFinal + canti;
                        bdSqlite2.execSQL("UPDATE Productos SET ExistenciaInicial =? WHERE NombreProducto=?", new Object[]{existenciaInicialFinal, String.valueOf(prod)});//Actualizamos la cantidad
                    }
                    cursorExistencia.close();
                } while (cursorDetalles.moveToNext());
            }
            cursorDetalles.close();
        }

    }
    //------------------Asignación de evento para mostrar el menú ---------------------------//

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon, which onCreate replaced with a menu icon, opens the drawer from the start
        // edge. Every other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // listener del DatePickerDialog; el texto queda como dd/MM/yyyy
    public DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // The picker reports months from 0, so month index 0 becomes mMonth 1. These fields
            // also seed the picker the next time it is built.
            mYear = year;
            mMonth = month + 1;
            mDay = dayOfMonth;

            // The four branches cover every pairing of one- and two-digit day and month and pad
            // only the single-digit part. Day 5 with month index 8 gives mMonth 9 and the text
            // 05/09/ followed by the year; day 12 with month index 10 gives 12/11/. The padding
            // puts day, month and year at the fixed positions where the deletion SQL in
            // onPostExecute cuts the date.
            if (mDay < 10 && mMonth < 10) {
                tvFechaCierre.setText(
                        new StringBuilder().append("0" + mDay)
                                .append("/").append("0" + mMonth).append("/")
                                .append(mYear));

            } else if (mDay < 10 && mMonth >= 10) {
                tvFechaCierre.setText(
                        new StringBuilder().append("0" + mDay)
                                .append("/").append(mMonth).append("/")
                                .append(mYear));

            } else if (mDay >= 10 && mMonth < 10) {
                tvFechaCierre.setText(
                        new StringBuilder().append(mDay)
                                .append("/").append("0" + mMonth).append("/")
                                .append(mYear));

            } else if (mDay >= 10 && mMonth >= 10) {
                tvFechaCierre.setText(
                        new StringBuilder().append(mDay)
                                .append("/").append(mMonth).append("/")
                                .append(mYear));

            }
        }
    };

    /**
     * Builds the backup and starts the send. It must run on the main thread, because it reads
     * views, shows a ProgressDialog and starts an AsyncTask. The lists and section texts are reset
     * first, so a second run in the same activity neither reuses old text nor applies old folios'
     * stock changes again.
     */
    public void CierrePeriodo() {
        arrayFoliosSalidas.clear();
        arrayFoliosVentas.clear();
        arrayFoliosEntradas.clear();
        respaldoVentas = respaldoVentasDetalles = respaldoEntradas = respaldoSalidas = respaldoEntradasDetalles = respaldoSalidasDetalles = "";
        // The cut-off is read here for the row filter. The same field is read again before the
        // send and again in onPostExecute for deletion.
        fechaCierre = tvFechaCierre.getText().toString();
        String tituloVentas = "VENTAS \n";
        SQLiteDatabase bdSqlite = bd.getWritableDatabase();
        Cursor cursorVentas = bdSqlite.rawQuery("SELECT Folio, Fecha, Hora, Facturada, Subtotal, Impuesto, Total FROM Ventas", null);
        if (cursorVentas.moveToFirst()) {
            // The header uses the cursor's column names. The line break is appended to the last
            // value, so it sits inside that padded field, and where a format ends with a space,
            // that space opens the next line.
            String cabezaRespaldoVentas = String.format("%15s %15s %15s %15s %15s %15s %15s ", cursorVentas.getColumnName(0), cursorVentas.getColumnName(1), cursorVentas.getColumnName(2), cursorVentas.getColumnName(3), cursorVentas.getColumnName(4), cursorVentas.getColumnName(5), cursorVentas.getColumnName(6) + "\n");
            String bodyVentas = "";
            ArrayList arrayfechasBorrar = new ArrayList<>();
            do {
                boolean validacionFecha = met.ValidarFechaPasada(fechaCierre, cursorVentas.getString(1));//Metodo para verificar si las fechas que vamos a procesar son menores a las fecha que vamos a cerrar

                // Only rows for which ValidarFechaPasada(fechaCierre, Fecha) returns true go into
                // the backup and have their folio recorded; rejected rows stay out of both.
                if (validacionFecha == true) {
                    bodyVentas = bodyVentas + String.format("%15s %15s %15s %15s %15s %15s %15s ", cursorVentas.getString(0), cursorVentas.getString(1), cursorVentas.getString(2), cursorVentas.getString(3), cursorVentas.getString(4), cursorVentas.getString(5), cursorVentas.getString(6) + "\n");
                    arrayFoliosVentas.add(cursorVentas.getString(0));//Voy a agregar todos los folios de las ventas que pasaron dentro de las condiciones del if
                    arrayfechasBorrar.add(cursorVentas.getString(1));//Voy a agregar todas las fechas que tienen el valor de la validación
                }
            } while (cursorVentas.moveToNext());
            respaldoVentas = tituloVentas + cabezaRespaldoVentas + bodyVentas;
        }
        String tituloVentasDetalles = "VENTAS DETALLES \n";
        SQLiteDatabase bdSqliteVentasDetalles = bd.getWritableDatabase();
        Cursor cursorVentasDetalles = bdSqliteVentasDetalles.rawQuery("SELECT Folio, Producto, Cantidad, Precio, PrecioDeVenta FROM VentasDetalles", null);
        if (cursorVentasDetalles.moveToFirst()) {
            String cabezaRespaldoVentasDetalles = String.format("%6s %6s %15s %6s %6s ", cursorVentasDetalles.getColumnName(0), cursorVentasDetalles.getColumnName(1), cursorVentasDetalles.getColumnName(2), cursorVentasDetalles.getColumnName(3), cursorVentasDetalles.getColumnName(4) + "\n");
            String bodyVentasDetalles = "";
            do {
                // Each detail row is compared with every selected folio, so a row is written once
                // per matching list entry and lines of unselected sales are left out. The work
                // grows with detail rows times folios.
                for (int i = 0; i < arrayFoliosVentas.size(); i++) {
                    if (arrayFoliosVentas.get(i).toString().equals(cursorVentasDetalles.getString(0))) {
                        bodyVentasDetalles = bodyVentasDetalles + String.format("%6s %12s %25s %15s %15s ", cursorVentasDetalles.getString(0), cursorVentasDetalles.getString(1), cursorVentasDetalles.getString(2), cursorVentasDetalles.getString(3), cursorVentasDetalles.getString(4) + "\n");
                    }
                }
            } while (cursorVentasDetalles.moveToNext());
            respaldoVentasDetalles = tituloVentasDetalles + cabezaRespaldoVentasDetalles + bodyVentasDetalles;
        }
        String tituloEntradas = "ENTRADAS\n";
        SQLiteDatabase bdSqliteEntransales = bd.getWritableDatabase();
        Cursor cursorEntradas = bdSqliteEntransales.rawQuery("SELECT Folio, Fecha, Hora FROM Entradas", null);
        if (cursorEntradas.moveToFirst()) {
            String cabezaRespaldoEntradas = String.format("%15s %15s %15s ", cursorEntradas.getColumnName(0), cursorEntradas.getColumnName(1), cursorEntradas.getColumnName(2) + "\n");
            String bodyEntradas = "";
            do {
                boolean validacionFecha = met.ValidarFechaPasada(fechaCierre, cursorEntradas.getString(1));//Metodo para verificar si las fechas que vamos a procesar son menores a las fecha que vamos a cerrar

                // Same filter as for sales: an accepted entry adds its text line and its folio,
                // which later drives both the EntradasDetalles section and the stock increase.
                if (validacionFecha == true) {
                    bodyEntradas = bodyEntradas + String.format("%15s %15s %15s", cursorEntradas.getString(0), cursorEntradas.getString(1), cursorEntradas.getString(2) + "\n");
                    arrayFoliosEntradas.add(cursorEntradas.getString(0));//Voy a agregar todos los folios de las entradas que pasaron dentro de las condiciones del if
                }
            } while (cursorEntradas.moveToNext());
            respaldoEntradas = tituloEntradas + cabezaRespaldoEntradas + bodyEntradas;

        }
        String tituloSalidas = "SALIDAS\n";
        SQLiteDatabase bdSqliteSalidas = bd.getWritableDatabase();
        Cursor cursorSalidas = bdSqliteSalidas.rawQuery("SELECT Folio, Fecha, Hora FROM Salidas", null);
        if (cursorSalidas.moveToFirst()) {
            String cabezaRespaldoSalidas = String.format("%15s %15s %15s ", cursorSalidas.getColumnName(0), cursorSalidas.getColumnName(1), cursorSalidas.getColumnName(2) + "\n");
            String bodySalidas = "";
            do {
                boolean validacionFecha = met.ValidarFechaPasada(fechaCierre, cursorSalidas.getString(1));//Metodo para verificar si las fechas que vamos a procesar son menores a las fecha que vamos a cerrar
                if (validacionFecha == true) {


                    bodySalidas = bodySalidas + String.format("%15s %15s %15s", cursorSalidas.getString(0), cursorSalidas.getString(1), cursorSalidas.getString(2) + "\n");
                    arrayFoliosSalidas.add(cursorSalidas.getString(0));//Voy a agregar todos los folios de las salidas que pasaron dentro de las condiciones del if
                }
            } while (cursorSalidas.moveToNext());
            respaldoSalidas = tituloSalidas + cabezaRespaldoSalidas + bodySalidas;
        }
        String tituloEntradasDetalles = "ENTRADAS DETALLES\n";
        SQLiteDatabase bdSqliteEntradasDetalles = bd.getWritableDatabase();
        Cursor cursorEntradasDetalles = bdSqliteEntradasDetalles.rawQuery("SELECT Folio, Producto, Cantidad FROM EntradasDetalles", null);
        if (cursorEntradasDetalles.moveToFirst()) {
            String cabezaRespaldoEntradasDetalles = String.format("%15s %15s %15s ", cursorEntradasDetalles.getColumnName(0), cursorEntradasDetalles.getColumnName(1), cursorEntradasDetalles.getColumnName(2) + "\n");
            String bodyEntradasDetalles = "";
            do {
                // The list holds the cursor strings themselves, so equals compares folio text
                // directly.
                for (int i = 0; i < arrayFoliosEntradas.size(); i++) {
                    if (arrayFoliosEntradas.get(i).equals(cursorEntradasDetalles.getString(0))) {
                        bodyEntradasDetalles = bodyEntradasDetalles + String.format("%15s %15s %15s", cursorEntradasDetalles.getString(0), cursorEntradasDetalles.getString(1), cursorEntradasDetalles.getString(2) + "\n");
                    }
                }
            } while (cursorEntradasDetalles.moveToNext());
            respaldoEntradasDetalles = tituloEntradasDetalles + cabezaRespaldoEntradasDetalles + bodyEntradasDetalles;
        }
        String tituloSalidasDetalles = "SALIDAS DETALLES\n";
        SQLiteDatabase bdSqliteSalidasDetalles = bd.getWritableDatabase();
        Cursor cursorSalidasDetalles = bdSqliteSalidasDetalles.rawQuery("SELECT Folio, Producto, Cantidad FROM SalidasDetalles", null);
        if (cursorSalidasDetalles.moveToFirst()) {
            String cabezaRespaldoSalidasDetalles = String.format("%15s %15s %15s ", cursorSalidasDetalles.getColumnName(0), cursorSalidasDetalles.getColumnName(1), cursorSalidasDetalles.getColumnName(2) + "\n");
            String bodySalidasDetalles = "";
            do {
                for (int i = 0; i < arrayFoliosSalidas.size(); i++) {
                    if (arrayFoliosSalidas.get(i).equals(cursorSalidasDetalles.getString(0))) {
                        bodySalidasDetalles = bodySalidasDetalles + String.format("%15s %15s %15s", cursorSalidasDetalles.getString(0), cursorSalidasDetalles.getString(1), cursorSalidasDetalles.getString(2) + "\n");
                    }
                }
            } while (cursorSalidasDetalles.moveToNext());
            respaldoSalidasDetalles = tituloSalidasDetalles + cabezaRespaldoSalidasDetalles + bodySalidasDetalles;
        }
        // The send task attaches a file from disk, so the backup text is written before the task
        // is started. A section whose table had no rows is left empty.
        met.generarTxt("Prueba.txt", respaldoVentas + "\n" + respaldoVentasDetalles + "\n" + respaldoEntradas + "\n" + respaldoSalidas + "\n" + respaldoEntradasDetalles + "\n" + respaldoSalidasDetalles, getApplicationContext());
        pDialog = new ProgressDialog(CierrePeriodo.this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Procesando datos...");
        pDialog.setCancelable(true);
        // The spinner style shows no bar, and no progress is published, so the maximum and the
        // later setProgress(0) do not change what is displayed.
        pDialog.setMax(100); //Establece el valor máximo del progress dialog que en este caso es 100
        // fechaCierre and the address are read again here, so the email uses what is on screen.
        fechaCierre = tvFechaCierre.getText().toString();
        correo = correoRespaldo.getText().toString();
        // execute() runs doInBackground on a worker thread and then onPostExecute on the main
        // thread. correo and fechaCierre are assigned before it, so the worker sees these values.
        CierrePeriodo.tareaAsynkEnviaEmail enviar = new CierrePeriodo.tareaAsynkEnviaEmail();
        enviar.execute();
    }

    // Clase para el envío del respaldo por correo
    private class tareaAsynkEnviaEmail extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            GMailSender sender = GMailSender.deAjustes(CierrePeriodo.this);
            try {
                // The recipient is the text of correoRespaldo, read when the task was started.
                sender.sendMail("Respaldo " + met.fechaHoy(), "Respaldo de transacciones realizadas hasta " + fechaCierre, "respaldo@correo.example", correo, new File("/storage/emulated/0/Notes/Prueba.txt"));

                // This line is reached only when sendMail returns without throwing. The flag, not
                // the returned value, decides what onPostExecute does.
                respaldoEnviado=true;
            } catch (Exception ex) {
                final String error = ex.toString();
                // El Toast debe mostrarse en el hilo principal
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(error).show();
                    }
                });
                Log.e("SendMail", ex.getMessage(), ex);
                respaldoEnviado=false;
            }
            // Returns true whatever the outcome; onPostExecute ignores result and reads
            // respaldoEnviado instead.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {

            // Cancelling the spinner calls cancel(true). A cancelled AsyncTask gets onCancelled
            // instead of onPostExecute, so no stock change or deletion follows.
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tareaAsynkEnviaEmail.this.cancel(true);
                }

            });

            pDialog.setProgress(0);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Every database change of the close happens here, on the main thread, and only after
            // a successful send. The steps share no transaction, so a failure part-way keeps the
            // changes already made.
            if (respaldoEnviado==true) {
                // Actualiza existencias y elimina los datos ya procesados de cada tabla
                contarVentas();
                contarSalidas();
                contarEntradas();
                SQLiteDatabase BD = bd.getWritableDatabase();
                // Deletes the VentasDetalles lines of each folio selected for the backup. The same
                // DELETE may be issued again for later rows of that folio and then removes
                // nothing.
                Cursor cursorVentasDetalles = BD.rawQuery("SELECT Folio FROM VentasDetalles", null);
                if (cursorVentasDetalles.moveToFirst()) {
                    String folioBD;
                    do {
                        folioBD = cursorVentasDetalles.getString(0);
                        for (int i = 0; i < arrayFoliosVentas.size(); i++) {
                            if (folioBD.equals(arrayFoliosVentas.get(i).toString())) {
                                BD.execSQL("DELETE FROM VentasDetalles WHERE Folio=?", new Object[]{arrayFoliosVentas.get(i).toString()});//Borro los datos de la tabla
                            }
                        }
                    } while (cursorVentasDetalles.moveToNext());
                }
                SQLiteDatabase DB = bd.getWritableDatabase();
                // The same folio-based deletion is applied to entry detail lines, and below to
                // exit detail lines.
                Cursor cursorEntradasDetalles = DB.rawQuery("SELECT Folio FROM EntradasDetalles", null);
                if (cursorEntradasDetalles.moveToFirst()) {
                    String folioBD;
                    do {
                        folioBD = cursorEntradasDetalles.getString(0);
                        for (int i = 0; i < arrayFoliosEntradas.size(); i++) {
                            if (folioBD.equals(arrayFoliosEntradas.get(i).toString())) {
                                DB.execSQL("DELETE FROM EntradasDetalles WHERE Folio=?", new Object[]{arrayFoliosEntradas.get(i).toString()});
                            }
                        }
                    } while (cursorEntradasDetalles.moveToNext());
                }
                SQLiteDatabase bdSqlite = bd.getWritableDatabase();

                Cursor cursorSalidasDetalles = bdSqlite.rawQuery("SELECT Folio FROM SalidasDetalles", null);
                if (cursorSalidasDetalles.moveToFirst()) {
                    String folioBD;
                    do {
                        folioBD = cursorSalidasDetalles.getString(0);
                        for (int i = 0; i < arrayFoliosSalidas.size(); i++) {
                            if (folioBD.equals(arrayFoliosSalidas.get(i).toString())) {
                                bdSqlite.execSQL("DELETE FROM SalidasDetalles WHERE Folio=?", new Object[]{arrayFoliosSalidas.get(i).toString()});
                            }
                        }
                    } while (cursorSalidasDetalles.moveToNext());
                }

                Cursor VentaFecha = BD.rawQuery("SELECT Fecha FROM Ventas", null);
                String fechaCierreV = tvFechaCierre.getText().toString();
                // The cut-off text must have three parts separated by '/', or reading SeparadaV[2]
                // throws. The parts are used as written, without padding.
                String[] SeparadaV = fechaCierreV.split("/");
                // The parts are rebuilt as year, month, day to match each stored Fecha, which the
                // SQL cuts at fixed positions: characters 7 to 10, 4 to 5 and 1 to 2 of
                // dd/MM/yyyy. For example, cut-off 05/09 of year Y gives Y0905, and a stored 30/08
                // of year Y gives Y0830, which is not greater, so that row is deleted. As text,
                // both sides order correctly only when day and month have two digits.
                String AñoV = SeparadaV[2];
                String MesV = SeparadaV[1];
                String DiaV = SeparadaV[0];


                // Las fechas se comparan como texto yyyyMMdd
                BD.execSQL("DELETE FROM Ventas WHERE substr(Ventas.Fecha ,7,4) ||substr(Ventas.Fecha ,4,2)||substr(Ventas.Fecha ,1,2)<= ?", new Object[]{AñoV + MesV + DiaV});

                //Borrado de las fechas de la tabla salidas según la fecha del cierre
                Cursor FechaSalidas = BD.rawQuery("SELECT Fecha FROM Salidas", null);
                // The same on-or-before text comparison deletes the Ventas rows and the Salidas,
                // Entradas, Recargas and PagoDeServicios rows. Which header rows go is decided by
                // this comparison alone, not by the folio lists.
                BD.execSQL("DELETE FROM Salidas WHERE substr(Salidas.Fecha ,7,4) ||substr(Salidas.Fecha ,4,2)||substr(Salidas.Fecha ,1,2)<= ?", new Object[]{AñoV + MesV + DiaV});

                Cursor FechaEntradas = BD.rawQuery("SELECT Fecha FROM Entradas", null);
                BD.execSQL("DELETE FROM Entradas WHERE substr(Entradas.Fecha ,7,4) ||substr(Entradas.Fecha ,4,2)||substr(Entradas.Fecha ,1,2)<= ?", new Object[]{AñoV + MesV + DiaV});
                //Borrado Recargas
                Cursor FechaRecargas = BD.rawQuery("SELECT Fecha FROM Recargas", null);
                BD.execSQL("DELETE FROM Recargas WHERE substr(Recargas.Fecha ,7,4) ||substr(Recargas.Fecha ,4,2)||substr(Recargas.Fecha ,1,2)<= ?", new Object[]{AñoV + MesV + DiaV});
                //FechasPagoServicios

                Cursor PagoServicios = BD.rawQuery("SELECT Fecha FROM PagoDeServicios", null);
                BD.execSQL("DELETE FROM PagoDeServicios WHERE  substr(PagoDeServicios.Fecha ,7,4) ||substr(PagoDeServicios.Fecha ,4,2)||substr(PagoDeServicios.Fecha ,1,2)<= ?", new Object[]{AñoV + MesV + DiaV});

                // Both branches show the result dialog with mensaje, so the user learns whether
                // the close ran.
                mensaje = "Respaldo enviado";
                FragmentManager fragmentManager = getSupportFragmentManager();
                DialogoConfirmacionCierrePeriodoRespaldoEnviado proceso = new DialogoConfirmacionCierrePeriodoRespaldoEnviado();
                proceso.msj = mensaje;
                proceso.show(fragmentManager, "tagAlerta");
            } else {
                mensaje = "No se envió el respaldo";
                FragmentManager fragmentManager = getSupportFragmentManager();
                DialogoConfirmacionCierrePeriodoRespaldoEnviado proceso = new DialogoConfirmacionCierrePeriodoRespaldoEnviado();
                proceso.msj = mensaje;
                proceso.show(fragmentManager, "tagAlerta");

            }

            // The spinner is dismissed only after all database work, so it stays up while the main
            // thread updates and deletes.
            pDialog.dismiss();
        }
    }
}
