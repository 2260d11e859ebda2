/*
 * Sends SOAP 1.2 calls to the invoicing broker and turns the replies into Java values. Each
 * operation builds a GBRIWcfMethod whose CreateSoapEnvelope fills the operation element and whose
 * ProcessResult reads the reply. execute creates a fresh transport from the current url, sends,
 * logs the dumps when enabled, and then either throws the fault or calls ProcessResult. The Async
 * form wraps the blocking call in an AsyncTask that calls the callback's Starting before it runs
 * and Completed after. url, timeOut, httpHeaders and enableLogging are shared by every call made
 * on one instance.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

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
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.Transport;
import org.kxml2.kdom.Element;

/**
 * SOAP 1.2 client (WSHttpBinding) for the IPSServicioCFDi invoicing broker. Every request carries
 * the WS-Addressing headers Action, To and ReplyTo. The address comes from the EPSMobile
 * preference CE.S.serviciosBroker. Each operation has a blocking form, which must run off the main
 * thread, and an Async form that reports through the callback.
 */
public class GBRWSHttpBinding_IPSServicioCFDi {

    /**
     * This is the default address, replaced in the constructor when the preference holds a value.
     * timeOut goes to both transports; 60000 is one minute in milliseconds.
     */
    String url = "https://cfdi.broker.example/PSServicioCFDi.svc"; int timeOut = 60000;

    SharedPreferences cfg1;

    /**
     * httpHeaders are extra HTTP headers added to every call. enableLogging sets transport debug,
     * so the request and response dumps are written to the log.
     */
    GBRIServiceEvents callback; public List<HeaderProperty> httpHeaders; public boolean enableLogging;

    /**
     * The preference is read once, so a later change is not seen by this instance. If the read
     * throws, the default url stays.
     */
    public GBRWSHttpBinding_IPSServicioCFDi(Context context) {
        try {
            cfg1 = context.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
            url = cfg1.getString("CE.S.serviciosBroker", url);
        } catch (Exception e) { }
    }

    /**
     * The Async methods call the callback from onPreExecute and onPostExecute, so they are meant
     * for instances built with this constructor.
     */
    public GBRWSHttpBinding_IPSServicioCFDi(GBRIServiceEvents callback, Context context) {
        this(context);
        this.callback = callback;
    }

    /**
     * https gets the TLS transport with the URL's port, or 443 when it has none; any other
     * scheme gets the plain transport. A URL that cannot be parsed is reported to the caller.
     */
    protected Transport createTransport() {
        try {
            URI uri = new URI(url);
            // Example: an https url with no explicit port gives getPort() -1 and so port 443; with
            // :8443 the port is 8443. The TLS transport takes host, port and path separately, so
            // any query part of the url is not passed on.
            if (uri.getScheme().equalsIgnoreCase("https")) {
                int port = uri.getPort() > 0 ? uri.getPort() : 443;
                return new AdvancedHttpsTransportSE(uri.getHost(), port, uri.getPath(), timeOut);
            } else {
                // The plain transport takes the whole url string unchanged.
                return new AdvancedHttpTransportSE(url, timeOut);
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Malformed service url: " + url, e);
        }
    }

    protected GBRExtendedSoapSerializationEnvelope createEnvelope() {
        // VER12 selects the SOAP 1.2 envelope. The addressing headers are attached per operation,
        // in CreateSoapEnvelope.
        GBRExtendedSoapSerializationEnvelope envelope = new GBRExtendedSoapSerializationEnvelope(GBRExtendedSoapSerializationEnvelope.VER12);
        return envelope;
    }

    /**
     * WS-Addressing headers of the operation: Action, To (the service address) and ReplyTo
     * anonymous, each with mustUnderstand="1".
     */
    protected Element[] createHeader(String action) {
        // mustUnderstand set to 1 obliges the receiver to process each header or fault. The
        // anonymous ReplyTo asks for the reply on the same HTTP connection, and To carries the
        // current url, so it matches the address the transport posts to.
        String wsa = "http://www.w3.org/2005/08/addressing";
        Element eAction = new Element().createElement(wsa, "Action");
        eAction.addChild(Element.TEXT, action);
        eAction.setAttribute(wsa, "mustUnderstand", "1");
        Element eTo = new Element().createElement(wsa, "To");
        eTo.addChild(Element.TEXT, url);
        eTo.setAttribute(wsa, "mustUnderstand", "1");
        Element eReplyTo = new Element().createElement(wsa, "ReplyTo");
        Element eAddress = new Element().createElement(wsa, "Address");
        eAddress.addChild(Element.TEXT, "http://www.w3.org/2005/08/addressing/anonymous");
        eReplyTo.addChild(Element.ELEMENT, eAddress);
        eReplyTo.setAttribute(wsa, "mustUnderstand", "1");
        return new Element[]{eAction, eTo, eReplyTo};
    }

    /**
     * createTransport only builds these two classes, and they are dispatched separately here.
     * execute discards the returned list and reads the reply from envelope.bodyIn instead.
     */
    protected List sendRequest(String methodName, GBRExtendedSoapSerializationEnvelope envelope, Transport httpTransport, WS_Profile wsProfile) throws Exception {
        if (httpTransport instanceof AdvancedHttpTransportSE) {
            return ((AdvancedHttpTransportSE) httpTransport).call(methodName, envelope, httpHeaders, null, wsProfile);
        } else {
            return ((AdvancedHttpsTransportSE) httpTransport).call(methodName, envelope, httpHeaders, null, wsProfile);
        }
    }

    /**
     * Every parameter gets the same namespace. A null value becomes NullSkip, so the element is
     * left out instead of being sent as nil, and the order of the calls fixes the element order.
     */
    private static void addParam(SoapObject soapReq, String name, Object type, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.namespace = "http://tempuri.org/";
        info.name = name;
        info.type = type;
        info.setValue(value != null ? value : SoapPrimitive.NullSkip);
        soapReq.addProperty(info);
    }

    /**
     * Stamps an invoice. The six parameters are sent in this order; a null one is left out. The
     * broker answers GenerarFacturaResult, returned as is: "1" and the stamped XML on the next
     * line, or "0" and the message.
     */
    public String GenerarFactura(final String userName, final String passwordEnconded, final GBRCFDiRequestV33 request, final String strCertificadoB64, final String strLlavePrivadaB64, final String strPassLlavePrivB64) throws Exception {
        WS_Profile __profile = new WS_Profile();
        // The action string appears twice, once in the Action header and once as methodName for
        // the transport call, and the two must stay equal.
        return (String) execute(new GBRIWcfMethod() {
            public GBRExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                GBRExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                __envelope.headerOut = createHeader("http://tempuri.org/IPSServicioCFDi/GenerarFactura");
                SoapObject __soapReq = new SoapObject("http://tempuri.org/", "GenerarFactura");
                __envelope.setOutputSoapObject(__soapReq);
                addParam(__soapReq, "userName", PropertyInfo.STRING_CLASS, userName);
                addParam(__soapReq, "passwordEnconded", PropertyInfo.STRING_CLASS, passwordEnconded);
                addParam(__soapReq, "request", GBRCFDiRequestV33.class, request);
                addParam(__soapReq, "strCertificadoB64", PropertyInfo.STRING_CLASS, strCertificadoB64);
                addParam(__soapReq, "strLlavePrivadaB64", PropertyInfo.STRING_CLASS, strLlavePrivadaB64);
                addParam(__soapReq, "strPassLlavePrivB64", PropertyInfo.STRING_CLASS, strPassLlavePrivB64);
                return __envelope;
            }

            public Object ProcessResult(GBRExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                // Reads the result element by name. A SoapPrimitive gives its text, a String is
                // returned as is, and a missing or complex element gives null. The cast to
                // SoapObject relies on execute having already diverted a SoapFault.
                Object obj = ((SoapObject) __result).getProperty("GenerarFacturaResult");
                if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                    SoapPrimitive j = (SoapPrimitive) obj;
                    return j.toString();
                } else if (obj != null && obj instanceof String) {
                    return (String) obj;
                }
                return null;
            }
        }, "http://tempuri.org/IPSServicioCFDi/GenerarFactura", __profile);
    }

    /**
     * The returned task is already started. The outcome arrives in callback.Completed as a
     * GBROperationResult whose MethodName is GenerarFactura, with either Result or Exception set.
     */
    public AsyncTask<Void, Void, GBROperationResult<String>> GenerarFacturaAsync(final String userName, final String passwordEnconded, final GBRCFDiRequestV33 request, final String strCertificadoB64, final String strLlavePrivadaB64, final String strPassLlavePrivB64) {
        return executeAsync(new GBRFunctions.IFunc<String>() {
            public String Func() throws Exception {
                return GenerarFactura(userName, passwordEnconded, request, strCertificadoB64, strLlavePrivadaB64, strPassLlavePrivB64);
            }
        }, "GenerarFactura");
    }

    /**
     * Builds a new transport and envelope per call. The reply is read from envelope.bodyIn: a
     * SoapFault is thrown through convertToException, anything else goes to ProcessResult.
     */
    protected Object execute(GBRIWcfMethod wcfMethod, String methodName, WS_Profile profile) throws Exception {
        // A new transport per call means a changed url is used from the next call on.
        Transport __httpTransport = createTransport();
        __httpTransport.debug = enableLogging;
        GBRExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
        // Logging sits in finally, so the dumps of a failed exchange are still written when
        // enableLogging is true.
        try {
            sendRequest(methodName, __envelope, __httpTransport, profile);
        } finally {
            if (__httpTransport.debug) {
                if (__httpTransport.requestDump != null) {
                    Log.i("requestDump", __httpTransport.requestDump);
                }
                if (__httpTransport.responseDump != null) {
                    Log.i("responseDump", __httpTransport.responseDump);
                }
            }
        }
        // The transport call leaves the parsed reply body in bodyIn; a fault body is thrown, and
        // anything else goes to ProcessResult.
        Object __retObj = __envelope.bodyIn;
        if (__retObj instanceof SoapFault) {
            SoapFault __fault = (SoapFault) __retObj;
            throw convertToException(__fault, __envelope);
        } else {
            return wcfMethod.ProcessResult(__envelope, __retObj);
        }
    }

    protected <T> AsyncTask<Void, Void, GBROperationResult<T>> executeAsync(final GBRFunctions.IFunc<T> func, final String methodName) {
        return new AsyncTask<Void, Void, GBROperationResult<T>>() {
            @Override
            protected void onPreExecute() {
                callback.Starting();
            }

            // Every Exception, a SoapFault included, is caught and stored, so the caller sees
            // failures only in result.Exception. MethodName is set before the call so it is
            // present on failure too.
            protected GBROperationResult<T> doInBackground(Void... params) {
                GBROperationResult<T> result = new GBROperationResult<T>();
                try {
                    result.MethodName = methodName;
                    result.Result = func.Func();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result.Exception = ex;
                }
                return result;
            }

            @Override
            protected void onPostExecute(GBROperationResult<T> result) {
                callback.Completed(result);
            }
        }.execute();
    }

    protected Exception convertToException(SoapFault fault, GBRExtendedSoapSerializationEnvelope envelope) {
        // SoapFault is itself an exception, so the fault is thrown as it arrived.
        Exception newException = fault;
        return newException;
    }

    /**
     * Contract of one operation: CreateSoapEnvelope runs once before sending, and ProcessResult
     * runs once after a reply that is not a fault.
     */
    interface GBRIWcfMethod {
        GBRExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;

        Object ProcessResult(GBRExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception;
    }
}
