/*
 * Reply of the web service to ISO assembly, key loading and cancellation, filled by Gson from the
 * JSON body. Any field the JSON lacks stays null, and WebServiceManagement returns a new empty
 * instance, with every field null, when a call fails. LibPelnonix treats status 2 as the
 * successful end of key loading.
 */
package com.pelnonix.libpropago.models;

import java.util.Date;

/* respuesta del webservice al armado ISO (venta) y a la carga de llaves */
public class respuesta_iso {
    private Integer     status;
    private String      status_comentario;
    private String      aprobacion;
    private String      c54FinalECR;
    private Integer     id_transaccion;
    private Boolean     firmaElectronica;
    private String      comando_Z11;
    private Date        fecha;
    private String      tarjeta;
    private String      referencia;
    private String      emisor;

    public respuesta_iso() {
    }

    /**
     * This is null when the call failed or the reply had no status, so compare with
     * Integer.valueOf(2).equals(...) rather than unboxing.
     */
    public Integer getStatus() { return status; }
    public String getStatus_comentario() { return status_comentario; }
    public String getAprobacion() { return aprobacion; }
    public String getC54FinalECR() { return c54FinalECR; }
    public Integer getId_transaccion() { return id_transaccion; }
    public Boolean getFirmaElectronica() { return firmaElectronica; }
    public String getComando_Z11() { return comando_Z11; }
    public Date getFecha() { return fecha; }
    public String getTarjeta() { return tarjeta; }
    public String getReferencia() { return referencia; }
    public String getEmisor() { return emisor; }
}
