package pacific.soft.epsmobile.Enum;

import com.starmicronics.starioextension.StarIoExt.Emulation;

/**
 * Tabla de modelos Star: el indice guardado en "CE.I.modeloImpresora" da el texto de ajustes de
 * puerto (segundo argumento de StarIOPort.getPort) y la emulacion de comandos de StarIoExt.
 */
public class ModelCapability {

    private static final String[] TITULOS = {"mPOP", "TSP100", "TSP650II", "SM-L200", "SM-S210i"};
    private static final String[] PORT_SETTINGS = {"", "", "", "Portable", "mini"};
    private static final Emulation[] EMULACIONES = {
            Emulation.StarPRNT, Emulation.StarGraphic, Emulation.StarLine, Emulation.StarPRNT, Emulation.EscPosMobile};

    public static int getModelCount() {
        return TITULOS.length;
    }

    public static String getModelTitle(int model) {
        return TITULOS[model];
    }

    public static String getPortSettings(int model) {
        return PORT_SETTINGS[model];
    }

    public static Emulation getEmulation(int model) {
        return EMULACIONES[model];
    }
}
