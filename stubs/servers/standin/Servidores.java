// Entry point of the stand-in servers used by the tests and the start command, on this machine only
// (all bind 127.0.0.1):
// - the provider's SOAP web services (ServidorSoap + Servicios, data file
//   stubs/servers/standin/datos.xml) on a plain HTTP port chosen by the system, for every CE.S.*
//   address that apuntarAjustes writes;
// - the same services over HTTPS on port 443, where the code always reaches the invoicing broker
//   (KeepAliveHttpsTransportSE(host, 443, ...)) and CambiaPasswordMP's fixed
//   https://broker.example/... address, and WSPSEMobile's default https://services.example/...
//   addresses. Its certificate (CN=localhost, SAN localhost, 127.0.0.1, cfdi.broker.example,
//   broker.example, services.example) is made once with the JDK's keytool into
//   target/standin/servidor-<hash of those names>.p12, and the JVM is set to trust it
//   (javax.net.ssl.trustStore* system properties, SSLContext default and HttpsURLConnection default
//   factory). The host names fixed in
//   the code resolve to 127.0.0.1 through -Djdk.net.hosts.file=stubs/servers/hosts (surefire argLine
//   and the start command). If another JVM on this machine holds port 443, iniciar waits for it.
// - GreenMail (served) as the SMTP server for e-mail, on a port chosen by the system, with
//   authentication off (any user and password are accepted). Its address is published in the
//   system properties epsmobile.smtp.host and epsmobile.smtp.port, which GMailSender reads.
// iniciar() starts everything once per JVM (the server threads are daemons); reiniciar() puts the
// services' state back as the data file has it; apuntarAjustes(Context)
// writes the CE.S.* addresses into SharedPreferences "EPSMobile"; correo() gives the GreenMail
// instance so a test can read received mail; servicios() the services' state.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import android.content.Context;
import android.content.SharedPreferences;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class Servidores {

    public static final String HOST = "127.0.0.1";
    public static final int PUERTO_HTTPS = 443;
    static final String CLAVE_ALMACEN = "standin";

    private static Servicios servicios;
    private static ServidorSoap soap;
    private static File datos;
    private static HttpServer http;
    private static HttpsServer https;
    private static GreenMail correo;

    private Servidores() {
    }

    /** Starts the SOAP stand-ins (HTTP and HTTPS 443) and GreenMail, once per JVM. */
    public static synchronized void iniciar() {
        if (http != null) return;
        Throwable[] error = new Throwable[1];
        // Threads inherit the daemon flag of the thread that creates them, so starting from a
        // daemon thread keeps the servers from holding the JVM open at the end. The HTTP servers
        // answer on their own dispatcher thread, one request at a time (with a thread pool as
        // executor the JDK server reset some connections that ask "Connection: close").
        Thread t = new Thread(() -> {
            try {
                arrancar();
            } catch (Throwable e) {
                error[0] = e;
            }
        }, "standin-inicio");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (error[0] != null) throw new IllegalStateException("No se pudieron iniciar los servidores: " + error[0], error[0]);
    }

    private static void arrancar() throws Exception {
        File base = new File(System.getProperty("basedir", System.getProperty("user.dir")));
        datos = new File(base, "stubs/servers/standin/datos.xml");
        servicios = new Servicios(datos);
        soap = new ServidorSoap(servicios);

        File almacen = almacen(new File(base, "target/standin"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(almacen)) {
            ks.load(in, CLAVE_ALMACEN.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, CLAVE_ALMACEN.toCharArray());
        // Trust: a store holding only this certificate, for this JVM and the next ones. The default
        // TLS provider is used: under Robolectric that is Conscrypt where it loads, and the JDK's
        // SunJSSE cannot start its EC groups once Conscrypt is installed.
        KeyStore confianza = KeyStore.getInstance("PKCS12");
        confianza.load(null, null);
        confianza.setCertificateEntry("standin", ks.getCertificate("standin"));
        File archivoConfianza = new File(almacen.getParentFile(), "confianza.p12");
        try (FileOutputStream out = new FileOutputStream(archivoConfianza)) {
            confianza.store(out, CLAVE_ALMACEN.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(confianza);
        SSLContext servidor = SSLContext.getInstance("TLS");
        servidor.init(kmf.getKeyManagers(), null, null);
        SSLContext cliente = SSLContext.getInstance("TLS");
        cliente.init(null, tmf.getTrustManagers(), null);
        System.setProperty("javax.net.ssl.trustStore", archivoConfianza.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", CLAVE_ALMACEN);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(cliente);
        HttpsURLConnection.setDefaultSSLSocketFactory(cliente.getSocketFactory());

        http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        http.createContext("/", soap);
        http.start();

        long limite = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                https = HttpsServer.create(new InetSocketAddress(HOST, PUERTO_HTTPS), 0);
                break;
            } catch (BindException ocupado) {
                // Another JVM on this machine (another test run) holds 443: wait for it to end (10 min at most).
                if (System.currentTimeMillis() > limite) throw ocupado;
                Thread.sleep(500);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(servidor));
        https.createContext("/", soap);
        https.start();

        correo = new GreenMail(new ServerSetup(0, HOST, ServerSetup.PROTOCOL_SMTP).dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        correo.start();
        System.setProperty("epsmobile.smtp.host", HOST);
        System.setProperty("epsmobile.smtp.port", String.valueOf(correo.getSmtp().getPort()));
    }

    /** The server's key store, made with keytool the first time. */
    private static File almacen(File dir) throws Exception {
        // The names the certificate covers are part of the file name, so a store made for other
        // names is not reused.
        String san = "SAN=dns:localhost,ip:127.0.0.1,dns:cfdi.broker.example,dns:broker.example,dns:services.example";
        File archivo = new File(dir, "servidor-" + Integer.toHexString(san.hashCode()) + ".p12");
        if (archivo.isFile()) return archivo;
        dir.mkdirs();
        File temporal = new File(dir, "servidor-" + ProcessHandle.current().pid() + ".p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost, O=Stand-in", "-ext",
                san,
                "-storetype", "PKCS12", "-keystore", temporal.getPath(), "-storepass", CLAVE_ALMACEN,
                "-keypass", CLAVE_ALMACEN).redirectErrorStream(true).start();
        String salida = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException("keytool: " + salida);
        if (!temporal.renameTo(archivo) && !archivo.isFile()) throw new IllegalStateException("No se guardó " + archivo);
        temporal.delete();
        return archivo;
    }

    /** Base URL of the plain HTTP stand-in, e.g. http://127.0.0.1:40123 */
    public static String urlHttp() {
        iniciar();
        return "http://" + HOST + ":" + http.getAddress().getPort();
    }

    /** Points the app's service addresses (CE.S.* in "EPSMobile") at the stand-ins. */
    public static void apuntarAjustes(Context context) {
        String u = urlHttp();
        SharedPreferences.Editor e = context.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE).edit();
        e.putString("CE.S.servicioGeneral", u + "/PSServicios/PSServicios.svc");
        e.putString("CE.S.servicioTAE", u + "/PSServiciosTAE/PSServiciosTAE.svc");
        e.putString("CE.S.serviciosPDS", u + "/PSServiciosPDS/PSServiciosPDS.svc");
        e.putString("CE.S.serviciosMovimientos", u + "/PSServiciosMP/PSServicioMP.svc");
        e.putString("CE.S.serviciosCFDI", u + "/TablasCFDi/PSValidacionesCFDi.svc");
        e.putString("CE.S.serviciosBroker", "https://localhost/PSServicioCFDi.svc");
        e.commit();
    }

    /** GreenMail, the SMTP server; e.g. correo().getReceivedMessages(). */
    public static GreenMail correo() {
        iniciar();
        return correo;
    }

    /**
     * Puts the services' state back as the data file has it (customers, balances, folios), so that
     * a test does not see what earlier tests in the same JVM changed.
     */
    public static synchronized void reiniciar() {
        iniciar();
        try {
            servicios = new Servicios(datos);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        soap.servicios = servicios;
    }

    /** The services' state (balances, folios, movements, stamped UUIDs). */
    public static Servicios servicios() {
        iniciar();
        return servicios;
    }

    /** The HTTPS server of port 443, for other stand-ins that must answer there on their own path. */
    public static HttpsServer https() {
        iniciar();
        return https;
    }
}
