/*
 * Starts the card-terminal stand-ins together, for tests and runs under Robolectric: the pinpad
 * (PinpadSimulado, a device), the card processor (ProcesadorTarjetaSimulado, a payment service) and the
 * vendor's PCL service stand-in (com.ingenico.pclservice.PclService, created here and handed to
 * Robolectric so the library's bindService reaches it, as the system would). It writes the settings
 * the app reads: CE.TB.terminal, CE.TB.puntoVenta, CE.TB.claveUsuario, CE.TB.numeroSeriePinpad,
 * CE.TB.btPinpad (the pinpad's address), CE.TB.proveedor and CE.S.procesadorTarjeta (the processor's url).
 * The service's local port (Constantes.intPuerto) is set to a free port first, so runs on one machine
 * don't collide.
 */
package pacific.soft.epsmobile.simuladores;

import android.app.Application;
import android.content.ComponentName;

import com.ingenico.pclservice.PclService;
import com.pelnonix.libpropago.mylibs.Constantes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.robolectric.Shadows.shadowOf;

public class TerminalBancariaSimulada {
    public static final int TERMINAL = 7001;
    public static final String CLAVE_USUARIO = "clave-7001";
    public static final String SERIE_PINPAD = "PP123456";
    public static final String TARJETA = "4152313300001234";

    public final PinpadSimulado pinpad;
    public final ProcesadorTarjetaSimulado procesador;
    private final ServiceController<PclService> pcl;

    /** Starts everything; the customer's card TARJETA has the given balance. */
    public TerminalBancariaSimulada(double saldoTarjeta) throws IOException {
        pinpad = new PinpadSimulado(SERIE_PINPAD);
        procesador = new ProcesadorTarjetaSimulado();
        procesador.agregarTerminal(TERMINAL, CLAVE_USUARIO);
        procesador.abonar(TARJETA, saldoTarjeta);
        pinpad.presentarTarjeta(TARJETA);

        ServerSocket libre = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Constantes.intPuerto = libre.getLocalPort();
        libre.close();
        Application app = RuntimeEnvironment.getApplication();
        pcl = Robolectric.buildService(PclService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PclService.class), pcl.get().onBind(null));

        app.getSharedPreferences("EPSMobile", 0).edit()
                .putString("CE.TB.terminal", String.valueOf(TERMINAL))
                .putString("CE.TB.puntoVenta", "1")
                .putString("CE.TB.claveUsuario", CLAVE_USUARIO)
                .putString("CE.TB.numeroSeriePinpad", SERIE_PINPAD)
                .putString("CE.TB.btPinpad", pinpad.direccion())
                .putString("CE.TB.proveedor", "1")
                .putString("CE.S.procesadorTarjeta", procesador.url())
                .commit();
    }

    public void detener() {
        pcl.destroy();
        pinpad.detener();
        procesador.detener();
    }
}
