/*
 * Sends SOAP 1.1 requests to a remote validation and catalogue service over HTTP or HTTPS, and
 * returns each operation's reply as a string. Most operations pass an anonymous BDLIWcfMethod to
 * execute. That object builds the request envelope and later reads the "<Operation>Result" element
 * from the reply. execute opens a fresh transport, sends the envelope under the operation's SOAP
 * action and logs the raw exchange when enableLogging is set; it then either throws a returned
 * SoapFault or returns the value read. The ...Async variants run the same call on an AsyncTask and
 * report start and completion through the BDLIServiceEvents callback. The endpoint url, timeout
 * and callback are set per instance by the constructors, while httpHeaders and enableLogging are
 * public fields that execute reads at send time.
 */
package pacific.soft.epsmobile.Buscador;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.easywsdl.exksoap2.transport.AdvancedHttpTransportSE;
import com.easywsdl.exksoap2.transport.AdvancedHttpsTransportSE;
import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.Transport;

import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBREnums;

/**
 * Client for one service contract; an instance keeps its endpoint, timeout and callback, and
 * builds a new transport and envelope for each request, so calls do not share connection state.
 */
public class BDLBasicHttpBinding_IPSValidacionesCFDi {
    /**
     * Receives Starting and Completed notifications from executeAsync; it stays null unless set by
     * one of the constructors that take it.
     */
    BDLIServiceEvents callback;
    /**
     * Default endpoint. The Context constructor may replace it from preferences, and the other
     * constructors may replace it with their own url argument.
     */
    String url = "http://cfdi-host.example/TablasCFDi/PSValidacionesCFDi.svc";
    /**
     * Passed to both transport types as their timeout; 1,200,000 milliseconds is 20 minutes.
     */
    int timeOut = 1200000;
    /**
     * Copied into the transport's debug flag by execute; when true, the request and response dumps
     * are written to the Android log.
     */
    public boolean enableLogging;
    /**
     * Extra HTTP headers handed to the transport's call in sendRequest; it is null unless a caller
     * assigns it.
     */
    public List<HeaderProperty> httpHeaders;
    /**
     * Preferences store read once in the Context constructor; nothing else in this class reads it.
     */
    SharedPreferences cfg1;

    /**
     * Builds a client whose url comes from app preferences. The callback stays null, so the Async
     * methods need an instance made by one of the other constructors.
     */
    public BDLBasicHttpBinding_IPSValidacionesCFDi(Context context) {
        try{
            // Any exception while reading the preferences is swallowed, so the instance keeps the
            // default url instead of failing to construct.
            cfg1 = context.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
            // The current url is passed as the fallback, so a missing "CE.S.serviciosCFDI" key
            // leaves the default endpoint in place.
            url = cfg1.getString("CE.S.serviciosCFDI", url);
        }catch (Exception ex){

        }

    }

    /**
     * Keeps the default url and timeout and only sets the callback used by the Async methods.
     */
    public BDLBasicHttpBinding_IPSValidacionesCFDi(BDLIServiceEvents callback) {
        this.callback = callback;
    }

    /**
     * Overrides the endpoint. createTransport parses this url on every call, so a malformed value
     * surfaces only when an operation runs.
     */
    public BDLBasicHttpBinding_IPSValidacionesCFDi(BDLIServiceEvents callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    /**
     * Overrides both the endpoint and the transport timeout, which is given in the same unit as
     * the 1,200,000 default.
     */
    public BDLBasicHttpBinding_IPSValidacionesCFDi(BDLIServiceEvents callback, String url, int timeOut) {
        this.callback = callback;
        this.url = url;
        this.timeOut = timeOut;
    }

    /**
     * Chooses the transport from the url scheme. HTTPS urls are split into host, port and path,
     * while anything else is handed over whole as an HTTP url.
     */
    protected Transport createTransport() {
        try {
            URI uri = new URI(url);

            if(uri.getScheme().equalsIgnoreCase("https")) {
                int port = uri.getPort() > 0 ? uri.getPort() : 443;

                // Only the host, port and path go to the secure transport, so a query string in
                // the url is not passed on.
                return new AdvancedHttpsTransportSE(uri.getHost(), port, uri.getPath(), timeOut);
            }

            // The non-HTTPS transport takes the url string as stored, so no part of it is dropped
            // here.
            return new AdvancedHttpTransportSE(this.url, timeOut);
        }
        catch (URISyntaxException e) {
            // A url that cannot be parsed is reported to the caller.
            throw new IllegalArgumentException("Malformed service url: " + url, e);
        }
    }

    /**
     * Each call gets a new SOAP 1.1 envelope, so request and reply bodies from one operation never
     * leak into another.
     */
    protected BDLExtendedSoapSerializationEnvelope createEnvelope() {
        BDLExtendedSoapSerializationEnvelope envelope = new BDLExtendedSoapSerializationEnvelope(SoapEnvelope.VER11);
        
        return envelope;
    }
    
    /**
     * Sends through whichever of the two transport types createTransport produced, passing the
     * SOAP action, the shared httpHeaders and the profile; execute ignores the list this returns.
     */
    protected List sendRequest(String methodName, BDLExtendedSoapSerializationEnvelope envelope, Transport transport, WS_Profile ws_profile) throws Exception {
        // Any transport that is not the HTTP type is cast to the HTTPS type, so this relies on
        // createTransport producing one of those two classes.
        if (transport instanceof AdvancedHttpTransportSE)
            return ((AdvancedHttpTransportSE)transport).call(methodName, envelope, httpHeaders, null, ws_profile);
        else
            return ((AdvancedHttpsTransportSE)transport).call(methodName, envelope, httpHeaders, null, ws_profile);
    }

    /**
     * Finds the element named resultName in a decoded reply and has the envelope convert it to
     * destObj, returning null when nothing matches.
     */
    Object getResult(Class destObj, Object source, String resultName, BDLExtendedSoapSerializationEnvelope __envelope)
            throws Exception
    {
        // A missing reply yields null, not an exception.
        if (source == null)
            return null;

        // A primitive reply is accepted only if its own element name equals resultName. Otherwise
        // control falls through to the final return null.
        if (source instanceof SoapPrimitive)
        {
            SoapPrimitive soap = (SoapPrimitive)source;

            // Comparing against the primitive's name means a reply whose single value has another
            // tag is treated as no result.
            if (soap.getName().equals(resultName))
            {
                Object instance = __envelope.get(source, destObj, false);

                return instance;
            }
        }
        else
        {
            // Every non-primitive reply is cast to SoapObject, so any other body type would raise
            // ClassCastException here.
            SoapObject soap = (SoapObject)source;
            // The child property named resultName is checked first; only when it is absent does
            // the object's own name get compared.
            if (soap.hasProperty(resultName))
            {

                Object j = soap.getProperty(resultName);

                // A property that is present but null yields null instead of being passed to the
                // converter.
                if (j == null)
                    return null;

                Object instance = __envelope.get(j, destObj, false);

                return instance;
            }
            else if (soap.getName().equals(resultName))
            {
                // When the whole object is itself the resultName element, the object, and not a
                // child, is converted.
                Object instance = __envelope.get(source, destObj, false);

                return instance;
            }
        }
        // Reached when neither a matching child nor a matching name was found.
        return null;
    }

    
    /**
     * Synchronous call: it blocks the calling thread for the whole network round trip, so on
     * Android it belongs off the main thread. ListaAsync wraps it for that purpose.
     */
    public String Lista(final BDLEnums.Tablas tabla)
            throws Exception
    {
        // A new, empty profile per call, passed through execute to the transport.
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                // The request element is named after the operation, in the same namespace used for
                // each parameter, and it becomes the envelope's outgoing body.
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Lista");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "tabla";
                __info.type = PropertyInfo.STRING_CLASS;
                // The enum goes over the wire as its toString() text. A null tabla becomes
                // SoapPrimitive.NullSkip, which ksoap2 leaves out of the request rather than
                // writing an empty element.
                __info.setValue(tabla != null ? tabla.toString() : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                // The value is read from the "ListaResult" child of the reply body, following the
                // "<Operation>Result" naming used by each operation here.
                Object obj = ((SoapObject)__result).getProperty("ListaResult");
                // The check uses the exact class, not instanceof, so only a plain SoapPrimitive is
                // turned into its text here.
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                // Any other value type, including a nested object, yields null.
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/Lista", __profile);
    }
    
    /**
     * Returns an AsyncTask that is already started. The string or the exception comes back through
     * callback.Completed under the method name "Lista".
     */
    public AsyncTask<Void, Void, BDLOperationResult<String>> ListaAsync(final BDLEnums.Tablas tabla)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return Lista(tabla);
            }
        } , "Lista");
    }
    
    /**
     * Sends the code and the table as two string parameters, in that order, and returns the
     * server's "ValidaResult" text.
     */
    public String Valida(final String codigo, final BDLEnums.Tablas tabla)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Valida");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "codigo";
                __info.type = PropertyInfo.STRING_CLASS;
                // As with tabla, a null codigo is left out of the request instead of being sent as
                // an empty string.
                __info.setValue(codigo != null ? codigo : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "tabla";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(tabla != null ? tabla.toString() : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                // Same decoding as in Lista: a plain primitive becomes its text, a String is
                // returned as is, and anything else becomes null.
                Object obj = ((SoapObject)__result).getProperty("ValidaResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/Valida", __profile);
    }
    
    /**
     * The codigo and tabla values are captured when this is called; changing them afterwards does
     * not affect the running request.
     */
    public AsyncTask<Void, Void, BDLOperationResult<String>> ValidaAsync(final String codigo, final BDLEnums.Tablas tabla)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return Valida(codigo, tabla);
            }
        } , "Valida");
    }
    
    /**
     * Single-parameter operation whose reply is read from "ValidaTotalCFDIResult".
     */
    public String ValidaTotalCFDI(final String tipo)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaTotalCFDI");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "tipo";
                __info.type = PropertyInfo.STRING_CLASS;
                // The tipo value is sent unchanged; a null value leaves the element out.
                __info.setValue(tipo != null ? tipo : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                Object obj = ((SoapObject)__result).getProperty("ValidaTotalCFDIResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/ValidaTotalCFDI", __profile);
    }
    
    /**
     * Reports completion under the name "ValidaTotalCFDI", so a shared callback can tell which
     * request finished.
     */
    public AsyncTask<Void, Void, BDLOperationResult<String>> ValidaTotalCFDIAsync(final String tipo)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return ValidaTotalCFDI(tipo);
            }
        } , "ValidaTotalCFDI");
    }
    
    /**
     * Sends five string parameters in the order of the signature and returns the
     * "ValidaPedimentoCFDIResult" text.
     */
    public String ValidaPedimentoCFDI(final String patente, final String aduana, final String validacion, final String añoCurso, final String consecutivoAduana)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaPedimentoCFDI");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "patente";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(patente != null ? patente : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "aduana";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(aduana != null ? aduana : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "validacion";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(validacion != null ? validacion : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                // The element name keeps the "ñ" character exactly as written, so the request
                // carries that non-ASCII tag.
                __info.name = "añoCurso";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(añoCurso != null ? añoCurso : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "consecutivoAduana";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(consecutivoAduana != null ? consecutivoAduana : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                // An empty or complex result element gives null rather than an exception, so
                // callers should check for null.
                Object obj = ((SoapObject)__result).getProperty("ValidaPedimentoCFDIResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/ValidaPedimentoCFDI", __profile);
    }
    
    /**
     * All five arguments are captured as final values for the background call to
     * ValidaPedimentoCFDI.
     */
    public AsyncTask<Void, Void, BDLOperationResult<String>> ValidaPedimentoCFDIAsync(final String patente, final String aduana, final String validacion, final String añoCurso, final String consecutivoAduana)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return ValidaPedimentoCFDI(patente, aduana, validacion, añoCurso, consecutivoAduana);
            }
        } , "ValidaPedimentoCFDI");
    }
    
    /**
     * The one operation here whose parameter is numeric; the reply is still read as text.
     */
    public String ValidaAduanaCFDI(final Integer aduana)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaAduanaCFDI");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "aduana";
                // Declares the value as an integer type, so ksoap2 serializes the Integer rather
                // than its string form.
                __info.type = PropertyInfo.INTEGER_CLASS;
                // A null Integer is left out instead of being unboxed, so no NullPointerException
                // is raised here.
                __info.setValue(aduana != null ? aduana : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                Object obj = ((SoapObject)__result).getProperty("ValidaAduanaCFDIResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/ValidaAduanaCFDI", __profile);
    }
    
    /**
     * The boxed Integer is passed through unchanged, so null reaches ValidaAduanaCFDI and is left
     * out of the request there.
     */
    public AsyncTask<Void, Void, BDLOperationResult<String>> ValidaAduanaCFDIAsync(final Integer aduana)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return ValidaAduanaCFDI(aduana);
            }
        } , "ValidaAduanaCFDI");
    }
    
    /**
     * Takes no arguments, so the request body is only the empty operation element.
     */
    public String DivisionesProdServ()
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                // With no parameters added, the envelope carries just this element under the SOAP
                // action given below.
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "DivisionesProdServ");
                __envelope.setOutputSoapObject(__soapReq);
                
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                Object obj = ((SoapObject)__result).getProperty("DivisionesProdServResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/DivisionesProdServ", __profile);
    }
    
    /**
     * Background wrapper with no captured state; each call to it starts a new request.
     */
    public AsyncTask<Void, Void, BDLOperationResult<String>> DivisionesProdServAsync()
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return DivisionesProdServ();
            }
        } , "DivisionesProdServ");
    }
    
    /**
     * Sends the id as a string and returns the "SubDivisionesProdServResult" text.
     */
    public String SubDivisionesProdServ(final String id)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "SubDivisionesProdServ");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "id";
                __info.type = PropertyInfo.STRING_CLASS;
                // A null id is left out of the request, and the server receives no id element.
                __info.setValue(id != null ? id : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                Object obj = ((SoapObject)__result).getProperty("SubDivisionesProdServResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/SubDivisionesProdServ", __profile);
    }
    
    public AsyncTask<Void, Void, BDLOperationResult<String>> SubDivisionesProdServAsync(final String id)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return SubDivisionesProdServ(id);
            }
        } , "SubDivisionesProdServ");
    }
    
    /**
     * Same shape as SubDivisionesProdServ but under its own element name, result name and SOAP
     * action.
     */
    public String ClaveProdServ(final String id)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ClaveProdServ");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "id";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(id != null ? id : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                Object obj = ((SoapObject)__result).getProperty("ClaveProdServResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/ClaveProdServ", __profile);
    }
    
    public AsyncTask<Void, Void, BDLOperationResult<String>> ClaveProdServAsync(final String id)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return ClaveProdServ(id);
            }
        } , "ClaveProdServ");
    }
    
    /**
     * Looks up by id and returns the "DivisionesResult" text, or null when that element is not a
     * simple value.
     */
    public String Divisiones(final String id)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Divisiones");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "id";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(id != null ? id : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                Object obj = ((SoapObject)__result).getProperty("DivisionesResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/Divisiones", __profile);
    }
    
    public AsyncTask<Void, Void, BDLOperationResult<String>> DivisionesAsync(final String id)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return Divisiones(id);
            }
        } , "Divisiones");
    }
    
    public String Grupos(final String id)
            throws Exception
    {
        throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account.");
    }
    
    public AsyncTask<Void, Void, BDLOperationResult<String>> GruposAsync(final String id)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return Grupos(id);
            }
        } , "Grupos");
    }
    
    public String Clases(final String id)
            throws Exception
    {
        throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account.");
    }
    
    public AsyncTask<Void, Void, BDLOperationResult<String>> ClasesAsync(final String id)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return Clases(id);
            }
        } , "Clases");
    }
    
    public String Productos(final String id)
            throws Exception
    {
        throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account.");
    }
    
    public AsyncTask<Void, Void, BDLOperationResult<String>> ProductosAsync(final String id)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return Productos(id);
            }
        } , "Productos");
    }
    
    /**
     * The Java parameter name differs from the wire name. The value is sent as the "id" element.
     */
    public String ValidaClaveProdServ(final String claveCfdiv33)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaClaveProdServ");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                // The request element is named "id", not claveCfdiv33, because the service reads
                // it under that name.
                __info.name = "id";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(claveCfdiv33 != null ? claveCfdiv33 : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                Object obj = ((SoapObject)__result).getProperty("ValidaClaveProdServResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/ValidaClaveProdServ", __profile);
    }
    
    /**
     * The argument is named id here but passed to ValidaClaveProdServ as its claveCfdiv33 value.
     */
    public AsyncTask<Void, Void, BDLOperationResult<String>> ValidaClaveProdServAsync(final String id)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return ValidaClaveProdServ(id);
            }
        } , "ValidaClaveProdServ");
    }
    
    /**
     * Sends a search word and returns the "BusquedaCadenaResult" text; it is called only
     * synchronously.
     */
    public String BusquedaCadena(final String palabra)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "BusquedaCadena");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                __info.name = "palabra";
                __info.type = PropertyInfo.STRING_CLASS;
                // A null palabra leaves the element out and does not send an empty search term.
                __info.setValue(palabra != null ? palabra : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                Object obj = ((SoapObject)__result).getProperty("BusquedaCadenaResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/BusquedaCadena", __profile);
    }
    
    public String ValidaRegistroPago(final String id)
            throws Exception
    {
        throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account.");
    }
    
    public AsyncTask<Void, Void, BDLOperationResult<String>> ValidaRegistroPagoAsync(final String id)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return ValidaRegistroPago(id);
            }
        } , "ValidaRegistroPago");
    }
    
    public String RegresTipoCadenaPago()
            throws Exception
    {
        throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account.");
    }
    
    public AsyncTask<Void, Void, BDLOperationResult<String>> RegresTipoCadenaPagoAsync()
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return RegresTipoCadenaPago();
            }
        } , "RegresTipoCadenaPago");
    }
    
    /**
     * Sends a tax type value and returns the "ListaImpuestosResult" text.
     */
    public String ListaImpuestos(final GBREnums.TipoImpuestos impuesto)
            throws Exception
    {
        WS_Profile __profile= new WS_Profile();

        return (String)execute(new BDLIWcfMethod(){

            @Override
            public BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception
            {
                BDLExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ListaImpuestos");
                __envelope.setOutputSoapObject(__soapReq);
                
                PropertyInfo __info;
                
                __info = new PropertyInfo();
                __info.namespace = "http://tempuri.org/";
                // The parameter element carries the operation's name, not the Java parameter's
                // name.
                __info.name = "ListaImpuestos";
                __info.type = PropertyInfo.STRING_CLASS;
                // The enum object is set directly, with no toString() call and no NullSkip
                // fallback, so its serialized form depends on how the envelope writes that type.
                __info.setValue(impuesto);
                __soapReq.addProperty(__info);
                
                return __envelope;
            }

            @Override
            public Object ProcessResult(BDLExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception
            {
                Object obj = ((SoapObject)__result).getProperty("ListaImpuestosResult");
                if(obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                    return j.toString();
                }
                else if (obj!=null && obj instanceof String){
                    return (String)obj;
                }
                return null;
            }
        }
        , "http://tempuri.org/IPSValidacionesCFDi/ListaImpuestos", __profile);
    }
    
    /**
     * Reports under the name "ListaImpuestos" through callback.Completed, with the same error
     * handling as the other Async wrappers.
     */
    public AsyncTask<Void, Void, BDLOperationResult<String>> ListaImpuestosAsync(final GBREnums.TipoImpuestos impuesto)
    {
        return executeAsync(new BDLFunctions.IFunc<String>(){

            @Override
            public String Func() throws Exception
            {
                return ListaImpuestos(impuesto);
            }
        } , "ListaImpuestos");
    }
    
    /**
     * Runs one request. It builds the transport, then the envelope, sends them, logs the dumps,
     * and finally either throws the fault or decodes the reply through ProcessResult.
     */
    protected Object execute(BDLIWcfMethod wcfMethod, String methodName, WS_Profile profile) throws Exception {
        
        // A new transport per call picks up the current url and timeout and shares no connection
        // with earlier calls.
        Transport __httpTransport = createTransport();
        
        // Must be set before sending so that the transport records requestDump and responseDump
        // for the logging below.
        __httpTransport.debug = enableLogging;

        // The envelope is built before anything is sent. An exception thrown while building it
        // skips the request entirely.
        BDLExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
        
        // The finally block logs the exchange even when sending throws, so failed requests still
        // leave their dumps in the log.
        try {
            sendRequest(methodName, __envelope, __httpTransport, profile);
        } finally {
            // The dumps are checked separately because either can be null, for example when the
            // connection fails before any response arrives.
            if (__httpTransport.debug) {
                if (__httpTransport.requestDump != null) 
                    Log.i("requestDump", __httpTransport.requestDump);
                if (__httpTransport.responseDump != null)
                    Log.i("responseDump", __httpTransport.responseDump);
            }
        }
        
        // After the send, the decoded reply body sits in bodyIn; it is either a SoapFault or the
        // operation's response object.
        Object __retObj = __envelope.bodyIn;
        // A server fault arrives as data and not as an exception, so it has to be detected and
        // raised here.
        if (__retObj instanceof SoapFault){
            SoapFault __fault = (SoapFault)__retObj;
            
            // ksoap2's SoapFault is itself an exception, so it can be thrown as it is;
            // convertToException is the hook where it could be mapped to another type.
            Exception __result = convertToException(__fault, __envelope);
            throw __result;
        }else{
            // Only non-fault replies reach the operation's own decoding.
            return wcfMethod.ProcessResult(__envelope,__retObj);
            }
    }

    /**
     * Runs func on a background thread and returns the started AsyncTask. Exceptions never reach
     * the caller; they are carried inside the BDLOperationResult given to callback.Completed.
     */
    protected <T> AsyncTask<Void, Void, BDLOperationResult<T>> executeAsync(final BDLFunctions.IFunc<T> func, final String methodName)
    {
        // execute() at the end of this expression starts the task at once, so callers receive a
        // task that is already running.
        return new AsyncTask<Void, Void, BDLOperationResult<T>>() {
            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background work starts, and needs a non-null
                // callback.
                callback.Starting();
            }
            @Override
            protected BDLOperationResult<T> doInBackground(Void... params) {
                // A new result object per run, filled on the background thread and handed to
                // onPostExecute.
                BDLOperationResult<T> result = new BDLOperationResult<T>();
                try{
                    // The method name is set before Func runs, so it is present even when the call
                    // fails.
                    result.MethodName = methodName;
                    // Only one of Result and Exception is filled. On failure, Result keeps the
                    // default of the new object.
                    result.Result = func.Func();
                }catch(Exception ex){
                    ex.printStackTrace();
                    // The exception is kept for the callback instead of rethrown, because an
                    // exception thrown from doInBackground would otherwise crash the task.
                    result.Exception = ex;
                }
                return result;
            }
            @Override
            protected void onPostExecute(BDLOperationResult<T> result) {
                // Delivers the finished result on the main thread, so the callback can update the
                // UI directly.
                callback.Completed(result);
            }
        }.execute();
    }
    
    /**
     * Two-step contract used by execute: CreateSoapEnvelope runs before the request is sent, and
     * ProcessResult runs after a reply that is not a fault.
     */
    interface BDLIWcfMethod {
        
        /**
         * Must return a fresh envelope with its outgoing body set, because execute sends whatever
         * this returns.
         */
        BDLExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;
        
        /**
         * Receives the envelope and its bodyIn. The value it returns is what the synchronous
         * operation gives back, after a cast to String.
         */
        Object ProcessResult(BDLExtendedSoapSerializationEnvelope envelope, Object result) throws Exception;
    }
    
    /**
     * Returns the fault unchanged, so callers of the synchronous methods catch a SoapFault, and
     * Async callers find it in the result's Exception field.
     */
    protected Exception convertToException(SoapFault fault, BDLExtendedSoapSerializationEnvelope envelope) {
        SoapFault newException = fault;
        return newException; 
    }
}
