package pacific.soft.epsmobile.Impresion;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.PortInfo;

import pacific.soft.epsmobile.impresoras.ImpresoraStarBluetooth;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = pacific.soft.epsmobile.impresoras.ShadowDispositivoBluetooth.class)
public class SondaTest {
    @Test
    public void sonda() throws Exception {
        ImpresoraStarBluetooth imp = new ImpresoraStarBluetooth("Star Micronics", "00:12:F3:11:22:33");
        for (PortInfo p : StarIOPort.searchPrinter("BT:", RuntimeEnvironment.getApplication()))
            System.err.println("PORT " + p.getPortName() + " | " + p.getMacAddress() + " | " + p.getModelName());
        long t = System.currentTimeMillis();
        Communication.Result r = Communication.sendCommandsDoNotCheckCondition(new byte[]{7}, "BT:00:12:F3:11:22:33", "", 10000, RuntimeEnvironment.getApplication());
        System.err.println("RESULT " + r + " in " + (System.currentTimeMillis() - t));
        r = Communication.sendCommands(new byte[]{65,66}, "BT:00:12:F3:11:22:33", "", 10000, RuntimeEnvironment.getApplication());
        System.err.println("RESULT2 " + r + " in " + (System.currentTimeMillis() - t));
        System.err.println("GOT " + ImpresoraStarBluetooth.class.getName() + " " + imp.recibido().length);
    }
}
