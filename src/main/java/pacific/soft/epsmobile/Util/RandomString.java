package pacific.soft.epsmobile.Util;

import java.util.Random;

/**
 * Cadena aleatoria de longitud fija con los caracteres dados (referencia de las ventas con tarjeta).
 */
public class RandomString {
    private final Random random;
    private final char[] simbolos;
    private final char[] buf;

    public RandomString(int length, Random random, String symbols) {
        this.random = random;
        this.simbolos = symbols.toCharArray();
        this.buf = new char[length];
    }

    public String nextString() {
        for (int i = 0; i < buf.length; ++i) {
            buf[i] = simbolos[random.nextInt(simbolos.length)];
        }
        return new String(buf);
    }
}
