/*
 * Stand-in for the card-terminal pinpad (a device, paired over Bluetooth with the vendor's PCL service).
 * Here the Bluetooth link is a TCP socket on 127.0.0.1: the PclService stand-in relays the app's
 * localhost:Constantes.intPuerto connections to this pinpad's port. It answers the frames the card library
 * sends (STX + ASCII command + ETX) the way the library and the processor expect:
 *   Z10          -> "Z10" + serial number          (key load request)
 *   Z11<key>     -> "Z1100", keeps the key          (key load)
 *   C51<data>    -> "C5100" + card number, or "C5199" when no key was loaded (sale: read the card)
 *   C54<data>    -> "C5400"                          (end of sale: card removed)
 *   CANCELAR, SINCRO1..3 -> no answer
 * The card "presented" by the customer is set with presentarTarjeta.
 */
package pacific.soft.epsmobile.simuladores;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinpadSimulado {
    private final ServerSocket servidor;
    private final String serie;
    private volatile String tarjeta = "4152313300001234";
    private volatile String llave = null;
    private final List<String> recibidos = Collections.synchronizedList(new ArrayList<String>());

    public PinpadSimulado(String serie) throws IOException {
        this.serie = serie;
        servidor = new ServerSocket();
        servidor.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                aceptar();
            }
        }, "PinpadSimulado");
        t.setDaemon(true);
        t.start();
    }

    /** The companion address to put in CE.TB.btPinpad. */
    public String direccion() {
        return "127.0.0.1:" + servidor.getLocalPort();
    }

    public void presentarTarjeta(String numero) {
        tarjeta = numero;
    }

    /** Commands received, in order (text between STX and ETX). */
    public List<String> comandosRecibidos() {
        synchronized (recibidos) {
            return new ArrayList<>(recibidos);
        }
    }

    public void detener() {
        try {
            servidor.close();
        } catch (IOException ignored) {
        }
    }

    private void aceptar() {
        while (!servidor.isClosed()) {
            final Socket s;
            try {
                s = servidor.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    atender(s);
                }
            }, "PinpadSimulado-enlace");
            t.setDaemon(true);
            t.start();
        }
    }

    private void atender(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream trama = null;
            int b;
            while ((b = in.read()) >= 0) {
                if (b == 0x02) {
                    trama = new ByteArrayOutputStream();
                } else if (b == 0x03 && trama != null) {
                    String comando = new String(trama.toByteArray(), StandardCharsets.ISO_8859_1);
                    trama = null;
                    recibidos.add(comando);
                    String respuesta = responder(comando);
                    if (respuesta != null) {
                        out.write(0x02);
                        out.write(respuesta.getBytes(StandardCharsets.ISO_8859_1));
                        out.write(0x03);
                        out.flush();
                    }
                } else if (trama != null) {
                    trama.write(b);
                }
            }
        } catch (IOException ignored) {
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String responder(String comando) {
        if (comando.startsWith("Z10")) {
            return "Z10" + serie;
        }
        if (comando.startsWith("Z11")) {
            llave = comando.substring(3);
            return "Z1100";
        }
        if (comando.startsWith("C51")) {
            return llave == null ? "C5199" : "C5100" + tarjeta;
        }
        if (comando.startsWith("C54")) {
            return "C5400";
        }
        return null;
    }
}
