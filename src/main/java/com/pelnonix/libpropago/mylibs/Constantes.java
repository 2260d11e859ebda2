package com.pelnonix.libpropago.mylibs;

public class Constantes {
    /* puerto local por el que el servicio PCL expone el PINpad emparejado */
    public static int intPuerto = 9599;
    /* milisegundos de espera para conectar y para leer la respuesta del PINpad */
    public static int intTimeOut = 30000;
}
