package pacific.soft.epsmobile.impresoras;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * Part of the Unitech FC99 USB printer stand-in: Robolectric's UsbManager shadow, extended so the
 * permission request is answered and the connection opened to the printer's device is handed to the ImpresoraUnitechUsb that records its
 * bulk-OUT data. Tests that print to ImpresoraUnitechUsb list it in
 * {@code @Config(shadows = ShadowUsbImpresora.class)}.
 */
@Implements(UsbManager.class)
public class ShadowUsbImpresora extends ShadowUsbManager {

    /**
     * The system's permission dialog, answered as the user would: granted when the device was
     * attached with permission (the result goes back through the app's PendingIntent).
     */
    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) {
        Intent resultado = new Intent();
        resultado.putExtra(UsbManager.EXTRA_DEVICE, device);
        resultado.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, hasPermission(device));
        try {
            pi.send(RuntimeEnvironment.getApplication(), 0, resultado);
        } catch (PendingIntent.CanceledException e) {
            // la app cancelo su PendingIntent: nadie espera la respuesta
        }
    }

    @Implementation
    @Override
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        UsbDeviceConnection conexion = super.openDevice(device);
        ImpresoraUnitechUsb impresora = ImpresoraUnitechUsb.deDispositivo(device.getDeviceName());
        if (impresora != null)
            impresora.conectar(conexion);
        return conexion;
    }
}
