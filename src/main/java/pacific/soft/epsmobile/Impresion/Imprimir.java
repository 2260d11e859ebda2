/*
 * Sends a sale ticket, and optionally invoice text and an invoice QR code, to a receipt printer on
 * a background thread, then closes the calling screen or shows an error. Each constructor reads
 * the printer brand from the "EPSMobile" shared preferences and, for Star printers, finds the
 * saved Bluetooth printer and stores its port settings in PrinterSetting. doInBackground then
 * writes bytes either through Communication for Star printers or through the USB output stream of
 * the given MB9AF3xxUSB for the Unitech FC99. Its Boolean result is true on failure, and
 * onPostExecute uses it to either finish the activity or toast msjError.
 */
package pacific.soft.epsmobile.Impresion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.driver.fjusbdrv.MB9AF3xxUSB;
import com.google.android.gms.common.util.ArrayUtils;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.starioextension.StarIoExt;

import java.util.ArrayList;
import java.util.List;

import pacific.soft.epsmobile.CatalogoClientes;
import pacific.soft.epsmobile.Enum.EnumArray;
import pacific.soft.epsmobile.Enum.EnumMarcaImpresora;
import pacific.soft.epsmobile.Enum.ModelCapability;
import pacific.soft.epsmobile.Metodos;
import pacific.soft.epsmobile.PSPDV;
import pacific.soft.epsmobile.TerminarVenta;

/**
 * The Boolean result is inverted from the usual sense: true means printing failed.
 */
public class Imprimir extends AsyncTask<Boolean, Void, Boolean> {

    private static final String TAG = "Imprimir";
    static byte[] izquierdo = {27, 97, 0}; // Alineacion del lado izquierdo
    static byte[] centrado = {27, 97, 1}; // Alineacion centrada
    static byte[] derecha = {27, 97, 2};  // Alineacion del lado derecha
    Metodos meto = new Metodos();
    Context context = null;
    Activity act = null;
    /**
     * When true, invoice data is printed and onPostExecute casts act to CatalogoClientes; when
     * false, act is cast to TerminarVenta.
     */
    boolean facturar;
    String rfcaFacturar;
    Communication.Result resultStarPrint;
    PrinterSetting settings;
    SharedPreferences cfg1;
    byte[] data;
    String folio;
    /**
     * Written in print mode 3 right after the QR header and payload, followed by prinQRCode; the
     * printer receives these in exactly that write order.
     */
    byte[] qrCodeOffset = {29, 122, 23, 16};
    byte[] prinQRCode = {29, 123, 0};
    byte[] cutPaper = {29, 86, 66, 0};
    /**
     * Appended after the ticket bytes in the Unitech path so a blank line comes before the line
     * feed and cut.
     */
    String emptyLine = "\n \n";
    byte[] lineFeed = {10};
    byte[] datafactura;
    byte[] dataSelloFactura;
    /**
     * Selects the Unitech invoice print mode 0 to 3; any other value prints nothing and still
     * reports success. The short constructor leaves it null.
     */
    Integer tipoImpresionFactura;
    String foliouuid;
    EnumArray enumMPOS = new EnumArray();
    /**
     * Shown in a toast by onPostExecute on failure; in this class only the Unitech path assigns
     * it, first with the device-open status and, on exception, with the message and cause.
     */
    String msjError = "";
    /**
     * Used to read the issuer RFC and the sale total for the invoice QR; only the full constructor
     * sets it.
     */
    PSPDV bd;
    /********* Variables relacioandas con el diseño de la impresora **********/
    /* UNITECH FC99*/
    private UsbManager mUSBManager;
    private boolean registerAttach;
    private boolean registerDeattach;
    private MB9AF3xxUSB mBU;
    /**
     * Both constructors set it to STATE_PHERIPHERALS.
     */
    private int mCurrentState;
    /**
     * Brand id from preference CE.I.marcaImpresora; it picks the branch taken in the constructors,
     * doInBackground and onPostExecute.
     */
    private EnumMarcaImpresora marcaImpresora;

    private static final String ACTION_USB_PERMISSION = "pacific.soft.epsmobile.USB_PERMISSION";

    private static final int STATE_PHERIPHERALS                     = 0;
    private static final int STATE_PHERIPHERALS_MSR_READER          = 100;
    private static final int STATE_PHERIPHERALS_MSR_READER_OPTIONS = 101;
    private static final int STATE_PHERIPHERALS_SMART_READER        = 200;
    private static final int STATE_PHERIPHERALS_SMART_READER_OPTIONS= 201;
    private static final int STATE_PHERIPHERALS_NFC_READER          = 300;
    private static final int STATE_PHERIPHERALS_NFC_READER_OPTIONS  = 301;
    private static final int STATE_PHERIPHERALS_CUSTOMER_DISPLAY    = 400;
    private static final int STATE_PHERIPHERALS_PRINTER             = 500;
    private static final int STATE_PHERIPHERALS_TOUCH_PANEL         = 600;
    private static final int STATE_IO_PORTS                         = 700;
    private static final int STATE_IO_PORTS_SCANNER                 = 710;
    private static final int STATE_IO_PORTS_COM1                    = 720;
    private static final int STATE_IO_PORTS_COM2                    = 730;
    private static final int STATE_IO_PORTS_HDMI                    = 740;
    private static final int STATE_IO_PORTS_CASH_DRAWER             = 750;
    private static final int STATE_SOFTWARE_INFO                    = 800;

    byte[] normalSize = {0x1b, 0x21, 0x00};


    /************************************************************************/

    public Imprimir(Context context, Activity act, boolean facturar, byte[] data, MB9AF3xxUSB mBU) {
        // Sets no database, folio, UUID, invoice bytes or print mode; these stay null, and
        // doInBackground reads them only when facturar is true.
        this.context = context;
        this.act = act;
        this.facturar = facturar;
        this.data = data;
        settings = new PrinterSetting(context);
        this.cfg1 = context.getSharedPreferences("EPSMobile", 0);
        this.mBU = mBU;
        mCurrentState = STATE_PHERIPHERALS;
        // The brand id is stored as a string, defaulting to "0" when the key is absent; a
        // non-numeric value makes Integer.valueOf throw from the constructor.
        marcaImpresora = enumMPOS.getMarcaImpresoraById(Integer.valueOf(cfg1.getString("CE.I.marcaImpresora", "0")));
        switch (marcaImpresora) {
            case IMPRESORAS_STAR:
                // Obtener información de la impresora
                PortInfo port = null;

                String impresora = cfg1.getString("CE.I.impresora", "");
                enumMPOS.getModeloImpresoraById(Integer.valueOf(cfg1.getString("CE.I.modeloImpresora", "0")));
                try {
                    // Searches Bluetooth ports and keeps the first whose MAC address equals the
                    // saved CE.I.impresora value; if none matches or the search throws, port stays
                    // null.
                    List<PortInfo> mPortList = StarIOPort.searchPrinter("BT:", context);
                    String starmacdir = impresora;
                    if (mPortList != null) {
                        for (int u = 0; u < mPortList.size(); u++) {
                            PortInfo mportInfo = mPortList.get(u);
                            String portmodel = mportInfo.getMacAddress();
                            if (portmodel.equals(starmacdir)) {
                                port = mportInfo;
                                break;
                            }
                        }
                    }
                } catch (StarIOPortException e) {
                    List<PortInfo> mPortList = new ArrayList<PortInfo>();
                }
                // Here the model id defaults to an empty string, so the key must be present and
                // numeric for Integer.valueOf to succeed.
                int tipoModelo = Integer.valueOf(cfg1.getString("CE.I.modeloImpresora", ""));
                // Only a found port rewrites the printer settings; port settings and emulation are
                // derived from the model id, and doInBackground reads them back through settings.
                // With no port, settings are left as they were.
                if (port != null)
                    settings.write(port.getModelName(), port.getPortName(), port.getMacAddress(), ModelCapability.getPortSettings(tipoModelo), ModelCapability.getEmulation(tipoModelo), (Boolean) true);
                break;
            default:
                break;
        }

    }

    /**
     * Full constructor for invoice printing: besides the ticket it takes the folio and UUID used
     * in the QR, the receiver RFC aFacturar, the invoice and seal bytes and the Unitech print
     * mode.
     */
    public Imprimir(PSPDV bd, Context context, Activity act, byte[] data, String folio, String foliouuid, boolean facturar, String aFacturar, MB9AF3xxUSB mBU, byte[] datafactura, byte[] dataSelloFactura, Integer tipoImpresionFactura) {

        this.bd = bd;
        this.context = context;
        this.act = act;
        this.rfcaFacturar = aFacturar;
        this.facturar = facturar;
        this.data = data;
        this.folio = folio;
        this.foliouuid = foliouuid;

        settings = new PrinterSetting(context);
        this.mBU = mBU;
        this.cfg1 = context.getSharedPreferences("EPSMobile", 0);
        mCurrentState = STATE_PHERIPHERALS;

        this.datafactura = datafactura;
        this.dataSelloFactura = dataSelloFactura;
        this.tipoImpresionFactura = tipoImpresionFactura;
        marcaImpresora = enumMPOS.getMarcaImpresoraById(Integer.valueOf(cfg1.getString("CE.I.marcaImpresora", "0")));
        switch (marcaImpresora) {
            case IMPRESORAS_STAR:
                PortInfo port = null;

                String impresora = cfg1.getString("CE.I.impresora", "");
                String modelo = cfg1.getString("CE.I.modeloImpresora", "");

                try {
                    // Same Bluetooth lookup by saved MAC address as the short constructor; a
                    // failed search leaves port null.
                    List<PortInfo> mPortList = StarIOPort.searchPrinter("BT:", context);
                    String starmacdir = impresora;
                    if (mPortList != null) {
                        for (int u = 0; u < mPortList.size(); u++) {
                            PortInfo mportInfo = mPortList.get(u);
                            String portmodel = mportInfo.getMacAddress();
                            if (portmodel.equals(starmacdir)) {
                                port = mportInfo;
                                break;
                            }
                        }
                    }
                } catch (StarIOPortException e) {
                    List<PortInfo> mPortList = new ArrayList<PortInfo>();
                }

                // Parsed after the search, so an empty or non-numeric CE.I.modeloImpresora throws
                // here even when a port was found.
                int tipoModelo = Integer.valueOf(modelo);
                if (port != null)
                    settings.write(port.getModelName(), port.getPortName(), port.getMacAddress(), ModelCapability.getPortSettings(tipoModelo), ModelCapability.getEmulation(tipoModelo), (Boolean) true);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        Boolean resultado = false;
        String rfcEmisor = null;
        String total = null;

        switch (marcaImpresora) {
            case IMPRESORAS_STAR:


                try {

                    String portName = settings.getPortName();
                    String printType = settings.getPortSettings();
                    //primero se imprime el contenido del ticket
                    Communication.sendCommands(data, portName, printType, 10000, context);

                    //se imprime la factura y el qr
                    if (facturar) {
                        // Invoice text goes out as a second send after the ticket, then the QR as
                        // a third, each reading the port name and settings from settings.
                        Communication.sendCommands(datafactura, settings.getPortName(), settings.getPortSettings(), 10000, context);
                        //se imprime el qr para la facturación electrónica
                        StarIOQr starIOQr = new StarIOQr(act);

                        // The issuer RFC comes from the first Empresa row and the total from the
                        // Ventas row with this folio; if a query finds no row the value stays null
                        // and is concatenated as the text null.
                        Cursor empresaCursor = bd.getWritableDatabase().rawQuery(" SELECT RFC FROM Empresa  ", null);
                        if (empresaCursor.moveToFirst())
                            rfcEmisor = empresaCursor.getString(empresaCursor.getColumnIndex("RFC"));
                        empresaCursor.close();

                        Cursor montoCurso = bd.getWritableDatabase().rawQuery(" SELECT Total FROM Ventas WHERE folio=? ", new String[]{String.valueOf(folio)});
                        if (montoCurso.moveToFirst())
                            total = montoCurso.getString(montoCurso.getColumnIndex("Total"));
                        montoCurso.close();

                        // Query-string payload carrying issuer RFC, receiver RFC, total and folio
                        // UUID, each in braces; e.g. a total of 150.00 yields the segment
                        // &tt={150.00}.
                        String QrFactura = "?re={" + rfcEmisor + "}&rr={" + rfcaFacturar + "}&tt={" + total + "}&id={" + foliouuid + "}";
                        StarIoExt.Emulation emulation = settings.getEmulation();
                        // The QR command bytes are built for the emulation stored in settings, so
                        // they match the model chosen in the constructor.
                        byte[] datax = starIOQr.createQrCodeData(emulation, QrFactura.getBytes());

                        Communication.sendCommands(datax, settings.getPortName(), settings.getPortSettings(), 10000, context);
                    }
                } catch (Exception error) {
                    // Any exception, from a send or from a query, marks the print as failed.
                    resultado = true;
                    System.out.print(error.getMessage());
                }
                break;
            case UNITECH_FC99:
                try {
                    // The open status goes into msjError before the check, so a closed device
                    // still produces a readable toast such as the message ending in false.
                    boolean isDeviceOpen = mBU.MBUSB_Is_MBUSBDevOpen();
                    msjError = "Resultado de mBU.MBUSB_Is_MBUSBDevOpen() : " + isDeviceOpen;
                    if (isDeviceOpen) {
                        // Starts empty and is grown with concatByteArrays so ticket and blank line
                        // go out in a single write.
                        byte[] datat = new byte[0];
                        if (facturar) {

                            // Unboxing a null print mode throws NullPointerException, which the
                            // outer catch turns into a failure.
                            switch (tipoImpresionFactura) {
                                // Mode 0 prints only the ticket here, with a blank line, a line
                                // feed and a cut.
                                case 0://Ticket + Facturar
                                    datat = ArrayUtils.concatByteArrays(datat, data); //ticket
                                    datat = ArrayUtils.concatByteArrays(datat, emptyLine.getBytes("US-ASCII"));
                                    mBU.MBUSB_OutputStream().write(datat);
                                    mBU.MBUSB_OutputStream().write(lineFeed);
                                    mBU.MBUSB_OutputStream().write(cutPaper);
                                    break;
                                // Mode 1 sends only the invoice bytes and a line feed, without a
                                // cut.
                                case 1://Fact incluida en el ticketventa 
                                    mBU.MBUSB_OutputStream().write(datafactura);
                                    mBU.MBUSB_OutputStream().write(lineFeed);

                                    break;
                                // Mode 2 sends only the seal bytes and a line feed, without a cut.
                                case 2://Separado el sello del ticket+Facturar
                                    mBU.MBUSB_OutputStream().write(dataSelloFactura);
                                    mBU.MBUSB_OutputStream().write(lineFeed);
                                    break;
                                case 3://Separado el sello  QR del ticket+Facturar

                                    // Issuer RFC and total are read the same way as in the Star
                                    // path; a missing row leaves null in the payload.
                                    Cursor empresaCursor = bd.getWritableDatabase().rawQuery(" SELECT RFC FROM Empresa  ", null);
                                    if (empresaCursor.moveToFirst())
                                        rfcEmisor = empresaCursor.getString(empresaCursor.getColumnIndex("RFC"));
                                    empresaCursor.close();

                                    Cursor montoCurso = bd.getWritableDatabase().rawQuery(" SELECT Total FROM Ventas WHERE folio=? ", new String[]{String.valueOf(folio)});
                                    if (montoCurso.moveToFirst())
                                        total = montoCurso.getString(montoCurso.getColumnIndex("Total"));
                                    montoCurso.close();
                                    String QrFactura = "?re={" + rfcEmisor + "}&rr={" + rfcaFacturar + "}&tt={" + total + "}&id={" + foliouuid + "}";
                                    // The payload length is sent as one byte right after the two
                                    // header bytes; e.g. a 90-character payload gives the bytes
                                    // 0x1D, 0x78, 90. Trimming changes nothing here since the
                                    // payload starts with ? and ends with }.
                                    byte largoCadena = (byte) QrFactura.trim().length();

                                    byte[] pasarqr = {(byte) 0x1D,
                                            (byte) 0x78, largoCadena};

                                    // Encoded as US-ASCII, one byte per character, so the byte
                                    // count equals the length written in the header.
                                    byte[] datax = ArrayUtils.concatByteArrays(pasarqr, QrFactura.getBytes("US-ASCII"));

                                    mBU.MBUSB_OutputStream().write(datax);
                                    // After the payload come qrCodeOffset, prinQRCode, three line
                                    // feeds and a cut, in that order.
                                    mBU.MBUSB_OutputStream().write(qrCodeOffset);
                                    mBU.MBUSB_OutputStream().write(prinQRCode);
                                    mBU.MBUSB_OutputStream().write(lineFeed);
                                    mBU.MBUSB_OutputStream().write(lineFeed);
                                    mBU.MBUSB_OutputStream().write(lineFeed);
                                    mBU.MBUSB_OutputStream().write(cutPaper);

                                    break;
                                default:
                                    break;
                            }

                        } else {
                            // Without invoicing the Unitech path prints the ticket exactly as mode
                            // 0 does.
                            datat = ArrayUtils.concatByteArrays(datat, data); //ticket
                            datat = ArrayUtils.concatByteArrays(datat, emptyLine.getBytes("US-ASCII"));

                            mBU.MBUSB_OutputStream().write(datat);
                            mBU.MBUSB_OutputStream().write(lineFeed);
                            mBU.MBUSB_OutputStream().write(cutPaper);// cut paper

                        }
                    } else {
                        // Device not open: nothing is written and the result reports failure.
                        resultado = true;
                    }
                } catch (Exception ex) {
                    resultado = true;
                    // The cause is passed as the throwable to Log.d, and msjError receives both
                    // message and cause for the toast.
                    Log.d(TAG, ex.getMessage(), ex.getCause());
                    msjError = "Error --- " + ex.getMessage() + " ------ causa " + ex.getCause();
                }
                break;
        }
        return resultado;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // False means success. For a plain ticket the activity is cast to TerminarVenta; a Star
        // print finishes it, while an FC99 print calls StopUnitechPrint instead of finish.
        if (aBoolean == false) {
            if (facturar == false) {
                switch (marcaImpresora) {
                    case IMPRESORAS_STAR:
                        ((TerminarVenta) act).finish();
                        break;
                    case UNITECH_FC99:
                        ((TerminarVenta) act).StopUnitechPrint();
                        break;
                    default:
                        break;
                }
            } else {
                // For invoices the activity is cast to CatalogoClientes and finished for every
                // brand; only FC99 mode 0 calls StopUnitechPrint first.
                switch (marcaImpresora) {
                    case UNITECH_FC99:
                        if (tipoImpresionFactura == 0) {
                            ((CatalogoClientes) act).StopUnitechPrint(); // con esta instrucción se cancela la espera del printtaks
                        }
                        break;
                    default:
                        break;
                }
                ((CatalogoClientes) act).finish();

            }
        } else {
            // On failure the activity stays open and msjError is shown in a long toast.
            Toast.makeText(context, msjError, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns null in every case.
     */
    public byte[] QRData() {
        return null;
    }
}
