package pacific.soft.epsmobile.impresoras;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

/**
 * Part of the Star Bluetooth printer stand-in: Robolectric's paired-device shadow, extended so that
 * every RFCOMM socket StarIO opens (secure or insecure) is a fresh socket handed to the
 * ImpresoraStarBluetooth registered for the device's address, which records what it is sent.
 * Tests that print to ImpresoraStarBluetooth list it in
 * {@code @Config(shadows = ShadowDispositivoBluetooth.class)}.
 */
@Implements(BluetoothDevice.class)
public class ShadowDispositivoBluetooth extends ShadowBluetoothDevice {

    @RealObject
    private BluetoothDevice real;

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ImpresoraStarBluetooth impresora = ImpresoraStarBluetooth.deDireccion(real.getAddress());
        if (impresora != null)
            impresora.conectar(socket);
        return socket;
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
        return createRfcommSocketToServiceRecord(uuid);
    }
}
