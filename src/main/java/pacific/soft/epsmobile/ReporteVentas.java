/*
 * Builds a sales report for a date range and up to three product lines from the local SQLite
 * database opened through PSPDV, then hands the rows to MuestraReporte. onCreate labels three line
 * check boxes from the Lineas table. It also wires the two date fields to picker dialogs 1 and 2
 * and sends drawer entries to other screens. The floating button runs reporteVentas, which gathers
 * sales detail rows. Once both dates and a report type are chosen, it calls reporteRecargas and
 * reportePse to refill their lists before starting the report screen. All three queries split the
 * same two date fields as dd/mm/yyyy text, so the picker listeners' formatting and that splitting
 * must stay in step.
 */
package pacific.soft.epsmobile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ReporteVentas extends AppCompatActivity{
    /**
     * met supplies today's date text and the database version passed to every PSPDV opened here.
     */
    Metodos met=new Metodos();
    DrawerLayout drawerLayout;
    NavigationView navView;
    TextView fechaInicio, fechaFin;
    FloatingActionButton procesoVentas;
    RadioButton rbDetalles, rbResumen;
    CheckBox chkl1, chkl2, chkl3, chktodos;
    /**
     * Holds Lineas names in query order; only entries 0 to 2 are used, as the three check box
     * labels.
     */
    ArrayList <String >arrayNombreLineas=new ArrayList<>();
    /**
     * Rebuilt on each report run as '#'-joined rows
     * id#name#subtotal#fecha#folio#cantidad#total#impuesto and sent as the "reporteVentas" extra,
     * so anything that splits it depends on this field order.
     */
    ArrayList<String>arrayVentasDetalle=new ArrayList<>();
    /**
     * Recharge rows folio#fecha#hora#carrier#monto#telefono, cleared and refilled by
     * reporteRecargas on each report run.
     */
    ArrayList<String>reporteTae=new ArrayList<>();
    /**
     * Service payment rows folio#fecha#hora#carrier#monto, cleared and refilled by reportePse on
     * each report run.
     */
    ArrayList<String>reportePse=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_ventas);
        Toolbar toolbar = (Toolbar)findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fechaInicio=(TextView)findViewById(R.id.tvfechaInicialM);
        fechaFin=(TextView)findViewById(R.id.tvfechaFinalV);
        procesoVentas=(FloatingActionButton)findViewById(R.id.fab_repvent);
        rbDetalles=(RadioButton)findViewById(R.id.rbDetallado);
        rbResumen=(RadioButton)findViewById(R.id.rbResumido);
        chkl1=(CheckBox)findViewById(R.id.rbLinea1);
        chkl2=(CheckBox)findViewById(R.id.rbLinea2);
        chkl3=(CheckBox)findViewById(R.id.rbLinea3);
        chktodos=(CheckBox)findViewById(R.id.rbTodos);

        // Both fields start at today's date, so a report can run without opening either picker.
        if(fechaInicio!=null && fechaFin!=null){
            fechaInicio.setText(met.fechaHoy());
            fechaFin.setText(met.fechaHoy());
        }
        // Ticking the "all" box checks the three line boxes and unticking it clears them; changing
        // a single line box does not update the "all" box.
        chktodos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(chktodos.isChecked()){
                    chkl1.setChecked(true);
                    chkl2.setChecked(true);
                    chkl3.setChecked(true);

                }else{
                    chkl1.setChecked(false);
                    chkl2.setChecked(false);
                    chkl3.setChecked(false);
                }
            }
        });
        procesoVentas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reporteVentas();
            }
        });

        PSPDV bd = new PSPDV(getApplicationContext(),"PSPDV",null, met.version);
        SQLiteDatabase db = bd.getWritableDatabase();
        String query2="SELECT NombreLinea FROM Lineas";
        Cursor c=db.rawQuery(query2, null);
        // cont always equals the list size here, so add(cont, ...) appends in row order. The
        // labels read entries 0 to 2, so the table is expected to hold at least three lines.
        if (c.moveToFirst()){
            int cont=0;
            do{
                arrayNombreLineas.add(cont, c.getString(0));
                cont++;
            }while (c.moveToNext());
            chkl1.setText(arrayNombreLineas.get(0).toString());
            chkl2.setText(arrayNombreLineas.get(1).toString());
            chkl3.setText(arrayNombreLineas.get(2).toString());

        }
        // The cursor and helper are closed here; each report method later opens its own
        // connection.
        c.close();
        bd.close();




        // Ids 1 and 2 are matched in onCreateDialog to the start-date and end-date listeners.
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

        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);;
        navView=(NavigationView)findViewById(R.id.navview);
        // Each menu entry starts its screen and finishes this one, so Back does not return to this
        // report form.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Fragment fragment = null;
                boolean fragmentTransaction = false;

                switch (menuItem.getItemId()) {
                    case R.id.menuEntradasSalidas:
                        Intent w= new Intent(ReporteVentas.this,EntradasSalidas.class);
                        startActivity(w);
                        finish();
                        break;
                    case R.id.menuConfiguracion:
                        Intent a=new Intent(ReporteVentas.this,Configuracion.class);
                        startActivity(a);
                        finish();
                        break;
                    case R.id.menuCierrePeriodo:
                        Intent x=new Intent(ReporteVentas.this, CierrePeriodo.class);
                        startActivity(x);
                        finish();
                        break;
                    case R.id.menuReportes:
                        Intent t= new Intent(ReporteVentas.this,Reportes.class);
                        startActivity(t);
                        finish();
                        break;
                    case R.id.menuArticulos:
                        Intent q= new Intent(ReporteVentas.this,Articulos.class);
                        startActivity(q);
                        finish();
                        break;
                    case R.id.menuPagoServicios:
                        Intent c=new Intent(ReporteVentas.this,PagoDeServicios.class);
                        startActivity(c);
                        finish();
                        break;
                    case R.id.menuTiempoAire:
                        Intent l= new Intent(ReporteVentas.this,VentaTAE.class);
                        startActivity(l);
                        finish();
                        break;
                    case R.id.menuTienda:
                        Intent s= new Intent(ReporteVentas.this,Tienda.class);
                        startActivity(s);
                        finish();
                        break;
                    case R.id.menuSaldos:
                        Intent i=new Intent(ReporteVentas.this,Saldos.class);
                        startActivity(i);
                        finish();
                        break;
                }
                if (fragmentTransaction) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.relative, fragment)
                            .commit();
                    menuItem.setChecked(true);
                    getSupportActionBar().setTitle(menuItem.getTitle());
                }

                // The drawer closes whichever entry was chosen, and returning true marks the
                // selection as handled.
                drawerLayout.closeDrawers();

                return true;
            }
        });

    }

    /**
     * DatePickerDialog passes (year, zero-based month, day) in that order. The text is
     * day/month/year: picking the 5th of the third month gives "05/03/<year>".
     */
    public DatePickerDialog.OnDateSetListener mDateSetListener=new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // The picker counts months from zero, so one is added before padding: the third month
            // arrives as 2 and is shown as 03.
            mMonth =monthOfYear+1;
            mDay=dayOfMonth;
            // The four branches pad day and month to two digits so that year+month+day, built
            // later from this text, has a fixed width and string BETWEEN sorts by calendar order;
            // unpadded, month 3 day 5 would give "<year>35", which sorts after "<year>1201".
            if (mDay<10 && mMonth<10){
                fechaInicio.setText(new StringBuilder().append("0"+ mDay).append("/").append("0"+ mMonth).append("/").append(mYear));
            }else{
                if(mDay<10 && mMonth>=10){
                    fechaInicio.setText(new StringBuilder().append("0"+ mDay).append("/").append( mMonth).append("/").append(mYear));
                }else{
                    if(mDay>=10 && mMonth<10){
                        fechaInicio.setText(new StringBuilder().append( mDay).append("/").append("0"+ mMonth).append("/").append(mYear));
                    }else{
                        if(mDay>=10 && mMonth>=10){
                            fechaInicio.setText(new StringBuilder().append( mDay).append("/").append( mMonth).append("/").append(mYear));
                        }
                    }
                }
            }
        }
    };//datepicker
    /**
     * Same formatting as mDateSetListener but writes fechaFin; both listeners overwrite the shared
     * mYear, mMonth and mDay fields.
     */
    public DatePickerDialog.OnDateSetListener mDateSetListener2=new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth=monthOfYear+1;
            mDay=dayOfMonth;
            if (mDay<10 && mMonth<10){
                fechaFin.setText(new StringBuilder().append("0" + mDay).append("/").append("0" + mMonth).append("/").append(mYear));
            }else{
                if(mDay<10 && mMonth>=10){
                    fechaFin.setText(new StringBuilder().append("0" + mDay).append("/").append( mMonth).append("/").append(mYear));
                }else{
                    if(mDay>=10 && mMonth<10){
                        fechaFin.setText(new StringBuilder().append( mDay).append("/").append("0" + mMonth).append("/").append(mYear));
                    }else{
                        if(mDay>=10 && mMonth>=10){
                            fechaFin.setText(new StringBuilder().append( mDay).append("/").append( mMonth).append("/").append(mYear));
                        }
                    }
                }
            }
        }
    };//datepicker

    /**
     * The home button, shown with the menu icon in onCreate, opens the drawer instead of
     * navigating up.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs for showDialog(1) or showDialog(2); each picker opens on the current date, and the
     * activity keeps the dialog it created for that id, so later opens reuse it.
     */
    protected Dialog onCreateDialog(int id)
    {
        Calendar fecha = Calendar.getInstance(new Locale("MX"));
        switch (id)
        {
            case 1:
                return new DatePickerDialog(this, mDateSetListener,fecha.get(Calendar.YEAR),fecha.get(Calendar.MONTH), fecha.get(Calendar.DAY_OF_MONTH));
            case 2:
                return new DatePickerDialog(this, mDateSetListener2,fecha.get(Calendar.YEAR),fecha.get(Calendar.MONTH), fecha.get(Calendar.DAY_OF_MONTH));
            // Any other id yields no dialog.
            default:
                return null;
        }
    }


    /**
     * Queries detail rows for the chosen lines and dates and turns each into a '#' row. Only when
     * rows exist does it check that both dates and a report type are set, then gathers recharges
     * and payments and starts MuestraReporte with all three lists.
     */
    public void reporteVentas(){
        // Box N takes line N-1, as in ReporteExistencias; -1 is no line, so no box checked finds no rows.
        String lineas="-1";
        // With boxes 1 and 3 checked the list reads "-1,0,2", which the query places in its IN
        // clause.
        if(chkl1.isChecked()){
            lineas+=",0";
        }
        if(chkl2.isChecked()) {
            lineas+=",1";
        }
        if(chkl3.isChecked()){
            lineas+=",2";
        }
        PSPDV bd = new PSPDV(getApplicationContext(),"PSPDV",null, met.version);
        SQLiteDatabase db = bd.getWritableDatabase();
        // Reordered to year+month+day, as in reporteRecargas. A field without two '/' throws here,
        // before the placeholder check further down.
        String [] fentrada=fechaInicio.getText().toString().split("/");
        String fEntradaYear=fentrada[2];
        String fEntradaMes=fentrada[1];
        String fEntradaDia=fentrada[0];
        String fechaEntrada=fEntradaYear+fEntradaMes+fEntradaDia;
        String [] fSalida=fechaFin.getText().toString().split("/");
        String fSalidaYear=fSalida[2];
        String fSalidaMes=fSalida[1];
        String fSalidaDia=fSalida[0];
        String fechaSalida=fSalidaYear+fSalidaMes+fSalidaDia;
        // The stored dd/mm/yyyy v.fecha is turned into yyyymmdd to compare in date order. Only sales
        // joined to a detail row, a product and a chosen line are returned.
        String strQuery = " select p.Id, p.NombreProducto, p.PorcentajeImpuesto,  v.Fecha, v.Folio, vd.Cantidad, vd.PrecioDeVenta  from ventas as v  inner join VentasDetalles as vd on v.folio=vd.folio  inner join Productos as p on p.id=vd.Producto  inner join Lineas as l on p.linea=l.idLinea  where substr(v.fecha,7,4)||substr(v.fecha,4,2)||substr(v.fecha,1,2) between '"+fechaEntrada+"' and '"+fechaSalida+"' and p.linea in ("+lineas+") ";

        // Each row is one sold item, so a folio with several detail rows appears several times.
        Cursor v=db.rawQuery(strQuery,null);
        if(v.moveToFirst()) {
            String folSalida;
            String fecha;
            String idProd;
            String nombreProd;
            String total;
            String subtotal;
            String cantidad;
            String precioConImpuesto;
            String porcentajeImpuesto;
            // The list is cleared only when rows exist; a run with no rows leaves it as it was but
            // does not send it.
            arrayVentasDetalle.clear();
            do{
                idProd=v.getString(0);
                nombreProd=v.getString(1);
                porcentajeImpuesto=v.getString(2);
                fecha=v.getString(3);
                folSalida=v.getString(4);
                cantidad=v.getString(5);
                precioConImpuesto=v.getString(6);
                // Quantity times the tax-inclusive unit price, kept as Double text: "2" and "58"
                // give "116.0". A value that does not parse as a number throws
                // NumberFormatException.
                total=""+(Double.parseDouble(cantidad)*Double.parseDouble(precioConImpuesto));
                // The percentage is divided by 100: "16" becomes .16.
                // For total 116 that gives impuesto 16 and subtotal 100. Tax is taken out of
                // a price that already includes it.
                double impuesto=Double.parseDouble(total) - Double.parseDouble(total) / (1 + Double.parseDouble(porcentajeImpuesto) / 100);
                // Equals total/(1 + rate), the pre-tax amount; with the 116.0 total and a rate of
                // 16 it is 100.0.
                subtotal=""+(Double.parseDouble(total)-impuesto);

                arrayVentasDetalle.add(idProd+"#"+nombreProd+"#"+subtotal+"#"+fecha+"#"+folSalida+"#"+cantidad+"#"+total+"#"+impuesto);

            }while(v.moveToNext());
            // These placeholder texts mean no date was chosen; the check is reached only after the
            // query found rows.
            if(!fechaFin.getText().toString().equals("Fecha Final") && !fechaInicio.getText().toString().equals("Fecha Inicial")){
                String resDet="";
                if(rbDetalles.isChecked()){
                    resDet="detallado";
                }
                // If both radio buttons report checked, "resumido" wins because it is tested
                // second.
                if(rbResumen.isChecked()){
                    resDet="resumido";
                }
                if(resDet.equals("")){
                    toast("Selecciona el tipo de reporte").show();
                }else{
                    // Both helpers refill their lists from the same date fields before the extras
                    // are added, so the intent carries this run's data.
                    reporteRecargas();
                    reportePse();
                    Intent i=new Intent(this,MuestraReporte.class);
                    // The three lists go in as serializable extras, alongside the report kind
                    // "ventas", the detail/summary choice and the two date texts as shown.
                    i.putExtra("reporteVentas", arrayVentasDetalle);
                    i.putExtra("tipo", "ventas");
                    i.putExtra("tipoReporte", resDet);
                    i.putExtra("fecha1", fechaInicio.getText().toString());
                    i.putExtra("fecha2", fechaFin.getText().toString());
                    i.putExtra("reporteTae", reporteTae);
                    i.putExtra("reportePse", reportePse);
                    startActivity(i);
                }
            }else{
                toast("Selecciona un rango de fechas").show();
            }
        }else{
            toast("No hay registros que mostrar").show();

        }
        // Reached on every path through the method, including the toast branches.
        v.close();
        bd.close();
    }

    /**
     * Scratch date parts that both picker listeners overwrite on each pick.
     */
    int mYear, mDay, mMonth;
    /**
     * Loads every recharge in the chosen date range; no product line filter applies to these rows.
     */
    public void reporteRecargas(){
        reporteTae.clear();
        String [] fentrada=fechaInicio.getText().toString().split("/");
        String fEntradaYear=fentrada[2];
        String fEntradaMes=fentrada[1];
        String fEntradaDia=fentrada[0];
        String fechaEntrada=fEntradaYear+fEntradaMes+fEntradaDia;

        String [] fSalida=fechaFin.getText().toString().split("/");
        String fSalidaYear=fSalida[2];
        String fSalidaMes=fSalida[1];
        String fSalidaDia=fSalida[0];
        String fechaSalida=fSalidaYear+fSalidaMes+fSalidaDia;

        PSPDV bd = new PSPDV(getApplicationContext(),"PSPDV",null,  met.version);
        SQLiteDatabase db = bd.getWritableDatabase();

        // Same dd/mm/yyyy to yyyymmdd rewrite as the sales query, so the bounds compare as
        // fixed-width strings.
        String  queryConsultaRecargas="SELECT Recargas.Folio, Recargas.Fecha, Recargas.Hora, Recargas.Carrier, Recargas.Monto, Recargas.Telefono " +
                "FROM Recargas " +
                "WHERE substr(Recargas.Fecha ,7,4) ||substr(Recargas.Fecha ,4,2)||substr(Recargas.Fecha ,1,2) BETWEEN '"+fechaEntrada+"' AND '"+fechaSalida+"' ";

        Cursor c=db.rawQuery(queryConsultaRecargas, null);
        if (c.moveToFirst()){
            do{
                String folioTae,fechaTae,horaTae,carrierTae,montoTae, telefono;
                folioTae=c.getString(0);
                fechaTae=c.getString(1);
                horaTae=c.getString(2);
                carrierTae=c.getString(3);
                montoTae=c.getString(4);
                telefono=c.getString(5);
                reporteTae.add(folioTae+"#"+fechaTae+"#"+horaTae+"#"+carrierTae+"#"+montoTae+"#"+telefono);

            }while (c.moveToNext());
        }
        c.close();
        bd.close();
    }
    /**
     * Works like reporteRecargas, but reads PagoDeServicios rows and has no phone column.
     */
    public void reportePse(){
        reportePse.clear();
        String [] fentrada=fechaInicio.getText().toString().split("/");
        String fEntradaYear=fentrada[2];
        String fEntradaMes=fentrada[1];
        String fEntradaDia=fentrada[0];
        String fechaEntrada=fEntradaYear+fEntradaMes+fEntradaDia;

        String [] fSalida=fechaFin.getText().toString().split("/");
        String fSalidaYear=fSalida[2];
        String fSalidaMes=fSalida[1];
        String fSalidaDia=fSalida[0];
        String fechaSalida=fSalidaYear+fSalidaMes+fSalidaDia;
        PSPDV bd = new PSPDV(getApplicationContext(),"PSPDV",null, met.version);
        SQLiteDatabase db = bd.getWritableDatabase();

        String queryConsultaPSE="SELECT PagoDeServicios.Folio, PagoDeServicios.Fecha, PagoDeServicios.Hora, " +
                "PagoDeServicios.Carrier, PagoDeServicios.Monto " +
                "FROM PagoDeServicios WHERE substr(PagoDeServicios.Fecha ,7,4) ||substr(PagoDeServicios.Fecha ,4,2)||substr(PagoDeServicios.Fecha ,1,2) " +
                "BETWEEN '"+fechaEntrada+"' AND '"+fechaSalida+"' ";

        Cursor c=db.rawQuery(queryConsultaPSE, null);

        if(c.moveToFirst()){
            do{
                String folioPse;
                String fechaPse;
                String horaPse;
                String carrierPse;
                String montoPse;
                folioPse=c.getString(0);
                fechaPse=c.getString(1);
                horaPse=c.getString(2);
                carrierPse=c.getString(3);
                montoPse=c.getString(4);
                reportePse.add(folioPse+"#"+fechaPse+"#"+horaPse+"#"+carrierPse+"#"+montoPse);
            }while(c.moveToNext());
        }
        c.close();
        bd.close();
    }

    /**
     * Returns the Toast without showing it, so each caller chains show(); it uses the application
     * context and a long duration.
     */
    public Toast toast(String texto){
        Toast toast = Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
        return toast;
    }

}
