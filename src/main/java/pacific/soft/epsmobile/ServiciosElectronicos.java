/*
 * Settings screen that loads stored values into the form, saves them and opens other screens.
 * Saving has two stages. guardar commits the accounts and printer choice at once, copies the
 * trimmed address and terminal texts into the direcciones and terminal arrays, and starts
 * tareaAsynkValidaServicios. The background task reads only those arrays, never the views. It
 * checks each address with its own web service, stores the ones that answered, then queries or
 * stores the terminal data and returns a message for a toast. The arrays llaves and nombres and
 * the field lists all share one index order.
 */
package pacific.soft.epsmobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pacific.soft.epsmobile.Enum.EnumArray;
import pacific.soft.epsmobile.Enum.EnumMarcaImpresora;
import pacific.soft.epsmobile.Enum.ModelCapability;
import pacific.soft.epsmobile.adapter.AdapterMarcaImpresora;

/**
 * Configuración de servicios electrónicos: cuentas de tiempo aire (SE1.*) y pago de servicios
 * (SE2.*), direcciones de los servicios (CE.S.*, cada una validada con su servicio), impresora
 * (CE.I.marcaImpresora y CE.I.modeloImpresora; CE.I.impresora la guarda la búsqueda) y terminal
 * bancaria (CE.TB.*, consultada con DatosTerminal), todo en las preferencias "EPSMobile". Desde aquí se
 * abren la facturación electrónica, el cambio de contraseña del pago con tarjeta y la búsqueda de
 * impresoras, que vuelve a abrir esta pantalla con el extra "dispositivo".
 */
public class ServiciosElectronicos extends AppCompatActivity {

    /**
     * Opened in onCreate; every read and write on this screen goes through it, including the
     * editors created on the background thread.
     */
    SharedPreferences cfg1;
    /**
     * Supplies codificar/decodificar, so the four SE* values are stored encoded and shown decoded.
     */
    Metodos met = new Metodos();
    EditText edUsuarioTAE, edPasswordTAE, edUsuarioPDS, edPasswordPDS;
    EditText edServicioGeneral, edServicioTAE, edServiciosCFDI, edServiciosBroker, edServiciosPDS, edServiciosMovimientos;
    EditText edTerminal, edPuntoVenta, edClaveUsuario, edSeriePinpad, edBtPinpad, edProveedor;
    Spinner spMarcaImpresora, spModeloImpresora;
    TextView tvImpresora;
    View formulario;
    ProgressDialog pDialog;
    /**
     * Null unless the printer search reopened this screen with the "dispositivo" extra.
     */
    String dispositivo;
    /**
     * Index i here matches nombres[i], camposServicios()[i], direcciones[i] and case i of the
     * switch in doInBackground. Reordering only one of them would validate an address with the
     * wrong service or store it under the wrong key.
     */
    String[] llaves = new String[]{"CE.S.servicioGeneral", "CE.S.servicioTAE", "CE.S.serviciosCFDI",
            "CE.S.serviciosBroker", "CE.S.serviciosPDS", "CE.S.serviciosMovimientos"};
    String[] nombres = new String[]{"General", "Tiempo aire", "CFDI", "Broker", "Pago de servicios", "Movimientos"};
    /**
     * Same order as camposTerminal(); terminal[0], the terminal number, decides whether
     * DatosTerminal is queried.
     */
    String[] llavesTerminal = new String[]{"CE.TB.terminal", "CE.TB.puntoVenta", "CE.TB.claveUsuario",
            "CE.TB.numeroSeriePinpad", "CE.TB.btPinpad", "CE.TB.proveedor"};
    /**
     * Filled by guardar on the UI thread before the task starts, so doInBackground works on a
     * snapshot and never touches the EditTexts.
     */
    String[] direcciones = new String[6];
    String[] terminal = new String[6];
    /**
     * The list order is the brand spinner's position order; llenarCampos finds a stored brand with
     * indexOf on this list.
     */
    List<EnumMarcaImpresora> marcas = Arrays.asList(EnumMarcaImpresora.values());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios_electronicos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        cfg1 = getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
        formulario = findViewById(R.id.svFormulario);
        edUsuarioTAE = (EditText) findViewById(R.id.edUsuarioTAE);
        edPasswordTAE = (EditText) findViewById(R.id.edPasswordTAE);
        edUsuarioPDS = (EditText) findViewById(R.id.edUsuarioPDS);
        edPasswordPDS = (EditText) findViewById(R.id.edPasswordPDS);
        edServicioGeneral = (EditText) findViewById(R.id.edServicioGeneral);
        edServicioTAE = (EditText) findViewById(R.id.edServicioTAE);
        edServiciosCFDI = (EditText) findViewById(R.id.edServiciosCFDI);
        edServiciosBroker = (EditText) findViewById(R.id.edServiciosBroker);
        edServiciosPDS = (EditText) findViewById(R.id.edServiciosPDS);
        edServiciosMovimientos = (EditText) findViewById(R.id.edServiciosMovimientos);
        spMarcaImpresora = (Spinner) findViewById(R.id.spMarcaImpresora);
        spModeloImpresora = (Spinner) findViewById(R.id.spModeloImpresora);
        tvImpresora = (TextView) findViewById(R.id.tvImpresora);
        edTerminal = (EditText) findViewById(R.id.edTerminal);
        edPuntoVenta = (EditText) findViewById(R.id.edPuntoVenta);
        edClaveUsuario = (EditText) findViewById(R.id.edClaveUsuario);
        edSeriePinpad = (EditText) findViewById(R.id.edSeriePinpad);
        edBtPinpad = (EditText) findViewById(R.id.edBtPinpad);
        edProveedor = (EditText) findViewById(R.id.edProveedor);

        spMarcaImpresora.setAdapter(new AdapterMarcaImpresora(marcas, this));
        List<String> modelos = new ArrayList<String>();
        EnumArray enumArray = new EnumArray();
        // Position i in the model spinner holds the model for id i, so the spinner position can be
        // stored and restored directly as CE.I.modeloImpresora.
        for (int i = 0; i < ModelCapability.getModelCount(); i++) {
            modelos.add(enumArray.getModeloImpresoraById(i));
        }
        spModeloImpresora.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, modelos));

        // Runs before the extra is read, so when the search reopens the screen, the plain
        // CE.I.impresora text set here is replaced by the device name, a space and that stored
        // value.
        llenarCampos();

        // La búsqueda de impresoras guarda la MAC elegida (CE.I.impresora) y reabre esta pantalla
        // con el nombre del dispositivo.
        dispositivo = getIntent().getStringExtra("dispositivo");
        if (dispositivo != null) {
            tvImpresora.setText(dispositivo + " " + cfg1.getString("CE.I.impresora", ""));
        }

        ((Button) findViewById(R.id.btnBuscarImpresora)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the form so the search fragment added to contenedorImpresoras has the
                // screen.
                formulario.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contenedorImpresoras, new PrinterSearchFragment()).commit();
            }
        });
        ((Button) findViewById(R.id.btnFacturacion)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiciosElectronicos.this, FacturacionElectronica.class));
            }
        });
        ((Button) findViewById(R.id.btnCambiarPassword)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiciosElectronicos.this, CambiarPassword.class));
            }
        });
        ((Button) findViewById(R.id.btnGuardarServicios)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardar();
            }
        });
    }

    /** Muestra lo guardado; las contraseñas se guardan codificadas y se muestran decodificadas. */
    public void llenarCampos() {
        // These four keys hold Base64 written by codificar in guardar; decodificar turns them back
        // into the typed text.
        edUsuarioTAE.setText(met.decodificar(cfg1.getString("SE1.1", "")));
        edPasswordTAE.setText(met.decodificar(cfg1.getString("SE1.2", "")));
        edUsuarioPDS.setText(met.decodificar(cfg1.getString("SE2.1", "")));
        edPasswordPDS.setText(met.decodificar(cfg1.getString("SE2.2", "")));
        EditText[] campos = camposServicios();
        for (int i = 0; i < llaves.length; i++) {
            campos[i].setText(cfg1.getString(llaves[i], ""));
        }
        // The brand is stored as its enum id, not its spinner position. The default "0" is turned
        // into an enum by getMarcaImpresoraById, and indexOf on marcas turns that into a position.
        spMarcaImpresora.setSelection(marcas.indexOf(new EnumArray().getMarcaImpresoraById(
                Integer.valueOf(cfg1.getString("CE.I.marcaImpresora", "0")))));
        String modelo = cfg1.getString("CE.I.modeloImpresora", "");
        // Skips the empty default, which Integer.valueOf could not parse, and leaves the spinner
        // on its first model.
        if (!modelo.equals("")) {
            spModeloImpresora.setSelection(Integer.valueOf(modelo));
        }
        tvImpresora.setText(cfg1.getString("CE.I.impresora", ""));
        EditText[] camposTerminal = camposTerminal();
        for (int i = 0; i < llavesTerminal.length; i++) {
            camposTerminal[i].setText(cfg1.getString(llavesTerminal[i], ""));
        }
    }

    /**
     * Order must stay equal to llaves.
     */
    EditText[] camposServicios() {
        return new EditText[]{edServicioGeneral, edServicioTAE, edServiciosCFDI, edServiciosBroker,
                edServiciosPDS, edServiciosMovimientos};
    }

    /**
     * Order must stay equal to llavesTerminal.
     */
    EditText[] camposTerminal() {
        return new EditText[]{edTerminal, edPuntoVenta, edClaveUsuario, edSeriePinpad, edBtPinpad, edProveedor};
    }

    /**
     * Cuentas, marca y modelo de impresora se guardan de inmediato; las direcciones y la terminal, después de
     * validarlas con sus servicios (tareaAsynkValidaServicios).
     */
    public void guardar() {
        // Committed before validation starts, so accounts, brand and model stay saved even if the
        // task is cancelled or no service answers.
        SharedPreferences.Editor editor = cfg1.edit();
        editor.putString("SE1.1", met.codificar(edUsuarioTAE.getText().toString()));
        editor.putString("SE1.2", met.codificar(edPasswordTAE.getText().toString()));
        editor.putString("SE2.1", met.codificar(edUsuarioPDS.getText().toString()));
        editor.putString("SE2.2", met.codificar(edPasswordPDS.getText().toString()));
        editor.putString("CE.I.marcaImpresora", String.valueOf(((EnumMarcaImpresora) spMarcaImpresora.getSelectedItem()).getId()));
        editor.putString("CE.I.modeloImpresora", String.valueOf(spModeloImpresora.getSelectedItemPosition()));
        editor.commit();

        EditText[] campos = camposServicios();
        for (int i = 0; i < campos.length; i++) {
            // Trimming makes a field holding only spaces count as empty, and doInBackground
            // removes the key for an empty address.
            direcciones[i] = campos[i].getText().toString().trim();
        }
        EditText[] camposTerminal = camposTerminal();
        for (int i = 0; i < camposTerminal.length; i++) {
            terminal[i] = camposTerminal[i].getText().toString().trim();
        }

        // A new dialog is made on each save. Cancelling it cancels the task, see onPreExecute.
        pDialog = new ProgressDialog(ServiciosElectronicos.this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Validando servicios, espera un momento...");
        pDialog.setCancelable(true);
        pDialog.setMax(100);
        new tareaAsynkValidaServicios().execute();
    }

    public Toast toast(String texto) {
        return Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
    }

    private class tareaAsynkValidaServicios extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // With cancel(true), AsyncTask skips onPostExecute, so no toast appears. The
                    // loop never checks isCancelled, so any commit it reaches still runs.
                    tareaAsynkValidaServicios.this.cancel(true);
                }
            });
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            WSPSEMobile ws = new WSPSEMobile(getApplicationContext());
            SharedPreferences.Editor editor = cfg1.edit();
            // Collects the display names of the services that failed, separated by ", ".
            String noValidos = "";
            // Una dirección vacía quita la llave, y el servicio vuelve a su dirección de fábrica.
            for (int i = 0; i < direcciones.length; i++) {
                if (direcciones[i].equals("")) {
                    editor.remove(llaves[i]);
                    continue;
                }
                String respuesta;
                // The case index follows the llaves order; default covers index 5, Movimientos.
                switch (i) {
                    case 0: respuesta = ws.ValidaServiciosGenerales(direcciones[i]); break;
                    case 1: respuesta = ws.ValidaServiciosTAE(direcciones[i]); break;
                    case 2: respuesta = ws.ValidaServiciosCFDI(direcciones[i]); break;
                    case 3: respuesta = ws.ValidaServiciosBroker(direcciones[i]);
                        // For Broker this connection-error text is not counted as an answer.
                        // Setting respuesta to null puts "Broker" in noValidos instead of storing
                        // the address.
                        if ("Verifica la conexión a internet".equals(respuesta)) respuesta = null;
                        break;
                    case 4: respuesta = ws.ValidaPagoServicios(direcciones[i]); break;
                    default: respuesta = ws.ValidaServiciosMovimientos(direcciones[i]); break;
                }
                // A non-null, non-empty answer is the only success. On failure the key is neither
                // updated nor removed, so the previous address stays. Example: if General and CFDI
                // fail, the message is "No respondieron los servicios: General, CFDI".
                if (respuesta != null && !respuesta.equals("")) {
                    editor.putString(llaves[i], direcciones[i]);
                } else {
                    noValidos += (noValidos.equals("") ? "" : ", ") + nombres[i];
                }
            }
            // Committed here, before the terminal query, so the addresses just validated are
            // already stored when DatosTerminal runs.
            editor.commit();

            String mensaje = noValidos.equals("") ? "Servicios guardados correctamente"
                    : "No respondieron los servicios: " + noValidos;
            // La terminal se consulta en el servicio de movimientos ya guardado y se muestra lo que
            // responde; sin respuesta no se guarda.
            if (!terminal[0].equals("")) {
                String datosTerminal = new WSPSEMobile(getApplicationContext()).DatosTerminal(terminal[0]);
                if (datosTerminal.equals("")) {
                    // Returns before the terminal loop, so all six CE.TB keys keep their old
                    // values, while the addresses committed above stay saved.
                    return mensaje + "\nNo se pudo consultar la terminal";
                }
                // The terminal's answer goes on its own line under the services result in the
                // toast.
                mensaje += "\n" + datosTerminal;
            }
            // Unlike the addresses, empty terminal fields are stored as empty strings rather than
            // removed. With an empty terminal number all six fields are saved without any query.
            for (int i = 0; i < llavesTerminal.length; i++) {
                editor.putString(llavesTerminal[i], terminal[i]);
            }
            editor.commit();
            return mensaje;
        }

        @Override
        protected void onPostExecute(String mensaje) {
            // Runs on the UI thread with the message from doInBackground.
            pDialog.dismiss();
            toast(mensaje).show();
        }
    }
}
