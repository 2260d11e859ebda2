/*
 * Holds the outcome of one PINpad and/or web service step: a Boolean flag, result and error texts,
 * the raw bytes exchanged, and the parsed ISO and ticket replies. LibPelnonix.sincronizacionPinPad
 * reads the flag and then the ISO reply's status, and it treats a null flag or a null reply as
 * failure.
 */
package com.pelnonix.libpropago.models;

/* resultado de una operación con el PINpad y/o el webservice */
public class TransResult {
    private Boolean             bResult;
    private String              msjResult;
    private String              msjError;
    private byte[]              sMsj;
    private respuesta_iso       oRespuesta_iso;
    private respuesta_ticket    oRespuesta_ticket;

    public TransResult() {
    }

    /**
     * Returns the boxed flag as stored, which is null until setbResult is called, so callers must
     * check for null before unboxing it.
     */
    public Boolean getResult() { return bResult; }
    public void setbResult(Boolean bResult) { this.bResult = bResult; }

    public String getMsjResult() { return msjResult; }
    public void setMsjResult(String msjResult) { this.msjResult = msjResult; }

    public String getMsjError() { return msjError; }
    public void setMsjError(String msjError) { this.msjError = msjError; }

    public byte[] getsMsj() { return sMsj; }
    public void setsMsj(byte[] sMsj) { this.sMsj = sMsj; }

    public respuesta_iso getoRespuesta_iso() { return oRespuesta_iso; }
    public void setoRespuesta_iso(respuesta_iso oRespuesta_iso) { this.oRespuesta_iso = oRespuesta_iso; }

    public void setoRespuesta_ticket(respuesta_ticket oRespuesta_ticket) { this.oRespuesta_ticket = oRespuesta_ticket; }
}
