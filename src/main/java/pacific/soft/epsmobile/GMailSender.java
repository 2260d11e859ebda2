package pacific.soft.epsmobile;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Envía un correo con un archivo adjunto por SMTP autenticado (Gmail, STARTTLS en el puerto 587).
 * Las propiedades del sistema epsmobile.smtp.host y epsmobile.smtp.port apuntan a otro servidor.
 * Cualquier falla (destinatario vacío, archivo inexistente, autenticación, SMTP) sale como
 * excepción: quien llama toma el regreso normal como correo enviado.
 */
public class GMailSender {

    private final String user;
    private final String password;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** The mail account of the settings CE.C.usuario and CE.C.clave, so that no password is in the app. */
    public static GMailSender deAjustes(Context ctx) {
        SharedPreferences cfg = ctx.getSharedPreferences("EPSMobile", 0);
        return new GMailSender(cfg.getString("CE.C.usuario", "remitente@correo.example"), cfg.getString("CE.C.clave", ""));
    }

    public void sendMail(String subject, String body, String sender, String recipients, File attachment) throws Exception {
        Properties props = new Properties();
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", System.getProperty("epsmobile.smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("epsmobile.smtp.port", "587"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");

        Session session = Session.getInstance(props, new javax.mail.Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);

        MimeBodyPart texto = new MimeBodyPart();
        texto.setText(body);
        MimeBodyPart adjunto = new MimeBodyPart();
        adjunto.attachFile(attachment);

        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(texto);
        multipart.addBodyPart(adjunto);
        message.setContent(multipart);

        Transport.send(message);
    }
}
