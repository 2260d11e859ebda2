/*
 * Lets the user pick a date range, a detailed or summary report type and up to three product
 * lines, then gathers stock movements from the local PSPDV database and hands them to
 * MuestraReporte. The date views show text that the picker listeners write as dd/mm/yyyy, and both
 * query methods split that text back into yyyymmdd keys. On the floating button, the six shared
 * lists are cleared. existInicial then fills three lists with movements before the start date, and
 * reporteMovimientos fills three with movements inside the range. All six go into the Intent with
 * the report type and both date strings. A navigation drawer, opened from the toolbar's home icon,
 * replaces this screen with another activity.
 */
package pacific.soft.epsmobile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class ReporteMovimientos extends AppCompatActivity {

    TextView fechaInicio, fechaFin;
    LinearLayout cabezaMovimientos, reporteMovimientos;
    FloatingActionButton procesoMovimientos;
    RadioButton rbDetalles, rbResumen;
    CheckBox rbl1, rbl2, rbl3, rbTodas;
    NavigationView navView;
    DrawerLayout drawerLayout;
    /**
     * Supplies today's text for the date views and the version passed to every PSPDV helper this
     * class opens.
     */
    Metodos met = new Metodos();
    /**
     * Line names read once in onCreate, in query order; they are used only to label the three line
     * boxes.
     */
    ArrayList arrayNombreLineas = new ArrayList();
    /**
     * Filled by reporteMovimientos with one '#'-joined row per movement detail inside the chosen
     * range, and cleared at the start of each report click.
     */
    ArrayList arrayEntradas = new ArrayList(), arraySalidas = new ArrayList(), arrayVentas = new ArrayList();
    /**
     * Filled by existInicial with name#quantity rows for movements dated before the start date,
     * and cleared with the others on each click.
     */
    ArrayList arrayEntradas2 = new ArrayList(), arraySalidas2 = new ArrayList(), arrayVentas2 = new ArrayList();
    /**
     * Day, 1-based month and year of today or of the last pick. Both listeners share these fields,
     * and each dialog opens on these values when it is first built.
     */
    int mDay, mMonth, mYear;

    /**
     * Writes the start date into fechaInicio and records it in the shared day, month and year
     * fields.
     */
    public DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // The second argument is the zero-based month. The text is written as dd/mm/yyyy,
                // the form reporteMovimientos and existInicial split on "/".
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear + 1;
                    mDay = dayOfMonth;
                    // Each branch pads a single-digit day or month with a leading zero. For
                    // example, day 7 with month index 2 makes mMonth 3 and takes the first branch,
                    // giving 07/03/ followed by the year. This keeps day, month and year at the
                    // fixed positions the substr calls in the queries read.
                    if (mDay < 10 && mMonth < 10) {
                        fechaInicio.setText(new StringBuilder().append("0" + mDay).append("/").append("0" + mMonth).append("/").append(mYear));}
                    else if (mDay < 10 && mMonth >= 10) {
                        fechaInicio.setText(new StringBuilder().append("0" + mDay).append("/").append(mMonth).append("/").append(mYear));
                    } else if (mDay >= 10 && mMonth < 10) {
                        fechaInicio.setText(new StringBuilder().append(mDay).append("/").append("0" + mMonth).append("/").append(mYear));
                    } else if (mDay >= 10 && mMonth >= 10) {
                        fechaInicio.setText(new StringBuilder().append(mDay).append("/").append(mMonth).append("/").append(mYear));
                    }
                }
            };

    /**
     * Writes the end date into fechaFin and, like the start listener, overwrites the shared day,
     * month and year fields, so whichever date was picked last seeds a dialog built later.
     */
    public DatePickerDialog.OnDateSetListener mDateSetListener2 =
            new DatePickerDialog.OnDateSetListener() {
                // Same as mDateSetListener, giving dd/mm/yyyy in fechaFin.
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear + 1;
                    mDay = dayOfMonth;
                    // Same padding as the start listener; day 12 with month index 10 takes the
                    // last branch and gives 12/11/ followed by the year.
                    if (mDay < 10 && mMonth < 10) {
                        fechaFin.setText(new StringBuilder().append("0" + mDay).append("/").append("0" + mMonth).append("/").append(mYear));}
                    else if (mDay < 10 && mMonth >= 10) {
                        fechaFin.setText(new StringBuilder().append("0" + mDay).append("/").append(mMonth).append("/").append(mYear));
                    } else if (mDay >= 10 && mMonth < 10) {
                        fechaFin.setText(new StringBuilder().append(mDay).append("/").append("0" + mMonth).append("/").append(mYear));
                    } else if (mDay >= 10 && mMonth >= 10) {
                        fechaFin.setText(new StringBuilder().append(mDay).append("/").append(mMonth).append("/").append(mYear));
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_movimientos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fechaInicio = (TextView)findViewById(R.id.tvfechaInicialM);
        fechaFin = (TextView)findViewById(R.id.tvfechaFinalM);
        cabezaMovimientos = (LinearLayout)findViewById(R.id.llCabezaReportes);
        reporteMovimientos = (LinearLayout)findViewById(R.id.llCabezaReportes);
        procesoMovimientos = (FloatingActionButton)findViewById(R.id.fab_repvent);
        rbDetalles = (RadioButton)findViewById(R.id.rbDetallado);
        rbResumen = (RadioButton)findViewById(R.id.rbResumido);
        rbl1 = (CheckBox)findViewById(R.id.rbLinea1);
        rbl2 = (CheckBox)findViewById(R.id.rbLinea2);
        rbl3 = (CheckBox)findViewById(R.id.rbLinea3);
        rbTodas = (CheckBox)findViewById(R.id.rbTodos);
        // Both ends start with the text from met.fechaHoy(), replacing whatever the layout showed.
        fechaInicio.setText(met.fechaHoy());
        fechaFin.setText(met.fechaHoy());
        // The pickers are seeded with today. The month is kept 1-based, as the listeners keep it,
        // and onCreateDialog subtracts 1 again.
        Calendar hoy = Calendar.getInstance();
        mYear = hoy.get(Calendar.YEAR);
        mMonth = hoy.get(Calendar.MONTH) + 1;
        mDay = hoy.get(Calendar.DAY_OF_MONTH);

        // Checking Todas checks all three line boxes and unchecking it clears all three; changing
        // a single line box does not touch Todas.
        rbTodas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rbTodas.isChecked()){
                    rbl1.setChecked(true);
                    rbl2.setChecked(true);
                    rbl3.setChecked(true);
                }
                else {
                    rbl1.setChecked(false);
                    rbl2.setChecked(false);
                    rbl3.setChecked(false);
                }

            }
        });

        //Insertar Nombres de Lineas
        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, met.version);
        // Reads every line name in table order; cont always equals the list size, so add(cont,
        // ...) appends. The queries later filter these boxes by the fixed ids 0, 1 and 2, not by
        // these names. If the table has no rows, the boxes keep their layout text.
        Cursor c = bd.getWritableDatabase().rawQuery("SELECT NombreLinea FROM Lineas", null);
        if (c.moveToFirst()) {
            int cont = 0;
            do {
                arrayNombreLineas.add(cont, c.getString(0));
                cont++;
            } while (c.moveToNext());
            rbl1.setText(arrayNombreLineas.get(0).toString());
            rbl2.setText(arrayNombreLineas.get(1).toString());
            rbl3.setText(arrayNombreLineas.get(2).toString());
        }
        c.close();
        bd.close();

        // Each click rebuilds the report from scratch. The six lists are fields, so without the
        // clears a second click would append its rows to those of the first.
        procesoMovimientos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                arrayEntradas.clear();arraySalidas.clear();arrayVentas.clear();
                arrayEntradas2.clear();arraySalidas2.clear();arrayVentas2.clear();


                // The report runs only when neither date view still shows its placeholder text;
                // otherwise a toast asks for a range.
                if (!fechaFin.getText().toString().equals("Fecha Final") && !fechaInicio.getText().toString().equals("Fecha Inicial")) {
                    String resDet = "";
                    // If both buttons report checked, the second test wins and the type is
                    // resumido. If neither is checked, resDet stays empty and only a toast is
                    // shown.
                    if (rbDetalles.isChecked()) {
                        resDet = "detallado";
                    }
                    if (rbResumen.isChecked()) {
                        resDet = "resumido";
                    }
                    if (resDet.equals("")) {
                        toast("Selecciona el tipo de reporte").show();
                    } else {
                        // existInicial runs before reporteMovimientos and they fill separate
                        // lists; both read the date views and line boxes as they stand at this
                        // click.
                        existInicial();
                        reporteMovimientos();
                        Intent i = new Intent(ReporteMovimientos.this, MuestraReporte.class);
                        // ArrayList is Serializable, so each list travels as a Serializable extra.
                        // MuestraReporte also gets tipo movimientos, the report type and both date
                        // strings as shown.
                        i.putExtra("Entradas", arrayEntradas);
                        i.putExtra("Salidas", arraySalidas);
                        i.putExtra("Ventas", arrayVentas);
                        i.putExtra("Entradas2", arrayEntradas2);
                        i.putExtra("Salidas2", arraySalidas2);
                        i.putExtra("Ventas2", arrayVentas2);
                        i.putExtra("tipo", "movimientos");

                        i.putExtra("tipoReporte", resDet);
                        i.putExtra("fecha1", fechaInicio.getText().toString());
                        i.putExtra("fecha2", fechaFin.getText().toString());
                        startActivity(i);
                    }
                } else {
                    toast("Selecciona un rango de fechas").show();
                }
            }
        });

        // Ids 1 and 2 go through the Activity's managed dialogs: onCreateDialog builds each picker
        // the first time its id is shown, and the Activity reuses it afterwards.
        fechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });

        fechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(2);
            }
        });


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);


        // Each menu item starts its activity and finishes this one, so back does not return here;
        // an unknown id only closes the drawer. The handler always returns true.
        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem
                                                                    menuItem) {
                        boolean fragmentTransaction = false;
                        Fragment fragment = null;
                        switch (menuItem.getItemId()) {
                            case R.id.menuSaldos:

                                Intent i = new Intent(ReporteMovimientos.this, Saldos.class);
                                startActivity(i);
                                finish();
                                break;
                            case R.id.menuEntradasSalidas:

                                Intent w = new Intent(ReporteMovimientos.this, EntradasSalidas.class);
                                startActivity(w);
                                finish();
                                break;
                            case R.id.menuArticulos:

                                Intent q = new Intent(ReporteMovimientos.this, Articulos.class);
                                startActivity(q);
                                finish();
                                break;
                            case R.id.menuTiempoAire:

                                Intent l = new Intent(ReporteMovimientos.this, VentaTAE.class);
                                startActivity(l);
                                finish();
                                break;
                            case R.id.menuTienda:

                                Intent s = new Intent(ReporteMovimientos.this, Tienda.class);
                                startActivity(s);
                                finish();
                                break;
                            case R.id.menuPagoServicios:

                                Intent c = new Intent(ReporteMovimientos.this, PagoDeServicios.class);
                                startActivity(c);
                                finish();
                                break;
                            case R.id.menuReportes:

                                Intent t = new Intent(ReporteMovimientos.this, Reportes.class);
                                startActivity(t);
                                finish();
                                break;
                            case R.id.menuCierrePeriodo:

                                Intent x = new Intent(ReporteMovimientos.this, CierrePeriodo.class);
                                startActivity(x);
                                finish();
                                break;
                            case R.id.menuConfiguracion:

                                Intent a = new Intent(ReporteMovimientos.this, Configuracion.class);
                                startActivity(a);
                                finish();
                                break;
                            default:
                                break;
                        }
                        if (fragmentTransaction) {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.relative, fragment)
                                    .commit();
                            menuItem.setChecked(true);
                            getSupportActionBar().setTitle(menuItem
                                    .getTitle());
                        }
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth - 1, mDay);

            case 2:
                return new DatePickerDialog(this, mDateSetListener2, mYear, mMonth - 1, mDay);
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns a long toast without showing it; each caller calls show() itself.
     */
    public Toast toast(String texto) {
        return Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
    }

    /**
     * Collects entradas, salidas and ventas detail rows dated from the start date to the end date,
     * both ends included, for products in the checked lines.
     */
    public void reporteMovimientos() {
        String l1, l2, l3;
        // Checked boxes put line ids 0, 1 and 2 into the IN list, and an unchecked box puts 99 in
        // its place, so with no box checked the list is (99,99,99).
        if (rbl1.isChecked()) {
            l1 = "0";
        } else {
            l1 = "99";
        }
        if (rbl2.isChecked()) {
            l2 = "1";
        } else {
            l2 = "99";
        }
        if (rbl3.isChecked()) {
            l3 = "2";
        } else {
            l3 = "99";
        }

        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, met.version);

        // Turns dd/mm/yyyy into a yyyymmdd key: 07/03/yyyy splits into 07, 03 and the year, then
        // joins year first as yyyy0307. That is the same shape the queries build from the stored
        // Fecha. Text without two slashes makes the index access throw here.
        String[] fentrada = fechaInicio.getText().toString().split("/");
        String fEntradaYear = fentrada[2];
        String fEntradaMes = fentrada[1];
        String fEntradaDia = fentrada[0];
        String fechaEntrada = fEntradaYear + fEntradaMes + fEntradaDia;
        String[] fSalida = fechaFin.getText().toString().split("/");
        String fSalidaYear = fSalida[2];
        String fSalidaMes = fSalida[1];
        String fSalidaDia = fSalida[0];
        String fechaSalida = fSalidaYear + fSalidaMes + fSalidaDia;

        // Fecha is stored as dd/mm/yyyy. The substr calls rebuild it as yyyymmdd so that BETWEEN
        // compares it against fechaEntrada and fechaSalida as text. Like the salidas and ventas
        // queries, it keeps only products with Kardex=1. Its detail rows are matched by product
        // name.
        Cursor c = bd.getWritableDatabase().rawQuery("SELECT Productos.Id, Productos.NombreProducto, Productos.ExistenciaInicial, Entradas.Fecha, Entradas.Folio, EntradasDetalles.Cantidad FROM Productos " +
                "INNER JOIN Lineas ON Productos.Linea = Lineas.IdLinea AND Lineas.IdLinea IN (" + l1 + "," + l2 + "," + l3 + ") INNER JOIN Entradas ON substr(Entradas.Fecha ,7,4) ||substr(Entradas.Fecha ,4,2)||substr(Entradas.Fecha ,1,2) BETWEEN '" + fechaEntrada + "' AND '" + fechaSalida + "' " +
                "INNER JOIN EntradasDetalles ON EntradasDetalles.Folio = Entradas.Folio AND EntradasDetalles.Producto = Productos.NombreProducto WHERE Productos.Kardex=1 ORDER BY Lineas.NombreLinea, Productos.Id, " +
                "substr(Entradas.Fecha ,7,4) ||substr(Entradas.Fecha ,4,2)||substr(Entradas.Fecha ,1,2), Entradas.Hora",null);
        // Rows arrive grouped by line name, then product id, then date and time, and the loop
        // keeps that order in the list.
        if (c.moveToFirst()) {
            do{
                String idProd = c.getString(0);
                String nombreProd = c.getString(1);
                String existInic = c.getString(2);
                String fecha = c.getString(3);
                String folEntrada = c.getString(4);
                String cantidad = c.getString(5);

                // The kind is appended to the product name with no separator. Product 12 named
                // Cafe, in folio 5 with quantity 3, yields 12#Cafeentradas#, then the initial
                // stock, #, the stored Fecha, #5#3.
                arrayEntradas.add(idProd + "#" + nombreProd + "entradas#" + existInic + "#" + fecha + "#" + folEntrada + "#" + cantidad);
            }while (c.moveToNext());
        }

        // Same shape as the entradas query, over Salidas and SalidasDetalles. Detail rows are
        // again matched by product name, and each row gets the suffix salidas.
        Cursor d = bd.getWritableDatabase().rawQuery("SELECT Productos.Id, Productos.NombreProducto, Productos.ExistenciaInicial, Salidas.Fecha, Salidas.Folio, SalidasDetalles.Cantidad FROM Productos " +
                "INNER JOIN Lineas ON Productos.Linea = Lineas.IdLinea AND Lineas.IdLinea IN (" + l1 + "," + l2 + "," + l3 + ") INNER JOIN Salidas ON substr(Salidas.Fecha ,7,4) ||substr(Salidas.Fecha ,4,2)||substr(Salidas.Fecha ,1,2) BETWEEN '" + fechaEntrada + "' AND '" + fechaSalida + "' " +
                "INNER JOIN SalidasDetalles ON SalidasDetalles.Folio = Salidas.Folio AND SalidasDetalles.Producto = Productos.NombreProducto WHERE Productos.Kardex=1 ORDER BY Lineas.NombreLinea, Productos.Id, " +
                "substr(Salidas.Fecha ,7,4) ||substr(Salidas.Fecha ,4,2)||substr(Salidas.Fecha ,1,2), Salidas.Hora",null);
        if (d.moveToFirst()) {
            do{
                String idProd = d.getString(0);
                String nombreProd = d.getString(1);
                String existInic = d.getString(2);
                String fecha = d.getString(3);
                String folSalida = d.getString(4);
                String cantidad = d.getString(5);

                arraySalidas.add(idProd + "#" + nombreProd + "salidas#" + existInic + "#" + fecha + "#" + folSalida + "#" + cantidad);
            }while (d.moveToNext());
        }

        // Unlike the other two queries, this one matches ventas detail rows on Productos.Id rather
        // than on the product name; rows get the suffix ventas.
        Cursor v = bd.getWritableDatabase().rawQuery("SELECT Productos.Id, Productos.NombreProducto, Productos.ExistenciaInicial, Ventas.Fecha, Ventas.Folio, VentasDetalles.Cantidad FROM Productos " +
                "INNER JOIN Lineas ON Productos.Linea = Lineas.IdLinea AND Lineas.IdLinea IN (" + l1 + "," + l2 + "," + l3 + ") INNER JOIN Ventas ON substr(Ventas.Fecha ,7,4) ||substr(Ventas.Fecha ,4,2)||substr(Ventas.Fecha ,1,2) BETWEEN '" + fechaEntrada + "' AND '" + fechaSalida + "' " +
                "INNER JOIN VentasDetalles ON VentasDetalles.Folio = Ventas.Folio AND VentasDetalles.Producto = Productos.Id WHERE Productos.Kardex=1 ORDER BY Lineas.NombreLinea, Productos.Id, " +
                "substr(Ventas.Fecha ,7,4) ||substr(Ventas.Fecha ,4,2)||substr(Ventas.Fecha ,1,2), Ventas.Hora",null);
        if (v.moveToFirst()) {
            do{
                String idProd = v.getString(0);
                String nombreProd = v.getString(1);
                String existInic = v.getString(2);
                String fecha = v.getString(3);
                String folSalida = v.getString(4);
                String cantidad = v.getString(5);

                arrayVentas.add(idProd + "#" + nombreProd + "ventas#" + existInic + "#" + fecha + "#" + folSalida + "#" + cantidad);
            }while (v.moveToNext());
        }
        // All three cursors come from one helper and are closed before it.
        c.close();
        d.close();
        v.close();
        bd.close();
    }

    /**
     * Collects, for the checked lines, the quantity of each entradas, salidas and ventas detail
     * dated strictly before the start date. Each detail row becomes one name#quantity row; nothing
     * is summed.
     */
    public void existInicial(){
        String l1, l2, l3;
        // Same line-id rule as reporteMovimientos: 0, 1 and 2 for checked boxes, 99 otherwise.
        if (rbl1.isChecked()) {
            l1 = "0";
        } else {
            l1 = "99";
        }
        if (rbl2.isChecked()) {
            l2 = "1";
        } else {
            l2 = "99";
        }
        if (rbl3.isChecked()) {
            l3 = "2";
        } else {
            l3 = "99";
        }

        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, met.version);

        // Only the start date matters here. It becomes the same yyyymmdd key as in
        // reporteMovimientos, and the queries compare with <, so the start day itself is left out.
        String[] fentrada = fechaInicio.getText().toString().split("/");
        String fEntradaYear = fentrada[2];
        String fEntradaMes = fentrada[1];
        String fEntradaDia = fentrada[0];
        String fechaEntrada = fEntradaYear + fEntradaMes + fEntradaDia;


        // As in reporteMovimientos, only products with Kardex=1 are kept.
        Cursor c = bd.getWritableDatabase().rawQuery("SELECT EntradasDetalles.Cantidad, Productos.NombreProducto FROM Productos " +
                "INNER JOIN Lineas ON Productos.Linea = Lineas.IdLinea AND Lineas.IdLinea IN (" + l1 + "," + l2 + "," + l3 + ") INNER JOIN Entradas ON substr(Entradas.Fecha ,7,4) ||substr(Entradas.Fecha ,4,2)||substr(Entradas.Fecha ,1,2) < '" + fechaEntrada + "' " +
                "INNER JOIN EntradasDetalles ON EntradasDetalles.Folio = Entradas.Folio AND EntradasDetalles.Producto = Productos.NombreProducto WHERE Productos.Kardex=1 ORDER BY Lineas.NombreLinea, Productos.Id, " +
                "substr(Entradas.Fecha ,7,4) ||substr(Entradas.Fecha ,4,2)||substr(Entradas.Fecha ,1,2), Entradas.Hora",null);
        if (c.moveToFirst()) {
            do{
                String entradasAntes = c.getString(0);
                String nomProd = c.getString(1);

                // A detail of 4 units of Cafe gives Cafe#4; the same product can appear in many
                // rows.
                arrayEntradas2.add(nomProd + "#" + entradasAntes);
            }while (c.moveToNext());
        }

        // Salidas before the start date, again matched to products by name; each row becomes the
        // name, #, then the quantity.
        Cursor d = bd.getWritableDatabase().rawQuery("SELECT SalidasDetalles.Cantidad, Productos.NombreProducto FROM Productos " +
                "INNER JOIN Lineas ON Productos.Linea = Lineas.IdLinea AND Lineas.IdLinea IN (" + l1 + "," + l2 + "," + l3 + ") INNER JOIN Salidas ON substr(Salidas.Fecha ,7,4) ||substr(Salidas.Fecha ,4,2)||substr(Salidas.Fecha ,1,2) < '" + fechaEntrada + "' " +
                "INNER JOIN SalidasDetalles ON SalidasDetalles.Folio = Salidas.Folio AND SalidasDetalles.Producto = Productos.NombreProducto WHERE Productos.Kardex=1 ORDER BY Lineas.NombreLinea, Productos.Id, " +
                "substr(Salidas.Fecha ,7,4) ||substr(Salidas.Fecha ,4,2)||substr(Salidas.Fecha ,1,2), Salidas.Hora",null);
        if (d.moveToFirst()) {
            do{
                String salidasAntes = d.getString(0);
                String nomProd = d.getString(1);

                arraySalidas2.add(nomProd + "#" + salidasAntes);
            }while (d.moveToNext());
        }

        // Selects the same six columns as the ventas query in reporteMovimientos, matched on
        // Productos.Id, but the loop reads only column 1 (the name) and column 5 (the quantity).
        Cursor v = bd.getWritableDatabase().rawQuery("SELECT Productos.Id, Productos.NombreProducto, Productos.ExistenciaInicial, Ventas.Fecha, Ventas.Folio, VentasDetalles.Cantidad FROM Productos " +
                "INNER JOIN Lineas ON Productos.Linea = Lineas.IdLinea AND Lineas.IdLinea IN (" + l1 + "," + l2 + "," + l3 + ") INNER JOIN Ventas ON substr(Ventas.Fecha ,7,4) ||substr(Ventas.Fecha ,4,2)||substr(Ventas.Fecha ,1,2) < '" + fechaEntrada + "' " +
                "INNER JOIN VentasDetalles ON VentasDetalles.Folio = Ventas.Folio AND VentasDetalles.Producto = Productos.Id WHERE Productos.Kardex=1 ORDER BY Lineas.NombreLinea, Productos.Id, " +
                "substr(Ventas.Fecha ,7,4) ||substr(Ventas.Fecha ,4,2)||substr(Ventas.Fecha ,1,2), Ventas.Hora",null);
        if (v.moveToFirst()) {
            do{
                // Column 5 is VentasDetalles.Cantidad, so each row reads as the name, #, then the
                // quantity sold before the start date.
                String ventasAntes = v.getString(5);
                String nomProd = v.getString(1);

                arrayVentas2.add(nomProd + "#" + ventasAntes);
            }while (v.moveToNext());
        }
        c.close();
        d.close();
        v.close();
        bd.close();
    }
}
