package com.pelnonix.libpropago.models;

/* respuesta del webservice del voucher (ticket) */
public class respuesta_ticket {
    private Integer     status;
    private String      status_comentario;

    public respuesta_ticket() {
    }
}
