package pacific.soft.epsmobile;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: dates, amounts, stored passwords and files.
 */
public class Metodos {

    /** Version of the PSPDV database. */
    public int version = 13;

    /** Answer of WSPSEMobile.Empresas that VentaTAE reads. */
    public static String xml;

    public Metodos() {
    }

    /** Today as dd/MM/yyyy. */
    public String fechaHoy() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    /** Current time as H:m:s on a 24-hour clock, without padding. */
    public static String horaActual() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
    }

    /** Two decimals, "," grouping and "." decimal point: 1234.5 becomes "1,234.50". */
    public String formato(double x) {
        java.text.DecimalFormatSymbols simbolo = new java.text.DecimalFormatSymbols();
        simbolo.setDecimalSeparator('.');
        simbolo.setGroupingSeparator(',');
        return new java.text.DecimalFormat("###,###,###,###,###.00", simbolo).format(x);
    }

    /** Works like formato with three decimals. */
    public String formato3(double x) {
        java.text.DecimalFormatSymbols simbolo = new java.text.DecimalFormatSymbols();
        simbolo.setDecimalSeparator('.');
        simbolo.setGroupingSeparator(',');
        return new java.text.DecimalFormat("###,###,###,###,###.000", simbolo).format(x);
    }

    /** Encodes a password before it is stored. */
    public String codificar(String texto) {
        if (texto == null) {
            return null;
        }
        return Base64.encodeToString(texto.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Reverses codificar. */
    public String decodificar(String texto) {
        if (texto == null) {
            return null;
        }
        return new String(Base64.decode(texto, Base64.NO_WRAP), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** True when fecha (dd/MM/yyyy) is on or before fechaCierre (dd/MM/yyyy). */
    public boolean ValidarFechaPasada(String fechaCierre, String fecha) {
        String[] c = fechaCierre.split("/");
        String[] f = fecha.split("/");
        return (f[2] + f[1] + f[0]).compareTo(c[2] + c[1] + c[0]) <= 0;
    }

    /** Writes contenido to /storage/emulated/0/Notes/nombreArchivo. */
    public void generarTxt(String nombreArchivo, String contenido, Context ctx) {
        try {
            File carpeta = new File("/storage/emulated/0/Notes");
            carpeta.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(carpeta, nombreArchivo));
            try {
                out.write(contenido.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The picked file's content in Base64. */
    public String leerArchivo(Context ctx, Uri uri) throws Exception {
        InputStream in = ctx.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int leidos;
        try {
            while ((leidos = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, leidos);
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** The Wi-Fi MAC address of the device. */
    public String conseguirMAC(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
