package com.pelnonix.libpropago.models;

/* datos de una venta que el webservice conserva, recuperados por su referencia */
public class respuesta_datos {
    private String      referencia;
    private Integer     status;
    private String      status_comentario;
}
