package pacific.soft.epsmobile;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import pacific.soft.epsmobile.impresoras.ImpresoraStarBluetooth;
import pacific.soft.epsmobile.impresoras.ShadowDispositivoBluetooth;
import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pacific.soft.epsmobile.PantallasTest.abre;
import static pacific.soft.epsmobile.PantallasTest.clic;
import static pacific.soft.epsmobile.PantallasTest.fila;
import static pacific.soft.epsmobile.PantallasTest.opcion;

/**
 * Invoicing jobs, each from the home screen against the stand-in servers: the
 * e-invoicing setup (FacturacionElectronica), customers (CatalogoClientes, BuscaCliente), invoicing a
 * sale (TerminarVenta → CatalogoClientes → GenerarFactura → the printed invoice) and the card
 * service's password change (CambiarPassword).
 */
@RunWith(RobolectricTestRunner.class)
public class TrabajoFacturacionTest {

    @Rule public final Tareas tareas = new Tareas();

    private Application app;
    private SQLiteDatabase db;

    /** The company row as DatosGenerales writes it, with the general account of the data file. */
    @Before
    public void empresa() {
        app = RuntimeEnvironment.getApplication();
        Servidores.iniciar();
        Servidores.reiniciar();
        Servidores.apuntarAjustes(app);
        db = new PSPDV(app, "PSPDV", null, new Metodos().version).getWritableDatabase();
        ContentValues empresa = new ContentValues();
        // Every column named in PSPDV.STR_CAMPOS_EMPRESA gets a value: "1" for any column whose
        // name contains "Folio", empty text otherwise. The real values are set below.
        for (String campo : PSPDV.STR_CAMPOS_EMPRESA.split(",")) {
            empresa.put(campo.trim(), campo.contains("Folio") ? "1" : "");
        }
        empresa.put("RFC", "ACE010101AB1");
        empresa.put("Nombre", "Abarrotes Centro");
        empresa.put("RazonSocial", "Abarrotes del Centro SA de CV");
        empresa.put("Calle", "Juarez");
        empresa.put("NumeroExterior", "12");
        empresa.put("CodigoPostal", "06000");
        empresa.put("Colonia", "Centro");
        empresa.put("Ciudad", "Ciudad de Mexico");
        empresa.put("Municipio", "Cuauhtemoc");
        empresa.put("Estado", "Ciudad de Mexico");
        empresa.put("Pais", "Mexico");
        empresa.put("RegimenFiscal", "601");
        empresa.put("Usuario", "tienda01");
        // The password is stored encoded with codificar; the tests read it back with decodificar.
        empresa.put("Password", new Metodos().codificar("Tienda2024"));
        db.insert("Empresa", null, empresa);
    }

    private static void esperar(Callable<Boolean> listo) throws Exception {
        // Fails the test unless Tareas.hasta reports the condition met.
        assertTrue(Tareas.hasta(listo, 500, 20));
    }

    private static void escribe(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String texto(Activity a, int id) {
        // Casts to TextView so the same helper reads EditTexts and AutoCompleteTextViews as well
        // as plain labels.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** Home → drawer Configuración → "Configuración de servicios electrónicos". */
    private static ServiciosElectronicos serviciosDesdeInicio() {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = inicio.findViewById(R.id.nav_view);
        Configuracion conf = abre(inicio, () -> nav.getMenu().performIdentifierAction(R.id.menuConfiguracion, 0), Configuracion.class);
        return abre(conf, fila(conf, R.id.listaMenu, "Configuración de servicios electrónicos"), ServiciosElectronicos.class);
    }

    /** Taps the one-row list that picks a file, and answers the file chooser with that file. */
    private static void eligeArchivo(FacturacionElectronica fe, int lista, File archivo) {
        fila(fe, lista, 0).run();
        // The tap must start a chooser for result. The test answers it with RESULT_OK and the
        // file's Uri, as the picker would.
        ShadowActivity.IntentForResult elegir = shadowOf(fe).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, elegir.intent.getAction());
        shadowOf(fe).receiveResult(elegir.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(archivo)));
    }

    @Test
    public void configuracionDeFacturacionElectronica() throws Exception {
        // Both files are written to the cache dir with a few bytes each. The stored columns are
        // later compared with the Base64 of exactly those bytes.
        File cer = new File(app.getCacheDir(), "ACE010101AB1.cer");
        File key = new File(app.getCacheDir(), "ACE010101AB1.key");
        Files.write(cer.toPath(), new byte[]{0x30, (byte) 0x82, 0x04, 0x01, 'c', 'e', 'r'});
        Files.write(key.toPath(), new byte[]{0x30, (byte) 0x82, 0x05, 0x02, 'k', 'e', 'y'});
        ServiciosElectronicos servicios = serviciosDesdeInicio();
        FacturacionElectronica fe = abre(servicios, clic(servicios, R.id.btnFacturacion), FacturacionElectronica.class);

        // 1. The certificate, the key, its password and the expiry date are stored.
        eligeArchivo(fe, R.id.listCargar, cer);
        // Each pick goes through the chooser round-trip in eligeArchivo; the certificate and the
        // key use different lists.
        eligeArchivo(fe, R.id.listCargaArchivos, key);
        assertEquals(key.getPath(), texto(fe, R.id.tvDespliegaKey));
        escribe(fe, R.id.edLlavePrivada, "12345678a");
        escribe(fe, R.id.edFechaVencimiento, "31/12/2099");
        fe.findViewById(R.id.validatCerKey).performClick();
        esperar(() -> fe.findViewById(R.id.llgone).getVisibility() == View.VISIBLE);
        assertEquals("Datos validados y guardados correctamente", ShadowToast.getTextOfLatestToast());
        // The expected row is the certificate and key Base64-encoded, then the password and date,
        // with "|" between columns and ";" after the one row.
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(cer.toPath())) + "|"
                        + Base64.getEncoder().encodeToString(Files.readAllBytes(key.toPath())) + "|12345678a|31/12/2099;",
                filas("SELECT CertificadoCfdi, LlaveCfdi, LlaveCfdiPwd, FechaVencimCfdi FROM Empresa"));

        // 2. The invoicing account is validated by the broker and stored as the company's account.
        escribe(fe, R.id.edUsuario, "tienda01");
        escribe(fe, R.id.edPassword, "Tienda2024");
        fe.findViewById(R.id.btnValidaFacturacion).performClick();
        // The serial-number section appears only after the account is accepted, so its visibility
        // is the wait condition.
        esperar(() -> fe.findViewById(R.id.llserie).getVisibility() == View.VISIBLE);
        assertEquals("Datos validados y guardados correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals("tienda01", campo("SELECT Usuario FROM Empresa"));
        assertEquals("Tienda2024", new Metodos().decodificar(campo("SELECT Password FROM Empresa")));

        // 3. The licence server refuses the serial number: the screen says why and stays, and no
        // CFDI1.* setting is written; the branch and time zone are kept.
        escribe(fe, R.id.edSerie, "SERIE-0001");
        escribe(fe, R.id.edIdSucursal, "S01");
        escribe(fe, R.id.edNombreSucursal, "Centro");
        ((Spinner) fe.findViewById(R.id.spZonaHoraria)).setSelection(6);
        // Time zone position 6 has just been picked. The toast is reset so the wait below sees
        // only this click's toast.
        ShadowToast.reset();
        fe.findViewById(R.id.btnGuardarCambios).performClick();
        esperar(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No se pudo activar la licencia: el número de serie SERIE-0001 no es válido",
                ShadowToast.getTextOfLatestToast());
        assertFalse(fe.isFinishing());
        // CFDI1.1 is the key under which the invoicing test seeds the account. Its absence shows
        // the refused licence stored no account.
        assertFalse(app.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).contains("CFDI1.1"));
        // Spinner position 6 is stored as "Central Standard Time (Mexico)". The serial and branch
        // are saved even though the licence was refused.
        assertEquals("Central Standard Time (Mexico)|SERIE-0001|S01|Centro;",
                filas("SELECT ZonaHoraria, SerieCfdi, IdSucursal, NombreSucursal FROM Empresa"));

        // Opened again, the screen shows what is stored.
        FacturacionElectronica otra = abre(servicios, clic(servicios, R.id.btnFacturacion), FacturacionElectronica.class);
        // The certificate label shows the stored Base64 text followed by "...".
        assertEquals(campo("SELECT CertificadoCfdi FROM Empresa") + "...", texto(otra, R.id.tvDespliegaCer));
        assertEquals("12345678a", texto(otra, R.id.edLlavePrivada));
        assertEquals("31/12/2099", texto(otra, R.id.edFechaVencimiento));
        assertEquals("S01", texto(otra, R.id.edIdSucursal));
        // The time zone comes back at spinner position 6.
        assertEquals(6, ((Spinner) otra.findViewById(R.id.spZonaHoraria)).getSelectedItemPosition());

        // Validated again without picking the files, it takes the stored ones.
        ShadowToast.reset();
        otra.findViewById(R.id.validatCerKey).performClick();
        esperar(() -> otra.findViewById(R.id.llgone).getVisibility() == View.VISIBLE);
        assertEquals("Datos validados y guardados correctamente", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Joins columns with "|" and ends each row with ";", as in "a|b;" for one row; returns an
     * empty string when there are no rows.
     */
    private String filas(String sql) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder r = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) r.append(i == 0 ? "" : "|").append(c.getString(i));
            r.append(";");
        }
        c.close();
        return r.toString();
    }

    private String campo(String sql) {
        Cursor c = db.rawQuery(sql, null);
        // Assumes at least one row and returns column 0 of the first.
        c.moveToFirst();
        String v = c.getString(0);
        c.close();
        return v;
    }

    /** Picks valor from the list the AutoCompleteTextView offers, as a tap on the drop-down does. */
    private static void elige(AutoCompleteTextView ac, String valor) throws Exception {
        // Waits until the adapter is set and contains the value, since each list loads after the
        // previous pick.
        esperar(() -> ac.getAdapter() != null && posicion(ac.getAdapter(), valor) >= 0);
        int i = posicion(ac.getAdapter(), valor);
        // What the drop-down does on a tap: the text replaced, then the item click reported.
        ac.setText(valor, false);
        // A throwaway ListView carries the adapter, so a listener that looks the item up through
        // its parent finds it.
        ListView desplegable = new ListView(ac.getContext());
        desplegable.setAdapter(ac.getAdapter());
        // The index is passed both as the position and as the id.
        ac.getOnItemClickListener().onItemClick(desplegable, null, i, i);
    }

    private static int posicion(ListAdapter ad, String valor) {
        // Returns -1 when no item equals valor.
        for (int i = 0; i < ad.getCount(); i++) if (valor.equals(ad.getItem(i))) return i;
        return -1;
    }

    private static List<Object> lista(ListAdapter ad) {
        List<Object> l = new ArrayList<>();
        // A null adapter yields an empty list.
        for (int i = 0; ad != null && i < ad.getCount(); i++) l.add(ad.getItem(i));
        return l;
    }

    @Test
    public void clienteSeGuardaYSeEncuentraPorRfcYPorRazonSocial() throws Exception {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        Tienda tienda = abre(inicio, clic(inicio, R.id.imgTienda), Tienda.class);
        CatalogoClientes alta = abre(tienda, opcion(tienda, R.id.Clientes), CatalogoClientes.class);
        // Opened from Tienda's options menu, the form is in add mode with the save button visible.
        assertEquals(View.VISIBLE, alta.findViewById(R.id.btnGuardaCliente).getVisibility());
        escribe(alta, R.id.edRFC, "GOMA800101AB1");
        escribe(alta, R.id.edRazonSocial, "Ferreteria Gomez SA de CV");
        escribe(alta, R.id.edNomComercial, "Ferreteria Gomez");
        escribe(alta, R.id.edCalle, "Hidalgo");
        escribe(alta, R.id.edNumExt, "45");
        escribe(alta, R.id.edCorreoCFDI, "compras@ferreteria.example");
        // The address, level by level from the provider's catalogue.
        elige(alta.findViewById(R.id.spPais), "MÉXICO");
        elige(alta.findViewById(R.id.spEstado), "JALISCO");
        // Choosing the state loads its municipalities, and exactly two are expected.
        assertEquals(Arrays.asList("GUADALAJARA", "ZAPOPAN"), esperaLista(alta, R.id.spMunicipio, 2));
        elige(alta.findViewById(R.id.spMunicipio), "GUADALAJARA");
        elige(alta.findViewById(R.id.spCiudad), "GUADALAJARA");
        elige(alta.findViewById(R.id.spCodigoPostal), "44100");
        Spinner tipos = alta.findViewById(R.id.spTipoAsentamiento);
        // Settlement types load after the postal code; the only one, "Colonia", ends up selected.
        esperar(() -> tipos.getAdapter() != null && tipos.getAdapter().getCount() == 1);
        assertEquals("Colonia", tipos.getSelectedItem());
        assertEquals(Arrays.asList("CENTRO", "ARTESANOS"), esperaLista(alta, R.id.spNombreAsentamiento, 2));
        ((AutoCompleteTextView) alta.findViewById(R.id.spNombreAsentamiento)).setText("ARTESANOS");

        // The settlement name was typed rather than picked, after the list was checked to hold it.
        alta.findViewById(R.id.btnGuardaCliente).performClick();
        // The save completes after the click, so the test waits for the form to finish.
        esperar(alta::isFinishing);
        assertEquals("DATOS GUARDADOS: cliente GOMA800101AB1 registrado", ShadowToast.getTextOfLatestToast());

        // By RFC: an unknown one is said so; the saved one fills the form.
        CatalogoClientes porRfc = abre(tienda, opcion(tienda, R.id.Clientes), CatalogoClientes.class);
        escribe(porRfc, R.id.edRFC, "XYZ010101AAA");
        // Reset so the wait catches only this search's toast.
        ShadowToast.reset();
        porRfc.findViewById(R.id.btnBuscarRFC).performClick();
        esperar(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No existe el cliente.", ShadowToast.getTextOfLatestToast());
        escribe(porRfc, R.id.edRFC, "GOMA800101AB1");
        porRfc.findViewById(R.id.btnBuscarRFC).performClick();
        esperar(() -> texto(porRfc, R.id.edRazonSocial).length() > 0);
        // Follows formulario's field order: names, street, number, postal code, settlement, city,
        // municipality, state, country, email.
        String guardado = "Ferreteria Gomez SA de CV|Ferreteria Gomez|Hidalgo|45|44100|ARTESANOS|GUADALAJARA|GUADALAJARA|"
                + "JALISCO|MÉXICO|compras@ferreteria.example";
        assertEquals(guardado, formulario(porRfc));
        // Then its address lists come from the catalogue.
        assertEquals(Arrays.asList("MÉXICO", "ESTADOS UNIDOS"), esperaLista(porRfc, R.id.spPais, 2));
        assertEquals(Arrays.asList("JALISCO", "CIUDAD DE MÉXICO"), esperaLista(porRfc, R.id.spEstado, 2));
        assertEquals(Arrays.asList("GUADALAJARA", "ZAPOPAN"), esperaLista(porRfc, R.id.spMunicipio, 2));
        assertEquals(Arrays.asList("GUADALAJARA"), esperaLista(porRfc, R.id.spCiudad, 1));
        assertEquals(Arrays.asList("44100"), esperaLista(porRfc, R.id.spCodigoPostal, 1));
        assertEquals(Arrays.asList("CENTRO", "ARTESANOS"), esperaLista(porRfc, R.id.spNombreAsentamiento, 2));

        // By razón social: BuscaCliente lists the match, and a tap brings it back to the catalogue.
        escribe(porRfc, R.id.edRazonSocial, "gomez");
        // The lowercase fragment "gomez" of the razón social is enough for BuscaCliente to list
        // the customer.
        BuscaCliente busca = abre(porRfc, clic(porRfc, R.id.buscaRsocial), BuscaCliente.class);
        LinearLayout filas = busca.findViewById(R.id.llContenedor);
        assertEquals(1, filas.getChildCount());
        assertEquals("GOMA800101AB1", ((TextView) ((ViewGroup) filas.getChildAt(0)).getChildAt(0)).getText().toString());
        // Tapping the row returns to a CatalogoClientes filled with that customer.
        CatalogoClientes porRazon = abre(busca, () -> filas.getChildAt(0).performClick(), CatalogoClientes.class);
        esperar(() -> texto(porRazon, R.id.edRazonSocial).length() > 0);
        assertEquals("GOMA800101AB1", texto(porRazon, R.id.edRFC));
        assertEquals(guardado, formulario(porRazon));
    }

    private static String formulario(Activity a) {
        // This order defines the "|"-joined string compared against guardado.
        int[] ids = {R.id.edRazonSocial, R.id.edNomComercial, R.id.edCalle, R.id.edNumExt, R.id.spCodigoPostal,
                R.id.spNombreAsentamiento, R.id.spCiudad, R.id.spMunicipio, R.id.spEstado, R.id.spPais, R.id.edCorreoCFDI};
        StringBuilder r = new StringBuilder();
        for (int id : ids) r.append(r.length() == 0 ? "" : "|").append(texto(a, id));
        return r.toString();
    }

    private static List<Object> esperaLista(Activity a, int id, int cuantos) throws Exception {
        AutoCompleteTextView ac = a.findViewById(id);
        // Waits for an exact count, so a list still loading, or one with a different count, keeps
        // the wait going.
        esperar(() -> ac.getAdapter() != null && ac.getAdapter().getCount() == cuantos);
        return lista(ac.getAdapter());
    }

    /** Cobrar → confirm → the amount received → Aceptar, as TrabajoVentaTiendaTest pays. */
    private static void paga(Cobrar cobrar, String monto) {
        // The first dialog confirms the payment. The second holds the amount field, taken as the
        // first EditText found in it.
        cobrar.findViewById(R.id.btnCobrar).performClick();
        aceptar();
        List<EditText> campos = new ArrayList<>();
        buscar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), campos);
        campos.get(0).setText(monto);
        aceptar();
    }

    /**
     * Clicks the positive button of the latest AlertDialog, then idles so whatever the click posts
     * runs.
     */
    private static void aceptar() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void buscar(View v, List<EditText> campos) {
        // Depth-first walk, so fields are collected in view-tree order.
        if (v instanceof EditText) campos.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buscar(((ViewGroup) v).getChildAt(i), campos);
    }

    @Test
    @Config(shadows = ShadowDispositivoBluetooth.class)
    public void ventaFacturadaSeTimbraEImprimeConSuUuid() throws Exception {
        // Behind the licence: the invoicing account as FacturacionElectronica stores it once the
        // licence is granted, and the company's certificate and key.
        String mac = "00:12:F3:1A:2B:3C";
        // CFDI1.1 to CFDI1.3 hold the account, password and serial. The CE.I keys set printer
        // brand 1, model 0 and the printer address, the same mac that ImpresoraStarBluetooth uses
        // below.
        app.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit()
                .putString("CFDI1.1", "tienda01").putString("CFDI1.2", "Tienda2024").putString("CFDI1.3", "SERIE-0001")
                .putString("CE.I.marcaImpresora", "1").putString("CE.I.modeloImpresora", "0").putString("CE.I.impresora", mac)
                .commit();
        db.execSQL("UPDATE Empresa SET CertificadoCfdi='MIIFcer', LlaveCfdi='MIIFkey', LlaveCfdiPwd='12345678a'");
        ImpresoraStarBluetooth impresora = new ImpresoraStarBluetooth("Star mPOP", mac);
        for (int i = 0; i < 3; i++) {
            db.execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (?,?)", new Object[]{i, "Línea " + (i + 1)});
        }
        // 17.4 per piece is 15 plus 16% tax. Two pieces make 34.8, the total expected in the QR
        // text.
        db.execSQL("INSERT INTO Productos (Id, CodigoDeBarras, ClaveCFDI, NombreProducto, Linea, Unidad, UnidadCFDI, "
                + "PrecioSinImpuesto, PorcentajeImpuesto, ImpuestoCFDI, PrecioConImpuesto, Kardex, ExistenciaInicial, "
                + "ExistenciaActual) VALUES ('102', '7501000000024', '50202301', 'Refresco', 0, 'Pieza', 'H87', 15, 16, '2', "
                + "17.4, 1, 10, 10)");

        // Home → Tienda: two Refrescos → Cobrar → TerminarVenta with "Facturar".
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        Tienda tienda = abre(inicio, clic(inicio, R.id.imgTienda), Tienda.class);
        ((Spinner) tienda.findViewById(R.id.spLineaTienda)).setSelection(3);
        // Spinner position 3 is selected and the looper idled so the product list is rebuilt
        // before row 0 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ListView articulos = tienda.findViewById(R.id.lvArticulos);
        // Two taps on row 0 put two Refrescos in the cart.
        for (int i = 0; i < 2; i++) articulos.performItemClick(articulos.getAdapter().getView(0, null, articulos), 0, 0);
        tienda.findViewById(R.id.btnIrCarrito).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cobrar cobrar = abre(tienda, clic(tienda, R.id.btnCobrar), Cobrar.class);
        // Pays 50 against the 34.8 total, which leads to TerminarVenta.
        TerminarVenta terminar = abre(cobrar, () -> paga(cobrar, "50"), TerminarVenta.class);
        ((CheckBox) terminar.findViewById(R.id.checkFacturar)).setChecked(true);
        // With Facturar checked, Terminar opens CatalogoClientes with btnFacturar visible.
        CatalogoClientes clientes = abre(terminar, clic(terminar, R.id.btnTerminar), CatalogoClientes.class);
        assertEquals(View.VISIBLE, clientes.findViewById(R.id.btnFacturar).getVisibility());
        Spinner usos = clientes.findViewById(R.id.spinUsocfdi);
        // Waits for the three CFDI usage options to load.
        esperar(() -> usos.getAdapter() != null && usos.getAdapter().getCount() == 3);

        // Without the customer's data the invoice is not sent.
        clientes.findViewById(R.id.btnFacturar).performClick();
        // The refusal is checked right after the click, and Servidores has recorded no stamped
        // invoice.
        assertEquals("Es necesario llenar los campos obligatorios", ShadowToast.getTextOfLatestToast());
        assertTrue(Servidores.servicios().timbrados.isEmpty());

        escribe(clientes, R.id.edRFC, "XAXX010101000");
        clientes.findViewById(R.id.btnBuscarRFC).performClick();
        esperar(() -> texto(clientes, R.id.edRazonSocial).length() > 0);
        usos.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        // A sold product that the catalogue no longer has under its name: no invoice without it.
        db.execSQL("UPDATE Productos SET NombreProducto = ? WHERE Id = '102'", new Object[]{"Refresco 600"});
        // Renamed to "Refresco 600", the product no longer matches its sold name, so stamping
        // fails and nothing is recorded.
        clientes.findViewById(R.id.btnFacturar).performClick();
        assertEquals("Ocurrió un error al timbrar la factura", ShadowToast.getTextOfLatestToast());
        assertTrue(Servidores.servicios().timbrados.isEmpty());
        // The name is restored so the next attempt can succeed.
        db.execSQL("UPDATE Productos SET NombreProducto = ? WHERE Id = '102'", new Object[]{"Refresco"});

        clientes.findViewById(R.id.btnFacturar).performClick();
        String recibido = "";
        // Polls every 20 ms, up to 750 rounds, idling the looper each time, until the screen
        // finishes and the printer has received the QR text. Bytes are read as ISO-8859-1 so each
        // byte maps to one char.
        for (int i = 0; i < 750 && !(clientes.isFinishing() && recibido.contains("?re={")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            recibido = new String(impresora.recibido(), Charset.forName("ISO-8859-1"));
        }
        assertEquals("La factura fue timbrada con éxito", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Servidores.servicios().timbrados.size());
        // The one UUID Servidores stamped must appear both on the stamp line and in the QR text.
        String uuid = Servidores.servicios().timbrados.get(0);
        // The ticket with the customer, then the invoice block with the stamp, then the QR.
        assertTrue(recibido.contains("PUBLICO EN GENERAL"));
        assertTrue(recibido.contains("Folio Interno: 1\n"));
        assertTrue(recibido.contains("Forma De Pago: 01\n"));
        assertTrue(recibido.contains("Regimen: 601\n"));
        assertTrue(recibido.contains("Timbre Fiscal: " + uuid + "\n"));
        // tt={34.8} is the total of two pieces at 17.4 each.
        assertTrue(recibido.contains("?re={ACE010101AB1}&rr={XAXX010101000}&tt={34.8}&id={" + uuid + "}"));
        // The QR text must come after the stamp line.
        assertTrue(recibido.indexOf("?re={") > recibido.indexOf("Timbre Fiscal"));
        assertTrue(clientes.isFinishing());
    }

    @Test
    public void cambioDeContrasenaDelServicioDeTarjetas() throws Exception {
        ServiciosElectronicos servicios = serviciosDesdeInicio();
        CambiarPassword cambio = abre(servicios, clic(servicios, R.id.btnCambiarPassword), CambiarPassword.class);
        // The stan counter starts at "1" in the "Stan" preferences.
        assertEquals("1", app.getSharedPreferences("Stan", Context.MODE_PRIVATE).getString("stan", ""));
        escribe(cambio, R.id.usuCambia, "mp01");
        escribe(cambio, R.id.passCambia, "Equivocada");
        escribe(cambio, R.id.edIdClienteCambia, "C01");
        escribe(cambio, R.id.serialposCambia, "T0001");
        escribe(cambio, R.id.llavePublicaCambia, "A1B2C3");
        escribe(cambio, R.id.pubKeyExponentCambia, "010001");
        escribe(cambio, R.id.ednuevaPass, "Mp2025");

        // With the wrong password the service declines and the screen stays, the stan unchanged.
        ShadowToast.reset();
        // The toast was reset just before, so the wait below ends on this click's answer.
        cambio.findViewById(R.id.cambiarPassword).performClick();
        esperar(() -> ShadowToast.getLatestToast() != null);
        assertEquals("TRANSACCION DECLINADA: usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(cambio.isFinishing());
        assertEquals("1", app.getSharedPreferences("Stan", Context.MODE_PRIVATE).getString("stan", ""));

        escribe(cambio, R.id.passCambia, "Mp2024");
        cambio.findViewById(R.id.cambiarPassword).performClick();
        esperar(cambio::isFinishing);
        assertEquals("Contraseña modificada correctamente", ShadowToast.getTextOfLatestToast());
        // Only the accepted change advances stan to "2"; the declined attempt left it at "1".
        assertEquals("2", app.getSharedPreferences("Stan", Context.MODE_PRIVATE).getString("stan", ""));
    }
}
