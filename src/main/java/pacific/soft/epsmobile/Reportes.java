/*
 * Shows a list of three report entries, and tapping one starts the report activity whose title
 * matches the tapped row's text. A side drawer, opened from the toolbar's home button, starts the
 * chosen section's activity and finishes this one. onCreate fills the datos array before it builds
 * the adapter, because both the adapter rows and the click handler depend on it.
 */
package pacific.soft.epsmobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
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

public class Reportes extends AppCompatActivity {


	DrawerLayout drawerLayout;
	NavigationView navView;

	/**
	 * Row data shared by the adapter and the click handler; getView indexes it by position, so it
	 * must be filled before the list is shown.
	 */
	TiutlosListas[] datos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportes);

		// The array order sets the row order on screen, and each title must match a string tested
		// in onItemClick exactly, or tapping that row starts nothing.
		datos = new TiutlosListas[]{
			new TiutlosListas("Reporte de Ventas", "Obtener Reporte de Ventas"),
				new TiutlosListas("Reporte de Existencias", "Obtener Reporte de Existencias"),
				new TiutlosListas("Reporte de Movimientos", "Obtener Reporte de Movimientos")};

		Toolbar toolbar = findViewById(R.id.barButton);
		setSupportActionBar(toolbar);
		/*Colocar Icono  */
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
		/*Activar para que se despliegue  */
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//Adaptador
		AdaptadorListas adaptador = new AdaptadorListas(this, datos);

		//llenar Lista
		ListView lstOpciones = (ListView) findViewById(R.id.listaReportes);
		lstOpciones.setAdapter(adaptador);
		lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The title comes from the adapter's item at the tapped position and is compared
				// against three fixed strings, so at most one activity starts per tap; this screen
				// is not finished, so going back returns here.
				String seleccion = ((TiutlosListas) adapterView.getItemAtPosition(position)).getTitulo();
				if (seleccion.equals("Reporte de Existencias")) {
					Intent i = new Intent(Reportes.this, ReporteExistencias.class);
					startActivity(i);
				}
				if (seleccion.equals("Reporte de Ventas")) {
					Intent i = new Intent(Reportes.this, ReporteVentas.class);
					startActivity(i);
				}
				if (seleccion.equals("Reporte de Movimientos")) {
					Intent i = new Intent(Reportes.this, ReporteMovimientos.class);
					startActivity(i);
				}
			}
		});



		////MENU LATERAL


		/*obtener Drawerlayout */
		drawerLayout =  findViewById(R.id.drawer_layout);
		/*obtener el navvew*/
		navView =  findViewById(R.id.navview);
		/*Acciones a realizar al hacer click  */
		navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				//set false para saber si cambio a un fragment o no
				boolean fragmentTransaction = false;
				//instanciar fragment
				Fragment fragment = null;
				//seleccionar
				switch (menuItem.getItemId()) {
					// Each drawer entry starts its activity and then calls finish, so this screen
					// leaves the back stack; choosing Reportes itself builds a fresh copy and
					// drops the current one.
					case R.id.menuPagoServicios:
						Intent c = new Intent(Reportes.this, PagoDeServicios.class);
						startActivity(c);
						finish();
						break;
					case R.id.menuTiempoAire:
						Intent l = new Intent(Reportes.this, VentaTAE.class);
						startActivity(l);
						finish();
						break;
					case R.id.menuArticulos:
						Intent q = new Intent(Reportes.this, Articulos.class);
						startActivity(q);
						finish();
						break;
					case R.id.menuTienda:
						Intent s = new Intent(Reportes.this, Tienda.class);
						startActivity(s);
						finish();
						break;
					case R.id.menuEntradasSalidas:
						Intent w = new Intent(Reportes.this, EntradasSalidas.class);
						startActivity(w);
						finish();
						break;
					case R.id.menuCierrePeriodo:
						Intent x = new Intent(Reportes.this, CierrePeriodo.class);
						startActivity(x);
						finish();
						break;
					case R.id.menuReportes:
						Intent t = new Intent(Reportes.this, Reportes.class);
						startActivity(t);
						finish();
						break;
					case R.id.menuSaldos:
						Intent i = new Intent(Reportes.this, Saldos.class);
						startActivity(i);
						finish();
						break;

					case R.id.menuConfiguracion:
						Intent a = new Intent(Reportes.this, Configuracion.class);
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

				// The drawer closes after any selection, even an unmatched id, and returning true
				// reports the item as handled.
				drawerLayout.closeDrawers();
				return true;
			}
		});




	}

	/**
	 * Builds a long-duration Toast on the application context but does not show it; the caller has
	 * to call show() on the result.
	 */
	public Toast toast(String texto) {
		Toast efe = Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
		return efe;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home button, given the menu icon in onCreate, opens the drawer from the start
			// edge instead of navigating up; any other item goes to the superclass.
			case android.R.id.home:
				drawerLayout.openDrawer(GravityCompat.START);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Inner class, so getView reads the enclosing activity's datos field, while ArrayAdapter takes
	 * its count from the constructor's array; onCreate passes that same array, which keeps the two
	 * in step.
	 */
	public class AdaptadorListas extends ArrayAdapter<TiutlosListas> {

		public AdaptadorListas(Context context, TiutlosListas[] datos) {
			super(context, R.layout.vista_listas, datos);
		}

		/**
		 * A new row is inflated on every call, convertView is ignored, and the row is filled from
		 * datos[position]; for example, position 1 shows "Reporte de Existencias" over "Obtener
		 * Reporte de Existencias".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			View item = layoutInflater.inflate(R.layout.vista_listas, null);

			TextView lblTitulo = (TextView) item.findViewById(R.id.LblTitulo);
			lblTitulo.setText(datos[position].getTitulo());

			TextView lblSubtitulo = (TextView) item.findViewById(R.id.LblSubTitulo);
			lblSubtitulo.setText(datos[position].getSubtitulo());

			return (item);
		}

	}

}
