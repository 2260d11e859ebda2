/*
 * Activity that sells phone airtime top-ups from data in the XML string held by `met.xml`. Tapping
 * one of four carrier rows re-parses the company list with `Empresas`, fills that carrier's amount
 * panel through `botones` and hides the other panels. Tapping an amount while the cart is empty
 * saves the carrier name, the tapped view and the carrier id in fields, then shows a confirmation
 * dialog. `aceptarNumeroCelular` takes the phone number twice and uses those saved fields to add
 * one cart row and recompute the subtotal. The charge button sends the parallel cart lists to
 * `Cobrar`, and the change button empties the cart and shows the carriers again.
 */
package pacific.soft.epsmobile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import pacific.soft.epsmobile.modals.DialogoConfirmacionTAEAgregarCargo;

public class VentaTAE extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Builds a long-duration toast without showing it, so every caller chains `.show()` on the
     * result.
     */
    public Toast toast(String texto){
        Toast toast1 = Toast.makeText(getApplicationContext(),texto,Toast.LENGTH_LONG);
        return toast1;
    }

    /**
     * Source of the XML string parsed on every carrier tap and of the `formato` amount formatter
     * used for cart prices and the subtotal.
     */
    Metodos met= new Metodos();
    Cursor cursor;
    Button btnCambiarRecarga;

    LinearLayout telcel, movistar, nextel,unefon;
    LinearLayout montosTelcel, montosMovistar, montosNextel,montosUnefon;
    NavigationView navView;
    DrawerLayout drawerLayout;

    LinearLayout llCarritoTAE;
    TextView subtotalTae;
    Button cobrarTae;
    PSPDV pspdv;

    RelativeLayout rlCarritoCompras;
    ScrollView svCarriers;

    /**
     * Set by a carrier tap and again by an amount tap, then sent to `Cobrar` as a string extra;
     * `limpiarCarrito` resets it to -1.
     */
    int idCarrier;
    Document doc;

    /**
     * Parallel with `arrayid`: position i holds the name and id taken from the i-th `Empresa`
     * element, and the carrier buttons read fixed positions 0, 2, 3 and 4.
     */
    ArrayList arrayCarriers=new ArrayList();
    ArrayList arrayid= new ArrayList();
    /**
     * Along with `arrayPrecioRecarga`, `arrayTelefono` and `carriers`, holds one entry per cart
     * row in the same order, appended together in `aceptarNumeroCelular`.
     */
    ArrayList arrayIdRecargaCarrito= new ArrayList();
    ArrayList arrayPrecioRecarga= new ArrayList();
    ArrayList arrayTelefono= new ArrayList();
    /**
     * Rebuilt by `botones` for the carrier on screen; `aceptarNumeroCelular` finds a price by
     * looking up the product tag's position in `arrayTags` and reading the same position here.
     */
    ArrayList arrayMontos= new ArrayList();
    ArrayList arrayTags= new ArrayList();

    /**
     * Holds the amount attribute of the last `Monto` element that `botones` read.
     */
    Attr AtriMontoMX;
    /**
     * Together with `vistaMonto`, captured when an amount is tapped and read later by
     * `aceptarNumeroCelular`; both stay null until the first amount tap.
     */
    String carr;
    View vistaMonto;
    ArrayList carriers= new ArrayList();

    /**
     * Drawer clicks are handled by the anonymous listener installed in `onCreate`, not by this
     * method. Returning false means the item is not shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuTienda) {
            startActivity(new Intent(this, Tienda.class));
        }else if (item.getItemId() == R.id.menuTiempoAire) {
            startActivity(new Intent(this, VentaTAE.class));
        }else if (item.getItemId() == R.id.menuArticulos) {
            startActivity(new Intent(this, Articulos.class));
        }else if (item.getItemId() == R.id.menuSaldos) {
            startActivity(new Intent(this, Saldos.class));
        }else if (item.getItemId() == R.id.menuPagoServicios) {
            startActivity(new Intent(this, PagoDeServicios.class));
        }else if (item.getItemId() == R.id.menuEntradasSalidas) {
            startActivity(new Intent(this, EntradasSalidas.class));
        }else if (item.getItemId() == R.id.menuCierrePeriodo) {
            startActivity(new Intent(this, CierrePeriodo.class));
        }else if (item.getItemId() == R.id.menuReportes) {
            startActivity(new Intent(this, Reportes.class));
        }else if (item.getItemId() == R.id.menuConfiguracion) {
            startActivity(new Intent(this, Configuracion.class));
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_tae);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Botones
        telcel=findViewById(R.id.llTelcel);
        movistar=findViewById(R.id.llMovistar);
        nextel=findViewById(R.id.llNextel);
        unefon=findViewById(R.id.llUnefon);
        montosTelcel=findViewById(R.id.llmontosTelcel);
        montosMovistar=findViewById(R.id.llmontosMovistar);
        montosNextel=findViewById(R.id.llmontosNextel);
        montosUnefon=findViewById(R.id.llmontosUnefon);

        //Carrito de compra TAE
        llCarritoTAE=findViewById(R.id.llCarritoTAE);
        subtotalTae=findViewById(R.id.subtotalTae);
        cobrarTae=findViewById(R.id.btnCobrarTae);
        rlCarritoCompras=findViewById(R.id.rlCarritoCompras);
        svCarriers=findViewById(R.id.svCarriers);
        btnCambiarRecarga=findViewById(R.id.btnCambiarRecarga);

        // Screen starts on the carrier list with the cart panel hidden.
        showCarrito(false);

        cobrarTae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number of row views in the cart decides whether it is empty; the parallel
                // lists are not checked.
                int cantidadDeTae = llCarritoTAE.getChildCount();
                if(cantidadDeTae==0){
                    toast("Debes de tener un cargo para poder continuar").show();
                }
                else {
                    Intent intent = new Intent(VentaTAE.this, Cobrar.class);
                    // The `ArrayList` extras travel as Serializable values, and `idCarrier` goes
                    // as text, so 5 becomes "5". `finish()` keeps Back from returning to this
                    // filled cart.
                    intent.putExtra("monto", arrayPrecioRecarga);
                    intent.putExtra("idProducto", arrayIdRecargaCarrito);
                    intent.putExtra("telefonos", arrayTelefono);
                    intent.putExtra("carriers", carriers);
                    intent.putExtra("recibe", "TAE");
                    intent.putExtra("idCarrier", idCarrier + "");
                    startActivity(intent);
                    finish();
                }

            }
        });

        btnCambiarRecarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cart lists and rows before the carriers show again, so the next
                // top-up starts from empty lists.
                limpiarCarrito();
                showCarrito(false);
            }
        });

        telcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Re-parsed on every tap. Because `Empresas` inserts at index i, repeated
                    // parses leave the newest copy at positions 0 to n-1, so the fixed indexes
                    // below still match. Any exception, such as an index past the list when
                    // parsing produced nothing, ends in the toast that shows the raw XML text.
                    Empresas(met.xml);

                    // This row uses the third company in XML order, so the index depends on the
                    // order of the `Empresa` elements.
                    String Carrier =arrayCarriers.get(2).toString();
                    idCarrier=Integer.parseInt(arrayid.get(2).toString());

                    botones(met.xml,getApplicationContext(),montosTelcel,idCarrier,Carrier);
                    // Only the tapped carrier's amount panel is visible; `TextView.VISIBLE` is the
                    // constant inherited from `View`.
                    montosTelcel.setVisibility(TextView. VISIBLE);
                    montosMovistar.setVisibility(TextView. GONE);
                    montosUnefon.setVisibility(TextView. GONE);
                    montosNextel.setVisibility(TextView. GONE);
                }catch (Exception error){
                    toast("No se puede acceder a recargas por: "+ met.xml).show();
                }
            }
        });

        movistar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Empresas(met.xml);

                    // This row uses the first company in XML order.
                    String Carrier =arrayCarriers.get(0).toString();
                    idCarrier=Integer.parseInt(arrayid.get(0).toString());

                    botones(met.xml,getApplicationContext(),montosMovistar,idCarrier,Carrier);

                    montosTelcel.setVisibility(TextView. GONE);
                    montosMovistar.setVisibility(TextView. VISIBLE);
                    montosUnefon.setVisibility(TextView. GONE);
                    montosNextel.setVisibility(TextView. GONE);

                }catch (Exception error){
                    toast("No se puede acceder a recargas por: "+ met.xml).show();
                }
            }
        });

        nextel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Empresas(met.xml);

                    // This row uses the fifth company in XML order, so the XML needs at least five
                    // `Empresa` elements.
                    String Carrier =arrayCarriers.get(4).toString();
                    idCarrier=Integer.parseInt(arrayid.get(4).toString());

                    botones(met.xml,getApplicationContext(),montosNextel,idCarrier,Carrier);
                    montosTelcel.setVisibility(TextView. GONE);
                    montosMovistar.setVisibility(TextView. GONE);
                    montosUnefon.setVisibility(TextView. GONE);
                    montosNextel.setVisibility(TextView. VISIBLE);
                }catch (Exception error){
                    toast("No se puede acceder a recargas por: "+ met.xml).show();
                }
            }
        });

        unefon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Empresas(met.xml);

                    // This row uses the fourth company in XML order.
                    String Carrier =arrayCarriers.get(3).toString();
                    idCarrier=Integer.parseInt(arrayid.get(3).toString());

                    botones(met.xml,getApplicationContext(),montosUnefon,idCarrier,Carrier);
                    montosTelcel.setVisibility(TextView. GONE);
                    montosMovistar.setVisibility(TextView. GONE);
                    montosUnefon.setVisibility(TextView. VISIBLE);
                    montosNextel.setVisibility(TextView. GONE);
                }catch (Exception error){
                    toast("No se puede acceder a recargas por: "+ met.xml).show();
                }
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        navView =  findViewById(R.id.nav_view);
        // Each matching item starts its screen and finishes this one. Choosing `menuTiempoAire`
        // opens a fresh instance of this activity, which drops the current cart.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment fragment=null;
                boolean banderafragmento=false;

                if(item.getItemId()==R.id.menuTienda){
                    Intent intent = new Intent(VentaTAE.this, Tienda.class);
                    startActivity(intent);
                    finish();
                }
                if(item.getItemId()==R.id.menuTiempoAire){
                    Intent intent = new Intent(VentaTAE.this, VentaTAE.class);
                    startActivity(intent);
                    finish();
                }
                if(item.getItemId()==R.id.menuArticulos){
                    Intent intent = new Intent(VentaTAE.this, Articulos.class);
                    startActivity(intent);
                    finish();
                }
                if(item.getItemId()==R.id.menuSaldos){
                    Intent intent = new Intent(VentaTAE.this, Saldos.class);
                    startActivity(intent);
                    finish();
                }
                if(item.getItemId()==R.id.menuPagoServicios){
                    Intent intent = new Intent(VentaTAE.this, PagoDeServicios.class);
                    startActivity(intent);
                    finish();
                }
                if(item.getItemId()==R.id.menuEntradasSalidas){
                    Intent intent = new Intent(VentaTAE.this, EntradasSalidas.class);
                    startActivity(intent);
                    finish();
                }
                if(item.getItemId()==R.id.menuCierrePeriodo){
                    Intent intent = new Intent(VentaTAE.this, CierrePeriodo.class);
                    startActivity(intent);
                    finish();
                }
                if(item.getItemId()==R.id.menuReportes){
                    Intent intent = new Intent(VentaTAE.this, Reportes.class);
                    startActivity(intent);
                    finish();
                }
                if(item.getItemId()==R.id.menuConfiguracion){
                    Intent intent = new Intent(VentaTAE.this, Configuracion.class);
                    startActivity(intent);
                    finish();
                }

                if (banderafragmento==true){
                    getSupportFragmentManager().beginTransaction().replace(R.id.relative,fragment).commit();
                    item.setChecked(true);
                    getSupportActionBar().setTitle(item.getTitle());
                }
                // The drawer closes and true is returned whichever item was picked.
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    /**
     * Builds one tappable price label per `Monto` element whose carrier id equals `id`, and
     * records each amount and product tag at matching positions in `arrayMontos` and `arrayTags`.
     * Any parse or number error is swallowed, which can leave the panel partly filled.
     */
    public void botones(String XML,Context context,LinearLayout laybotones, int id,String carrier){
        try{
            // Clears the labels from an earlier tap so tapping the same carrier again does not
            // duplicate them.
            laybotones.removeAllViews();
            final MetodosDOM DOM = new MetodosDOM();
            doc=DOM.xmlDOM(XML);

            NodeList items = doc.getDocumentElement().getElementsByTagName("Monto");
            arrayMontos=new ArrayList();
            // Tags and amounts share positions, so both lists start over together
            arrayTags=new ArrayList();
            for (int i=0; i < items.getLength(); i++) {
                NamedNodeMap atributos= items.item(i).getAttributes();
                // Attributes are taken by position: the first becomes the product tag, the second
                // the carrier id and the third the displayed amount.
                Attr AtriProducto=(Attr) atributos.item(0);
                Attr AtriIdCarrier=(Attr) atributos.item(1);
                AtriMontoMX=(Attr) atributos.item(2);

                int idcarrier=Integer.parseInt(AtriIdCarrier.getValue().toString());

                // For example, with `id` 3, a `Monto` whose second attribute is "3" and third is
                // "100" adds a label "$100" tagged with its first attribute.
                if(id==idcarrier){
                    TextView txtMonto= new TextView(context);

                    txtMonto.setTag(AtriProducto.getValue().toString());
                    txtMonto.setText( "$" + AtriMontoMX.getValue().toString());
                    txtMonto.setTextColor(Color.parseColor("#000000"));
                    txtMonto.setTextSize(25);

                    txtMonto.setPadding(25,10,18,10);

                    laybotones.addView(txtMonto);

                    arrayMontos.add(AtriMontoMX.getValue().toString());
                    arrayTags.add(AtriProducto.getValue().toString());

                    // The listener captures this call's `carrier` and `id` parameters, so each
                    // label remembers its own carrier.
                    txtMonto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only one top-up is allowed at a time, so the dialog opens only while
                            // the cart has no rows.
                            int cantidadDeTae = llCarritoTAE.getChildCount();
                            if(cantidadDeTae==0){
                                // Saves the state that `aceptarNumeroCelular` needs, because the
                                // dialog only returns the phone numbers.
                                carr = carrier;
                                vistaMonto = v;
                                idCarrier = id;

                                FragmentManager  manager = getSupportFragmentManager();
                                DialogoConfirmacionTAEAgregarCargo alerta = new DialogoConfirmacionTAEAgregarCargo();
                                alerta.show(manager, "tagAlerta");
                            }
                            else{
                                toast("Solo se puede hacer una recarga a la vez").show();
                            }
                        }
                    });
                }
            }

        }catch(Exception error){
        }

    }

    /**
     * Fills `arrayCarriers` and `arrayid` from the `Empresa` elements, using the first attribute
     * as the id and the second as the name. Parse errors are swallowed, leaving the lists as they
     * were.
     */
    public void Empresas(String XML){

        try{
            final MetodosDOM DOM = new MetodosDOM();
            doc=DOM.xmlDOM(XML);

            NodeList items = doc.getDocumentElement().getElementsByTagName("Empresa");
            for (int i=0; i < items.getLength(); i++) {
                NamedNodeMap atributos= items.item(i).getAttributes();
                Attr AtriID=(Attr) atributos.item(0);
                Attr AtriNombre=(Attr) atributos.item(1);

                String id= AtriID.getValue().toString();
                String carr= AtriNombre.getValue().toString();

                // `add(i, …)` inserts instead of replacing, so a second call pushes the earlier
                // entries after the new ones and the lists grow with each call.
                arrayCarriers.add(i,carr);
                arrayid.add(i,id);
            }

        }catch (Exception error){
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home icon set in `onCreate` opens the navigation drawer.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Accepts the number only if both entries are equal and exactly 10 characters long.
     * `parseLong` then rejects non-digits, so "55-1234567" passes the length test but throws and
     * shows the invalid-number toast. A null `vistaMonto` or a tag missing from `arrayTags` also
     * ends in that catch.
     */
    public void aceptarNumeroCelular(String telefonoConfirmacion,String telefono){
        if(telefono.equals(telefonoConfirmacion) && telefono.length()==10 ){
            try{
                long au= Long.parseLong(telefono);
                long bu= Long.parseLong(telefonoConfirmacion);


                // One horizontal row holds the product name on the left and the price on the
                // right.
                LinearLayout llcontenedorTae=new LinearLayout(getApplicationContext());

                llcontenedorTae.setOrientation(LinearLayout.HORIZONTAL);

                TextView txtProducto=new TextView(getApplicationContext());
                txtProducto.setTag(vistaMonto.getTag());
                txtProducto.setText("RECARGA " + carr);
                txtProducto.setTextSize(25);

                txtProducto.setTextColor(Color.parseColor("#000000"));
                txtProducto.setTextSize(25);
                // Layout weights 1 and 2 split the row between the name and the price;
                // `TableLayout.LayoutParams` carries the weight because it extends
                // `LinearLayout`'s params.
                TableLayout.LayoutParams parametrosNombre = new
                        TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.MATCH_PARENT, 1);
                txtProducto.setLayoutParams(parametrosNombre);

                TextView txtVenta=new TextView(getApplicationContext());
                txtVenta.setTag(vistaMonto.getTag());
                // `indexOf` returns the first match or -1. A -1 makes `get` throw, which the catch
                // below reports as an invalid number.
                int pos = arrayTags.indexOf(txtProducto.getTag().toString());
                txtVenta.setText("$" + met.formato(Double.parseDouble(arrayMontos.get(pos).toString())));
                txtVenta.setTextSize(25);
                txtVenta.setTextColor(Color.parseColor("#000000"));
                txtVenta.setTextSize(25);

                TableLayout.LayoutParams parametrosPrecio = new
                        TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.MATCH_PARENT, 2);
                txtVenta.setLayoutParams(parametrosPrecio);
                txtVenta.setGravity(Gravity.RIGHT);

                txtProducto.setPadding(15, 0, 0, 0);
                txtVenta.setPadding(0, 0, 15, 0);

                // All four cart lists are appended in the same step, so position k in each
                // describes the k-th cart row.
                arrayTelefono.add(telefono);
                carriers.add(carr);
                arrayIdRecargaCarrito.add(vistaMonto.getTag().toString());
                // The price is stored as formatted text, which is why the subtotal loop strips
                // commas before parsing.
                arrayPrecioRecarga.add(met.formato(Double.parseDouble(arrayMontos.get(pos).toString())));

                llcontenedorTae.addView(txtProducto);
                llcontenedorTae.addView(txtVenta);

                llCarritoTAE.addView(llcontenedorTae);

                //Subtotal de la Recargas
                double totalRecargas = 0;
                // The subtotal is recomputed from every stored price; a stored "1,000.00" parses
                // as 1000.0 once its comma is removed.
                for(int i = 0; i < arrayPrecioRecarga.size(); i++){
                    String precioRecarga = arrayPrecioRecarga.get(i).toString().replace(",", "");
                    totalRecargas += Double.parseDouble(precioRecarga);
                }
                subtotalTae.setText("$" + met.formato(totalRecargas));

                // Switching to the cart hides the carrier list, so another amount cannot be picked
                // until the cart is cleared.
                showCarrito(true);

            }catch(Exception error){
                toast("Número de teléfono isnválido").show();
            }
        }else{
            toast("Los teléfonos no coinciden o son inválidos").show();
        }
    }

    /**
     * Shows either the carrier list or the cart panel, never both; true selects the cart.
     */
    public void showCarrito(Boolean showCarrito){
        if(showCarrito == true){
            svCarriers.setVisibility(View.GONE);
            rlCarritoCompras.setVisibility(View.VISIBLE);
        }
        else{
            svCarriers.setVisibility(View.VISIBLE);
            rlCarritoCompras.setVisibility(View.GONE);
        }
    }

    /**
     * Resets only the cart rows and cart lists. `arrayMontos` and `arrayTags` stay as they are and
     * are rebuilt by the next carrier tap.
     */
    public void limpiarCarrito(){
        llCarritoTAE.removeAllViews();
        arrayPrecioRecarga = new ArrayList();
        arrayIdRecargaCarrito = new ArrayList();
        arrayTelefono = new ArrayList();
        carriers= new ArrayList();
        // -1 marks that no carrier is chosen until the next carrier or amount tap sets it again.
        idCarrier = -1;

        subtotalTae.setText("$0.00");
    }
}
