package com.pelnonix.libpropago.mylibs;

/* manejo del PINpad; DoTransactionTask solo declara un campo de este tipo */
public class PinpadManagement {
}
