/*
 * Builds a stock report of product IDs, names and current quantities, filtered by up to three
 * product lines or taken across all products. onCreate labels the three line checkboxes from the
 * Lineas table and wires the floating button. The button runs muestraReportes to fill three
 * parallel lists, packs them into "id#name#quantity" strings and opens MuestraReporte with them. A
 * side drawer moves to the app's other screens and finishes this one each time.
 */
package pacific.soft.epsmobile;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class ReporteExistencias extends AppCompatActivity {

    DrawerLayout drawerLayout;
    NavigationView navView;
    CheckBox rbLinea1;
    CheckBox rbLinea2;
    CheckBox rbLinea3;
    CheckBox rbTodas;
    FloatingActionButton procesar;

    LinearLayout llReportes;
    LinearLayout llcabezaReportes;

    Metodos met = new Metodos();

    /**
     * muestraReportes fills arrayId, arrayNombreProducto and arrayExistencia together, one entry
     * per product row, so index i in each describes the same product. Any code that reads them
     * must keep all three the same length.
     */
    ArrayList arrayNombreLineas = new ArrayList();
    ArrayList arrayId = new ArrayList();
    ArrayList arrayNombreProducto = new ArrayList();
    ArrayList arrayExistencia = new ArrayList();


    /**
     * Holds the report rows handed to MuestraReporte, rebuilt from scratch on every button press.
     */
    ArrayList sendReport = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_existencias);

        //Toolbar - DrawerLayout *************************************
        Toolbar toolbar = (Toolbar) findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //***************************************************************

        rbLinea1 = (CheckBox) findViewById(R.id.rbLinea1);
        rbLinea2 = (CheckBox) findViewById(R.id.rbLinea2);
        rbLinea3 = (CheckBox) findViewById(R.id.rbLinea3);
        rbTodas = (CheckBox) findViewById(R.id.rbTodos);

        llReportes = (LinearLayout) findViewById(R.id.llReportes);
        llcabezaReportes = (LinearLayout) findViewById(R.id.llCabezaReportes);

        procesar = (FloatingActionButton) findViewById(R.id.fab_repvent);

        // met.version is what PSPDV compares with the stored version to decide whether it runs its
        // create or upgrade steps on this open.
        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, met.version);
        Cursor c = bd.getWritableDatabase().rawQuery("SELECT NombreLinea FROM Lineas", null);

        // Labels come from the first three Lineas rows in query order. Once the table has any row
        // it needs at least three, because indexes 0 to 2 are read. With no rows, the checkboxes
        // keep their layout text.
        if (c.moveToFirst()) {
            int cont = 0;
            do {
                arrayNombreLineas.add(cont, c.getString(0));
                cont++;
            } while (c.moveToNext());

            rbLinea1.setText(arrayNombreLineas.get(0).toString());
            rbLinea2.setText(arrayNombreLineas.get(1).toString());
            rbLinea3.setText(arrayNombreLineas.get(2).toString());

        }
        c.close();
        bd.close();

        procesar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport.clear();
                // At least one box must be checked before a report opens. Otherwise only a toast
                // is shown, and sendReport stays empty.
                if (rbLinea1.isChecked() || rbLinea2.isChecked() || rbLinea3.isChecked() || rbTodas.isChecked()) {
                    // The lists are cleared before muestraReportes appends to them, so a second
                    // press does not repeat the previous run's products.
                    arrayId.clear();
                    arrayNombreProducto.clear();
                    arrayExistencia.clear();
                    muestraReportes();

                    // Joins the three lists by index. For example, Id "A1", name "Pan" and stock
                    // "12" become "A1#Pan#12".
                    for (int i = 0; i < arrayNombreProducto.size(); i++) {
                        String nomProd = arrayNombreProducto.get(i).toString();
                        String idPro = arrayId.get(i).toString();
                        String canti = arrayExistencia.get(i).toString();
                        sendReport.add(idPro + "#" + nomProd + "#" + canti);
                    }

                    // The report opens even when no product matched, in which case sendReport goes
                    // out empty.
                    Intent i = new Intent(ReporteExistencias.this, MuestraReporte.class);
                    i.putExtra("reporte", sendReport);
                    i.putExtra("tipo", "existencias");
                    i.putExtra("fecha1", met.fechaHoy());

                    startActivity(i);

                } else {
                    toast("No se ha seleccionado ningun reporte").show();
                }
            }
        });

        // Checking Todas clears the line boxes, but checking a line box does not clear Todas.
        // muestraReportes settles that case by letting Todas win.
        rbTodas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbLinea1.setChecked(false);
                rbLinea2.setChecked(false);
                rbLinea3.setChecked(false);
            }
        });

        //MenuLateral ************************************************************
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);
        // Each listed entry starts its screen and finishes this one, so Back does not return here.
        // Ids not listed only close the drawer.
        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        Fragment fragment = null;
                        boolean fragmentTransaction = false;

                        switch (menuItem.getItemId()) {
                            case R.id.menuArticulos:
                                Intent q = new Intent(ReporteExistencias.this, Articulos.class);
                                startActivity(q);
                                finish();
                                break;
                            case R.id.menuEntradasSalidas:
                                Intent w = new Intent(ReporteExistencias.this, EntradasSalidas.class);
                                startActivity(w);
                                finish();
                                break;
                            case R.id.menuReportes:
                                Intent t = new Intent(ReporteExistencias.this, Reportes.class);
                                startActivity(t);
                                finish();
                                break;
                            case R.id.menuPagoServicios:
                                Intent c = new Intent(ReporteExistencias.this, PagoDeServicios.class);
                                startActivity(c);
                                finish();
                                break;
                            case R.id.menuCierrePeriodo:
                                Intent x = new Intent(ReporteExistencias.this, CierrePeriodo.class);
                                startActivity(x);
                                finish();
                                break;
                            case R.id.menuTiempoAire:
                                Intent l = new Intent(ReporteExistencias.this, VentaTAE.class);
                                startActivity(l);
                                finish();
                                break;
                            case R.id.menuConfiguracion:
                                Intent a = new Intent(ReporteExistencias.this, Configuracion.class);
                                startActivity(a);
                                finish();
                                break;
                            case R.id.menuTienda:
                                Intent s = new Intent(ReporteExistencias.this, Tienda.class);
                                startActivity(s);
                                finish();
                                break;
                            case R.id.menuSaldos:
                                Intent i = new Intent(ReporteExistencias.this, Saldos.class);
                                startActivity(i);
                                finish();
                                break;
                        }

                        if (fragmentTransaction) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.relative, fragment)
                                    .commit();
                            menuItem.setChecked(true);
                            getSupportActionBar().setTitle(menuItem.getTitle());
                        }

                        drawerLayout.closeDrawers();

                        return true;
                    }
                }
        );
        //************************************************

    } // onCreate() ****************************************************************;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button carries the menu icon set in onCreate, so it opens the drawer
                // instead of navigating up.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void muestraReportes() {
        PSPDV bd = new PSPDV(getApplicationContext(), "PSPDV", null, met.version);
        Cursor c;

        if (rbTodas.isChecked()) {

            c = bd.getWritableDatabase().rawQuery("SELECT Id, NombreProducto, ExistenciaActual FROM Productos", null);
            if (c.moveToFirst()) {

                do {
                    arrayId.add(c.getString(0));
                    arrayNombreProducto.add(c.getString(1));
                    // ExistenciaActual is NUMERIC but is read with getString, so SQLite returns
                    // its text form, for example 12 as "12".
                    arrayExistencia.add(c.getString(2));

                } while (c.moveToNext());
            } else {
                // Only the all-products query warns on an empty result. The per-line queries stay
                // silent when a line has no products.
                toast("No se encontraron existencias").show();
            }
            c.close();

        }


        else {
            if (rbLinea1.isChecked()) {
                // The quoted '0' is compared with the NUMERIC Linea column, and SQLite's affinity
                // rules convert it to the number 0 before matching.
                c = bd.getWritableDatabase().rawQuery("SELECT Id, NombreProducto, ExistenciaActual FROM Productos WHERE Linea= '0' ", null);
                if (c.moveToFirst()) {

                    do {
                        arrayId.add(c.getString(0));
                        arrayNombreProducto.add(c.getString(1));
                        arrayExistencia.add(c.getString(2));

                    } while (c.moveToNext());
                }
                c.close();
            }

            if (rbLinea2.isChecked()) {
                c = bd.getWritableDatabase().rawQuery("SELECT Id, NombreProducto, ExistenciaActual FROM Productos WHERE Linea= '1' ", null);
                if (c.moveToFirst()) {

                    do {
                        arrayId.add(c.getString(0));
                        arrayNombreProducto.add(c.getString(1));
                        arrayExistencia.add(c.getString(2));

                    } while (c.moveToNext());
                }
                c.close();
            }

            if (rbLinea3.isChecked()) {
                c = bd.getWritableDatabase().rawQuery("SELECT Id, NombreProducto, ExistenciaActual FROM Productos WHERE Linea= '2' ", null);
                if (c.moveToFirst()) {

                    do {
                        arrayId.add(c.getString(0));
                        arrayNombreProducto.add(c.getString(1));
                        arrayExistencia.add(c.getString(2));

                    } while (c.moveToNext());
                }
                c.close();
            }
        }
        bd.close();
    }

    /**
     * Returns the toast without showing it, so callers chain show().
     */
    public Toast toast(String str) {
        return Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
    }
}
