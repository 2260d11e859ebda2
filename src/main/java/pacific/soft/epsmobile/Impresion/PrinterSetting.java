package pacific.soft.epsmobile.Impresion;

import android.content.Context;
import android.content.SharedPreferences;

import com.starmicronics.starioextension.StarIoExt;

/**
 * Guarda en preferencias la impresora Star elegida (puerto, MAC, ajustes de puerto y emulacion)
 * y la devuelve a quien imprime.
 */
public class PrinterSetting {

    private static final String PREF = "PrinterSetting";
    private final SharedPreferences pref;

    public PrinterSetting(Context context) {
        pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public void write(String modelName, String portName, String macAddress, String portSettings,
                      StarIoExt.Emulation emulation, boolean cashDrawerOpenActiveHigh) {
        pref.edit()
                .putString("modelName", modelName)
                .putString("portName", portName)
                .putString("macAddress", macAddress)
                .putString("portSettings", portSettings)
                .putString("emulation", emulation.name())
                .putBoolean("cashDrawerOpenActiveHigh", cashDrawerOpenActiveHigh)
                .commit();
    }

    public String getPortName() {
        return pref.getString("portName", "");
    }

    public String getPortSettings() {
        return pref.getString("portSettings", "");
    }

    /** El tipo de impresora se expresa en los ajustes de puerto ("Portable", "mini" o ""). */
    public String getPrinterType() {
        return getPortSettings();
    }

    public StarIoExt.Emulation getEmulation() {
        return StarIoExt.Emulation.valueOf(pref.getString("emulation", StarIoExt.Emulation.StarPRNT.name()));
    }
}
