package pacific.soft.epsmobile.Impresion;

import android.content.Context;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

/**
 * Envio bloqueante de bytes a una impresora Star por StarIOPort. Se llama fuera del hilo de la
 * interfaz.
 */
public class Communication {

    public enum Result {
        Success, ErrorUnknown, ErrorOpenPort, ErrorBeginCheckedBlock, ErrorEndCheckedBlock, ErrorReadPort, ErrorWritePort
    }

    /** Abre el puerto, comprueba que la impresora este en linea antes y despues de escribir. */
    public static Result sendCommands(byte[] commands, String portName, String portSettings, int timeout, Context context) {
        return enviar(commands, portName, portSettings, timeout, context, true);
    }

    /** Igual que sendCommands pero sin el bloque comprobado (sirve con la impresora ocupada). */
    public static Result sendCommandsDoNotCheckCondition(byte[] commands, String portName, String portSettings, int timeout, Context context) {
        return enviar(commands, portName, portSettings, timeout, context, false);
    }

    private static Result enviar(byte[] commands, String portName, String portSettings, int timeout, Context context, boolean comprobar) {
        StarIOPort port;
        try {
            port = StarIOPort.getPort(portName, portSettings, timeout, context);
        } catch (StarIOPortException e) {
            return Result.ErrorOpenPort;
        }
        Result result = Result.ErrorUnknown;
        try {
            if (comprobar) {
                result = Result.ErrorBeginCheckedBlock;
                StarPrinterStatus status = port.beginCheckedBlock();
                if (status.offline)
                    return result;
            }
            result = Result.ErrorWritePort;
            port.writePort(commands, 0, commands.length);
            if (comprobar) {
                result = Result.ErrorEndCheckedBlock;
                port.setEndCheckedBlockTimeoutMillis(30000);
                StarPrinterStatus status = port.endCheckedBlock();
                if (status.offline)
                    return result;
            }
            result = Result.Success;
        } catch (StarIOPortException e) {
            // result dice en que paso fallo
        } finally {
            try {
                StarIOPort.releasePort(port);
            } catch (StarIOPortException e) {
                // el puerto ya quedo cerrado
            }
        }
        return result;
    }
}
