/*
 * Turns a QR payload into a Star printer command sequence that prints the code centred, feeds the
 * paper and makes a partial cut; the constructor only keeps the hosting activity, and
 * createQrCodeData takes the emulation from its caller.
 */
package pacific.soft.epsmobile.Impresion;

import android.app.Activity;

import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import java.io.UnsupportedEncodingException;

public class StarIOQr {
    Activity act;
    public StarIOQr (Activity parent) {
        this.act = parent;
        PrinterSetting settings = new PrinterSetting(act);
        StarIoExt.Emulation emulation = settings.getEmulation();
        int paperSize = parent.getIntent().getIntExtra("bundle_key_paper_size", -1);

    }

    public byte[] createQrCodeData(StarIoExt.Emulation emulation, byte[] valorQR) {
        byte[] commands;

        String valor = null;
        try {
            valor = new String(valorQR, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The payload is decoded and re-encoded as UTF-8, so its bytes pass through unchanged; the
        // fixed fallback text is printed only if UTF-8 encoding is rejected.
        try {
            commands = valor.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            commands = "Hello World.\n".getBytes();
        }

        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);

        builder.beginDocument();

        // QR model 2, error-correction level L, cell size 12.
        builder.appendQrCodeWithAlignment(
                commands, ICommandBuilder.QrCodeModel.No2, ICommandBuilder.QrCodeLevel.L,
                12, ICommandBuilder.AlignmentPosition.Center);

        builder.appendUnitFeed(32);
        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);

        builder.endDocument();

        return builder.getCommands();
    }
}
