package pacific.soft.epsmobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import org.w3c.dom.Document;

import pacific.soft.epsmobile.modals.DialogoConfirmacionConsultaSaldo;

/**
 * Balance screen with three queries: TAE balance, e-invoice folios and service-payment balance.
 * Each tap builds a progress dialog, reads credentials and starts a background task. The task
 * shows the result in a DialogoConfirmacionConsultaSaldo.
 */
public class Saldos extends AppCompatActivity {

	Cursor c;
	SharedPreferences cfg1;
	DrawerLayout drawerLayout;
	NavigationView navView;
	PSPDV bd;
	ProgressDialog pDialog;
	String usuarioPs= "";
	String clavePs = "";
	String usuTae = "";
	String usuPSE = "";
	String clavePSE = "";
	String claveTae = "";
	String msj= "";
	String saldoFact = "";
	Metodos met;
	String validar;
	String aviso;
	Metodos meto = new Metodos();
	/**
	 * Field initializers run before onCreate, so ver is ready when it is used as the PSPDV
	 * database version.
	 */
	int ver = meto.version;
	ListView cargaSaldos;

	/**
	 * These titles must match the strings compared in onItemClick exactly, or the tap starts no
	 * query.
	 */
	TiutlosListas[] datos = {

			new TiutlosListas("Saldo TAE", "Presiona para ver saldo"),
			new TiutlosListas("Folios de Facturación Electrónica", "Presiona para ver folios"),
			new TiutlosListas("Saldo de pago de servicios", "Presiona para ver saldo")
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saldos);


		cargaSaldos = (ListView) findViewById(R.id.listSaldos);

		//barra superior
		Toolbar toolbar = (Toolbar) findViewById(R.id.barButton);
		setSupportActionBar(toolbar);

		/*Colocar Icono  */
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
		/*Activar para que se despliegue  */
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//llenar Lista

		AdaptadorListas adaptador = new AdaptadorListas(this, datos);
		cargaSaldos.setAdapter(adaptador);


		bd = new PSPDV(getApplicationContext(), "PSPDV", null, ver);

		//ahora los datos de acceso a la tabla.

		c = bd.getWritableDatabase().rawQuery("SELECT Usuario, Password FROM Empresa", null);

		// Only the first Empresa row is used. With no rows, usuarioPs and clavePs keep their
		// initial values.
		if (c.moveToFirst()) {

			usuarioPs = c.getString(0);
			clavePs = c.getString(1);

		}
		c.close();

		met = new Metodos();

		// The tasks read clavePs after this line, so they get the decoded value.
		clavePs = met.decodificar(clavePs);

		cargaSaldos.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String seleccion = ((TiutlosListas) parent.getItemAtPosition(position)).getTitulo();

				if(seleccion.equals("Saldo TAE")) {
					// cfg1 must be set before execute, because ConsultaFoliosFacturacion reads it
					// on the background thread.
					cfg1 = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
					//Dialogo progreso
					pDialog = new ProgressDialog(Saldos.this);
					pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pDialog.setMessage("Consultando saldo...");
					pDialog.setCancelable(true);
					pDialog.setMax(100);
					// Credentials are read from preferences on every tap, so changes saved
					// elsewhere apply to the next query. A missing key yields "" before decoding.
					usuTae = met.decodificar(cfg1.getString("SE1.1", ""));
					claveTae = met.decodificar(cfg1.getString("SE1.2", ""));
					tareaAsynkSaldoTAE saldoTAE = new tareaAsynkSaldoTAE();
					saldoTAE.execute();
				}
				if(seleccion.equals("Folios de Facturación Electrónica")) {
					cfg1 = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
					//Dialogo progreso
					pDialog = new ProgressDialog(Saldos.this);
					pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pDialog.setMessage("Consultando Folios...");
					pDialog.setCancelable(true);
					pDialog.setMax(100);

					ConsultaFoliosFacturacion folios = new ConsultaFoliosFacturacion();
					folios.execute();
				}
				if(seleccion.equals("Saldo de pago de servicios")) {
					cfg1 = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
					//Dialogo progreso
					pDialog = new ProgressDialog(Saldos.this);
					pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pDialog.setMessage("Consultando saldo...");
					pDialog.setCancelable(true);
					pDialog.setMax(100);
					usuPSE = met.decodificar(cfg1.getString("SE2.1", ""));
					clavePSE = met.decodificar(cfg1.getString("SE2.2", ""));
					tareaAsynkSaldoPSE saldoPSE = new tareaAsynkSaldoPSE();
					saldoPSE.execute();
				}
			}
		});





		////MENU LATERAL


		/*obtener Drawerlayout */
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		/*obtener el navvew*/
		navView = (NavigationView) findViewById(R.id.navview);
		/*Acciones a realizar al hacer click  */
		navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			// Every entry starts its screen and finishes this one; the Saldos entry restarts this
			// activity.
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				//set false para saber si cambio a un fragment o no
				boolean fragmentTransaction = false;
				//instanciar fragment
				Fragment fragment = null;
				//seleccionar
				switch (menuItem.getItemId()) {
					case R.id.menuPagoServicios:
						Intent c = new Intent(Saldos.this, PagoDeServicios.class);
						startActivity(c);
						finish();
						break;
					case R.id.menuTiempoAire:
						Intent l = new Intent(Saldos.this, VentaTAE.class);
						startActivity(l);
						finish();
						break;
					case R.id.menuArticulos:
						Intent q = new Intent(Saldos.this, Articulos.class);
						startActivity(q);
						finish();
						break;
					case R.id.menuTienda:
						Intent s = new Intent(Saldos.this, Tienda.class);
						startActivity(s);
						finish();
						break;
					case R.id.menuEntradasSalidas:
						Intent w = new Intent(Saldos.this, EntradasSalidas.class);
						startActivity(w);
						finish();
						break;
					case R.id.menuCierrePeriodo:
						Intent x = new Intent(Saldos.this, CierrePeriodo.class);
						startActivity(x);
						finish();
						break;
					case R.id.menuReportes:
						Intent t = new Intent(Saldos.this, Reportes.class);
						startActivity(t);
						finish();
						break;
					case R.id.menuSaldos:
						Intent i = new Intent(Saldos.this, Saldos.class);
						startActivity(i);
						finish();
						break;

					case R.id.menuConfiguracion:
						Intent a = new Intent(Saldos.this, Configuracion.class);
						startActivity(a);
						finish();
						break;
				}
				//revisar el fragment
				if (fragmentTransaction) {
					getSupportFragmentManager().beginTransaction().replace(R.id.relative, fragment).commit();
					//para colocar el item checado,seleccionado
					menuItem.setChecked(true);
					//cambiar el titulo de acuerdo al fragment
					getSupportActionBar().setTitle(menuItem.getTitle());
				}

				drawerLayout.closeDrawers();
				return true;
			}
		});


	}

	/**
	 * Only builds the toast; the caller must call show().
	 */
	public Toast toast(String texto) {
		Toast efe = Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
		return efe;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button carries the menu icon, so it opens the drawer.
				drawerLayout.openDrawer(GravityCompat.START);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Queries the service-payment balance. The raw string returned by SaldoPSE is shown as the
	 * dialog message.
	 */
	private class tareaAsynkSaldoPSE extends AsyncTask<Void, Integer, Boolean> {

		//se ejecuta en segundo plano
		@Override
		protected Boolean doInBackground(Void... voids) {

			//clase encargada de realizar la conexion y generar un XML con la informacion necesaria
			WSPSEMobile conexion = new WSPSEMobile(Saldos.this);
			//pasar parametro para obtener informacion

			validar = conexion.SaldoPSE(usuarioPs, clavePs, usuPSE, clavePSE);

			// The outcome travels in validar, not in the returned flag.
			return true;
		}

		//se ejecuta mientras el proceso se esta ejecutando
		@Override
		protected void onProgressUpdate(Integer... values) {


		}

		//sirve para configurar el proceso antes de enviarlo y mientras se ejecuta
		@Override
		protected void onPreExecute() {

			// Cancelling the dialog with back cancels the task. A cancelled AsyncTask skips
			// onPostExecute, so no result dialog is shown.
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelamos el AsynkTask.
					tareaAsynkSaldoPSE.this.cancel(true);
				}
			});


			//establecer progreso del dialog a 0

			pDialog.setProgress(0);

			//desplegar Dialogo

			pDialog.show();

		}

		/**
		 * Runs on the UI thread after doInBackground. AsyncTask makes validar, written in the
		 * background, visible here.
		 */
		protected void onPostExecute(Boolean result) {

			//mostrar dialogo
			FragmentManager fragmentManager = getSupportFragmentManager();


			msj = validar;
			aviso = "Saldo de Pago de servicios Electrónicos";
			DialogoConfirmacionConsultaSaldo diag = new DialogoConfirmacionConsultaSaldo();
			diag.aviso = aviso;
			diag.msj = msj;
			diag.saldoFact = saldoFact;
			diag.met = met;
			// All three queries use the same fragment tag.
			diag.show(fragmentManager, "tagAlerta");

			pDialog.dismiss();

		}

	}


	private class ConsultaFoliosFacturacion extends AsyncTask<Void, Integer, Boolean> {



		//se ejecuta en segundo plano
		@Override
		protected Boolean doInBackground(Void... voids) {
			// Any failure here, such as preferences, database or web service, becomes "No activo",
			// so onPostExecute always has a string to parse.
			try {
				//clase encargada de realizar la conexion y generar un XML con la informacion necesaria
				WSPSEMobile conexion = new WSPSEMobile(Saldos.this);

				String usrFact = cfg1.getString("CFDI1.1","");
			String pass = cfg1.getString("CFDI1.2","");

				// This cursor shadows the field c. Only the first RFC is used, and it stays ""
				// when Empresa is empty.
				Cursor c = bd.getWritableDatabase().rawQuery("SELECT RFC FROM Empresa", null);
				String RFC = "";
				if (c.moveToFirst()) {
					RFC = c.getString(0);
				}
				c.close();

				// validar holds the raw XML response, parsed later on the UI thread.
				validar = conexion.ConsultaFoliosFacturacion(usrFact,pass,RFC);
			}catch (Exception e){
				validar = "No activo";
			}

			return true;
		}

		//se ejecuta mientras el proceso se esta ejecutando
		@Override
		protected void onProgressUpdate(Integer... values) {


		}

		//sirve para configurar el proceso antes de enviarlo y mientras se ejecuta
		@Override
		protected void onPreExecute() {

			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelamos el AsynkTask.
					ConsultaFoliosFacturacion.this.cancel(true);
				}
			});


			//establecer progreso del dialog a 0

			pDialog.setProgress(0);

			//desplegar Dialogo

			pDialog.show();

		}

		protected void onPostExecute(Boolean result) {
			// If validar is not XML or has no ConsultarFoliosResult element, item(0) returns null
			// and the exception lands in the catch. The message then becomes "No Activo".
			try {
				//PARSEAR AQUI EL XML PARA OBTENER SOLO LOS FOLIOS DISPONIBLES
				//crear instancia a la clase que parsea
				MetodosDOM metodos = new MetodosDOM();
				//se parsea en un XMLDOM , se pasan como parametro el archivo xml
				Document doc = metodos.xmlDOM(validar);
				//obtener valor que se encuentra dentro de la etiqueta ConsultarFoliosResult
				String respuesta = doc.getDocumentElement().getElementsByTagName("ConsultarFoliosResult").item(0).getTextContent();


				msj = respuesta;

			}catch(Exception e){
				msj = "No Activo";
			}

			FragmentManager fragmentManager = getSupportFragmentManager();
			aviso = "Folios disponibles de facturación electrónica:";
			DialogoConfirmacionConsultaSaldo diag = new DialogoConfirmacionConsultaSaldo();
			diag.msj = msj;
			diag.aviso = aviso;
			diag.met = met;
			if(result){

				diag.saldoFact = "si";

			}else{
				diag.saldoFact = "no";
			}
			diag.show(fragmentManager, "tagAlerta");

			pDialog.dismiss();

		}

	}

	/**
	 * Queries the TAE balance using the company credentials plus the TAE credentials read on tap.
	 * The raw response is the dialog message.
	 */
	private class tareaAsynkSaldoTAE extends AsyncTask<Void, Integer, Boolean> {

		//se ejecuta en segundo plano
		@Override
		protected Boolean doInBackground(Void... voids) {

			//clase encargada de realizar la conexion y generar un XML con la informacion necesaria
			WSPSEMobile conexion = new WSPSEMobile(Saldos.this);
			//pasar parametro para obtener informacion

			validar = conexion.SaldoTAE(usuarioPs, clavePs, usuTae, claveTae);

			// The outcome travels in validar, not in the returned flag.
			return true;
		}

		//se ejecuta mientras el proceso se esta ejecutando
		@Override
		protected void onProgressUpdate(Integer... values) {


		}

		//sirve para configurar el proceso antes de enviarlo y mientras se ejecuta
		@Override
		protected void onPreExecute() {

			// Cancelling the dialog cancels the task, so onPostExecute is skipped and no result
			// dialog appears.
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelamos el AsynkTask.
					tareaAsynkSaldoTAE.this.cancel(true);
				}
			});


			//establecer progreso del dialog a 0

			pDialog.setProgress(0);

			//desplegar Dialogo

			pDialog.show();

		}

		protected void onPostExecute(Boolean result) {
			//mostrar dialogo
			FragmentManager fragmentManager = getSupportFragmentManager();


			msj = validar;
			aviso = "Saldo de Tiempo Aire Electrónico";
			DialogoConfirmacionConsultaSaldo diag = new DialogoConfirmacionConsultaSaldo();
			diag.msj = msj;
			diag.aviso = aviso;
			diag.saldoFact = saldoFact;
			diag.met = met;
			diag.show(fragmentManager, "tagAlerta");

			pDialog.dismiss();

		}

	}
	/**
	 * Row adapter for the balance list.
	 */
	public class AdaptadorListas extends ArrayAdapter<TiutlosListas> {
		public AdaptadorListas(Context context, TiutlosListas[] datos){
			super(context, R.layout.vista_listas, datos);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			View item = layoutInflater.inflate(R.layout.vista_listas, null);

			TextView lblTitulo = (TextView) item.findViewById(R.id.LblTitulo);
			// Labels come from the outer datos field, not from the constructor argument, so both
			// must stay the same array.
			lblTitulo.setText(datos[position].getTitulo());

			TextView lblSubtitulo = (TextView) item.findViewById(R.id.LblSubTitulo);
			lblSubtitulo.setText(datos[position].getSubtitulo());

			return(item);
		}

	}

}
