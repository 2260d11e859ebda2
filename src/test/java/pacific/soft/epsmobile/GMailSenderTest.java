/*
 * Sends mail through GMailSender to a GreenMail SMTP server running in this JVM and checks what
 * arrives there. Before each test the server starts on a free local port with one user and
 * password. The epsmobile.smtp.host and epsmobile.smtp.port system properties are then pointed at
 * it. After each test those properties get back whatever they held before, and the server stops.
 * One test checks the subject, sender, text part and attachment of a delivered message. The other
 * checks that a wrong password and an empty recipient both throw and leave the server with no
 * messages.
 */
package pacific.soft.epsmobile;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.AuthenticationFailedException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import static org.junit.Assert.*;

public class GMailSenderTest {

    @Rule public TemporaryFolder carpeta = new TemporaryFolder();
    private GreenMail greenMail;
    private String hostAnterior, puertoAnterior;

    @Before
    public void iniciar() {
        // Port 0 with dynamicPort() lets GreenMail bind any free port, so no fixed port has to be
        // available. The configured user is the only account whose password the server accepts.
        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withUser("remitente@correo.example", "clave"));
        greenMail.start();
        // Los servidores suplentes pueden haber puesto ya estas propiedades en esta JVM.
        hostAnterior = System.getProperty("epsmobile.smtp.host");
        // The earlier values are kept so detener can restore them. Without this, a later test in
        // the same JVM would still point at a stopped server.
        puertoAnterior = System.getProperty("epsmobile.smtp.port");
        System.setProperty("epsmobile.smtp.host", "127.0.0.1");
        // The port is read only after start(), once the dynamic port has been bound.
        System.setProperty("epsmobile.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
    }

    @After
    public void detener() {
        restaurar("epsmobile.smtp.host", hostAnterior);
        restaurar("epsmobile.smtp.port", puertoAnterior);
        greenMail.stop();
    }

    /**
     * A property with no earlier value is cleared rather than set, because System.setProperty
     * throws on a null value.
     */
    private static void restaurar(String nombre, String valor) {
        if (valor == null) System.clearProperty(nombre);
        else System.setProperty(nombre, valor);
    }

    @Test
    public void entregaElCorreoConSuAdjunto() throws Exception {
        File archivo = carpeta.newFile("Prueba.txt");
        Files.write(archivo.toPath(), "VENTAS 0001".getBytes(StandardCharsets.UTF_8));

        new GMailSender("remitente@correo.example", "clave").sendMail("Respaldo 01/02/2026",
                "Respaldo de transacciones", "respaldo@correo.example", "dueno@tienda.example", archivo);

        MimeMessage[] recibidos = greenMail.getReceivedMessages();
        // getReceivedMessages holds one copy per recipient, so one send to one recipient must give
        // exactly one entry.
        assertEquals(1, recibidos.length);
        assertEquals("Respaldo 01/02/2026", recibidos[0].getSubject());
        assertEquals("respaldo@correo.example", recibidos[0].getFrom()[0].toString());
        // The message content is multipart. Part 0 must be the text body and part 1 the attached
        // file, checked by position.
        MimeMultipart partes = (MimeMultipart) recibidos[0].getContent();
        assertEquals("Respaldo de transacciones", GreenMailUtil.getBody(partes.getBodyPart(0)));
        assertEquals("Prueba.txt", partes.getBodyPart(1).getFileName());
        assertTrue(GreenMailUtil.getBody(partes.getBodyPart(1)).contains("VENTAS 0001"));
    }

    @Test
    public void lanzaCuandoElServidorRechazaOFaltaDestinatario() throws Exception {
        File archivo = carpeta.newFile("Prueba.txt");
        try {
            // The password differs from the one configured for the user, so the SMTP login is
            // refused. Only AuthenticationFailedException is caught; any other exception fails the
            // test.
            new GMailSender("remitente@correo.example", "otra").sendMail("a", "b",
                    "respaldo@correo.example", "dueno@tienda.example", archivo);
            fail("credenciales rechazadas");
        } catch (AuthenticationFailedException esperado) {
        }
        try {
            // The recipient address is empty. Any Exception type is accepted here.
            new GMailSender("remitente@correo.example", "clave").sendMail("a", "b",
                    "respaldo@correo.example", "", archivo);
            fail("sin destinatario");
        } catch (Exception esperado) {
        }
        // Neither failed attempt may leave a message on the server.
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
