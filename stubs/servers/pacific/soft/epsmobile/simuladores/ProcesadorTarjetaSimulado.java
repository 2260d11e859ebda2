/*
 * Stand-in for the card processor's web service (a payment service) that the card library's
 * WebServiceManagement calls: JSON posted to <url>/<method>, the url being the app setting
 * CE.S.procesadorTarjeta. It listens on 127.0.0.1 only. Its rules, from the library's callers:
 *   - every request is signed (SHA1 of the fields + the terminal's user key); a terminal it doesn't know
 *     or a wrong signature gets status 3 "FIRMA INVALIDA";
 *   - armarc51 opens a transaction and returns the C51 frame for the pinpad;
 *   - armariso reads the card from the pinpad's C51 answer: the sale is approved (status 2, approval
 *     code, C54 frame) when the card's balance covers the amount, which is then charged; otherwise it is
 *     declined (status 3 "DECLINADA: FONDOS INSUFICIENTES", C54 frame to release the card);
 *   - inicializarllaves / finalizarllaves load a key in the pinpad (Z10 -> Z11 -> "Z1100");
 *   - cancelarventa / cancelarllaves mark the transaction cancelled; ticket keeps the voucher request;
 *   - recuperardatos returns the transaction with that reference, or null.
 */
package pacific.soft.epsmobile.simuladores;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProcesadorTarjetaSimulado {
    private static class Transaccion {
        int id;
        int terminal;
        double importe;
        String referencia;
        int status = 1;
        String comentario = "";
    }

    private final HttpServer servidor;
    private final Gson gson = new Gson();
    private final Map<Integer, String> claves = new HashMap<>();
    private final Map<String, Double> saldos = new HashMap<>();
    private final Map<Integer, Transaccion> transacciones = new HashMap<>();
    private int ultimoId = 1000;
    private int tickets = 0;

    public ProcesadorTarjetaSimulado() throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        servidor.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                atender(ex);
            }
        });
        servidor.start();
    }

    /** The value for CE.S.procesadorTarjeta. */
    public String url() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort();
    }

    public synchronized void agregarTerminal(int terminal, String claveUsuario) {
        claves.put(terminal, claveUsuario);
    }

    public synchronized void abonar(String tarjeta, double saldo) {
        saldos.put(tarjeta, saldo);
    }

    public synchronized double saldo(String tarjeta) {
        Double s = saldos.get(tarjeta);
        return s == null ? 0 : s;
    }

    public synchronized int ticketsGenerados() {
        return tickets;
    }

    public void detener() {
        servidor.stop(0);
    }

    private void atender(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        String metodo = ex.getRequestURI().getPath().substring(1);
        JsonObject sol = gson.fromJson(bos.toString("UTF-8"), JsonObject.class);
        JsonElement resp;
        synchronized (this) {
            resp = responder(metodo, sol);
        }
        byte[] cuerpo = (resp == null ? "null" : gson.toJson(resp)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(resp == null && !"recuperardatos".equals(metodo) ? 404 : 200, cuerpo.length);
        OutputStream os = ex.getResponseBody();
        os.write(cuerpo);
        os.close();
    }

    private JsonObject responder(String metodo, JsonObject s) {
        int terminal = s.has("terminal") ? s.get("terminal").getAsInt() : 0;
        String clave = claves.get(terminal);
        switch (metodo) {
            case "armarc51": {
                double importe = s.get("importe").getAsDouble();
                String referencia = txt(s, "referencia");
                if (!firmaValida(s, clave, terminal + txt(s, "tipoPlan") + importe + referencia + txt(s, "pv") + txt(s, "ns"))) {
                    return estado(3, "FIRMA INVALIDA");
                }
                Transaccion t = new Transaccion();
                t.id = ++ultimoId;
                t.terminal = terminal;
                t.importe = importe;
                t.referencia = referencia;
                transacciones.put(t.id, t);
                JsonObject r = estado(2, "C51 GENERADO");
                r.addProperty("id_transaccion", t.id);
                r.addProperty("c51", trama("C51" + String.format(Locale.US, "%012d", Math.round(importe * 100)) + referencia));
                return r;
            }
            case "armariso": {
                Transaccion t = transacciones.get(s.get("id_transaccion").getAsInt());
                String hex = txt(s, "respuestaC51");
                if (t == null || !firmaValida(s, clave, "" + terminal + txt(s, "status") + t.id + txt(s, "status_comentario") + hex)) {
                    return estado(3, "FIRMA INVALIDA");
                }
                String pinpad = aTexto(hex);
                JsonObject r;
                if (!pinpad.startsWith("C5100")) {
                    r = estado(3, "LECTURA DE TARJETA FALLIDA");
                } else {
                    String tarjeta = pinpad.substring(5);
                    Double saldo = saldos.get(tarjeta);
                    if (saldo == null || saldo < t.importe) {
                        r = estado(3, "DECLINADA: FONDOS INSUFICIENTES");
                    } else {
                        saldos.put(tarjeta, saldo - t.importe);
                        r = estado(2, "APROBADA");
                        r.addProperty("aprobacion", String.format(Locale.US, "%06d", t.id * 7 % 1000000));
                        r.addProperty("firmaElectronica", false);
                        r.add("fecha", gson.toJsonTree(new Date()));
                        r.addProperty("tarjeta", tarjeta.substring(tarjeta.length() - 4));
                        r.addProperty("referencia", t.referencia);
                        r.addProperty("emisor", tarjeta.startsWith("4") ? "VISA" : tarjeta.startsWith("5") ? "MASTERCARD" : "OTRO");
                    }
                    r.addProperty("c54FinalECR", trama("C54" + t.id));
                }
                t.status = r.get("status").getAsInt();
                t.comentario = r.get("status_comentario").getAsString();
                r.addProperty("id_transaccion", t.id);
                return r;
            }
            case "inicializarllaves": {
                if (!firmaValida(s, clave, terminal + txt(s, "respuestaZ10"))) {
                    return estado(3, "FIRMA INVALIDA");
                }
                if (!aTexto(txt(s, "respuestaZ10")).startsWith("Z10")) {
                    return estado(3, "RESPUESTA Z10 INVALIDA");
                }
                JsonObject r = estado(2, "LLAVES GENERADAS");
                r.addProperty("id_transaccion", ++ultimoId);
                r.addProperty("comando_Z11", trama("Z11" + String.format(Locale.US, "%016X", (long) ultimoId * 2654435761L)));
                return r;
            }
            case "finalizarllaves": {
                String hex = txt(s, "respuestaZ11");
                if (!firmaValida(s, clave, terminal + hex + s.get("id_transaccion").getAsInt())) {
                    return estado(3, "FIRMA INVALIDA");
                }
                return aTexto(hex).startsWith("Z1100") ? estado(2, "LLAVES CARGADAS") : estado(3, "LLAVES NO CARGADAS");
            }
            case "cancelarventa":
            case "cancelarllaves": {
                Transaccion t = s.has("id_transaccion") ? transacciones.get(s.get("id_transaccion").getAsInt()) : null;
                if (t != null) {
                    t.status = s.get("status").getAsInt();
                    t.comentario = txt(s, "status_comentario");
                }
                return estado(2, "CANCELADA");
            }
            case "ticket":
                tickets++;
                return estado(2, "TICKET GENERADO");
            case "recuperardatos": {
                String referencia = txt(s, "referencia");
                for (Transaccion t : transacciones.values()) {
                    if (t.referencia.equals(referencia)) {
                        JsonObject r = estado(t.status, t.comentario);
                        r.addProperty("referencia", t.referencia);
                        return r;
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }

    private static JsonObject estado(int status, String comentario) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("status_comentario", comentario);
        return r;
    }

    private static String txt(JsonObject s, String campo) {
        return s.has(campo) && !s.get(campo).isJsonNull() ? s.get(campo).getAsString() : "null";
    }

    private static boolean firmaValida(JsonObject s, String clave, String datos) {
        return clave != null && sha1(datos + clave).equals(txt(s, "cadena_encriptada"));
    }

    /** STX + text + ETX, in hex. */
    private static String trama(String texto) {
        StringBuilder sb = new StringBuilder("02");
        for (byte b : texto.getBytes(StandardCharsets.ISO_8859_1)) {
            sb.append(String.format("%02X", b));
        }
        return sb.append("03").toString();
    }

    /** The pinpad's answer inside a hex dump (which may carry extra STX/ETX and trailing zeros). */
    private static String aTexto(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            int b = Integer.parseInt(hex.substring(i, i + 2), 16);
            if (b >= 0x20 && b < 0x7F) {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private static String sha1(String texto) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(texto.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
