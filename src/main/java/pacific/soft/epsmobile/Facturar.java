/*
 * Shows the invoicing screen with a toolbar and a left navigation drawer, and sends the user to
 * other screens from there. onCreate inflates the layout, installs the toolbar with a menu icon as
 * its home button, and registers a drawer listener that maps each menu entry to an activity.
 * Choosing a drawer entry starts the mapped activity and finishes this one, so this screen does
 * not stay on the back stack. The toolbar's home button opens the drawer, and the options menu
 * opens CatalogoClientes on top of this screen.
 */
package pacific.soft.epsmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class Facturar extends AppCompatActivity{

    /**
     * Both are looked up in onCreate; drawerLayout must be set before the drawer listener or
     * onOptionsItemSelected uses it.
     */
    NavigationView navView;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facturar);

        /*ActionBar*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        // Replaces the default up arrow with a menu icon; together with the next line, a tap
        // arrives in onOptionsItemSelected as android.R.id.home, which opens the drawer instead of
        // navigating up.
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*Menu navegacion izquierdo*/
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);

        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        boolean fragmentTransaction = false;
                        Fragment fragment = null;

                        // Each case starts its target activity and then calls finish(), so
                        // pressing back in the new screen skips this one; an id not listed here
                        // starts nothing and only closes the drawer.
                        switch (menuItem.getItemId()){
                            case R.id.menuTienda:
                                Intent s = new Intent(Facturar.this, Tienda.class);
                                startActivity(s);
                                finish();
                                break;
                            case R.id.menuArticulos:
                                Intent q = new Intent(Facturar.this, Articulos.class);
                                startActivity(q);
                                finish();
                                break;
                            case R.id.menuEntradasSalidas:
                                Intent w  = new Intent(Facturar.this, EntradasSalidas.class);
                                startActivity(w);
                                finish();
                                break;
                            case R.id.menuTiempoAire:
                                Intent l  = new Intent(Facturar.this, VentaTAE.class);
                                startActivity(l);
                                finish();
                                break;
                            case R.id.menuPagoServicios:
                                Intent c  = new Intent(Facturar.this, PagoDeServicios.class);
                                startActivity(c);
                                finish();
                                break;
                            case R.id.menuSaldos:
                                Intent e  = new Intent(Facturar.this, Saldos.class);
                                startActivity(e);
                                finish();
                                break;
                            case R.id.menuReportes:
                                Intent t  = new Intent(Facturar.this, Reportes.class);
                                startActivity(t);
                                finish();
                                break;
                            case R.id.menuConfiguracion:
                                Intent a  = new Intent(Facturar.this, Configuracion.class);
                                startActivity(a);
                                finish();
                                break;
                            case R.id.menuCierrePeriodo:
                                Intent x  = new Intent(Facturar.this, CierrePeriodo.class);
                                startActivity(x);
                                finish();
                                break;
                        }

                        if (fragmentTransaction){
                            getSupportFragmentManager().beginTransaction().replace(R.id.relative, fragment).commit();

                            menuItem.setChecked(true);
                            getSupportActionBar().setTitle(menuItem.getTitle());
                        }

                        // Runs for every selection, including ids the switch does not handle;
                        // returning true marks the selection as handled.
                        drawerLayout.closeDrawers();

                        return true;
                    }
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // A tap on the toolbar's menu icon slides the drawer in from the start edge.
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            // There is no return here, so after CatalogoClientes is started (this screen is not
            // finished) control falls through to the superclass and its result is returned.
            case R.id.catalogoClientes:
                Intent i = new Intent(Facturar.this, CatalogoClientes.class);
                startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_facturacion_electronica, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a long-duration toast on the application context; the caller must call show() to
     * display it.
     */
    public Toast toast(String texto){

        return Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);

    }
}
