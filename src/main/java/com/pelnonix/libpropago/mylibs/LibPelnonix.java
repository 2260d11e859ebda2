package com.pelnonix.libpropago.mylibs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ingenico.pclservice.PclService;
import com.pelnonix.libpropago.models.TransResult;
import com.pelnonix.libpropago.models.respuesta_datos;

/* punto de entrada de la librería: servicio PCL, PINpad y ventas con tarjeta */
public class LibPelnonix {
    /* tipo de plan de una venta normal (sin meses) */
    private static final String TIPO_PLAN_VENTA = "VENTA";

    private Context         oContext;
    private PclService      oPclService;
    private String          strPuntoVenta,
                            strClaveUsuario,
                            strNumeroSeriePinpad,
                            strBtPinpad,
                            strUltimaReferencia;
    private Integer         intTerminal;

    private ServiceConnection oConexion = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof PclService.LocalBinder) {
                oPclService = ((PclService.LocalBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            oPclService = null;
        }
    };

    public LibPelnonix(Context context, String puntoVenta, String claveUsuario, Integer terminal,
                       String numeroSeriePinpad, String btPinpad) {
        this.oContext = context;
        this.strPuntoVenta = puntoVenta;
        this.strClaveUsuario = claveUsuario;
        this.intTerminal = terminal;
        this.strNumeroSeriePinpad = numeroSeriePinpad;
        this.strBtPinpad = btPinpad;
        // dirección del webservice del procesador, en la configuración de la aplicación
        WebServiceManagement.strUrlServicio = context.getSharedPreferences("EPSMobile", 0)
                .getString("CE.S.procesadorTarjeta", "");
    }

    /* inicia el servicio PCL y se enlaza a él */
    public void inicializarServicioPelnonix() {
        Intent intent = new Intent(oContext, PclService.class);
        oContext.startService(intent);
        oContext.getApplicationContext().bindService(intent, oConexion, Context.BIND_AUTO_CREATE);
    }

    /* el servicio PCL está iniciado y enlazado */
    public boolean validarPclService() {
        return oPclService != null;
    }

    /* el PINpad está emparejado como companion del servicio PCL */
    public boolean validarCompanionPinPad() {
        return oPclService.activarCompanion(strBtPinpad);
    }

    /* el PINpad responde en su enlace */
    public Boolean validarConexionPinpad() {
        return oPclService.companionConectado();
    }

    /* envía al PINpad los comandos de sincronización */
    public TransResult sincronizacion(boolean bMostrarMensajePINpad) {
        return new DoTransactionTask(oPclService, oContext).sincronizacion();
    }

    /* carga de llaves del PINpad con el webservice; true si terminó con estatus 2 */
    public boolean sincronizacionPinPad() {
        TransResult oResult = new DoTransactionTask(oPclService, oContext).Inicializar_Llaves(intTerminal, strClaveUsuario);
        return oResult.getResult() != null && oResult.getResult()
                && oResult.getoRespuesta_iso() != null
                && Integer.valueOf(2).equals(oResult.getoRespuesta_iso().getStatus());
    }

    /* venta por el importe con la referencia dada (PINpad + webservice) */
    public TransResult Solicitar_Venta(Double importe, String referencia) {
        strUltimaReferencia = referencia;
        return new DoTransactionTask(oPclService, oContext).Solicitar_Venta(TIPO_PLAN_VENTA, importe, referencia,
                intTerminal, strPuntoVenta, strNumeroSeriePinpad, strClaveUsuario);
    }

    /* datos que el webservice conserva de la venta con esa referencia (o de la última solicitada si
       no se da); null si no los tiene. La llamada se hace fuera del hilo que llama. */
    public respuesta_datos Recuperar_Datos(String referencia) {
        final String strReferencia = referencia != null ? referencia : strUltimaReferencia;
        final respuesta_datos[] oDatos = new respuesta_datos[1];
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                oDatos[0] = new WebServiceManagement().call_ws_recuperar_datos(strReferencia);
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return oDatos[0];
    }

    /* envía al PINpad el comando de cancelación, fuera del hilo que llama */
    public void CancelarVenta(boolean bMostrarMensajePINpad) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DoTransactionTask(oPclService, oContext).CancelarVenta();
            }
        }).start();
    }
}
