/*
 * Runs PINpad payment operations by sending hex-encoded command frames over a TCP socket to a port
 * on localhost and passing the device replies to a web service through WebServiceManagement. A
 * sale hashes its request and gets a C51 frame from the service. It sends that frame to the PINpad
 * and returns the reply, in hex, for the ISO step, then removes the card and collects a signature
 * for the ticket. Key setup follows the same pattern with Z10 and Z11 frames. Socket and service
 * failures come back as TransResult errors, and every call blocks, so these methods must run off
 * the main thread.
 */
package com.pelnonix.libpropago.mylibs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.ingenico.pclservice.PclService;
import com.ingenico.pclservice.TransactionIn;
import com.ingenico.pclservice.TransactionOut;
import com.pelnonix.libpropago.R;
import com.pelnonix.libpropago.models.TransResult;
import com.pelnonix.libpropago.models.respuesta_C51;
import com.pelnonix.libpropago.models.respuesta_iso;
import com.pelnonix.libpropago.models.respuesta_ticket;
import com.pelnonix.libpropago.models.solicitud_C51;
import com.pelnonix.libpropago.models.solicitud_iso;
import com.pelnonix.libpropago.models.solicitud_ticket;
import com.pelnonix.libpropago.views.Firma;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


class DoTransactionTask{
    /**
     * Holds the open connection only while one EnviarMensajeSocket call runs; the finally block
     * closes it and sets it back to null, so two sends on one instance at the same time would
     * share and close the same socket.
     */
    private Socket socket;
    // data
    private PclService 		oPclService;
    private TransactionIn 	transIn;
    private TransactionOut 	transOut;

    // others
    private GeneralHelper                   oGeneralHelper;
    private WebServiceManagement            oWebServiceManagement;
    /**
     * Used for string resources (the error prefix and command codes) and to build the signature
     * screen; the constructor reads from it at once, so it must not be null.
     */
    private Context 			            oContext;
    private PinpadManagement                oPinpadManagement;
    /**
     * msjError is filled in the constructor and put in front of every socket error text;
     * strRespuesta keeps the last trimmed reply read by either EnviarMensajeSocket overload on
     * this instance.
     */
    private String 			                strError,
                                            strAddress,
                                            strCmdTexto = "5A321A20",
                                            strMsjGenerico = "",
                                            msjError = "",
                                            strRespuesta;
    private Integer 			            intPort;

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* constructor */
    DoTransactionTask(PclService servicio, Context context){
        this.oPclService = servicio;
        this.oContext = context;

        this.strError = "";

        oGeneralHelper = new GeneralHelper();
        oWebServiceManagement = new WebServiceManagement();

        // Loads the error prefix once from resources; every catch in both socket methods appends a
        // short cause to it, for example msjError followed by ": Fuera de linea(CE)".
        msjError    = oContext.getString(R.string.msj_error_socket);
    }
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    TransResult EnviarMensajeSocket(byte[] value, Boolean bConRespuesta){

        // Starts as a failure; only the path that finishes the write, and the optional read, sets
        // it to true, so any caught exception leaves bResult false with only an error message.
        TransResult oResult = new TransResult();
        String MsgFromServer = "";
        byte[] buffer = null; String MSGServer1;
        oResult.setbResult(false);


        try {
            // create a socket to make the connection with the server
           socket = new Socket();
           // Always connects to localhost on Constantes.intPuerto, so frames go to a listener on
           // this device; Constantes.intTimeOut bounds both the connect and, through setSoTimeout
           // below, every read.
           InetSocketAddress sockaddr = new InetSocketAddress(InetAddress.getByName("localhost"), Constantes.intPuerto);
           socket.connect(sockaddr, Constantes.intTimeOut);
           // With this read timeout, a PINpad that never answers makes read throw
           // SocketTimeoutException, which is reported as "(STOE)", instead of blocking.
           socket.setSoTimeout(Constantes.intTimeOut);
             if(socket.isConnected()) {

                 PrintStream SocketWriter = new PrintStream(socket.getOutputStream());
                 SocketWriter.write(value);
                 // Fixed one-second pause between writing the frame and reading, which gives the
                 // device time to answer; it adds at least a second to every call, including those
                 // that read nothing.
                 Thread.sleep(1000);
                 if(socket.isConnected()){
                     if (bConRespuesta) {
                         InputStream socketInStream = socket.getInputStream();

                         buffer = new byte[1024];
                         // Reads at most 1024 bytes in a single read, then cuts the array to the
                         // count received; read returns -1 at end of stream, which Math.max turns
                         // into an empty array. Example: a 40-byte reply gives a 40-byte buffer;
                         // bytes this one read does not return are left unread.
                         buffer = Arrays.copyOf(buffer, Math.max(socketInStream.read(buffer, 0, buffer.length), 0));
                         // Decodes with the platform default charset and trims whitespace for the
                         // text form; callers that need the exact bytes use the array passed to
                         // setsMsj instead.
                         MSGServer1 = new String(buffer);
                         MsgFromServer = MSGServer1.trim();
                     }
                 }else{
                     // Leaves without a TransResult; the finally block still closes and clears the
                     // socket.
                     return null;
                 }
             }else {

                 // Only logs; execution continues below and the call is reported as a success with
                 // an empty message and a null byte array.
                 Log.i("I/TCP Client", "No connected to server");

             }
            // Also reached after a write with no reply read; then the message is "" and sMsj is
            // null, which is how the no-reply callers, CancelarVenta and sincronizacion, get a
            // success.
            oResult.setbResult(true);
            oResult.setMsjResult(MsgFromServer);
            oResult.setsMsj(buffer);
            strRespuesta = MsgFromServer;
            socket.close();
        }catch (SocketTimeoutException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Tiempo de conexion excedido(STOE)");
        }catch (ConnectException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fuera de linea(CE)");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Host no encontrado(UHE)");
        }catch (IOException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fallo de comunicacion(IOE)");

        }catch (InterruptedException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Conexion interrumpida(IE)");

        }catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fallo de conexion(NOMTE)");

        }catch (NullPointerException e){
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fallo de comunicacion(NPE)");

        }catch (Exception e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fallo general en la conexion(EX)");

        } finally {
            // Runs on every exit path, including the early return, so the socket is always closed.
            // Closing an already closed socket has no effect. The field is then cleared for the
            // next call.
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;

        }
        return  oResult;
    }
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    TransResult EnviarMensajeSocket(ArrayList<byte[]> values, Boolean bConRespuesta){

        // Follows the same result rules as the single-message overload, but sends several frames
        // over one connection.
        TransResult oResult = new TransResult();
        String MsgFromServer = "";
        byte[] buffer = null; String MSGServer1;
        oResult.setbResult(false);


        try {
            // create a socket to make the connection with the server
            socket = new Socket();

            InetSocketAddress sockaddr = new InetSocketAddress(InetAddress.getByName("localhost"), Constantes.intPuerto);


            // Unlike the single-message overload, this one never calls setSoTimeout, so a read
            // with bConRespuesta true waits until data arrives or the peer closes.
            socket.connect(sockaddr, Constantes.intTimeOut);




            if(socket.isConnected()) {

                PrintStream SocketWriter = new PrintStream(socket.getOutputStream());

                // Writes the frames in list order with a one-second pause after each. When replies
                // are read, each read replaces the last one, so only the reply to the final frame
                // reaches the result. Example: three frames take at least three seconds.
                for(byte[] value:values){
                    SocketWriter.write(value);
                    Thread.sleep(1000);
                    if (bConRespuesta) {
                        InputStream socketInStream = socket.getInputStream();
                        buffer = new byte[1024];
                        buffer = Arrays.copyOf(buffer, Math.max(socketInStream.read(buffer, 0, buffer.length), 0));
                        MSGServer1 = new String(buffer);
                        MsgFromServer = MSGServer1.trim();
                    }
                }
            }
            oResult.setbResult(true);
            oResult.setMsjResult(MsgFromServer);
            oResult.setsMsj(buffer);
            strRespuesta = MsgFromServer;
            socket.close();
        }catch (SocketTimeoutException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Tiempo de conexion excedido(STOE)");
        }catch (ConnectException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fuera de linea(CE)");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Host no encontrado(UHE)");
        }catch (IOException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fallo de comunicacion(IOE)");

        }catch (InterruptedException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Conexion interrumpida(IE)");

        }catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fallo de conexion(NOMTE)");

        }catch (NullPointerException e){
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fallo de comunicacion(NPE)");

        }catch (Exception e) {
            e.printStackTrace();
            oResult.setMsjError(msjError+": Fallo general en la conexion(EX)");

        } finally {
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;

        }
        return  oResult;
    }
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */



    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* función para hacer una venta por el plan especificado (ventas, MSI, meses diferidos) */

    TransResult Solicitar_Venta(String	    tipoPlan,
                                Double	    importe,
                                String	    referencia,
                                Integer	    terminal,
                                String  	pv,
                                String  	numero_serie,
                                String      clave_usuario){
        // Delegates with an empty email_firma, which then reaches the signature prompt as the
        // email.
        return Solicitar_Venta(tipoPlan, importe, referencia, terminal, pv, numero_serie, clave_usuario, "");
    }

    TransResult Solicitar_Venta(String	    tipoPlan,
                                Double	    importe,
                                String	    referencia,
                                Integer	    terminal,
                                String	    pv,
                                String	    numero_serie,
                                String      clave_usuario,
                                String      email_firma) {


        // instancia del objeto de respuesta final a las peticiones a PINpad y al webservice
        TransResult oTransResult_Final = new TransResult();

        try{
            // creación del objeto de solicitud a webservice /armarc51
            solicitud_C51 oSolicitud_c51 = new solicitud_C51();

            oSolicitud_c51.setTerminal(terminal);
            oSolicitud_c51.setTipoPlan(tipoPlan);
            oSolicitud_c51.setImporte(importe);
            oSolicitud_c51.setReferencia(referencia);
            oSolicitud_c51.setPv(pv);
            oSolicitud_c51.setNs(numero_serie);

            // The hash input joins the request fields and clave_usuario with no separators, and
            // the Double is printed through Double.toString. Example: terminal 5, plan "V",
            // importe 100.0, referencia "R1", pv "P", ns "N" and key "K" give "5V100.0R1PNK".
            // Changing the field order changes the hash.
            String strSolicitudC51_Enc = oSolicitud_c51.getTerminal()+
                    oSolicitud_c51.getTipoPlan()+
                    oSolicitud_c51.getImporte()+
                    oSolicitud_c51.getReferencia()+
                    oSolicitud_c51.getPv()+
                    oSolicitud_c51.getNs()+
                    clave_usuario;
            // encriptación de los datos
            try {
                // If SHA1 throws, the error is only printed and the request is sent with
                // cadena_encriptada left unset.
                oSolicitud_c51.setCadena_encriptada(GeneralHelper.SHA1(strSolicitudC51_Enc));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            /* mandar a llamar al webservice para armado de la trama C51 */
            respuesta_C51 oRespuesta_c51 = oWebServiceManagement.call_ws_armar_C51(oSolicitud_c51);
            // Only status 2 goes on to the PINpad; any other status ends the sale with the
            // service's status_comentario as the error.
            if(oRespuesta_c51.getStatus() == 2){
                // proceso normal 1a.parte:
                // envía el código C51 al PINpad para que opere la transacción venta (por el plan especificado en caso de VMSI)
                TransResult oTransResult_C51 = fnC51(oRespuesta_c51.getC51());

                // verificación de errores en el envío al PINpad, y se determina el siguiente paso
                if(oTransResult_C51.getResult()) {

                    // convierte los bytes obtenidos en una cadenas hexadecimal
                    StringBuilder sb = new StringBuilder();
                    // Turns each reply byte into two uppercase hex digits, then wraps the text in
                    // "02" and "03". Example: bytes 0x1A and 0x05 give "1A05", then "021A0503".
                    for (byte b : oTransResult_C51.getsMsj()) {
                        sb.append(String.format("%02X", b));
                    }
                    String strRespC51_hex = "02"+sb.toString() + "03";

                    // instancia del objeto solicitud armado ISO
                    solicitud_iso oSolicitud_iso = new solicitud_iso();
                    oSolicitud_iso.setId_transaccion(oRespuesta_c51.getId_transaccion());
                    oSolicitud_iso.setRespuestaC51(strRespC51_hex);
                    oSolicitud_iso.setStatus(oRespuesta_c51.getStatus());
                    oSolicitud_iso.setStatus_comentario(oRespuesta_c51.getStatus_comentario());
                    oSolicitud_iso.setTerminal(oSolicitud_c51.getTerminal());
                    oSolicitud_iso.setTipoPlan(oSolicitud_c51.getTipoPlan());

                    // cadena para ser encriptada
                    String strCadEnc = ""+oSolicitud_iso.getTerminal()
                            +oSolicitud_iso.getStatus()
                            +oSolicitud_iso.getId_transaccion()
                            +oSolicitud_iso.getStatus_comentario()
                            +strRespC51_hex
                            +clave_usuario;
                    // encriptación de cadena
                    try {
                        oSolicitud_iso.setCadena_encriptada(GeneralHelper.SHA1(strCadEnc));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    /* petición al WEBSERVICE para -armado ISO- */
                    respuesta_iso oRespuesta_iso = oWebServiceManagement.call_ws_armar_ISO(oSolicitud_iso);
                    // A missing status is treated as a failed service call and gets a fixed
                    // message.
                    if(oRespuesta_iso.getStatus() != null) {
                        if(oRespuesta_iso.getStatus() == 2) {
                            /* RETIRO DE TARJETA: */
                            TransResult oTr_rt = RetirarTarjeta(oRespuesta_iso.getC54FinalECR());

                            String strMsjRes = "";
                            if (oTr_rt.getResult()) {
                                strMsjRes = oRespuesta_iso.getStatus_comentario() + ": " + oRespuesta_iso.getAprobacion();
                            } else {
                                strMsjRes = oTr_rt.getMsjError();
                            }

                            // initTransResult puts a blank respuesta_iso in the result, so the
                            // real one is set again right after.
                            oTransResult_Final = initTransResult(oTr_rt.getResult(), strMsjRes, false);
                            oTransResult_Final.setoRespuesta_iso(oRespuesta_iso);

                            /* mandar a ejecutar el ticket */
                            String strFolio_sale = oRespuesta_iso.getId_transaccion().toString();
                            Boolean strFirma_electronica = oRespuesta_iso.getFirmaElectronica();
                            String strTerminal_ticket = oSolicitud_iso.getTerminal().toString();
                            respuesta_ticket oRespueta_ticket = Solicitar_Voucher(oContext,
                                    email_firma,
                                    strFolio_sale,
                                    strFirma_electronica,
                                    strTerminal_ticket);
                            oTransResult_Final.setoRespuesta_ticket(oRespueta_ticket);

                        }else {
                            // proceso error 2a.parte:
                            if(oRespuesta_iso.getC54FinalECR() != null){
                                // A C54 frame returned with a rejection still goes to the PINpad
                                // so the card session ends; the result of that send is ignored.
                                RetirarTarjeta(oRespuesta_iso.getC54FinalECR());
                            }
                            oTransResult_Final = initTransResult(false, oRespuesta_iso.getStatus_comentario(), false);
                        }
                    }else{
                        oTransResult_Final = initTransResult(false, "Respuesta 'Nula' (r:iso).", false);
                    }
                }else {
                    // proceso error 1a.parte:
                    /* petición al WEBSERVICE para -cancelar la venta- con el mensaje de error */
                    oWebServiceManagement.call_ws_cancelar_venta(oSolicitud_c51.getTerminal(),
                            oRespuesta_c51.getId_transaccion(),
                            6,
                            oTransResult_C51.getMsjError(),
                            clave_usuario);
                    oTransResult_Final = initTransResult(false, oTransResult_C51.getMsjError(), false);

                }
            }else{
                oTransResult_Final = initTransResult(false, oRespuesta_c51.getStatus_comentario(), false);
            }

        }catch (Exception ex) {
            oTransResult_Final.setbResult(false);
            oTransResult_Final.setMsjResult("");
            oTransResult_Final.setMsjError(ex.getMessage());
        }
        return oTransResult_Final;
    }

    /**
     * Sends the cancel code from resources without waiting for a reply; a fresh DoTransactionTask
     * is used, so this send keeps its own socket field and strRespuesta.
     */
    TransResult CancelarVenta(){

        String strCodigo = "";
        strCodigo = oContext.getString(R.string.Cod_Cancelar);

        DoTransactionTask o = new DoTransactionTask(oPclService, oContext);
        TransResult oMensajeRecibido = o.EnviarMensajeSocket(GeneralHelper.hexStringToByteArray(strCodigo), false);

        return oMensajeRecibido;
    }

    // RETIRAR TARJETA
    TransResult RetirarTarjeta(String strCodigo){

        // Uses its own helper instance, as CancelarVenta does, but waits for the PINpad's reply;
        // strCodigo must be a hex string.
        DoTransactionTask o = new DoTransactionTask(oPclService, oContext);

        TransResult oMensajeRecibido = o.EnviarMensajeSocket(GeneralHelper.hexStringToByteArray(strCodigo), true);

        return oMensajeRecibido;
    }

    // ENVIO DE COMANDO C51
    TransResult fnC51(String strCodigo) {

        TransResult oTransResult = new TransResult();
        // Runs on this instance, so this object's strRespuesta holds the PINpad reply afterward;
        // the TransResult created above is replaced.
        oTransResult = EnviarMensajeSocket(GeneralHelper.hexStringToByteArray(strCodigo), true);

        return oTransResult;

    }

    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    TransResult fnZ10(){
        TransResult oTransResult = new TransResult();

        String strCodigo = "";
        // The Z10 code comes from resources, and its reply is read because those bytes feed the
        // key request.
        strCodigo = oContext.getString(R.string.Cod_Z10);

        oTransResult = EnviarMensajeSocket(GeneralHelper.hexStringToByteArray(strCodigo), true);

        return oTransResult;
    }
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    TransResult fnZ11(String strCodigo){
        TransResult oTransResult = new TransResult();
        // strCodigo is the Z11 command from the key service; it is sent as hex bytes and its reply
        // is read.
        oTransResult = EnviarMensajeSocket(GeneralHelper.hexStringToByteArray(strCodigo), true);
        return oTransResult;
    }
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    TransResult initTransResult(Boolean bStatus, String sMensaje, Boolean bMstarMensajePINpad ){

        TransResult oRespuesta = new TransResult();
        try {

            // The message goes to MsjResult on success and to MsjError on failure; this method
            // never sets both.
            oRespuesta.setbResult(bStatus);
            oRespuesta.setoRespuesta_iso(new respuesta_iso());
            if (bStatus) {
                oRespuesta.setMsjResult(sMensaje);
            } else {
                oRespuesta.setMsjError(sMensaje);
            }

            // Unboxing throws NullPointerException when the flag is null, and the catch turns that
            // into a failure; otherwise the flag has no effect on the result.
            bMstarMensajePINpad.booleanValue();
        } catch (Exception ex) {
            oRespuesta.setbResult(false);
            oRespuesta.setMsjError(ex.getMessage());
        }

        return oRespuesta;
    }
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    TransResult sincronizacion(){
        ArrayList<byte[]>values;

        // The three sync steps are sent in order over one connection and no replies are read, so
        // success means only that all frames were written.
        values = new ArrayList<>();
        values.add(GeneralHelper.hexStringToByteArray(oContext.getString(R.string.Cod_Sincro_Paso_1)));
        values.add(GeneralHelper.hexStringToByteArray(oContext.getString(R.string.Cod_Sincro_Paso_2)));
        values.add(GeneralHelper.hexStringToByteArray(oContext.getString(R.string.Cod_Sincro_Paso_3)));
        DoTransactionTask o = new DoTransactionTask(oPclService, oContext);
        TransResult oMensajeRecibido = o.EnviarMensajeSocket(values, false);
        return oMensajeRecibido;
    }
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /*
        Inicializar la llaves LOS PASOS A SEGUIR SON:

        1.- EL TERMINAL GENERA Y ENVÍA UN COMANDO 'Z10'
        2.- SE VERIFICAN POSIBLES ERRORES AL INTENTAR ENVIAR EL COMANDO 'Z10' AL PINPAD
        3.- SE GENERA UNA INSTANCIA DEL OBJETO 'solicitud_iso' CON EL RESULTADO DEL PASO 1 GENERADO POR EL PINPAD
        4.- 'solicitud_iso' SE ENVÍA AL WEBSERVICE PARA INICIALIZAR LAS LLAVES
        5.- SE RECIBE RESULTADO DEL WEBSERVICE, EL CUAL CONTIENE EL COMANDO 'Z11'
        6.- SE ENVÍA EL COMANDO 'Z11' AL PINPAD
        7.- SE VERIFICAN POSIBLES ERRORES AL INTENTAR ENVIAR EL COMANDO 'Z11' AL PINPAD
        8.- SE GENERA UNA INSTANCIA DEL OBJETO 'solicitud_iso' CON EL RESULTADO DEL PASO 6 GENERADO POR EL PINPAD
            Y SE ENVÍA AL WEBSERVICE PARA FINALIZAR LAS LLAVES

     */
    TransResult Inicializar_Llaves(Integer terminal, String clave_usuario){

        // instancia del objeto de respuesta final a las peticiones a PINpad y al webservice
        TransResult oTransResult_Final = new TransResult();

        try {
            TransResult oTransResult_Z10 = new TransResult();
            oTransResult_Z10 = fnZ10();
            // verificación de errores en el envío al PINpad, y se determina el siguiente paso
            if (oTransResult_Z10.getResult()) {
                // se normalizan los datos para pasar a generar una trama ISO en un Webservice
                StringBuilder sb_Z10 = new StringBuilder();
                for (byte b : oTransResult_Z10.getsMsj()) {
                    sb_Z10.append(String.format("%02X", b));
                }
                // Unlike the sale flow, the Z10 reply hex is sent without the "02" and "03"
                // wrapping.
                String strRespZ10_hex = sb_Z10.toString();

                solicitud_iso oSolicitud_iso_Z10 = new solicitud_iso();
                // Fields that key setup does not use are set to 0 or empty strings, not left null.
                oSolicitud_iso_Z10.setId_transaccion(0);
                oSolicitud_iso_Z10.setRespuestaC51("");
                oSolicitud_iso_Z10.setRespuestaZ10(strRespZ10_hex);
                oSolicitud_iso_Z10.setStatus(0);
                oSolicitud_iso_Z10.setStatus_comentario("");
                oSolicitud_iso_Z10.setTerminal(terminal);
                oSolicitud_iso_Z10.setTipoPlan("");

                // cadena para ser encriptada
                String strCadEnc = "" + oSolicitud_iso_Z10.getTerminal()
                        + strRespZ10_hex
                        + clave_usuario;
                // encriptación de cadena
                try {
                    oSolicitud_iso_Z10.setCadena_encriptada(GeneralHelper.SHA1(strCadEnc));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                /* petición al WEBSERVICE para -inicializar llaves- */
                respuesta_iso oRespuesta_iso_Z10 = oWebServiceManagement.call_ws_inicializar_llaves(oSolicitud_iso_Z10);

                if (oRespuesta_iso_Z10.getStatus() != null) {
                    // Any of these three status comments stops the flow before Z11 is sent; the
                    // error is the comment plus "(2)" and the PINpad gets the cancel code.
                    // Example: "timeout" gives the error "timeout(2)".
                    if (!"timeout".equals(oRespuesta_iso_Z10.getStatus_comentario()) &&
                            !"PNS_OFF_LINE".equals(oRespuesta_iso_Z10.getStatus_comentario()) &&
                            !"PNS_MSG_SEND_ERROR".equals(oRespuesta_iso_Z10.getStatus_comentario())) {

                        // envía el código Z11 al PINpad
                        TransResult oTransResult_Z11 = new TransResult();
                        oTransResult_Z11 = fnZ11(oRespuesta_iso_Z10.getComando_Z11());

                        // verificación de errores en el envío al PINpad, y se determina el siguiente paso
                        if (oTransResult_Z11.getResult()) {
                            // se normalizan los datos para pasar a generar una trama ISO en un Webservice
                            StringBuilder sb = new StringBuilder();
                            // Same hex conversion as for Z10, again without the "02"/"03"
                            // wrapping.
                            for (byte b : oTransResult_Z11.getsMsj()) {
                                sb.append(String.format("%02X", b));
                            }
                            String strRespZ11_hex = sb.toString();

                            // instancia del objeto solicitud armado ISO Z11
                            solicitud_iso oSolicitud_iso_Z11 = new solicitud_iso();
                            oSolicitud_iso_Z11.setId_transaccion(oRespuesta_iso_Z10.getId_transaccion());
                            oSolicitud_iso_Z11.setRespuestaC51("");
                            oSolicitud_iso_Z11.setRespuestaZ10("");
                            oSolicitud_iso_Z11.setRespuestaZ11(strRespZ11_hex);
                            oSolicitud_iso_Z11.setStatus(0);
                            oSolicitud_iso_Z11.setStatus_comentario("");
                            oSolicitud_iso_Z11.setTerminal(terminal);
                            oSolicitud_iso_Z11.setTipoPlan("");

                            // cadena para ser encriptada
                            String strCadEnc_Z11 = "" + oSolicitud_iso_Z11.getTerminal()
                                    + strRespZ11_hex
                                    + oSolicitud_iso_Z11.getId_transaccion()
                                    + clave_usuario;
                            // encriptación de cadena
                            try {
                                oSolicitud_iso_Z11.setCadena_encriptada(GeneralHelper.SHA1(strCadEnc_Z11));
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }


                            /* petición al WEBSERVICE para -finalizar llaves- */
                            respuesta_iso oRespuesta_iso_Z11 = oWebServiceManagement.call_ws_finalizar_llaves(oSolicitud_iso_Z11);
                            // Any non-null status counts as success here, with the status comment
                            // as the result message; the status value itself is not checked.
                            if (oRespuesta_iso_Z11.getStatus() != null) {
                                oTransResult_Final = initTransResult(true, oRespuesta_iso_Z11.getStatus_comentario(), false);
                                oTransResult_Final.setoRespuesta_iso(oRespuesta_iso_Z11);
                            } else {


                                oTransResult_Final = initTransResult(false, "Respuesta 'Nula' (r:iso_Z11).", false);

                                // Sends the cancel code to the PINpad, the same one the sale flow
                                // uses, after the key service gave no status.
                                CancelarVenta();
                            }
                        } else {

                            /* petición al WEBSERVICE para -cancelar llaves- con el mensaje de error */
                            oWebServiceManagement.call_ws_cancelar_llaves(terminal,
                                    oRespuesta_iso_Z10.getId_transaccion(),
                                    6,
                                    oTransResult_Z11.getMsjError(),
                                    clave_usuario);

                            oTransResult_Final = initTransResult(false, oTransResult_Z11.getMsjError(), false);

                        }

                    } else {
                        oTransResult_Final = initTransResult(false, oRespuesta_iso_Z10.getStatus_comentario() + "(2)", false);

                        CancelarVenta();

                    }
                } else {
                    oTransResult_Final = initTransResult(false, "Respuesta 'Nula' (r:iso_Z10).", false);
                    CancelarVenta();
                }
            } else {

                // "(3)" marks a failed Z10 send; the service has not been called yet, so nothing
                // is cancelled.
                oTransResult_Final = initTransResult(false, oTransResult_Z10.getMsjError() + "(3)", false);
            }
        }catch (Exception ex){
            oTransResult_Final.setbResult(false);
            oTransResult_Final.setMsjResult("");
            oTransResult_Final.setMsjError(ex.getMessage());
        }

        return oTransResult_Final;
    }
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    private Boolean firmaElectronicaSiNo(String codigo){
        Boolean
                bConFirmaElectronica = false;
        if (codigo.trim().length() > 0) {
            // Looks for the first run that starts with "9F3403" and later contains "C2", then
            // takes the two-character slices at positions 10 and 16 of the match.
            Pattern pattern = Pattern.compile("(((9F3403)\\w{0,6})(C2)\\w{0,4})");
            Matcher matcher = pattern.matcher(codigo);
            if (matcher.find()) {
                String strValor1 = matcher.group().substring(10, 12);
                String strValor2 = matcher.group().substring(16, 18);

                if (strValor1.trim() == "02" && strValor2.trim() == "00") {
                    bConFirmaElectronica = false;
                }
            }
        }
        return  bConFirmaElectronica;
    }
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */
    /* ************************************************************************************* */

    private respuesta_ticket Solicitar_Voucher(Context oContext,
                                               String strEmail_Firma,
                                               String strFolio,
                                               Boolean strFirma_electronica,
                                               String strTerminal){
        // declaraciones & instancias
        solicitud_ticket oSolicitud_ticket = new solicitud_ticket();
        // Returned empty when anything in the try fails, since the catch only reads the stack
        // trace.
        respuesta_ticket oRespuesta_ticket = new respuesta_ticket();
        // instrucciones
        try {
            // Built on the calling thread but shown only through the main looper, because Android
            // UI changes must run on the main thread.
            final Firma oFirma = new Firma(oContext);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The second argument is the opposite of the electronic-signature flag from
                    // the ISO reply.
                    oFirma.MostrarFirma(strEmail_Firma, !strFirma_electronica);
                }
            });


            // espera hasta que el usuario confirme la firma
            while (!oFirma.getClickOK()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            // The signature and email sent come from the signature screen, not directly from
            // strEmail_Firma.
            oSolicitud_ticket.setFirma_string(oFirma.getFirma_string());
            oSolicitud_ticket.setCorreo(oFirma.getEmail());
            oSolicitud_ticket.setFolio(strFolio);
            oSolicitud_ticket.setFirma_electronica(strFirma_electronica);
            oSolicitud_ticket.setTerminal(strTerminal);

            // Sends the ticket request through a new WebServiceManagement and returns its reply
            // unchanged.
            oRespuesta_ticket = new WebServiceManagement().call_ws_ticket(oSolicitud_ticket);


        }catch (Exception ex){
            ex.getStackTrace();
        }

        return oRespuesta_ticket;
    }
}
