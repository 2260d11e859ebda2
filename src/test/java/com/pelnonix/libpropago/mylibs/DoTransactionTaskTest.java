/*
 * Checks DoTransactionTask.EnviarMensajeSocket against a loopback server that plays the pinpad.
 * Each test starts a thread that accepts one connection and reads the request, then either answers
 * or stays silent, while the port and timeout constants are redirected before every test and
 * restored after it.
 */
package com.pelnonix.libpropago.mylibs;

import com.pelnonix.libpropago.models.TransResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** One exchange with the pinpad's socket, as the card sale and the key load make it. */
@RunWith(RobolectricTestRunner.class)
public class DoTransactionTaskTest {

    private ServerSocket pinpad;
    /**
     * JUnit builds a new instance per test, so these capture the values before abrir changes them,
     * and cerrar puts them back.
     */
    private final int puerto = Constantes.intPuerto, espera = Constantes.intTimeOut;

    @Before
    public void abrir() throws Exception {
        // Port 0 lets the system pick a free port; the backlog is 1 and only loopback is bound.
        pinpad = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Constantes.intPuerto = pinpad.getLocalPort();
    }

    @After
    public void cerrar() throws Exception {
        pinpad.close();
        Constantes.intPuerto = puerto;
        Constantes.intTimeOut = espera;
    }

    private TransResult enviar(String trama) {
        return new DoTransactionTask(null, RuntimeEnvironment.getApplication())
                .EnviarMensajeSocket(trama.getBytes(StandardCharsets.US_ASCII), true);
    }

    @Test
    public void laRespuestaLlevaSoloLosBytesRecibidos() throws Exception {
        Thread t = new Thread(() -> {
            try (Socket s = pinpad.accept()) {
                s.getInputStream().read(new byte[16]);
                s.getOutputStream().write("Z10ABC".getBytes(StandardCharsets.US_ASCII));
                // The last read blocks until the client closes, so the server never closes first.
                // The assertion then requires the reply to hold exactly the six bytes sent, with
                // no padding from a larger buffer.
                s.getInputStream().read();
            } catch (Exception ignorada) {
            }
        });
        t.start();
        TransResult r = enviar("Z10");
        assertEquals("Z10ABC", new String(r.getsMsj(), StandardCharsets.US_ASCII));
        t.join(5000);
    }

    @Test
    public void sinRespuestaATiempoLaConexionSeCierra() throws Exception {
        // The server waits up to 5000 ms, while the client gives up after 300 ms and should close,
        // making the server's read return -1 at end of stream. A server-side timeout instead
        // stores -2 and fails the test.
        Constantes.intTimeOut = 300;
        final int[] leido = {0};
        Thread t = new Thread(() -> {
            try (Socket s = pinpad.accept()) {
                s.getInputStream().read(new byte[16]);
                s.setSoTimeout(5000);
                leido[0] = s.getInputStream().read();
            } catch (Exception e) {
                leido[0] = -2;
            }
        });
        t.start();
        assertFalse(enviar("Z10").getResult());
        t.join(10000);
        assertEquals(-1, leido[0]);
    }
}
