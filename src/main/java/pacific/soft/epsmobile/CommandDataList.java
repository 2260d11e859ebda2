package pacific.soft.epsmobile;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Buffer de bytes donde se arman los comandos de impresion: enteros como bytes, textos en
 * ISO-8859-1 (un byte por letra, como los recibe la impresora) y arreglos de bytes tal cual.
 */
public class CommandDataList {

    private final ByteArrayOutputStream datos = new ByteArrayOutputStream();

    public void add(int... bytes) {
        for (int b : bytes)
            datos.write(b);
    }

    public void add(String texto) {
        byte[] b = texto.getBytes(Charset.forName("ISO-8859-1"));
        datos.write(b, 0, b.length);
    }

    public void add(byte[] bytes) {
        datos.write(bytes, 0, bytes.length);
    }

    public byte[] getByteArray() {
        return datos.toByteArray();
    }
}
