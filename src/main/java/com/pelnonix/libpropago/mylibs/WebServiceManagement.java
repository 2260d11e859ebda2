/*
 * Posts JSON to the processor's web service and maps the JSON reply onto the model classes with
 * Gson. Every public method builds a body, from a request object or a JsonObject, and passes it to
 * llamar, which opens strUrlServicio + "/" + metodo, posts the body, requires HTTP 200 and parses
 * the reply. The static strUrlServicio is shared by all instances and must be set first, as
 * LibPelnonix's constructor does; if it is left empty, the URL is just "/metodo" and opening it
 * throws. Each wrapper catches failures, logs them and returns a fallback: a status 0 reply, an
 * empty object or null.
 */
package com.pelnonix.libpropago.mylibs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnonix.libpropago.models.respuesta_C51;
import com.pelnonix.libpropago.models.respuesta_datos;
import com.pelnonix.libpropago.models.respuesta_iso;
import com.pelnonix.libpropago.models.respuesta_ticket;
import com.pelnonix.libpropago.models.solicitud_C51;
import com.pelnonix.libpropago.models.solicitud_iso;
import com.pelnonix.libpropago.models.solicitud_ticket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/* llamadas al webservice del procesador de pagos con tarjeta: JSON por POST a strUrlServicio + "/metodo" */
public class WebServiceManagement {
    /* dirección del webservice; LibPelnonix la toma de la configuración */
    static String strUrlServicio = "";

    /**
     * Gson is thread-safe, so one instance serves every call, including calls from the background
     * thread that LibPelnonix.Recuperar_Datos starts.
     */
    private final Gson gson = new Gson();

    public WebServiceManagement() {
    }

    /* arma la trama C51 (venta) que se envía al PINpad */
    public respuesta_C51 call_ws_armar_C51(solicitud_C51 oSolicitud) {
        try {
            return llamar("armarc51", gson.toJson(oSolicitud), respuesta_C51.class);
        } catch (Exception e) {
            e.printStackTrace();
            // respuesta_C51 has no setters, so the fallback is built as JSON and parsed; the
            // caller then gets getStatus() equal to 0 instead of null.
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("status_comentario", "Sin respuesta del servicio (armarc51)");
            return gson.fromJson(o, respuesta_C51.class);
        }
    }

    /* arma la trama ISO con la respuesta del PINpad y la envía a autorizar */
    public respuesta_iso call_ws_armar_ISO(solicitud_iso oSolicitud) {
        // Returns an empty respuesta_iso, with every field null, instead of throwing when the call
        // fails.
        return llamarIso("armariso", oSolicitud);
    }

    public respuesta_iso call_ws_inicializar_llaves(solicitud_iso oSolicitud) {
        return llamarIso("inicializarllaves", oSolicitud);
    }

    public respuesta_iso call_ws_finalizar_llaves(solicitud_iso oSolicitud) {
        return llamarIso("finalizarllaves", oSolicitud);
    }

    public respuesta_iso call_ws_cancelar_venta(Integer terminal, Integer id_transaccion, int status,
                                                String comentario, String clave_usuario) {
        return llamarCancelacion("cancelarventa", terminal, id_transaccion, status, comentario, clave_usuario);
    }

    public respuesta_iso call_ws_cancelar_llaves(Integer terminal, Integer id_transaccion, int status,
                                                 String comentario, String clave_usuario) {
        return llamarCancelacion("cancelarllaves", terminal, id_transaccion, status, comentario, clave_usuario);
    }

    /* genera el voucher de la venta con la firma y el correo del cliente */
    public respuesta_ticket call_ws_ticket(solicitud_ticket oSolicitud) {
        try {
            return llamar("ticket", gson.toJson(oSolicitud), respuesta_ticket.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed call yields an empty respuesta_ticket whose fields are null, not an
            // exception.
            return new respuesta_ticket();
        }
    }

    /* datos de la venta con esa referencia; null si el servicio no la tiene */
    respuesta_datos call_ws_recuperar_datos(String referencia) {
        try {
            JsonObject o = new JsonObject();
            o.addProperty("referencia", referencia);
            return llamar("recuperardatos", gson.toJson(o), respuesta_datos.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Null covers a failed call; a reply whose body is empty or the JSON literal null also
            // parses to null.
            return null;
        }
    }

    private respuesta_iso llamarCancelacion(String metodo, Integer terminal, Integer id_transaccion, int status,
                                            String comentario, String clave_usuario) {
        JsonObject o = new JsonObject();
        o.addProperty("terminal", terminal);
        o.addProperty("id_transaccion", id_transaccion);
        o.addProperty("status", status);
        o.addProperty("status_comentario", comentario);
        try {
            // Signs the SHA-1 hex of terminal, id_transaccion, status and clave_usuario joined
            // with no separator: terminal 12, id 345, status 3 and key abc hash the text
            // 123453abc, and a null value adds the text null. It sits inside the try because SHA1
            // declares checked exceptions.
            o.addProperty("cadena_encriptada", GeneralHelper.SHA1("" + terminal + id_transaccion + status + clave_usuario));
            return llamar(metodo, gson.toJson(o), respuesta_iso.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new respuesta_iso();
        }
    }

    private respuesta_iso llamarIso(String metodo, solicitud_iso oSolicitud) {
        try {
            return llamar(metodo, gson.toJson(oSolicitud), respuesta_iso.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new respuesta_iso();
        }
    }

    private <T> T llamar(String metodo, String json, Class<T> tipo) throws IOException {
        // openConnection does not connect yet, so the timeouts and method set below take effect
        // before getOutputStream opens the connection.
        HttpURLConnection con = (HttpURLConnection) new URL(strUrlServicio + "/" + metodo).openConnection();
        try {
            con.setConnectTimeout(Constantes.intTimeOut);
            con.setReadTimeout(Constantes.intTimeOut);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = con.getOutputStream();
            os.write(json.getBytes("UTF-8"));
            os.close();
            // Any status other than 200 becomes an IOException that names the method, and the
            // wrappers turn it into their fallback.
            if (con.getResponseCode() != 200) {
                throw new IOException("HTTP " + con.getResponseCode() + " (" + metodo + ")");
            }
            InputStream is = con.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // A blocking read into a non-empty buffer returns at least one byte or -1, so the loop
            // ends only at end of stream.
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            is.close();
            // Decodes as UTF-8 to match the charset of the request.
            return gson.fromJson(bos.toString("UTF-8"), tipo);
        } finally {
            // Runs even when a step above throws, so the connection is released on every path.
            con.disconnect();
        }
    }
}
