/*
 * Request body shared by the armariso, inicializarllaves and finalizarllaves methods of
 * WebServiceManagement. Each method sends it through Gson, so the field names are the JSON keys,
 * and null fields are left out of the JSON. respuestaC51, respuestaZ10 and respuestaZ11 carry the
 * PINpad's answers to those commands. id_transaccion has the same name as the id field in
 * respuesta_C51 and respuesta_iso.
 */
package com.pelnonix.libpropago.models;

/* solicitud al webservice para el armado ISO y la carga de llaves */
public class solicitud_iso {
    private Integer     id_transaccion;
    private String      respuestaC51;
    private String      respuestaZ10;
    private String      respuestaZ11;
    /**
     * Status and comment travel in the request next to the PINpad answers, and they have getters
     * so the caller can read back what it set.
     */
    private Integer     status;
    private String      status_comentario;
    private Integer     terminal;
    private String      tipoPlan;
    /**
     * Write-only, like the PINpad answers: there is no getter, so the value can only be inspected
     * in the serialized JSON.
     */
    private String      cadena_encriptada;

    public solicitud_iso() {
    }

    public Integer getId_transaccion() { return id_transaccion; }
    public void setId_transaccion(Integer id_transaccion) { this.id_transaccion = id_transaccion; }
    public void setRespuestaC51(String respuestaC51) { this.respuestaC51 = respuestaC51; }
    public void setRespuestaZ10(String respuestaZ10) { this.respuestaZ10 = respuestaZ10; }
    public void setRespuestaZ11(String respuestaZ11) { this.respuestaZ11 = respuestaZ11; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getStatus_comentario() { return status_comentario; }
    public void setStatus_comentario(String status_comentario) { this.status_comentario = status_comentario; }
    public Integer getTerminal() { return terminal; }
    public void setTerminal(Integer terminal) { this.terminal = terminal; }
    public void setTipoPlan(String tipoPlan) { this.tipoPlan = tipoPlan; }
    public void setCadena_encriptada(String cadena_encriptada) { this.cadena_encriptada = cadena_encriptada; }
}
