/*
 * Request body for the web service's armarc51 method, serialized by Gson field by field, so each
 * field name is the JSON key the service receives. With Gson's default settings, fields left null
 * are left out of the JSON.
 */
package com.pelnonix.libpropago.models;

/* solicitud al webservice para armar la trama C51 (venta) */
public class solicitud_C51 {
    private Integer     terminal;
    private String      tipoPlan;
    /**
     * Gson writes the amount as a plain JSON number, for example 150.5.
     */
    private Double      importe;
    private String      referencia;
    private String      pv;
    private String      ns;
    /**
     * Has only a setter, because it is written into the request and never read back here; a
     * GeneralHelper.SHA1 value is 40 lowercase hex characters.
     */
    private String      cadena_encriptada;

    public solicitud_C51() {
    }

    public Integer getTerminal() { return terminal; }
    public void setTerminal(Integer terminal) { this.terminal = terminal; }
    public String getTipoPlan() { return tipoPlan; }
    public void setTipoPlan(String tipoPlan) { this.tipoPlan = tipoPlan; }
    public Double getImporte() { return importe; }
    public void setImporte(Double importe) { this.importe = importe; }
    public String getReferencia() { return referencia; }
    public void setReferencia(String referencia) { this.referencia = referencia; }
    public String getPv() { return pv; }
    public void setPv(String pv) { this.pv = pv; }
    public String getNs() { return ns; }
    public void setNs(String ns) { this.ns = ns; }
    public void setCadena_encriptada(String cadena_encriptada) { this.cadena_encriptada = cadena_encriptada; }
}
