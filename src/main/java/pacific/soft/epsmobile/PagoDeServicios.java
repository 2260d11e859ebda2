/*
 * An Android screen for paying a service for one provider (carrier) at a time. On creation it
 * reads the stored user and password from the local Empresa table and decodes the password. It
 * then fetches the provider list in the background and draws one tappable row per provider, and
 * the search box rebuilds that list on each keystroke. Tapping a row while the cart is empty
 * fetches that provider's product data, fills the shared product fields, picks a commission and
 * opens a form for references and amount. Accepting the form adds one cart row and builds
 * arrayDatos, which the charge button passes on to Cobrar.
 */
package pacific.soft.epsmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class PagoDeServicios extends AppCompatActivity implements TextWatcher{

	/**
	 * Local database helper; it is opened only in onCreate to read the credentials and is closed
	 * right after.
	 */
	PSPDV bd;
	DrawerLayout drawerLayout;
	NavigationView navView;
	EditText buscaCarrier;
	LinearLayout layoutPDS, carritoPDS,despliegar;
	Button cobrarPDS;
	/**
	 * validar holds the raw XML text of the last web service reply: each task's doInBackground
	 * writes it and its onPostExecute reads it. carrierServicio is the tapped provider's name,
	 * used as the dialog message and the cart row label.
	 */
	String validar= "", carrierServicio;
	/**
	 * Credentials are read in onCreate. idcarrier is set from the tapped row's tag just before
	 * ProductoPDS runs.
	 */
	String usuarioPs = "", clavePs = "", idcarrier = "";
	Cursor c;
	ProgressDialog pDialog;
	/**
	 * These fields are overwritten from the product reply and read later by dialogoConfirmacion
	 * and the accept button, so they always describe the last provider fetched.
	 */
	String idProveedor = "", tipoMovimiento = "", sku = "", referencia1 = "", longReferencia1 = "",
	referencia2 = "", longReferencia2 = "", referencia3 = "", longReferencia3 = "",
	montoComision = "", porComision = "", montoCargo = "", porCargo = "", comision = "0";
	TextView total;
	Metodos met= new Metodos();
	/**
	 * arrayCarriers and arrayid are parallel lists: the same index holds one provider's name and
	 * id. Empresas fills them together, and the row builders rely on that to keep both lists the
	 * same length.
	 */
	ArrayList arrayCarriers = new ArrayList();
	ArrayList arrayid = new ArrayList();
	/**
	 * The list handed to Cobrar under "datos". It stays empty until a form is accepted with valid
	 * data.
	 */
	ArrayList arrayDatos = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pago_de_servicios);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		layoutPDS = (LinearLayout) findViewById(R.id.llContieneCarriersPDS);
		buscaCarrier = (EditText) findViewById(R.id.edBuscaCarrier);
		carritoPDS = (LinearLayout)findViewById(R.id.llCarritoPDS);
		total=(TextView)findViewById(R.id.subtotalPDS);
		cobrarPDS=(Button)findViewById(R.id.btnCobrarPDS);
		buscaCarrier.addTextChangedListener(this);

		pDialog= new ProgressDialog(this);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("Obteniendo carriers...");
		pDialog.setCancelable(true);
		pDialog.setMax(100);

		bd= new PSPDV(getApplicationContext(), "PSPDV", null, met.version);
		// Only the first row is used. If the table has no rows, both credentials keep their empty
		// defaults.
		c=bd.getWritableDatabase().rawQuery("SELECT Usuario, Password FROM Empresa", null);

		if(c.moveToFirst()){
			usuarioPs=c.getString(0);
			clavePs=c.getString(1);
		}
		c.close();
		bd.close();
		// Decoded only after the cursor and database are closed; the stored value is kept encoded.
		clavePs=met.decodificar(clavePs);

		// The provider rows are built in this task's onPostExecute, so the list stays empty until
		// the reply arrives.
		ListaEmpresasPDS empresasPDS=new ListaEmpresasPDS();
		empresasPDS.execute();

		cobrarPDS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart holds at most one row, because a row tap is refused while it has
				// children. With no row it shows a toast; otherwise it sends the data and the
				// "PDS" source label, and finish() takes this screen off the back stack.
				int hijos= carritoPDS.getChildCount();
				if (hijos==0){
					toast("No has seleccionado ningún servicio").show();
				}else{
					Intent i = new Intent(PagoDeServicios.this, Cobrar.class);
					i.putExtra("datos",arrayDatos);
					i.putExtra("recibe","PDS");
					startActivity(i);
					finish();
				}
			}
		});

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navView = (NavigationView) findViewById(R.id.nav_view);

		navView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						boolean fragmentTransaction = false;
						Fragment fragment = null;

						// Each menu entry starts its screen and finishes this one. The entry for
						// this same screen restarts it, which fetches the providers again.
						switch (menuItem.getItemId()) {
							case R.id.menuArticulos:
								Intent q = new Intent(PagoDeServicios.this,Articulos.class);
								startActivity(q);
								finish();
								break;
							case R.id.menuCierrePeriodo:
								Intent x = new Intent(PagoDeServicios.this,CierrePeriodo.class);
								startActivity(x);
								finish();
								break;
							case R.id.menuSaldos:
								Intent i = new Intent(PagoDeServicios.this,Saldos.class);
								startActivity(i);
								finish();
								break;
							case R.id.menuReportes:
								Intent t = new Intent(PagoDeServicios.this,Reportes.class);
								startActivity(t);
								finish();
								break;
							case R.id.menuConfiguracion:
								Intent a = new Intent(PagoDeServicios.this,Configuracion.class);
								startActivity(a);
								finish();
								break;
							case R.id.menuEntradasSalidas:
								Intent w = new Intent(PagoDeServicios.this,EntradasSalidas.class);
								startActivity(w);
								finish();
								break;
							case R.id.menuPagoServicios:
								Intent c = new Intent(PagoDeServicios.this,PagoDeServicios.class);
								startActivity(c);
								finish();
								break;
							case R.id.menuTiempoAire:
								Intent l = new Intent(PagoDeServicios.this,VentaTAE.class);
								startActivity(l);
								finish();
								break;
							case R.id.menuTienda:
								Intent s = new Intent(PagoDeServicios.this,Tienda.class);
								startActivity(s);
								finish();
								break;
						}
						if (fragmentTransaction) {
							getSupportFragmentManager().beginTransaction().replace(R.id.relative, fragment).commit();
							menuItem.setChecked(true);
							getSupportActionBar().setTitle(menuItem.getTitle());
						}
						// The drawer closes for every item, including ids with no case here.
						drawerLayout.closeDrawers();
						return true;
					}
				});
	}

	/**
	 * Returns the Toast without showing it, so each caller must call show().
	 */
	public Toast toast(String texto){
		Toast efe= Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
		return efe;
	}

	@SuppressWarnings("ResourceType")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			// The home button, which shows the menu icon set in onCreate, opens the side drawer.
			case android.R.id.home:
				drawerLayout.openDrawer(Gravity.START);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fetches the provider list. Cancelling the progress dialog cancels the task, and AsyncTask
	 * then skips onPostExecute, so no rows are drawn.
	 */
	private class ListaEmpresasPDS extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			WSPSEMobile conexion = new WSPSEMobile(PagoDeServicios.this);
			// Always returns true: a failed or odd reply only shows up when Empresas parses
			// validar.
			validar=conexion.EmpresasPDS(usuarioPs, clavePs);
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPreExecute() {
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ListaEmpresasPDS.this.cancel(true);
				}
			});
			pDialog.setProgress(0);
			pDialog.show();
		}

		protected void onPostExecute(Boolean result) {
			// Parsing must finish before the rows are built, because botonesCarriers iterates the
			// lists that Empresas fills.
			Empresas(validar);
			botonesCarriers(getApplicationContext(), arrayCarriers, arrayid);
			pDialog.dismiss();
		}
	}

	/**
	 * Fetches the product data of the provider in idcarrier, then opens the amount and reference
	 * form.
	 */
	private class ProductoPDS extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			WSPSEMobile conexion = new WSPSEMobile(PagoDeServicios.this);
			validar = conexion.ProductoPDS(usuarioPs, clavePs, idcarrier);
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPreExecute() {
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ProductoPDS.this.cancel(true);
				}
			});
			pDialog.setProgress(0);
			// This dialog cannot be dismissed by the user, so the cancel listener set above is not
			// triggered from the back button here.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected void onPostExecute(Boolean result) {
			try {
				MetodosDOM dom = new MetodosDOM();
				Document doc = dom.xmlDOM(validar);
				// Attributes are read by position 0 to 12, not by name, so the code depends on the
				// order in which the parser returns them. With several Dato elements each one
				// overwrites the fields, so the last wins. With none, the fields keep their
				// earlier values and the form still opens.
				NodeList items = doc.getDocumentElement().getElementsByTagName("Dato");
				for (int i = 0; i < items.getLength(); i++) {
					NamedNodeMap atributos = items.item(i).getAttributes();
					Attr AtriIDProveedor = (Attr) atributos.item(0);
					Attr AtriTipoDeMoviemiento = (Attr) atributos.item(1);
					Attr AtriSKU = (Attr) atributos.item(2);
					Attr AtriReferencia1 = (Attr) atributos.item(3);
					Attr AtriLongReferencia1 = (Attr) atributos.item(4);
					Attr AtriReferencia2 = (Attr) atributos.item(5);
					Attr AtriLongReferencia2 = (Attr) atributos.item(6);
					Attr AtriReferencia3 = (Attr) atributos.item(7);
					Attr AtriLongReferencia3 = (Attr) atributos.item(8);
					Attr AtriMontoComision = (Attr) atributos.item(9);
					Attr AtriPorComision = (Attr) atributos.item(10);
					Attr AtriMontoCargo = (Attr) atributos.item(11);
					Attr AtriPorCargo = (Attr) atributos.item(12);

					idProveedor = AtriIDProveedor.getValue().toString();
					tipoMovimiento = AtriTipoDeMoviemiento.getValue().toString();
					sku = AtriSKU.getValue().toString();
					referencia1 = AtriReferencia1.getValue().toString();
					longReferencia1 = AtriLongReferencia1.getValue().toString();
					referencia2 = AtriReferencia2.getValue().toString();
					longReferencia2 = AtriLongReferencia2.getValue().toString();
					referencia3 = AtriReferencia3.getValue().toString();
					longReferencia3 = AtriLongReferencia3.getValue().toString();
					montoComision = AtriMontoComision.getValue().toString();
					porComision = AtriPorComision.getValue().toString();
					montoCargo = AtriMontoCargo.getValue().toString();
					porCargo = AtriPorCargo.getValue().toString();

					// A non-numeric value throws NumberFormatException here, and the catch below
					// shows the error toast without opening the form. For example, values "0",
					// "2.5", "10", "0" give comision "2.5", kept as the received text rather than
					// the parsed number.
					double monComision = Double.parseDouble(montoComision);
					double porComi = Double.parseDouble(porComision);
					double montCargo = Double.parseDouble(montoCargo);
					double porCar = Double.parseDouble(porCargo);

					// The first non-zero of fixed commission, percent commission, fixed charge and
					// percent charge wins. If all four are zero, comision is "0".
					if (monComision != 0) {
						comision = montoComision;
					} else if (porComi != 0) {
						comision = porComision;
					} else if (montCargo != 0) {
						comision = montoCargo;
					} else if (porCar != 0) {
						comision = porCargo;
					} else {
						comision = "0";
					}
				}
				// The form is shown before the progress dialog closes. Any exception from it, such
				// as a non-integer length, is caught below.
				dialogoConfirmacion();
				pDialog.dismiss();
			}catch(Exception e){
				toast("Ha ocurrido un error intenta de nuevo").show();
				pDialog.dismiss();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke clears and redraws the whole list from the parallel lists.
		botonesCarriersFiltrado(getApplicationContext(), arrayCarriers, arrayid);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Parses the provider reply. For each Empresa element the first two attributes, by position,
	 * are taken as the id and the name. Since the lists start empty, add(i, …) appends in order.
	 * On a parse error the toast is shown and any entries added before the failure stay.
	 */
	public void Empresas(String XML){
		try{
			MetodosDOM DOM=new MetodosDOM();
			Document doc=DOM.xmlDOM(XML);

			NodeList items = doc.getDocumentElement().getElementsByTagName("Empresa");
			for(int i=0; i<items.getLength(); i++){
				NamedNodeMap atributos = items.item(i).getAttributes();

				Attr AtriID = (Attr) atributos.item(0);
				Attr AtriNombre = (Attr) atributos.item(1);

				String id= AtriID.getValue().toString();
				String carr= AtriNombre.getValue().toString();

				arrayCarriers.add(i, carr);
				arrayid.add(i, id);

			}

		}catch(Exception e){
			toast("Ha ocurrido un error, por favor intenta de nuevo").show();
		}
	}

	/**
	 * Builds one row per provider. The tag on the row and on its text holds the id, which the
	 * click handler reads back. Even indexes get the grey background and odd ones the blue, so
	 * index 0 is grey and index 1 is blue.
	 */
	public void botonesCarriers(final Context context, final ArrayList carriers, final ArrayList idCarriers) {
		for (int i = 0; i < idCarriers.size(); i++) {
			final int res = i % 2;
			final LinearLayout layCarriers = new LinearLayout(this);
			layCarriers.setOrientation(LinearLayout.VERTICAL);
			final TextView txtCarrier = new TextView(context);

			txtCarrier.setTag(idCarriers.get(i).toString());
			txtCarrier.setText(carriers.get(i).toString());
			txtCarrier.setTextColor(Color.parseColor("#000000"));
			txtCarrier.setTextSize(25);
			txtCarrier.setPadding(25, 10, 18, 10);
			layCarriers.addView(txtCarrier);
			layCarriers.setTag(idCarriers.get(i).toString());
			if (res == 0) {
				layCarriers.setBackgroundColor(Color.parseColor("#f7f7f7"));
			} else {
				layCarriers.setBackgroundColor(Color.parseColor("#e8f0fd"));
			}

			layoutPDS.addView(layCarriers);
			buscaCarrier.setFocusable(true);

			layCarriers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A new progress dialog replaces the shared one on every tap. ProductoPDS
					// later shows and dismisses whichever dialog the field holds then.
					int pds=carritoPDS.getChildCount();
					if(pds==0) {
						pDialog= new ProgressDialog(PagoDeServicios.this);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setMessage("Cargando...");
						pDialog.setCancelable(true);
						pDialog.setMax(100);
						idcarrier = v.getTag().toString();
						carrierServicio = txtCarrier.getText().toString();
						ProductoPDS despliega = new ProductoPDS();
						despliega.execute();
					}else{
						// Only one service per transaction: once the cart has a row, further taps
						// only show this toast.
						toast("Solo se puede hacer una transacción a la vez").show();
					}
				}
			});
		}
	}

	/**
	 * Clears the list and redraws it with only the providers whose name contains the upper-cased
	 * search text. An empty box matches every name, since contains("") is true. Stripes follow the
	 * index in the full list, so matches at indexes 0 and 2 are both grey.
	 */
	public void botonesCarriersFiltrado(Context context, ArrayList carriers, ArrayList idCarriers) {
		layoutPDS.removeAllViews();
		for (int i = 0; i < idCarriers.size(); i++) {
			final int res = i % 2;
			final LinearLayout layCarriers = new LinearLayout(this);
			layCarriers.setOrientation(LinearLayout.VERTICAL);
			final TextView txtCarrier = new TextView(context);

			txtCarrier.setTag(idCarriers.get(i).toString());
			txtCarrier.setText(carriers.get(i).toString());
			txtCarrier.setTextColor(Color.parseColor("#000000"));
			txtCarrier.setTextSize(25);
			txtCarrier.setPadding(40, 13, 0, 13);
			layCarriers.addView(txtCarrier);
			layCarriers.setTag(idCarriers.get(i).toString());
			if (res == 0) {
				layCarriers.setBackgroundColor(Color.parseColor("#f7f7f7"));
			} else {
				layCarriers.setBackgroundColor(Color.parseColor("#e8f0fd"));
			}

			// Only the query is upper-cased, so the match depends on the stored names' case. Rows
			// that don't match are still built and get listeners but are never added to the
			// layout.
			if (carriers.get(i).toString().contains(buscaCarrier.getText().toString().toUpperCase())) {
				layoutPDS.addView(layCarriers);
			}

			layCarriers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int pds=carritoPDS.getChildCount();
					if(pds==0) {
						pDialog= new ProgressDialog(PagoDeServicios.this);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setMessage("Cargando...");
						pDialog.setCancelable(true);
						pDialog.setMax(100);
						idcarrier = v.getTag().toString();
						carrierServicio = txtCarrier.getText().toString();
						ProductoPDS despliega = new ProductoPDS();
						despliega.execute();
					}else{
						toast("Solo se puede hacer una transacción a la vez").show();
					}
				}
			});

		}
	}

	/**
	 * Builds the input form for the fetched product. It shows one field per non-empty referencia,
	 * each limited to the length given in the matching longReferencia, followed by the amount
	 * field. A non-integer length makes Integer.parseInt throw, and ProductoPDS's catch handles
	 * that.
	 */
	public void dialogoConfirmacion(){

		despliegar= new LinearLayout(getApplicationContext());
		despliegar.setOrientation(LinearLayout.VERTICAL);

		final EditText edRef1=new EditText(getApplicationContext());
		final EditText edRef2=new EditText(getApplicationContext());
		final EditText edRef3=new EditText(getApplicationContext());

		final EditText edMonto= new EditText(getApplicationContext());
		edMonto.setHint("Monto");
		edMonto.setTextColor(Color.parseColor("#000000"));
		edMonto.setInputType(0x00002000);

		// r = number of reference fields the selected service requires
		int r=0;
		if(referencia1.equals("")){
			r=0;
		}else{
			edRef1.setTextColor(Color.parseColor("#000000"));
			edRef1.setHint("Referencia");
			InputFilter[] fArray=new InputFilter[1]; fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(longReferencia1));
			edRef1.setFilters(fArray);
			despliegar.addView(edRef1);
			r=1;
		}

		if(!referencia2.equals("")){
			edRef2.setHint("Referencia 2");
			edRef2.setTextColor(Color.parseColor("#000000"));
			InputFilter[] fArray=new InputFilter[1]; fArray[0]=new InputFilter.LengthFilter(Integer.parseInt(longReferencia2));
			edRef2.setFilters(fArray);
			despliegar.addView(edRef2);
			r=2;
		}

		if(!referencia3.equals("")){
			edRef3.setHint("Referencia 3");
			edRef3.setTextColor(Color.parseColor("#000000"));
			InputFilter[] fArray=new InputFilter[1]; fArray[0]=new InputFilter.LengthFilter(Integer.parseInt(longReferencia3));
			edRef3.setFilters(fArray);
			despliegar.addView(edRef3);
			r=3;
		}
		final int finalR=r;

		// The amount field always comes last, below any reference fields.
		despliegar.addView(edMonto);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(carrierServicio)
				.setTitle("Datos")
				.setView(despliegar)
				.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try{
							// Run only as a check: an empty or non-numeric amount throws here, so
							// the catch shows the numbers-only toast before any case is reached.
							// With r = 0 no case matches, so accepting adds nothing.
							Double.parseDouble(edMonto.getText().toString());
							switch(finalR){
								case 1:
									if(edRef1.getText().toString().equals("") || edMonto.getText().toString().equals("")){
										toast("No has llenado los datos").show();
									}else{
										// The point-of-sale value is always "1". The returned list
										// replaces arrayDatos, which the charge button then sends.
										arrayDatos= enviaDatos(idProveedor, comision, "1", carrierServicio, edMonto.getText().toString(),
												sku, edRef1.getText().toString());
									}
									break;
								case 2:
									if(edRef1.getText().toString().equals("") || edRef2.getText().toString().equals("") || edMonto.getText().toString().equals("")){
										toast("No has llenado los datos").show();
									}else{
										arrayDatos= enviaDatos(idProveedor, comision, "1", carrierServicio, edMonto.getText().toString(),
												sku, edRef1.getText().toString(), edRef2.getText().toString());
									}
									break;
								case 3:
									if(edRef1.getText().toString().equals("") || edRef2.getText().toString().equals("") ||
											edRef3.getText().toString().equals("") || edMonto.getText().toString().equals("")){
										toast("No has llenado los datos").show();
									}else{
										arrayDatos= enviaDatos(idProveedor, comision, "1", carrierServicio, edMonto.getText().toString(),
												sku, edRef1.getText().toString(), edRef2.getText().toString(), edRef3.getText().toString());
									}
									break;
							}
						}catch(Exception e){
							toast("Solo se ingresan números en el campo del monto").show();
							// The dialog closes on this path, and the standard positive button
							// also closes it after the other paths. To retry, the user must tap
							// the provider again.
							dialog.dismiss();
						}
					}
				})
				.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Adds one row (name, then amount with "$" through met.formato) to the cart and returns the
	 * data in a fixed order: provider id, commission, point of sale, product name, amount, sku,
	 * then the references. Cobrar receives exactly this order through arrayDatos.
	 */
	public ArrayList enviaDatos(String idProveedor, String comision, String puntoVenta, String producto, String Monto, String sku, String referencia){
		ArrayList datos= new ArrayList();

		LinearLayout llcontenedorTae= new LinearLayout(getApplicationContext());
		llcontenedorTae.setOrientation(LinearLayout.HORIZONTAL);

		TextView txtProducto = new TextView(getApplicationContext());
		txtProducto.setText(producto);
		txtProducto.setTextColor(Color.parseColor("#000000"));
		txtProducto.setTextSize(25);
		txtProducto.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT , 1f));

		TextView txtVenta= new TextView(getApplicationContext());
		// If parsing fails, the toast shows and the row is still added with an empty amount label.
		try{
			txtVenta.setText("$"+ met.formato(Double.parseDouble(Monto)));
		}catch(Exception e){
			toast("Solo se ingresan números en el campo del monto").show();
		}

		txtVenta.setTextColor(Color.parseColor("#000000"));
		txtVenta.setTextSize(25);
		txtVenta.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT , 2f));
		txtVenta.setGravity(Gravity.RIGHT);

		txtProducto.setPadding(15,0,0,0);
		txtVenta.setPadding(0,0,15,0);

		llcontenedorTae.addView(txtProducto);
		llcontenedorTae.addView(txtVenta);

		// This adds to the visible cart, whose child count then blocks further provider taps.
		carritoPDS.addView(llcontenedorTae);
		datos.add(idProveedor);
		datos.add(comision);
		datos.add(puntoVenta);
		datos.add(producto);
		datos.add(Monto);
		datos.add(sku);
		datos.add(referencia);

		try{
			// The total shows this single amount, not a sum, since the cart holds one row. The
			// empty catch leaves the total unchanged on a parse error.
			total.setText("$"+met.formato(Double.parseDouble(Monto)));
		}catch (Exception e){}
		return datos;
	}

	/**
	 * Same as the one-reference version, plus the second reference at the end of the list. It uses
	 * smaller text and no local try: the caller has already parsed the amount, and its catch
	 * covers any failure.
	 */
	public ArrayList enviaDatos(String idProveedor, String comision, String puntoVenta, String producto, String Monto, String sku, String referencia,String referencia2){
		ArrayList datos= new ArrayList();

		LinearLayout llcontenedorTae= new LinearLayout(getApplicationContext());
		llcontenedorTae.setOrientation(LinearLayout.HORIZONTAL);

		TextView txtProducto = new TextView(getApplicationContext());
		txtProducto.setText(producto);
		txtProducto.setTextColor(Color.parseColor("#000000"));
		txtProducto.setTextSize(15);
		txtProducto.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT , 1f));

		TextView txtVenta= new TextView(getApplicationContext());
		txtVenta.setText("$"+ met.formato(Double.parseDouble(Monto)));
		txtVenta.setTextColor(Color.parseColor("#000000"));
		txtVenta.setTextSize(15);
		txtVenta.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT , 2f));
		txtVenta.setGravity(Gravity.RIGHT);

		txtProducto.setPadding(15,0,0,0);
		txtVenta.setPadding(0,0,15,0);

		llcontenedorTae.addView(txtProducto);
		llcontenedorTae.addView(txtVenta);

		carritoPDS.addView(llcontenedorTae);
		datos.add(idProveedor);
		datos.add(comision);
		datos.add(puntoVenta);
		datos.add(producto);
		datos.add(Monto);
		datos.add(sku);
		datos.add(referencia);
		datos.add(referencia2);

		total.setText("$"+ met.formato(Double.parseDouble(Monto)));
		return datos;
	}

	/**
	 * Same as above with a third reference, giving a nine-item list in the same order.
	 */
	public ArrayList enviaDatos(String idProveedor, String comision, String puntoVenta, String producto, String Monto, String sku, String referencia, String referencia2, String referencia3){
		ArrayList datos= new ArrayList();

		LinearLayout llcontenedorTae= new LinearLayout(getApplicationContext());
		llcontenedorTae.setOrientation(LinearLayout.HORIZONTAL);

		TextView txtProducto = new TextView(getApplicationContext());
		txtProducto.setText(producto);
		txtProducto.setTextColor(Color.parseColor("#000000"));
		txtProducto.setTextSize(15);
		txtProducto.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT , 1f));

		TextView txtVenta= new TextView(getApplicationContext());
		txtVenta.setText("$"+met.formato(Double.parseDouble(Monto)));
		txtVenta.setTextColor(Color.parseColor("#000000"));
		txtVenta.setTextSize(15);
		txtVenta.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT , 2f));
		txtVenta.setGravity(Gravity.RIGHT);

		txtProducto.setPadding(15,0,0,0);
		txtVenta.setPadding(0,0,15,0);

		llcontenedorTae.addView(txtProducto);
		llcontenedorTae.addView(txtVenta);

		carritoPDS.addView(llcontenedorTae);
		datos.add(idProveedor);
		datos.add(comision);
		datos.add(puntoVenta);
		datos.add(producto);
		datos.add(Monto);
		datos.add(sku);
		datos.add(referencia);
		datos.add(referencia2);
		datos.add(referencia3);

		total.setText("$"+met.formato(Double.parseDouble(Monto)));
		return datos;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the cart menu into the toolbar.
		getMenuInflater().inflate(R.menu.menu_cart, menu);
		return super.onCreateOptionsMenu(menu);
	}

}
