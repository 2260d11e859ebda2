/*
 * Calls a SOAP web service over HTTP or HTTPS through ksoap2 and returns each operation's reply as
 * a string. The constructors fix the endpoint URL, preferring the value stored under the
 * "CE.S.serviciosCFDI" key in the "EPSMobile" shared preferences. Each operation passes an
 * anonymous VSHIWcfMethod to execute, which builds the request envelope, sends it on a new
 * transport and then either throws a SOAP fault or pulls out the "<Operation>Result" value. The
 * Async variants run the same blocking call in an AsyncTask and report through the callback's
 * Starting and Completed. The fields url, timeOut, httpHeaders and enableLogging are read again on
 * every call, so changes apply to the next request.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3;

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

 /**
  * Holds no connection between calls: every operation builds its own transport and envelope from
  * the current field values, so one instance can serve many requests one after another.
  */
 public class VSHBasicHttpBinding_IPSValidacionesCFDi { 
  
 /**
  * url is the endpoint used when no preference overrides it; timeOut is handed unchanged to both
  * transport types, so 60000 means a 60-second limit in milliseconds.
  */
 String url = "http://services.example/TablasCFDi/PSValidacionesCFDi.svc"; int timeOut = 60000;

			/**
			 * Kept only so the constructors can read the endpoint; nothing else in the class reads
			 * it after construction.
			 */
			SharedPreferences cfg1;

 	/**
 	 * callback receives the Async results and must be non-null before any Async method runs,
 	 * because onPreExecute calls it directly. httpHeaders goes with every request, and
 	 * enableLogging turns on the transport dumps that execute writes to the log.
 	 */
 	VSHIServiceEvents callback; public List<HeaderProperty> httpHeaders; public boolean enableLogging;

 	/**
 	 * Leaves callback null, so an instance built this way is only fit for the blocking methods; an
 	 * Async call would fail in onPreExecute.
 	 */
 	public VSHBasicHttpBinding_IPSValidacionesCFDi(Context context ) {
    // If context is null or reading the preferences throws, the exception is swallowed and url
    // keeps its built-in default.
    try{
    cfg1 = context.getSharedPreferences("EPSMobile",Context.MODE_PRIVATE);
			url = cfg1.getString("CE.S.serviciosCFDI", url);
    }catch(Exception e) { }
 	}

	
 	/**
 	 * Same endpoint rule as the Context-only constructor, but it also stores the callback, so the
 	 * Async methods can be used.
 	 */
 	public VSHBasicHttpBinding_IPSValidacionesCFDi(VSHIServiceEvents callback, Context context) {this.callback = callback;
    try{
    cfg1 = context.getSharedPreferences("EPSMobile",Context.MODE_PRIVATE);
			url = cfg1.getString("CE.S.serviciosCFDI", url);
    }catch(Exception e) { }
 	}
	
 	/**
 	 * The url argument is only a fallback: when the preference key exists, its stored value
 	 * replaces the argument. The timeOut argument always takes effect. If the preference read
 	 * throws, this.url keeps the argument.
 	 */
 	public VSHBasicHttpBinding_IPSValidacionesCFDi(VSHIServiceEvents callback, String url, int timeOut, Context context) {this.callback = callback; this.url = url; this.timeOut = timeOut;
    try{
    cfg1 = context.getSharedPreferences("EPSMobile",Context.MODE_PRIVATE);
			this.url = cfg1.getString("CE.S.serviciosCFDI", url);
    }catch(Exception e) { }
 	}
	
 	/**
 	 * As the four-argument constructor, but the timeout stays at the 60000 ms default; a stored
 	 * preference still overrides the url argument.
 	 */
 	public VSHBasicHttpBinding_IPSValidacionesCFDi(VSHIServiceEvents callback, String url, Context context ) {this.callback = callback; this.url = url;
    try{
    cfg1 = context.getSharedPreferences("EPSMobile",Context.MODE_PRIVATE);
			this.url = cfg1.getString("CE.S.serviciosCFDI", url);
    }catch(Exception e) { }
 	}
	
 	protected Transport createTransport() { try { URI uri = new URI(url); if( uri.getScheme().equalsIgnoreCase("https")) { int port = uri.getPort() > 0 ? uri.getPort() : 443 ; return new AdvancedHttpsTransportSE(uri.getHost(), port, uri.getPath(), timeOut); } else { return new AdvancedHttpTransportSE(url, timeOut);} }catch (URISyntaxException e) { throw new IllegalArgumentException("Malformed service url: " + url, e); }} protected VSHExtendedSoapSerializationEnvelope createEnvelope() { VSHExtendedSoapSerializationEnvelope envelope = new VSHExtendedSoapSerializationEnvelope(VSHExtendedSoapSerializationEnvelope.VER11); return envelope; }  protected List sendRequest(String methodName,VSHExtendedSoapSerializationEnvelope envelope,Transport httpTransport,WS_Profile wsProfile) throws Exception { if(httpTransport instanceof AdvancedHttpTransportSE ) { return ((AdvancedHttpTransportSE)httpTransport).call(methodName, envelope, httpHeaders, null, wsProfile); } else { return ((AdvancedHttpsTransportSE)httpTransport).call(methodName, envelope, httpHeaders, null, wsProfile); } }
	 
 	/**
 	 * Pulls a typed value out of a response node in a fixed order of checks. A primitive converts
 	 * only if its own name matches. An object converts the named child property if it has one, and
 	 * a null child gives null. Failing that, it converts the whole object when the object's own
 	 * name matches. Every other case, including null input, returns null.
 	 */
 	Object getResult(Class cls,Object obj,String propertyName,VSHExtendedSoapSerializationEnvelope __envelope) throws Exception { if (obj == null) return null; if(obj instanceof SoapPrimitive) { SoapPrimitive j =(SoapPrimitive) obj; if(j.getName().equals(propertyName)) { return __envelope.get(obj, cls, false); } } else { SoapObject j = (SoapObject)obj; if(j.hasProperty(propertyName)) { Object p =j.getProperty(propertyName); return p==null?null : __envelope.get(p, cls, false); } else if(j.getName().equals(propertyName)) { return __envelope.get(obj, cls, false); } } return null; }
	
 	
/**
 * Sends the tabla enum under the element "tabla" as its toString() text, or the library's NullSkip
 * marker when tabla is null. The reply is read from the "ListaResult" property: an exact
 * SoapPrimitive gives its text, a String is returned as is, and anything else gives null. Every
 * blocking operation below follows this request and result pattern; they differ only in element
 * names and arguments, and the SOAP action string must match the one the service expects.
 */
public String Lista(final VSHEnums.Tablas tabla) throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Lista"); __envelope.setOutputSoapObject(__soapReq); PropertyInfo __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="tabla"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(tabla != null ? tabla.toString() : SoapPrimitive.NullSkip); __soapReq.addProperty(__info); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("ListaResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/Lista", __profile);}  
/**
 * Runs Lista on a background thread; the outcome, or the exception it threw, reaches
 * callback.Completed inside a VSHOperationResult tagged "Lista", never as a thrown exception.
 */
public AsyncTask<Void,Void,VSHOperationResult<String>> ListaAsync(final VSHEnums.Tablas tabla) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return Lista(tabla); } }, "Lista" ); } 
/**
 * Adds two child elements in order, "codigo" then "tabla", each replaced by NullSkip when its
 * argument is null. The result comes from "ValidaResult" and is converted the same way as in
 * Lista.
 */
public String Valida(final String codigo,final VSHEnums.Tablas tabla) throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Valida"); __envelope.setOutputSoapObject(__soapReq); PropertyInfo __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="codigo"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(codigo != null ? codigo : SoapPrimitive.NullSkip); __soapReq.addProperty(__info);  __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="tabla"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(tabla != null ? tabla.toString() : SoapPrimitive.NullSkip); __soapReq.addProperty(__info); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("ValidaResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/Valida", __profile);}  
/**
 * Captures codigo and tabla as final values so the background task sends the arguments given at
 * call time.
 */
public AsyncTask<Void,Void,VSHOperationResult<String>> ValidaAsync(final String codigo, final VSHEnums.Tablas tabla) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return Valida(codigo, tabla); } }, "Valida" ); } 
/**
 * Sends one string element "tipo" and returns the text of "ValidaTotalCFDIResult", or null when
 * the reply holds neither a primitive nor a string.
 */
public String ValidaTotalCFDI(final String tipo) throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaTotalCFDI"); __envelope.setOutputSoapObject(__soapReq); PropertyInfo __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="tipo"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(tipo != null ? tipo : SoapPrimitive.NullSkip); __soapReq.addProperty(__info); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("ValidaTotalCFDIResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/ValidaTotalCFDI", __profile);}  
public AsyncTask<Void,Void,VSHOperationResult<String>> ValidaTotalCFDIAsync(final String tipo) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return ValidaTotalCFDI(tipo); } }, "ValidaTotalCFDI" ); } 
/**
 * Builds five string elements in a fixed order: patente, aduana, validacion, añoCurso,
 * consecutivoAduana. Each null argument becomes NullSkip on its own, so a call with only some
 * values filled still sends the others. The element name "añoCurso" contains a non-ASCII letter
 * and is written into the XML exactly as given.
 */
public String ValidaPedimentoCFDI(final String patente,final String aduana,final String validacion,final String añoCurso,final String consecutivoAduana) throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaPedimentoCFDI"); __envelope.setOutputSoapObject(__soapReq); PropertyInfo __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="patente"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(patente != null ? patente : SoapPrimitive.NullSkip); __soapReq.addProperty(__info);  __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="aduana"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(aduana != null ? aduana : SoapPrimitive.NullSkip); __soapReq.addProperty(__info);  __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="validacion"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(validacion != null ? validacion : SoapPrimitive.NullSkip); __soapReq.addProperty(__info);  __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="añoCurso"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(añoCurso != null ? añoCurso : SoapPrimitive.NullSkip); __soapReq.addProperty(__info);  __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="consecutivoAduana"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(consecutivoAduana != null ? consecutivoAduana : SoapPrimitive.NullSkip); __soapReq.addProperty(__info); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("ValidaPedimentoCFDIResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/ValidaPedimentoCFDI", __profile);}  
public AsyncTask<Void,Void,VSHOperationResult<String>> ValidaPedimentoCFDIAsync(final String patente, final String aduana, final String validacion, final String añoCurso, final String consecutivoAduana) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return ValidaPedimentoCFDI(patente, aduana, validacion, añoCurso, consecutivoAduana); } }, "ValidaPedimentoCFDI" ); } 
/**
 * The only operation here whose argument is typed as an integer: it is declared with INTEGER_CLASS
 * instead of STRING_CLASS, but the reply is still read as a string from "ValidaAduanaCFDIResult".
 */
public String ValidaAduanaCFDI(final Integer aduana) throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ValidaAduanaCFDI"); __envelope.setOutputSoapObject(__soapReq); PropertyInfo __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="aduana"; __info.type=PropertyInfo.INTEGER_CLASS; __info.setValue(aduana != null ? aduana : SoapPrimitive.NullSkip); __soapReq.addProperty(__info); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("ValidaAduanaCFDIResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/ValidaAduanaCFDI", __profile);}  
public AsyncTask<Void,Void,VSHOperationResult<String>> ValidaAduanaCFDIAsync(final Integer aduana) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return ValidaAduanaCFDI(aduana); } }, "ValidaAduanaCFDI" ); } 
/**
 * Takes no arguments, so the request element is empty; the reply comes from
 * "DivisionesProdServResult".
 */
public String DivisionesProdServ() throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "DivisionesProdServ"); __envelope.setOutputSoapObject(__soapReq); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("DivisionesProdServResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/DivisionesProdServ", __profile);}  
public AsyncTask<Void,Void,VSHOperationResult<String>> DivisionesProdServAsync() { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return DivisionesProdServ(); } }, "DivisionesProdServ" ); } 
/**
 * Sends the id string under the element "id" and returns the text of
 * "SubDivisionesProdServResult".
 */
public String SubDivisionesProdServ(final String id) throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "SubDivisionesProdServ"); __envelope.setOutputSoapObject(__soapReq); PropertyInfo __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="id"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(id != null ? id : SoapPrimitive.NullSkip); __soapReq.addProperty(__info); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("SubDivisionesProdServResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/SubDivisionesProdServ", __profile);}  
public AsyncTask<Void,Void,VSHOperationResult<String>> SubDivisionesProdServAsync(final String id) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return SubDivisionesProdServ(id); } }, "SubDivisionesProdServ" ); } 
/**
 * Same request shape as SubDivisionesProdServ; only the operation name, the result property
 * "ClaveProdServResult" and the action string differ.
 */
public String ClaveProdServ(final String id) throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ClaveProdServ"); __envelope.setOutputSoapObject(__soapReq); PropertyInfo __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="id"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(id != null ? id : SoapPrimitive.NullSkip); __soapReq.addProperty(__info); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("ClaveProdServResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/ClaveProdServ", __profile);}  
public AsyncTask<Void,Void,VSHOperationResult<String>> ClaveProdServAsync(final String id) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return ClaveProdServ(id); } }, "ClaveProdServ" ); } 
/**
 * Sends "id" and reads "DivisionesResult", converting only an exact SoapPrimitive or a String; any
 * other node type yields null.
 */
public String Divisiones(final String id) throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "Divisiones"); __envelope.setOutputSoapObject(__soapReq); PropertyInfo __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="id"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(id != null ? id : SoapPrimitive.NullSkip); __soapReq.addProperty(__info); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("DivisionesResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/Divisiones", __profile);}  
public AsyncTask<Void,Void,VSHOperationResult<String>> DivisionesAsync(final String id) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return Divisiones(id); } }, "Divisiones" ); } 
public String Grupos(final String id) throws Exception { throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account."); } 
public AsyncTask<Void,Void,VSHOperationResult<String>> GruposAsync(final String id) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return Grupos(id); } }, "Grupos" ); } 
public String Clases(final String id) throws Exception { throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account."); } 
public AsyncTask<Void,Void,VSHOperationResult<String>> ClasesAsync(final String id) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return Clases(id); } }, "Clases" ); } 
public String Productos(final String id) throws Exception { throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account."); } 
public AsyncTask<Void,Void,VSHOperationResult<String>> ProductosAsync(final String id) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return Productos(id); } }, "Productos" ); } 
public String ValidaClaveProdServ(final String id) throws Exception { throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account."); } 
public AsyncTask<Void,Void,VSHOperationResult<String>> ValidaClaveProdServAsync(final String id) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return ValidaClaveProdServ(id); } }, "ValidaClaveProdServ" ); } 
public String BusquedaCadena(final String palabra) throws Exception { throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account."); } 
public AsyncTask<Void,Void,VSHOperationResult<String>> BusquedaCadenaAsync(final String palabra) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return BusquedaCadena(palabra); } }, "BusquedaCadena" ); } 
public String ValidaRegistroPago(final String id) throws Exception { throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account."); } 
public AsyncTask<Void,Void,VSHOperationResult<String>> ValidaRegistroPagoAsync(final String id) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return ValidaRegistroPago(id); } }, "ValidaRegistroPago" ); } 
public String RegresTipoCadenaPago() throws Exception { throw new UnsupportedOperationException("This feature is available in Premium account. To test if generated classes work correctly with your webservice, please use different method. Check http://EasyWsdl.com/Payment/PremiumAccountDetails to see all benefits of Premium account."); } 
public AsyncTask<Void,Void,VSHOperationResult<String>> RegresTipoCadenaPagoAsync() { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return RegresTipoCadenaPago(); } }, "RegresTipoCadenaPago" ); } 
/**
 * Unlike the other operations, the argument goes out under an element named after the operation,
 * "ListaImpuestos", not after the parameter. The reply is read from "ListaImpuestosResult".
 */
public String ListaImpuestos(final String impuesto) throws Exception { WS_Profile __profile = new WS_Profile(); return (String)execute(new VSHIWcfMethod() {public VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() { VSHExtendedSoapSerializationEnvelope __envelope = createEnvelope(); SoapObject __soapReq = new SoapObject("http://tempuri.org/", "ListaImpuestos"); __envelope.setOutputSoapObject(__soapReq); PropertyInfo __info = new PropertyInfo(); __info.namespace="http://tempuri.org/"; __info.name="ListaImpuestos"; __info.type=PropertyInfo.STRING_CLASS; __info.setValue(impuesto != null ? impuesto.toString() : SoapPrimitive.NullSkip); __soapReq.addProperty(__info); return __envelope;}  public Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception { Object obj = ((SoapObject)__result).getProperty("ListaImpuestosResult"); if(obj!=null && obj.getClass().equals(SoapPrimitive.class)) { SoapPrimitive j =(SoapPrimitive) obj; return j.toString(); } else if (obj!= null && obj instanceof String){ return (String)obj; } return null;} }, "http://tempuri.org/IPSValidacionesCFDi/ListaImpuestos", __profile);}  
public AsyncTask<Void,Void,VSHOperationResult<String>> ListaImpuestosAsync(final String impuesto) { return executeAsync(new VSHFunctions.IFunc<String>() { public String Func() throws Exception { return ListaImpuestos(impuesto); } }, "ListaImpuestos" ); } 
 /**
  * execute makes a new transport for every call and sets its debug flag before sending. The dumps
  * are logged in a finally block, so they appear even when the send throws. The reply is then
  * taken from envelope.bodyIn: a SoapFault is passed through convertToException and thrown, and
  * anything else goes to ProcessResult. executeAsync calls callback.Starting on the UI thread,
  * runs the function in doInBackground, stores either its result or the caught exception together
  * with methodName, and hands that object to callback.Completed on the UI thread.
  */
 protected Object execute(VSHIWcfMethod wcfMethod,String methodName,WS_Profile profile) throws Exception { Transport __httpTransport = createTransport(); __httpTransport.debug=enableLogging; VSHExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();try { sendRequest(methodName, __envelope, __httpTransport, profile); }finally { if(__httpTransport.debug) { if(__httpTransport.requestDump!=null) { Log.i("requestDump",__httpTransport.requestDump); } if(__httpTransport.responseDump!=null) { Log.i("responseDump",__httpTransport.responseDump); } } } Object __retObj = __envelope.bodyIn; if (__retObj instanceof SoapFault){ SoapFault __fault = (SoapFault)__retObj; throw convertToException(__fault,__envelope); } else{ return wcfMethod.ProcessResult(__envelope,__retObj); } } protected <T>AsyncTask<Void,Void,VSHOperationResult<T>> executeAsync(final VSHFunctions.IFunc<T> func, final String methodName) { return new AsyncTask<Void,Void,VSHOperationResult<T>>(){ @Override protected void onPreExecute() { callback.Starting(); } protected VSHOperationResult<T> doInBackground(Void... params) {VSHOperationResult<T> result = new VSHOperationResult<T>(); try { result.MethodName=methodName; result.Result = func.Func(); } catch (Exception ex) { ex.printStackTrace(); result.Exception = ex; } return result; } @Override protected void onPostExecute(VSHOperationResult<T> result) { callback.Completed(result); } }.execute(); }
 	/**
 	 * Returns the SoapFault itself, so callers of the blocking methods catch a SoapFault carrying
 	 * the service's fault details; a subclass can override this to map faults to other exception
 	 * types.
 	 */
 	protected Exception convertToException(SoapFault fault,VSHExtendedSoapSerializationEnvelope envelope) { Exception newException = fault; return newException; }

 
  /**
   * Two-step contract used by execute: CreateSoapEnvelope is called once before sending, to build
   * the outgoing request. ProcessResult is called only after a reply that is not a fault, and it
   * receives the same envelope together with its bodyIn.
   */
  interface VSHIWcfMethod {VSHExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception; Object ProcessResult(VSHExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception; } 
 
 }
