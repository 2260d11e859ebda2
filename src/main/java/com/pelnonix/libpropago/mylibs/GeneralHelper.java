package com.pelnonix.libpropago.mylibs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/* funciones de apoyo: firma SHA1 de las solicitudes y conversión de cadenas hexadecimales */
public class GeneralHelper {

    public GeneralHelper() {
    }

    /* SHA1 de la cadena (UTF-8) en hexadecimal */
    public static String SHA1(String texto) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] hash = md.digest(texto.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /* "025A313003" -> {0x02, 'Z', '1', '0', 0x03} */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
