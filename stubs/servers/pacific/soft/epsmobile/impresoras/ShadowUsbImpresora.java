package pacific.soft.epsmobile.impresoras;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * Part of the Unitech FC99 USB printer stand-in: Robolectric's UsbManager shadow, extended so the
 * connection opened to the printer's device is handed to the ImpresoraUnitechUsb that records its
 * bulk-OUT data. Tests that print to ImpresoraUnitechUsb list it in
 * {@code @Config(shadows = ShadowUsbImpresora.class)}.
 */
@Implements(UsbManager.class)
public class ShadowUsbImpresora extends ShadowUsbManager {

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
