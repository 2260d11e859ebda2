package com.pelnonix.libpropago.models;

/* solicitud al webservice del voucher (ticket) de la venta, con la firma y el correo del cliente */
public class solicitud_ticket {
    private String      firma_string;
    private String      correo;
    private String      folio;
    private Boolean     firma_electronica;
    private String      terminal;

    public solicitud_ticket() {
    }

    public void setFirma_string(String firma_string) { this.firma_string = firma_string; }
    public void setCorreo(String correo) { this.correo = correo; }
    public void setFolio(String folio) { this.folio = folio; }
    public void setFirma_electronica(Boolean firma_electronica) { this.firma_electronica = firma_electronica; }
    public void setTerminal(String terminal) { this.terminal = terminal; }
}
