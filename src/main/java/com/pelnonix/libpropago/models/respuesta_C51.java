package com.pelnonix.libpropago.models;

/* respuesta del webservice con la trama C51 para el PINpad */
public class respuesta_C51 {
    private Integer     status;
    private String      c51;
    private Integer     id_transaccion;
    private String      status_comentario;

    public Integer getStatus() { return status; }
    public String getC51() { return c51; }
    public Integer getId_transaccion() { return id_transaccion; }
    public String getStatus_comentario() { return status_comentario; }
}
