package pacific.soft.epsmobile.impresoras;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Unitech FC99's built-in receipt printer (a device), reached through its
 * Fujitsu MB9AF3xx USB bridge (VID 11302 / PID 12288) by com.driver.fjusbdrv.MB9AF3xxUSB:
 * a USB device attached to Robolectric's UsbManager with the bridge's layout (interface 0:
 * interrupt IN; interface 1: bulk OUT, bulk IN), whose bulk-OUT endpoint records every byte
 * (see ShadowUsbImpresora).
 */
public class ImpresoraUnitechUsb {

    public static final int VID = 11302, PID = 12288;
    private static final Map<String, ImpresoraUnitechUsb> CONECTADAS = new HashMap<String, ImpresoraUnitechUsb>();
    private volatile java.io.InputStream abierto;
    private final ByteArrayOutputStream recibido = new ByteArrayOutputStream();
    private final UsbDevice device;

    /** Attaches the printer, with the app's permission to use it. */
    public ImpresoraUnitechUsb() {
        UsbInterface control = new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 1)});
        UsbInterface datos = new UsbInterface(1, 0, "datos", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        datos.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuracion = new UsbConfiguration(1, "FC99", 0, 50);
        configuracion.setInterfaces(new Parcelable[]{control, datos});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", VID, PID, UsbConstants.USB_CLASS_PER_INTERFACE, 0, 0,
                "Unitech", "FC99 printer", "1.0", new UsbConfiguration[]{configuracion}, "FC99-0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String paquete) {
                        return "FC99-0001";
                    }
                });
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        synchronized (CONECTADAS) {
            CONECTADAS.put(device.getDeviceName(), this);
        }
    }

    static ImpresoraUnitechUsb deDispositivo(String nombre) {
        synchronized (CONECTADAS) {
            return CONECTADAS.get(nombre);
        }
    }

    /** A connection opened by the driver: a daemon thread drains its bulk-OUT pipe once claimed. */
    void conectar(final UsbDeviceConnection conexion) {
        Thread lector = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    PipedInputStream salida = null;
                    while (true) {
                        if (salida == null) {
                            // Robolectric creates the pipe when the driver claims the interface.
                            salida = ReflectionHelpers.getField(shadowOf(conexion), "outgoingDataPipedInputStream");
                            abierto = salida;
                            Thread.sleep(5);
                            continue;
                        }
                        int n = salida.available();
                        if (n > 0) {
                            n = salida.read(buf, 0, Math.min(n, buf.length));
                            synchronized (recibido) {
                                recibido.write(buf, 0, n);
                            }
                        } else {
                            Thread.sleep(5);
                        }
                    }
                } catch (Exception e) {
                    // conexion cerrada
                }
            }
        }, "impresora-unitech");
        lector.setDaemon(true);
        lector.start();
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
}
