/*
 * Drives the settings jobs from the home screen's drawer. DatosGenerales is validated and saved
 * into Empresa, product lines are renamed and then listed in CatalogoProductos and Articulos, and
 * opening Configuracion writes the sales package XML. ServiciosElectronicos settings are saved and
 * then used by Saldos and Cobrar. Before each test servicios() calls Servidores.reiniciar and
 * Servidores.apuntarAjustes. Results are read back through a PSPDV helper on the same database,
 * the "EPSMobile" preferences, toasts and the views. Small helpers type into fields, poll with
 * Tareas.hasta, and collect texts from spinners, dialogs and XML elements.
 */
package pacific.soft.epsmobile;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import pacific.soft.epsmobile.simuladores.TerminalBancariaSimulada;
import standin.Servidores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pacific.soft.epsmobile.PantallasTest.abre;
import static pacific.soft.epsmobile.PantallasTest.clic;
import static pacific.soft.epsmobile.PantallasTest.fila;
import static pacific.soft.epsmobile.PantallasTest.opcion;

/**
 * Jobs of the settings group, each from the home screen against the stand-in servers: company data
 * (Datos Generales), electronic services, product lines and the sales export written by Configuración.
 */
@RunWith(RobolectricTestRunner.class)
public class TrabajoConfiguracionTest {

    @Rule public final Tareas tareas = new Tareas();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test opens its screens after Servidores has been
     * reinitialised and set into the app's settings.
     */
    @Before
    public void servicios() {
        Servidores.reiniciar();
        Servidores.apuntarAjustes(app);
    }

    /**
     * Opens a new helper on the "PSPDV" database on each call. Callers read and write the same
     * rows the activities use.
     */
    private PSPDV bd() {
        return new PSPDV(app, "PSPDV", null, new Metodos().version);
    }

    /**
     * Fails the test unless Tareas.hasta reports the condition met; it is used for results that
     * arrive after the click returns.
     */
    private static void esperar(Callable<Boolean> listo) throws Exception {
        assertTrue(Tareas.hasta(listo, 400, 25));
    }

    private static void escribe(android.app.Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String texto(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh MainActivity each time and opens Configuracion from its drawer item,
     * returning the opened activity.
     */
    private static Configuracion configuracionDesdeInicio() {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = inicio.findViewById(R.id.nav_view);
        return abre(inicio, () -> nav.getMenu().performIdentifierAction(R.id.menuConfiguracion, 0), Configuracion.class);
    }

    @Test
    public void datosGeneralesSeValidanGuardanYSeMuestranAlVolver() throws Exception {
        Configuracion conf = configuracionDesdeInicio();
        // Sin empresa sólo se ofrecen los datos generales.
        assertEquals(1, ((ListView) conf.findViewById(R.id.listaMenu)).getAdapter().getCount());
        DatosGenerales datos = abre(conf, fila(conf, R.id.listaMenu, "Datos Generales"), DatosGenerales.class);

        escribe(datos, R.id.usuarioPacific, "tienda01");
        escribe(datos, R.id.passwordPacific, "Tienda2024");
        escribe(datos, R.id.nomGeneral, "Abarrotes del Centro SA de CV");
        escribe(datos, R.id.nomComercial, "Abarrotes Centro");
        escribe(datos, R.id.edCalle, "Juarez");
        escribe(datos, R.id.numExt, "12");
        escribe(datos, R.id.edColonia, "Centro");
        escribe(datos, R.id.edCP, "06000");
        escribe(datos, R.id.edCiudad, "Puebla");
        escribe(datos, R.id.edMunicipio, "Puebla");
        escribe(datos, R.id.edEstado, "Puebla");
        escribe(datos, R.id.edPais, "Mexico");
        escribe(datos, R.id.edRFC, "ACE010101AB1");
        escribe(datos, R.id.correoEmpresa, "tienda@correo.example");
        escribe(datos, R.id.edCajero, "Ana");
        // Falta el código de sucursal.
        datos.findViewById(R.id.validarPacific).performClick();
        // The incomplete form is refused with a toast and no activity started, so nothing is saved
        // yet.
        assertEquals("Datos incompletos, favor de revisar", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(datos).getNextStartedActivity());
        escribe(datos, R.id.codSucursal, "S01");

        // El régimen fiscal se elige del catálogo del servicio de validaciones.
        datos.findViewById(R.id.btnRegimencfdi).performClick();
        // Idling lets the BuscadorItem fragment attach before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment buscador = datos.getSupportFragmentManager().findFragmentByTag("BuscadorItem");
        ((EditText) buscador.getView().findViewById(R.id.edaBuscar)).setText("general de ley");
        buscador.getView().findViewById(R.id.btnFind).performClick();
        ListView resultados = buscador.getView().findViewById(R.id.lstGridResultado);
        // The search answer arrives after the click, so the test waits until the adapter exists
        // and holds exactly one match.
        esperar(() -> resultados.getAdapter() != null && resultados.getAdapter().getCount() == 1);
        resultados.performItemClick(null, 0, 0);
        // Tapping the match fills the regime field with code 601.
        assertEquals("601", texto(datos, R.id.edRegimenFiscal));

        // Validating the complete form opens a new Configuracion and finishes DatosGenerales.
        Configuracion otra = abre(datos, clic(datos, R.id.validarPacific), Configuracion.class);
        assertEquals("Datos validados y guardados correctamente", ShadowToast.getTextOfLatestToast());
        assertTrue(datos.isFinishing());
        // Exactly one Empresa row is expected. The password is stored encoded, and decodificar
        // must turn it back into the typed value.
        Cursor c = bd().getReadableDatabase().rawQuery("SELECT RFC, Nombre, RazonSocial, Usuario, Password, "
                + "CorreoEmpresa, RegimenFiscal, Cajero, FolioVentas FROM Empresa", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("ACE010101AB1", c.getString(0));
        assertEquals("Abarrotes Centro", c.getString(1));
        assertEquals("Abarrotes del Centro SA de CV", c.getString(2));
        assertEquals("tienda01", c.getString(3));
        assertEquals("Tienda2024", new Metodos().decodificar(c.getString(4)));
        assertEquals("tienda@correo.example", c.getString(5));
        assertEquals("601", c.getString(6));
        assertEquals("Ana", c.getString(7));
        // FolioVentas starts at 1 on the saved row.
        assertEquals(1, c.getInt(8));
        c.close();

        // Con la empresa guardada aparece también la configuración de servicios, y al volver a
        // abrir los datos generales se muestran los guardados.
        assertEquals(2, ((ListView) otra.findViewById(R.id.listaMenu)).getAdapter().getCount());
        DatosGenerales vuelta = abre(otra, fila(otra, R.id.listaMenu, "Datos Generales"), DatosGenerales.class);
        assertEquals("Abarrotes del Centro SA de CV", texto(vuelta, R.id.nomGeneral));
        // The form shows the password decoded, not as stored.
        assertEquals("Tienda2024", texto(vuelta, R.id.passwordPacific));
        assertEquals("tienda@correo.example", texto(vuelta, R.id.correoEmpresa));
        assertEquals("601", texto(vuelta, R.id.edRegimenFiscal));
        // The branch code S01 comes back too, although it is not among the Empresa columns queried
        // above.
        assertEquals("S01", texto(vuelta, R.id.codSucursal));
    }
    @Test
    public void lasLineasRenombradasSeListanEnLasPantallasDeProductos() {
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = inicio.findViewById(R.id.nav_view);
        Articulos articulos = abre(inicio, () -> nav.getMenu().performIdentifierAction(R.id.menuArticulos, 0), Articulos.class);
        Lineas lineas = abre(articulos, opcion(articulos, R.id.Lineas), Lineas.class);
        // Before saving, the line fields hold default names, such as "Línea 2" for the second one.
        assertEquals("L\u00ednea 2", texto(lineas, R.id.edLinea2));
        escribe(lineas, R.id.edLinea1, "Abarrotes");
        escribe(lineas, R.id.edLinea2, "Bebidas");
        escribe(lineas, R.id.edLinea3, "Limpieza");
        // Saving the lines opens CatalogoProductos, whose line spinner already lists the new names
        // in their order.
        CatalogoProductos catalogo = abre(lineas, clic(lineas, R.id.btnGuardarLineas), CatalogoProductos.class);
        assertEquals("L\u00edneas actualizadas correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Abarrotes", "Bebidas", "Limpieza"), elementos(catalogo.findViewById(R.id.spLinea)));

        // Un producto de la segunda línea aparece al elegir "Bebidas" en el catálogo.
        bd().getWritableDatabase().execSQL("INSERT INTO Productos (Id, CodigoDeBarras, NombreProducto, Linea, "
                + "PrecioSinImpuesto, PorcentajeImpuesto, PrecioConImpuesto, Kardex, ExistenciaInicial, ExistenciaActual) "
                + "VALUES ('P1', '750100', 'Agua natural', 1, 10, 16, 11.6, 1, 5, 5)");
        // The product was inserted after the catalogue opened, so the Articulos opened next from
        // CatalogoProductos' own drawer must read the table again to show it.
        NavigationView menu = catalogo.findViewById(R.id.navview);
        Articulos otra = abre(catalogo, () -> menu.getMenu().performIdentifierAction(R.id.menuArticulos, 0), Articulos.class);
        Spinner spLineas = otra.findViewById(R.id.spLineaArticulos);
        assertEquals(Arrays.asList("Abarrotes", "Bebidas", "Limpieza", "Todos"), elementos(spLineas));
        spLineas.setSelection(1);
        // Idles so the list rebuilt for the selection is in place before its rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout lista = otra.findViewById(R.id.llArticulos);
        assertEquals(1, lista.getChildCount());
        assertEquals("Agua natural", ((TextView) ((ViewGroup) lista.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    /**
     * Collects each adapter item's toString, in adapter order.
     */
    private static List<String> elementos(Spinner sp) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            l.add(sp.getAdapter().getItem(i).toString());
        }
        return l;
    }

    @Test
    public void abrirConfiguracionEscribeElPaqueteDeVentas() throws Exception {
        // Una venta de dos productos guardada como la guarda Cobrar, y la sucursal de los datos generales.
        PSPDV bd = bd();
        // Both products are on Linea 0. The detail rows below refer to them by Id P1 and P2 under
        // folio 7.
        bd.getWritableDatabase().execSQL("INSERT INTO Productos (Id, NombreProducto, Linea, PrecioSinImpuesto, "
                + "PrecioConImpuesto) VALUES ('P1', 'Cafe molido', 0, 50, 58), ('P2', 'Azucar', 0, 20, 23.2)");
        // Total 139.2 is Subtotal 120 plus Impuesto 19.2. The hour is unpadded, "9:5:7", and
        // fechaNV below must keep it that way.
        bd.getWritableDatabase().execSQL("INSERT INTO Ventas (Folio, Fecha, Hora, Facturada,FormaDePago, Subtotal, "
                + "Impuesto, Total) VALUES (7, '05/03/2026', '9:5:7', 0, '01',120, 19.2, 139.2 )");
        bd.getWritableDatabase().execSQL("INSERT INTO VentasDetalles (Folio, Producto, Cantidad, Precio, PrecioDeVenta) "
                + "VALUES ('7','P1',2,50, 58 ), ('7','P2',1,20, 23.2 )");
        // The branch code is stored in the "EPSMobile" preferences, and the package's sucursalNV
        // must carry it.
        app.getSharedPreferences("EPSMobile", 0).edit().putString("codSucursal", "S01").commit();
        // The device's Notes folder, where the app writes its files.
        File paquete = new File("/storage/emulated/0/Notes/paqueteVentas0_20160503_143527.device_filter");
        paquete.getParentFile().mkdirs();
        // Deleting any earlier file means the parse below can only succeed on a file written
        // during this test.
        paquete.delete();

        // Opening Configuracion is the only action; the package must already be on disk when this
        // returns.
        configuracionDesdeInicio();

        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(paquete);
        assertEquals("Paquete", xml.getDocumentElement().getNodeName());
        assertEquals("7", valor(xml, "folioNV", 0));
        // fechaNV joins Fecha and Hora with one space.
        assertEquals("05/03/2026 9:5:7", valor(xml, "fechaNV", 0));
        assertEquals("139.2", valor(xml, "totalNV", 0));
        assertEquals("S01", valor(xml, "sucursalNV", 0));
        // There is one Partidas_NV per VentasDetalles row, in insertion order, and one Pagos_NV
        // for the sale.
        assertEquals(2, xml.getElementsByTagName("Partidas_NV").getLength());
        assertEquals("Cafe molido", valor(xml, "articulo", 0));
        assertEquals("Azucar", valor(xml, "articulo", 1));
        assertEquals(1, xml.getElementsByTagName("Pagos_NV").getLength());
    }

    /**
     * Returns the text of the i-th element with that tag. A missing element makes item return null
     * and the call throws, failing the test.
     */
    private static String valor(Document xml, String etiqueta, int i) {
        return xml.getElementsByTagName(etiqueta).item(i).getTextContent();
    }

    @Test
    public void losServiciosElectronicosSeGuardanYLosUsanSaldosYCobrar() throws Exception {
        // La empresa ya validada (como la guarda Datos Generales) y la terminal bancaria encendida.
        ContentValues empresa = new ContentValues();
        empresa.put("RFC", "ACE010101AB1");
        empresa.put("Usuario", "tienda01");
        empresa.put("Password", new Metodos().codificar("Tienda2024"));
        bd().getWritableDatabase().insert("Empresa", null, empresa);
        // The terminal is built with 500.0 and stopped in the finally block, so it is stopped even
        // when an assertion fails.
        TerminalBancariaSimulada terminal = new TerminalBancariaSimulada(500.0);
        SharedPreferences cfg = app.getSharedPreferences("EPSMobile", 0);
        String[] llaves = {"CE.S.servicioGeneral", "CE.S.servicioTAE", "CE.S.serviciosCFDI",
                "CE.S.serviciosPDS", "CE.S.serviciosMovimientos"};
        String[] direcciones = new String[llaves.length];
        SharedPreferences.Editor borrar = cfg.edit();
        // The service addresses already in the preferences are kept in direcciones and removed, so
        // the screen starts empty. The test types them back in the same order as campos below.
        for (int i = 0; i < llaves.length; i++) {
            direcciones[i] = cfg.getString(llaves[i], "");
            borrar.remove(llaves[i]);
        }
        // The bank terminal keys are cleared too, so any saved values can only come from the
        // fields typed below.
        for (String llave : new String[]{"terminal", "puntoVenta", "claveUsuario", "numeroSeriePinpad", "btPinpad", "proveedor"}) {
            borrar.remove("CE.TB." + llave);
        }
        // commit writes synchronously, so the removed keys are gone before Configuracion reads the
        // preferences.
        borrar.commit();
        try {
            Configuracion conf = configuracionDesdeInicio();
            ServiciosElectronicos se = abre(conf, fila(conf, R.id.listaMenu, "Configuraci\u00f3n de servicios electr\u00f3nicos"),
                    ServiciosElectronicos.class);
            escribe(se, R.id.edUsuarioTAE, "tae01");
            escribe(se, R.id.edPasswordTAE, "Tae2024");
            escribe(se, R.id.edUsuarioPDS, "pds01");
            escribe(se, R.id.edPasswordPDS, "Pds2024");
            int[] campos = {R.id.edServicioGeneral, R.id.edServicioTAE, R.id.edServiciosCFDI, R.id.edServiciosPDS,
                    R.id.edServiciosMovimientos};
            for (int i = 0; i < campos.length; i++) {
                escribe(se, campos[i], direcciones[i]);
            }
            ((Spinner) se.findViewById(R.id.spMarcaImpresora)).setSelection(1);
            escribe(se, R.id.edTerminal, String.valueOf(TerminalBancariaSimulada.TERMINAL));
            escribe(se, R.id.edPuntoVenta, "1");
            escribe(se, R.id.edClaveUsuario, TerminalBancariaSimulada.CLAVE_USUARIO);
            escribe(se, R.id.edSeriePinpad, TerminalBancariaSimulada.SERIE_PINPAD);
            // The pinpad address typed is the one the running terminal reports.
            escribe(se, R.id.edBtPinpad, terminal.pinpad.direccion());
            escribe(se, R.id.edProveedor, "1");
            se.findViewById(R.id.btnGuardarServicios).performClick();
            // Saving answers after the click, so the test waits for any toast before reading it.
            esperar(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Servicios guardados correctamente\nTERMINAL 7001 TIENDA CENTRO", ShadowToast.getTextOfLatestToast());
            // The printer brand chosen at spinner position 1 is stored as the string "1".
            assertEquals("1", cfg.getString("CE.I.marcaImpresora", ""));

            // Saldos consulta con las cuentas y direcciones guardadas.
            MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A new MainActivity opens Saldos, which must use the accounts and addresses just
            // saved to get both balances.
            NavigationView menu = inicio.findViewById(R.id.nav_view);
            Saldos saldos = abre(inicio, () -> menu.getMenu().performIdentifierAction(R.id.menuSaldos, 0), Saldos.class);
            assertEquals("500.00", saldo(saldos, "Saldo TAE"));
            assertEquals("1,500.00", saldo(saldos, "Saldo de pago de servicios"));

            // Al cobrar en la tienda se ofrece la tarjeta con la terminal guardada.
            bd().getWritableDatabase().execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (0, 'Bebidas'), (1, 'Otros'), (2, 'Varios')");
            bd().getWritableDatabase().execSQL("INSERT INTO Productos (Id, CodigoDeBarras, ClaveCFDI, NombreProducto, Linea, Unidad, "
                    + "PrecioSinImpuesto, PrecioConImpuesto, Kardex, ExistenciaActual) "
                    + "VALUES ('1', '750200', '50202306', 'Refresco', 0, 'PZA', 129.31, 150, 1, 10)");
            Tienda tienda = abre(inicio, clic(inicio, R.id.imgTienda), Tienda.class);
            // Taps row 0 of the product list to put the product in the cart.
            fila(tienda, R.id.lvArticulos, 0).run();
            tienda.findViewById(R.id.btnIrCarrito).performClick();
            // Runs 100 ms of main-looper time so the cart list is laid out before its children are
            // counted.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            assertEquals(1, ((ListView) tienda.findViewById(R.id.lvCarrito)).getChildCount());
            Cobrar cobrar = abre(tienda, clic(tienda, R.id.btnCobrar), Cobrar.class);
            // The card checkbox becomes enabled some time after Cobrar opens, so the test polls
            // for it.
            esperar(() -> cobrar.findViewById(R.id.cbTarjeta).isEnabled());
        } finally {
            terminal.detener();
        }
    }

    /** Taps the balance row and gives the amount its dialog shows. */
    private static String saldo(Saldos saldos, String fila) throws Exception {
        fila(saldos, R.id.listSaldos, fila).run();
        // The balance dialog is a fragment tagged "tagAlerta" that appears after the request,
        // hence the wait.
        esperar(() -> saldos.getSupportFragmentManager().findFragmentByTag("tagAlerta") != null);
        DialogFragment d = (DialogFragment) saldos.getSupportFragmentManager().findFragmentByTag("tagAlerta");
        List<String> textos = new ArrayList<>();
        // Collects every non-empty TextView text in the dialog's view tree, depth first.
        textos(d.getDialog().getWindow().getDecorView(), textos);
        // The dialog is dismissed and the looper idled so the next call does not find the old
        // "tagAlerta" fragment and pass its wait at once.
        d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textos.toString(), textos.size() >= 2);
        // The amount is the second-to-last text collected. At least two texts must exist, and the
        // list is printed in the message if that check fails.
        return textos.get(textos.size() - 2);
    }

    /**
     * Depth-first walk that adds every TextView with text. Buttons are TextView subclasses, so
     * their labels are collected too.
     */
    private static void textos(View v, List<String> salida) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            salida.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                textos(((ViewGroup) v).getChildAt(i), salida);
            }
        }
    }
}
