/*
 * Shows the clients contained in an XML string received as the XMLClientes extra, one row per
 * cliente element with RFC, trade name and business name, and returns the tapped row's RFC to
 * CatalogoClientes. onCreate parses the XML with MetodosDOM, checks the Mensaje elements for the
 * not-found message, and otherwise builds the rows and wires the navigation drawer. Rows are
 * tagged with their index so the click handler reads the RFC from arrayrfc.
 */
package pacific.soft.epsmobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class BuscaCliente extends AppCompatActivity {
    LinearLayout llcontenedor;
    DrawerLayout drawerLayout;
    NavigationView navView;
    Document doc;
    /**
     * validar holds the raw client XML; validar2 holds the message read from the Mensaje elements.
     */
    String validar,validar2,rfc,razonSocial,nombreComercial;
    /**
     * These three lists run in parallel, each indexed by the cliente element's position in the
     * XML.
     */
    ArrayList arrayrfc= new ArrayList();
    ArrayList arrayRazon= new ArrayList();
    ArrayList arrayNombreComercial= new ArrayList();
    NodeList elements;
    MetodosDOM dom;
    /**
     * Read from the "fact" extra with false as default and forwarded as "facturar" when a client
     * is chosen.
     */
    Boolean fact;
    LinearLayout llcontiene;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busca_cliente);
        Toolbar toolbar= (Toolbar) findViewById(R.id.barButton);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        llcontenedor= (LinearLayout)findViewById(R.id.llContenedor);
        // getExtras() must not be null, so this screen has to be started with extras that include
        // the XML.
        validar= getIntent().getExtras().getString("XMLClientes");
        fact=getIntent().getBooleanExtra("fact",false);
        // Displays the received fact flag as a toast.
        toast(""+fact).show();
        dom= new MetodosDOM();
		//Se llama al metodo xmlDom que regresa un Document con la informacion del Cliente
        doc=dom.xmlDOM(validar);
        //Se obtienen todos los elementos Mensaje
        elements=doc.getDocumentElement().getElementsByTagName("Mensaje");
        // Each pass overwrites validar2, so the last Mensaje element decides; a read error sets
        // the fallback text instead. At least one Mensaje element is needed for validar2 to be set
        // before the comparison below.
        for(int i=0; i<elements.getLength();i++){
            try{
                NamedNodeMap atributos= elements.item(i).getAttributes();
                Attr atriNomrbre= (Attr) atributos.item(0);
                 validar2=atriNomrbre.getValue().toString();
            }catch (Exception e){
                 validar2="Si existe el cliente";
            }
        }
        // Only the exact text "No existe el cliente." shows the message and skips building the
        // list.
        if(validar2.equals("No existe el cliente.")){
            //Se crea un toast para mostrar el mensaje
            toast(validar2).show();
        }else{



            // Se escoge que etiqueta se va a recorrer
            elements=doc.getDocumentElement().getElementsByTagName("cliente");
            for(int i=0; i<elements.getLength();i++){ //Recorre todos los clientes del xml
                NamedNodeMap atributos= elements.item(i).getAttributes();
                //Obtiene los atributos de la etiqueta cliente
                Attr atriRFC= (Attr) atributos.item(0);
                Attr atriNombreComercial= (Attr) atributos.item(2);
                Attr atriRazonSocial= (Attr) atributos.item(1);
                //Asigna el valor de la etiqueta RFC a una variable
                 rfc=atriRFC.getValue().toString();
                //Asigna el valor de la etiqueta RazonSocial a una variable
                 razonSocial=atriRazonSocial.getValue().toString();
                 nombreComercial=atriNombreComercial.getValue().toString();
                // The lists start empty and i equals their size on each pass, so add(i, ...)
                // appends in XML order.
                arrayrfc.add(i,rfc);
                arrayRazon.add(i,razonSocial);
                arrayNombreComercial.add(i,nombreComercial);
                llcontiene=new LinearLayout(this );
                // The row's tag i is the index the click handler uses to read arrayrfc.
                llcontiene.setTag(i);
                llcontiene.setOrientation(LinearLayout.HORIZONTAL);
                llcontenedor.addView(llcontiene);
                TextView txtRazonSocial= new TextView(this);
                txtRazonSocial.setTag(i);
                TextView txtRFC= new TextView(this);
                txtRFC.setTag(i);
                TextView txtNombreComercial= new TextView(this);
                txtRFC.setTag(i);
                txtRazonSocial.setText(razonSocial);
                txtNombreComercial.setText(nombreComercial);
                txtRFC.setText(rfc);
                txtRazonSocial.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT,1f));
                txtNombreComercial.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT,1f));
                txtRFC.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT,1f));
                txtRazonSocial.setTextSize(27);
                txtNombreComercial.setTextSize(27);
                txtRFC.setTextSize(27);
                txtRazonSocial.setTextColor(Color.parseColor("#000000"));
                txtRFC.setTextColor(Color.parseColor("#000000"));
                txtNombreComercial.setTextColor(Color.parseColor("#000000"));
                // Children are added as RFC, trade name, business name; each has weight 1, so they
                // share the row width equally.
                llcontiene.addView(txtRFC);
                llcontiene.addView(txtNombreComercial);
                llcontiene.addView(txtRazonSocial);
                llcontiene.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The RFC goes back with the sale's extras received from CatalogoClientes.
                        int tag= Integer.parseInt(v.getTag().toString());
                        rfc= arrayrfc.get(tag).toString();
                        Intent i = new Intent(BuscaCliente.this, CatalogoClientes.class);
                        // Copies every extra this screen received; the RFC and facturar set
                        // afterwards replace any extras with the same keys.
                        i.putExtras(getIntent());
                        //Agregar Datos al nuevo activity
                        i.putExtra("RFC",rfc);
                        i.putExtra("facturar",fact);
                        startActivity(i);
                        // finish() removes this list from the back stack once a client is chosen.
                        finish();
                    }
                });
            }
            // The drawer and its navigation are set up only in this branch, when the client list
            // was built.
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navView = (NavigationView) findViewById(R.id.navview);
            navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    boolean fragmentTransaction = false;
                    switch (menuItem.getItemId()) {
                        case R.id.menuArticulos:
                            Intent intent = new Intent(BuscaCliente.this, Articulos.class);
                            startActivity(intent);
                            finish();

                            break;

                        case R.id.menuCierrePeriodo:
                            Intent intent1 = new Intent(BuscaCliente.this, CierrePeriodo.class);
                            startActivity(intent1);
                            finish();

                            break;

                        case R.id.menuConfiguracion:
                            Intent intent2 = new Intent(BuscaCliente.this, Configuracion.class);
                            startActivity(intent2);
                            finish();

                            break;

                        case R.id.menuEntradasSalidas:
                            Intent intent3 = new Intent(BuscaCliente.this, EntradasSalidas.class);
                            startActivity(intent3);
                            finish();
                            break;

                        case R.id.menuPagoServicios:
                            Intent intent4 = new Intent(BuscaCliente.this, PagoDeServicios.class);
                            startActivity(intent4);
                            finish();

                            break;

                        case R.id.menuReportes:
                            Intent intent5 = new Intent(BuscaCliente.this, Reportes.class);
                            startActivity(intent5);
                            finish();

                            break;

                        case R.id.menuSaldos:
                            Intent intent6 = new Intent(BuscaCliente.this, Saldos.class);
                            startActivity(intent6);
                            finish();

                            break;

                        case R.id.menuTiempoAire:
                            Intent intent7 = new Intent(BuscaCliente.this, VentaTAE.class);
                            startActivity(intent7);
                            finish();

                            break;

                        case R.id.menuTienda:
                            Intent intent8 = new Intent(BuscaCliente.this, Tienda.class);
                            startActivity(intent8);
                            finish();

                            break;


                        default:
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
    }

    /**
     * Returns the toast without showing it; callers must call show().
     */
    public Toast toast(String texto){
        return Toast.makeText(getApplicationContext(),texto,Toast.LENGTH_LONG);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Home is consumed here without opening the drawer.
            case android.R.id.home:
                return true;

        }

        return super.onOptionsItemSelected(item);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This screen uses the menu_cart menu.
        getMenuInflater().inflate(R.menu.menu_cart,menu);
        return super.onCreateOptionsMenu(menu);

    }
}
