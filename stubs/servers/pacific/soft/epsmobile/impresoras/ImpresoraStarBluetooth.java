package pacific.soft.epsmobile.impresoras;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Star Micronics Bluetooth receipt printer (a device), reached by the real StarIO
 * SDK under Robolectric: a paired device on Robolectric's Bluetooth adapter; each RFCOMM socket
 * the SDK opens to it (see ShadowDispositivoBluetooth) records every byte written and answers
 * the SDK's status requests.
 */
public class ImpresoraStarBluetooth {

    private static final Map<String, ImpresoraStarBluetooth> PAREADAS = new HashMap<String, ImpresoraStarBluetooth>();
    private volatile java.io.InputStream abierto;
    private final ByteArrayOutputStream recibido = new ByteArrayOutputStream();
    private final String mac;

    /** Pairs the printer (name as Bluetooth shows it, MAC) and turns the adapter on. */
    public ImpresoraStarBluetooth(String nombre, String mac) {
        this.mac = mac;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(nombre);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> pareados = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
        pareados.add(device);
        shadowOf(adapter).setBondedDevices(pareados);
        synchronized (PAREADAS) {
            PAREADAS.put(mac, this);
        }
    }

    static ImpresoraStarBluetooth deDireccion(String mac) {
        synchronized (PAREADAS) {
            return PAREADAS.get(mac);
        }
    }

    /** A socket opened by the SDK: a daemon thread reads it until it is closed. */
    void conectar(final BluetoothSocket socket) {
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        final OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        abierto = sink;
        Thread lector = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                boolean conectado = false;
                try {
                    while (true) {
                        int n = sink.available();
                        if (socket.isConnected())
                            conectado = true;
                        else if (conectado && n == 0)
                            return; // la app cerro el socket
                        if (n > 0) {
                            n = sink.read(buf, 0, Math.min(n, buf.length));
                            synchronized (recibido) {
                                recibido.write(buf, 0, n);
                            }
                            for (int i = 0; i < n; i++)
                                atender(buf[i], feeder);
                        } else {
                            Thread.sleep(5);
                        }
                    }
                } catch (Exception e) {
                    // socket cerrado
                }
            }
        }, "impresora-star-" + mac);
        lector.setDaemon(true);
        lector.start();
    }

    /**
     * Star status protocol as the SDK uses it: ETB (0x17) raises the printed-job counter;
     * ESC ACK SOH asks for the automatic status, answered without errors and online or offline (bit 3 of the 3rd byte), with the
     * counter in the 8th byte; ESC RS E clears the counter (the SDK sends it on each new
     * connection); ESC # * asks for the model and firmware version.
     */
    private volatile boolean fueraDeLinea = false;

    /** Offline (e.g. cover open): the status says so and the SDK's checked block fails. */
    public void setFueraDeLinea(boolean fueraDeLinea) {
        this.fueraDeLinea = fueraDeLinea;
    }

    private int previo1 = -1, previo2 = -1, previo3 = -1, etb = 0;

    private void atender(byte b, OutputStream feeder) throws java.io.IOException {
        int v = b & 0xFF;
        if (v == 0x17)
            etb++;
        if (previo2 == 0x1B && previo1 == 0x1E && v == 0x45)
            etb = 0;
        if (previo2 == 0x1B && previo1 == 0x06 && v == 0x01) {
            feeder.write(new byte[]{0x23, (byte) 0x86, (byte) (fueraDeLinea ? 0x08 : 0), 0, 0, 0, 0, (byte) ((etb & 0x1F) << 1), 0});
            feeder.flush();
        }
        // ESC # * LF NUL: firmware information, answered as an mPOP.
        if (previo3 == 0x1B && previo2 == 0x23 && previo1 == 0x2A && v == 0x0A) {
            feeder.write(new byte[]{0x1B, 0x23, 0x2A, 0x2C});
            feeder.write("mPOP Ver1.0".getBytes("US-ASCII"));
            feeder.write(new byte[]{0x0A, 0x00});
            feeder.flush();
        }
        previo3 = previo2;
        previo2 = previo1;
        previo1 = v;
    }

    /** Everything the printer has been sent. */
    public byte[] recibido() {
        // Lo que el emisor ya escribio puede seguir en el tubo: se espera a que el lector lo saque.
        try {
            for (int i = 0; i < 300 && abierto != null && abierto.available() > 0; i++)
                Thread.sleep(10);
            Thread.sleep(20);
        } catch (Exception e) {
            // tubo cerrado: ya se leyo todo
        }
        synchronized (recibido) {
            return recibido.toByteArray();
        }
    }

    /** Unpairs the printer: sockets opened to its address from now on record nothing. */
    public void apagar() {
        synchronized (PAREADAS) {
            PAREADAS.remove(mac);
        }
    }
}
