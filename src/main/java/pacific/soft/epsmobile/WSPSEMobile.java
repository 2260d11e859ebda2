package pacific.soft.epsmobile;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.KeepAliveHttpsTransportSE;
import org.kxml2.kdom.Element;

import pacific.soft.epsmobile.modelos.Movimiento;

/**
 * One instance holds the endpoint addresses and the scratch fields for the current call; the
 * public methods share nothing else, so after construction they can be called in any order.
 */
public class WSPSEMobile {


	/**
	 * Scratch request identity: every method assigns all three fields before building its request.
	 * These initial values matter only until the first call; afterwards the fields hold whatever
	 * the latest call set.
	 */
	String NAMESPACE="http://tempuri.org/";
	String METHOD_NAME="ActivaPagoServicio";
	String SOAP_ACTION="http://tempuri.org/IPSServiciosPDS/ActivaPagoServicio";
	/**
	 * Last result or failure text. Every method assigns it, so it is overwritten on each call,
	 * even by the methods that return a separate local variable.
	 */
	String res;



	String getDirPSServiciosPSD="";
	/**
	 * Default endpoint addresses. The constructor replaces each of these six with the matching
	 * SharedPreferences entry when one is stored.
	 */
	String dirPSServicios="https://services.example/PSServicios/PSServicios.svc";
	String dirPSServiciosPDS="https://services.example/PSServiciosPDS/PSServiciosPDS.svc";
	String dirPSServiciosBroker="https://cfdi.broker.example/PSServicioCFDi.svc";
	String dirPSServiciosTAE="https://services.example/PSServiciosTAE/PSServiciosTAE.svc";
	String dirPSServiciosMovimientos="https://services.example/PSServiciosMP/PSServicioMP.svc";
	/**
	 * This default is a plain http address while the others are https; HttpTransportSE opens
	 * either scheme, so the stored value can use either one.
	 */
	String dirPSValidacionCFdi="http://services.example/TablasCFDi/PSValidacionesCFDi.svc";
	/**
	 * Preferences file named EPSMobile. It is opened once in the constructor, and the shown
	 * methods read the addresses only through the fields it filled.
	 */
	SharedPreferences cfg1;
	/**
	 * Parsed form of dirPSServiciosBroker. The broker methods take the host and path from it
	 * because KeepAliveHttpsTransportSE takes them as separate arguments rather than as one URL
	 * string.
	 */
	URL urlBroker;


	/**
	 * Copies the stored endpoint addresses into the fields. Any exception here, for instance a
	 * null context, is swallowed and leaves the remaining fields at their defaults.
	 */
	public WSPSEMobile(Context context){
		try
		{
			// Each getString below passes the field's current value as its fallback, so a key that
			// was never stored leaves the default address in place.
			cfg1 = context.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
			dirPSServicios=cfg1.getString("CE.S.servicioGeneral", dirPSServicios);
			dirPSServiciosTAE=cfg1.getString("CE.S.servicioTAE", dirPSServiciosTAE);
			dirPSValidacionCFdi=cfg1.getString("CE.S.serviciosCFDI", dirPSValidacionCFdi);
            dirPSServiciosBroker=cfg1.getString("CE.S.serviciosBroker", dirPSServiciosBroker);
            dirPSServiciosPDS=cfg1.getString("CE.S.serviciosPDS", dirPSServiciosPDS);
            dirPSServiciosMovimientos=cfg1.getString("CE.S.serviciosMovimientos", dirPSServiciosMovimientos);
            // Parsed after the broker address is loaded, so it reflects the stored value. If that
            // value is malformed, the empty catch leaves urlBroker null. Each broker call then
            // throws at urlBroker.getHost() while transport is still null, its fallback throws as
            // well, and it returns the connection message.
            urlBroker=new URL(dirPSServiciosBroker);

		}catch (Exception e) 
		{
			
		}
	}

	//************************ SERVICIO DE TAE *****************************

	public String ActivaTAE(String usuario, String clave)
	{
		// Sends usuario and clave to ActivaTAE on dirPSServiciosTAE with the library's default
		// timeout. It returns the simple reply text, or "Error: " followed by the exception text.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ActivaTAE";
		SOAP_ACTION="http://tempuri.org/IPSServiciosTAE/ActivaTAE";


		// The request element takes the operation name from METHOD_NAME; the element name and the
		// SOAP_ACTION suffix must name the same operation, or the service rejects the call.
		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			request.addProperty("usuario", usuario);
			request.addProperty("clave", clave);


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 encode parameter elements the way .NET services expect;
			// every envelope built in this class sets it.
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosTAE);
			transport.call(SOAP_ACTION, envelope);

			// The cast assumes the reply is one simple value. A complex reply throws
			// ClassCastException and a null reply throws on toString; both end in the catch and
			// return the error text.
			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	//************************ SERVICIO GENERAL PS *****************************

	public String ValidaUsuario(String usuario, String clave)
	{
		// Checks usuario and clave against the general service's ValidaUsuario, with the same
		// "Error: " failure text as ActivaTAE.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ValidaUsuario";
		SOAP_ACTION="http://tempuri.org/IPSServicios/ValidaUsuario";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
		// The transport is created before the try, so only the request and the reply parsing are
		// guarded; its constructor only records the address.
		HttpTransportSE transport=new HttpTransportSE(dirPSServicios);


		try{
			request.addProperty("usuario", usuario);
			request.addProperty("clave", clave);


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;

	}

	//************************ SERVICIO DE PSERVICIOS PDS *****************************

	public String ActivaPagoServicios(String usuario, String clave)
	{

		// Calls ActivaPagoServicio on the PDS endpoint with the given credentials, using the
		// default timeout and the "Error: " failure text.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ActivaPagoServicio";
		SOAP_ACTION="http://tempuri.org/IPSServiciosPDS/ActivaPagoServicio";


		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			request.addProperty("usuario", usuario);
			request.addProperty("clave", clave);


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosPDS);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	/**
	 * Probes any address by calling ActivaPagoServicio there. Whatever simple reply comes back is
	 * returned as is. Any failure, including a SOAP fault or an unreachable host, returns an empty
	 * string, so callers check for emptiness rather than an "Error: " prefix.
	 */
	public String ValidaPagoServicios(String url)
	{

		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ActivaPagoServicio";
		SOAP_ACTION="http://tempuri.org/IPSServiciosPDS/ActivaPagoServicio";


		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			// The reply text is returned whatever it says, so sending empty credentials does not
			// change whether this method returns a non-empty string.
			request.addProperty("usuario", "");
			request.addProperty("clave", "");


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(url);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="";
		}	
		return res;
	}

	//************************ SERVICIO DE Movimientos *****************************

	public String ValidaServiciosMovimientos(String url)
	{

		// Probes an address by calling GuardaInvalida with an empty NUM_TRANSAC. As with
		// ValidaPagoServicios, a non-empty return means a simple reply arrived and an empty string
		// means the call failed.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="GuardaInvalida";
		SOAP_ACTION="http://tempuri.org/IPSServicioMP/GuardaInvalida";


		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			request.addProperty("NUM_TRANSAC", "");


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(url);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="";
		}	
		return res;
	}

	/**
	 * Records a movement on the movements endpoint by sending 21 fields of the Movimiento as typed
	 * properties. Any failure returns an empty string, so an empty result cannot be told apart
	 * from a service that replied with an empty value.
	 */
	public String GuardaMovimiento(Movimiento mov)
	{

		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="GuardaInvalida";
		SOAP_ACTION="http://tempuri.org/IPSServicioMP/GuardaInvalida";


		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			// Each field is built as a PropertyInfo rather than through addProperty(name, value),
			// so its namespace and declared type can be set. The order of these blocks is the
			// order of the elements in the request.
			PropertyInfo TIPO_MOVTC=new PropertyInfo();
			TIPO_MOVTC.namespace= "http://tempuri.org/";
			TIPO_MOVTC.name= "TIPO_MOVTC";
			TIPO_MOVTC.type = PropertyInfo.INTEGER_CLASS;
			// Declared with the integer type but given the value's string form, or null when the
			// model has none.
			TIPO_MOVTC.setValue(mov.getTIPO_MOVTC()!=null?mov.getTIPO_MOVTC().toString():null);
			request.addProperty(TIPO_MOVTC);

			PropertyInfo TIPO_TARJETA=new PropertyInfo();
			TIPO_TARJETA.namespace= "http://tempuri.org/";
			TIPO_TARJETA.name= "TIPO_TARJETA";
			TIPO_TARJETA.type= PropertyInfo.STRING_CLASS;
			// TIPO_TARJETA, TIPO_ENTRADA, CODIGO_CAJA, NUM_TARJETA and REFER_MOVT fall back to an
			// empty string, while the other fields fall back to null. For example, a movement with
			// no card number sends NUM_TARJETA as "", but one with no date sends FECHA_MOVTC as
			// null.
			TIPO_TARJETA.setValue(mov.getTIPO_TARJETA()!=null?mov.getTIPO_TARJETA().toString():"");
			request.addProperty(TIPO_TARJETA);

			PropertyInfo TIPO_ENTRADA=new PropertyInfo();
			TIPO_ENTRADA.namespace= "http://tempuri.org/";
			TIPO_ENTRADA.name= "TIPO_ENTRADA";
			TIPO_ENTRADA.type= PropertyInfo.STRING_CLASS;
			TIPO_ENTRADA.setValue((mov.getTIPO_ENTRADA()!=null?mov.getTIPO_ENTRADA().toString():""));
			request.addProperty(TIPO_ENTRADA);

			PropertyInfo CODIGO_CAJA=new PropertyInfo();
			CODIGO_CAJA.namespace= "http://tempuri.org/";
			CODIGO_CAJA.name= "CODIGO_CAJA";
			CODIGO_CAJA.type= PropertyInfo.STRING_CLASS;
			CODIGO_CAJA.setValue(mov.getCODIGO_CAJA()!=null?mov.getCODIGO_CAJA().toString():"");
			request.addProperty(CODIGO_CAJA);

			PropertyInfo NUM_TARJETA=new PropertyInfo();
			NUM_TARJETA.namespace= "http://tempuri.org/";
			NUM_TARJETA.name= "NUM_TARJETA";
			NUM_TARJETA.type= PropertyInfo.STRING_CLASS;
			NUM_TARJETA.setValue(mov.getNUM_TARJETA()!=null?mov.getNUM_TARJETA().toString():"");
			request.addProperty(NUM_TARJETA);

			PropertyInfo REFER_MOVT=new PropertyInfo();
			REFER_MOVT.namespace= "http://tempuri.org/";
			REFER_MOVT.name= "REFER_MOVT";
			REFER_MOVT.type= PropertyInfo.STRING_CLASS;
			REFER_MOVT.setValue(mov.getREFER_MOVT()!=null?mov.getREFER_MOVT().toString():"");
			request.addProperty(REFER_MOVT);

			PropertyInfo FECHAHORA_TC=new PropertyInfo();
			FECHAHORA_TC.namespace= "http://tempuri.org/";
			FECHAHORA_TC.name= "FECHAHORA_TC";
			FECHAHORA_TC.type= PropertyInfo.STRING_CLASS;
			FECHAHORA_TC.setValue(mov.getFECHAHORA_TC()!=null?mov.getFECHAHORA_TC().toString():null);
			request.addProperty(FECHAHORA_TC);

			PropertyInfo FECHA_MOVTC=new PropertyInfo();
			FECHA_MOVTC.namespace= "http://tempuri.org/";
			FECHA_MOVTC.name= "FECHA_MOVTC";
			FECHA_MOVTC.type= PropertyInfo.STRING_CLASS;
			FECHA_MOVTC.setValue(mov.getFECHA_MOVTC()!=null?mov.getFECHA_MOVTC().toString():null);
			request.addProperty(FECHA_MOVTC);

			PropertyInfo HORA_MOVTC=new PropertyInfo();
			HORA_MOVTC.namespace= "http://tempuri.org/";
			HORA_MOVTC.name= "HORA_MOVTC";
			HORA_MOVTC.type= PropertyInfo.STRING_CLASS;
			HORA_MOVTC.setValue(mov.getHORA_MOVTC()!=null?mov.getHORA_MOVTC().toString():null);
			request.addProperty(HORA_MOVTC);

			PropertyInfo AUTORIZ_MOVTC=new PropertyInfo();
			AUTORIZ_MOVTC.namespace= "http://tempuri.org/";
			AUTORIZ_MOVTC.name= "AUTORIZ_MOVTC";
			AUTORIZ_MOVTC.type= PropertyInfo.STRING_CLASS;
			// This value is passed straight from the getter, without toString.
			AUTORIZ_MOVTC.setValue((mov.getAUTORIZ_MOVTC()!=null?mov.getAUTORIZ_MOVTC():null));
			request.addProperty(AUTORIZ_MOVTC);

			PropertyInfo REFER_PS=new PropertyInfo();
			REFER_PS.namespace= "http://tempuri.org/";
			REFER_PS.name= "REFER_PS";
			REFER_PS.type= PropertyInfo.STRING_CLASS;
			REFER_PS.setValue(mov.getREFER_PS()!=null?mov.getREFER_PS().toString():null);
			request.addProperty(REFER_PS);

			PropertyInfo IMPORTE_MOVTC=new PropertyInfo();
			IMPORTE_MOVTC.namespace= "http://tempuri.org/";
			IMPORTE_MOVTC.name= "IMPORTE_MOVTC";
			IMPORTE_MOVTC.type= PropertyInfo.STRING_CLASS;
			IMPORTE_MOVTC.setValue(mov.getIMPORTE_MOVTC()!=null?mov.getIMPORTE_MOVTC().toString():null);
			request.addProperty(IMPORTE_MOVTC);

			PropertyInfo CARGO_MOVTC=new PropertyInfo();
			CARGO_MOVTC.namespace= "http://tempuri.org/";
			CARGO_MOVTC.name= "CARGO_MOVTC";
			CARGO_MOVTC.type= PropertyInfo.STRING_CLASS;
			CARGO_MOVTC.setValue(mov.getCARGO_MOVTC()!=null?mov.getCARGO_MOVTC().toString():null);
			request.addProperty(CARGO_MOVTC);

			PropertyInfo RENGLON_MOVCAJ=new PropertyInfo();
			RENGLON_MOVCAJ.namespace= "http://tempuri.org/";
			RENGLON_MOVCAJ.name= "RENGLON_MOVCAJ";
			RENGLON_MOVCAJ.type= PropertyInfo.STRING_CLASS;
			RENGLON_MOVCAJ.setValue(mov.getRENGLON_MOVCAJ()!=null?mov.getRENGLON_MOVCAJ().toString():null);
			request.addProperty(RENGLON_MOVCAJ);

			PropertyInfo ID_CLIENTE=new PropertyInfo();
			ID_CLIENTE.namespace= "http://tempuri.org/";
			ID_CLIENTE.name= "ID_CLIENTE";
			ID_CLIENTE.type= PropertyInfo.STRING_CLASS;
			ID_CLIENTE.setValue(mov.getID_CLIENTE()!=null?mov.getID_CLIENTE().toString():null);
			request.addProperty(ID_CLIENTE);

			PropertyInfo COD_TCPROMO=new PropertyInfo();
			COD_TCPROMO.namespace= "http://tempuri.org/";
			COD_TCPROMO.name= "COD_TCPROMO";
			COD_TCPROMO.type= PropertyInfo.STRING_CLASS;
			COD_TCPROMO.setValue(mov.getCOD_TCPROMO()!=null?mov.getCOD_TCPROMO().toString():null);
			request.addProperty(COD_TCPROMO);

			PropertyInfo APROBACION_MOV=new PropertyInfo();
			APROBACION_MOV.namespace= "http://tempuri.org/";
			APROBACION_MOV.name= "APROBACION_MOV";
			APROBACION_MOV.type= PropertyInfo.STRING_CLASS;
			APROBACION_MOV.setValue(mov.getAPROBACION_MOV()!=null?mov.getAPROBACION_MOV().toString():null);
			request.addProperty(APROBACION_MOV);

			PropertyInfo PROPINA_MOVTC=new PropertyInfo();
			PROPINA_MOVTC.namespace= "http://tempuri.org/";
			PROPINA_MOVTC.name= "PROPINA_MOVTC";
			PROPINA_MOVTC.type= PropertyInfo.STRING_CLASS;
			PROPINA_MOVTC.setValue(mov.getPROPINA_MOVTC()!=null?mov.getPROPINA_MOVTC().toString():null);
			request.addProperty(PROPINA_MOVTC);

			PropertyInfo NUM_TERMINAL=new PropertyInfo();
			NUM_TERMINAL.namespace= "http://tempuri.org/";
			NUM_TERMINAL.name= "NUM_TERMINAL";
			NUM_TERMINAL.type= PropertyInfo.STRING_CLASS;
			NUM_TERMINAL.setValue(mov.getNUM_TERMINAL()!=null?mov.getNUM_TERMINAL().toString():null);
			request.addProperty(NUM_TERMINAL);

			PropertyInfo ID_PROVEEDO=new PropertyInfo();
			ID_PROVEEDO.namespace= "http://tempuri.org/";
			ID_PROVEEDO.name= "ID_PROVEEDO";
			ID_PROVEEDO.type= PropertyInfo.STRING_CLASS;
			// The element name sent is ID_PROVEEDO while the value comes from getID_PROVEEDOR; the
			// service matches on the literal element name, not on the getter.
			ID_PROVEEDO.setValue(mov.getID_PROVEEDOR()!=null?mov.getID_PROVEEDOR().toString():null);
			request.addProperty(ID_PROVEEDO);

			PropertyInfo NUM_TRANSAC=new PropertyInfo();
			NUM_TRANSAC.namespace= "http://tempuri.org/";
			NUM_TRANSAC.name= "NUM_TRANSAC";
			NUM_TRANSAC.type= PropertyInfo.STRING_CLASS;
			NUM_TRANSAC.setValue(mov.getNUM_TRANSAC()!=null?mov.getNUM_TRANSAC().toString():null);
			request.addProperty(NUM_TRANSAC);


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			// Posted to dirPSServiciosMovimientos with the library's default timeout, and the
			// reply goes through the same simple-value cast as the other calls.
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosMovimientos);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="";
		}	
		return res;
	}

	/**
	 * Fetches a terminal's data from the movements service by terminal identifier. Any failure
	 * returns an empty string.
	 */
	public String DatosTerminal(String terminal){
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="DatosTerminal";
		SOAP_ACTION="http://tempuri.org/IPSServicioMP/DatosTerminal";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
		try{
			request.addProperty("terminal", terminal);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosMovimientos);
			transport.call(SOAP_ACTION, envelope);


			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();

		}catch(Exception e){
			res="";
		}
		return res;

	}


	//************************ SERVICIO DE Broker *****************************

	public String ValidaCuentaFacturacion(String usuario,String clave,String RFC){

		// Validates a billing account on the CFDI broker. The request uses a SOAP 1.2 envelope,
		// WS-Addressing headers naming the action and the configured broker address, and a
		// keep-alive HTTPS transport.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ValidaCuenta";
		SOAP_ACTION="http://tempuri.org/IPSServicioCFDi/ValidaCuenta";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
		// Declared outside the try so the catch can still read the raw response that debug mode
		// captured.
		HttpsTransportSE transport = null;

		try{

			request.addProperty("strUser", usuario);
			request.addProperty("password", clave);
			// The element names strUser, password and RFC are what the broker reads; they differ
			// from the usuario and clave names used by the other services.
			request.addProperty("RFC", RFC);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet=true;
            // implicitTypes stops ksoap2 from writing xsi:type attributes on the parameters.
            envelope.implicitTypes=true;
            // The To header carries the address string, while the connection uses urlBroker, which
            // the constructor parsed from the same string, so both point at one endpoint.
            Element[] e = buildHeader(SOAP_ACTION,dirPSServiciosBroker);
            envelope.headerOut = e;
            envelope.setOutputSoapObject(request);
            // Host and path come from urlBroker, the port is fixed at 443 whatever port the stored
            // address names, and 10000 is a 10-second timeout.
            transport = new KeepAliveHttpsTransportSE(urlBroker.getHost(),443,urlBroker.getFile(),10000);
            // Debug mode keeps the raw reply in responseDump, and the catch block depends on it;
            // without it responseDump would be null and every failure would fall through to the
            // connection message.
            transport.debug=true;
            transport.call(SOAP_ACTION, envelope);


			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
            // The fault message is taken from lines 6 and 7 of the raw response
            try {
                // A reply dump with fewer than seven lines throws ArrayIndexOutOfBoundsException,
                // and a null transport or dump throws NullPointerException; both end in the inner
                // catch. The two lines are joined with no separator between them.
                String[] respuesta=transport.responseDump.toString().split("\n");
                res=respuesta[5]+respuesta[6];
            }catch (Exception e2){
                // A null transport, a missing dump or a short dump all land here.
                res="Verifica la conexión a internet";
            }


		}	

		return res;
	}

    // WS-Addressing headers (Action, To, ReplyTo) required by the broker service
    private Element[] buildHeader(String action,String address) {
        // Builds exactly three header elements, in the order Action, To and ReplyTo. Each is
        // marked mustUnderstand="1" in the addressing namespace, so under SOAP rules the receiver
        // must process it or return a fault.
        List<Element> headerList= new ArrayList<Element>();
        Element e;

        e=new Element().createElement("http://www.w3.org/2005/08/addressing","Action");
        // The action string becomes the element's only content.
        e.addChild(4, action);
        e.setAttribute("http://www.w3.org/2005/08/addressing","mustUnderstand","1");
        headerList.add(e);

        e=new Element().createElement("http://www.w3.org/2005/08/addressing","To");
        e.addChild(4,address);
        e.setAttribute("http://www.w3.org/2005/08/addressing","mustUnderstand","1");
        headerList.add(e);

        // ReplyTo holds a nested Address carrying the WS-Addressing anonymous URI, which asks for
        // the reply on the same connection.
        e=new Element().createElement("http://www.w3.org/2005/08/addressing","ReplyTo");
        Element e2=new Element().createElement("http://www.w3.org/2005/08/addressing","Address");
        // e2 is attached before its text is added. The child is held by reference, so the text
        // added afterwards still appears in the serialized header.
        e.addChild(2, e2);
        e2.addChild(4, "http://www.w3.org/2005/08/addressing/anonymous");
        e.setAttribute("http://www.w3.org/2005/08/addressing","mustUnderstand","1");
        headerList.add(e);

        // The list is copied into an array because envelope.headerOut takes Element[]; for the
        // three elements above the array has length 3.
        int counter = headerList.size();
        Element[] elementArray = new Element[counter];

        for (int i=0; i<counter;i++){
            elementArray[i] = headerList.get(i);
        }
        return elementArray;
    }

	/**
	 * Activates a license on the CFDI broker, with the same envelope, header and transport setup
	 * as ValidaCuentaFacturacion and seven string parameters sent under their own names.
	 */
	public String ActivarLicencia(String serialNumber,String userName, String passwordEncodedInB64, String RFC, String codigoSucursal,String nombreSucursal, String zonaHoraria){

		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ActivarLicencia";
		SOAP_ACTION="http://tempuri.org/IPSServicioCFDi/ActivarLicencia";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
		HttpsTransportSE transport = null;

		try{

			new Metodos();
			request.addProperty("serialNumber", serialNumber);
			request.addProperty("userName", userName);
			request.addProperty("passwordEncodedInB64", passwordEncodedInB64);
			request.addProperty("RFC", RFC);
			request.addProperty("codigoSucursal", codigoSucursal);
			request.addProperty("nombreSucursal", nombreSucursal);
			request.addProperty("zonaHoraria", zonaHoraria);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet=true;
            envelope.implicitTypes=true;
            Element[] e = buildHeader(SOAP_ACTION,dirPSServiciosBroker);
            envelope.headerOut = e;
            envelope.setOutputSoapObject(request);
            transport = new KeepAliveHttpsTransportSE(urlBroker.getHost(),443,urlBroker.getFile(),10000);
            transport.debug=true;
            transport.call(SOAP_ACTION, envelope);

			
			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(SSLException s){
			s.printStackTrace();
			res=null;
		}
		catch(Exception e){

            // Same raw-reply fallback as the other broker calls: the two joined dump lines, or the
            // connection message when they cannot be read.
            try{
                String[] respuesta=transport.responseDump.toString().split("\n");
                res=respuesta[5]+respuesta[6];
            }catch (Exception e2){
                res="Verifica la conexión a internet";
            }

        }

		return res;
	}

	/**
	 * Queries the broker's ConsultarFolios with the user name, the base64 password and the RFC,
	 * using the same SOAP 1.2 and WS-Addressing setup, the 443/10-second keep-alive transport and
	 * the same dump-based failure text.
	 */
	public String ConsultaFoliosFacturacion(String userName,String passwordEncodedInB64, String RFC){

		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ConsultarFolios";
		SOAP_ACTION="http://tempuri.org/IPSServicioCFDi/ConsultarFolios";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
		HttpsTransportSE transport = null;

		try{

			request.addProperty("userName", userName);
			request.addProperty("passwordEncodedInB64", passwordEncodedInB64);
			request.addProperty("RFC", RFC);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet=true;
            envelope.implicitTypes=true;
            Element[] e = buildHeader(SOAP_ACTION,dirPSServiciosBroker);
            envelope.headerOut = e;
            envelope.setOutputSoapObject(request);
            transport = new KeepAliveHttpsTransportSE(urlBroker.getHost(),443,urlBroker.getFile(),10000);
            transport.debug=true;
            transport.call(SOAP_ACTION, envelope);


            SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
            try {
                String[] respuesta=transport.responseDump.toString().split("\n");
                res=respuesta[5]+respuesta[6];
            }catch (Exception e2){
                res="Verifica la conexión a internet";
            }


		}	

		return res;
	}

	public String GenerarFactura(String userName, String passwordEnconded, String xmlPeticion,
			String strCertificadoB64,String strLlavePrivadaB64,String strPassLlavePrivB64){

		// Prepares a GenerarFactura request with the credentials, the request XML and the
		// certificate, private key and key password as base64 strings, in a broker-style SOAP 1.2
		// envelope with WS-Addressing headers.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="GenerarFactura";
		SOAP_ACTION="http://tempuri.org/IPSServicioCFDi/GenerarFactura";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			request.addProperty("userName", userName);
			request.addProperty("passwordEnconded", passwordEnconded);
			// The XML passed as xmlPeticion is sent under the element name request; the other five
			// parameters keep their own names.
			request.addProperty("request", xmlPeticion);

			request.addProperty("strCertificadoB64", strCertificadoB64);
			request.addProperty("strLlavePrivadaB64", strLlavePrivadaB64);
			request.addProperty("strPassLlavePrivB64", strPassLlavePrivB64);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet=true;
            envelope.implicitTypes=true;
            Element[] e = buildHeader(SOAP_ACTION,dirPSServiciosBroker);
            envelope.headerOut = e;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport=new HttpTransportSE("http://requestb.in/1k8s0351");
            transport.debug=true;



			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			try{
                res=e.toString();

			}catch (Exception e2){
                res=""+e2.toString();
            }

		}	

		return res;
	}

	//************************ SERVICIOS GENERALES *****************************

	public String BuscaCliente(String RFC)
	{
		// Looks up a client by RFC on the general service with a 90000 ms (90 s) timeout.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="BuscaCliente";
		SOAP_ACTION="http://tempuri.org/IPSServicios/BuscaCliente";
		StringBuilder sb = new StringBuilder();
		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			PropertyInfo rfcInfo=new PropertyInfo();
			rfcInfo.namespace= NAMESPACE;
			rfcInfo.name= "rfc";
			rfcInfo.type= PropertyInfo.STRING_CLASS;
			// A null RFC is sent as SoapPrimitive.NullSkip, which ksoap2 leaves out when writing,
			// so the rfc element is omitted rather than sent as an empty or nil value.
			rfcInfo.setValue(RFC!=null?RFC:SoapPrimitive.NullSkip);
			request.addProperty(rfcInfo);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);

			transport.call(SOAP_ACTION, envelope);

			sb.append(envelope.toString() + "\n");

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String BuscarClaveCFDI(String PRODUCTO)
	{
		// Searches the CFDI validation service's BusquedaCadena operation. The product text is
		// sent as palabra, with a 90-second timeout and the "Error: " failure text.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="BusquedaCadena";
		SOAP_ACTION="http://tempuri.org/IPSValidacionesCFDi/BusquedaCadena";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			request.addProperty("palabra", PRODUCTO);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSValidacionCFdi, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();
			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	/**
	 * Takes no parameters, so the request body is just an empty Paises element; it uses the
	 * general service with a 90-second timeout.
	 */
	public String Paises()
	{
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="Paises";
		SOAP_ACTION="http://tempuri.org/IPSServicios/Paises";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();
			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String BuscaEstados(String pais)
	{
		// The address-catalog lookups below differ only in operation name and parameters: states
		// take a country; municipalities take country and state; cities also take the
		// municipality; postal codes also take the city. Settlement types take country and postal
		// code, and settlements also take the type.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="BuscaEstados";
		SOAP_ACTION="http://tempuri.org/IPSServicios/BuscaEstados";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("pais", pais);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String BuscaCiudad(String pais, String estado, String municipio)
	{
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="BuscaCiudad";
		SOAP_ACTION="http://tempuri.org/IPSServicios/BuscaCiudad";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			// All three values go as plain strings; a null argument is passed to addProperty as
			// given.
			request.addProperty("pais", pais);
			request.addProperty("estado", estado);
			request.addProperty("municipio", municipio);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String BuscaMunicipio(String pais, String estado)
	{
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="BuscaMunicipio";
		SOAP_ACTION="http://tempuri.org/IPSServicios/BuscaMunicipio";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("pais", pais);
			request.addProperty("estado", estado);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String BuscaCP(String pais, String estado, String municipio, String Ciudad)
	{
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="BuscaCP";
		SOAP_ACTION="http://tempuri.org/IPSServicios/BuscaCP";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("pais", pais);
			request.addProperty("estado", estado);
			request.addProperty("municipio", municipio);
			// The Ciudad parameter is sent under the lowercase element name ciudad; XML element
			// names are case-sensitive, so the literal is what the service matches.
			request.addProperty("ciudad", Ciudad);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String BuscaTipoAsentamiento(String pais, String CP)
	{
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="BuscaTipoAsentamiento";
		SOAP_ACTION="http://tempuri.org/IPSServicios/BuscaTipoAsentamiento";


		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("pais", pais);
			// The postal code is sent here as cp, while GuardaClientes sends it as CodigoPostal;
			// each literal must match its own operation.
			request.addProperty("cp", CP);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String BuscaAsentamiento(String pais, String CP, String tipoAsentamiento)
	{
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="BuscaAsentamiento";
		SOAP_ACTION="http://tempuri.org/IPSServicios/BuscaAsentamiento";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("pais", pais);
			request.addProperty("cp", CP);
			request.addProperty("tipoAsentamiento", tipoAsentamiento);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	/**
	 * Saves a client with 16 string fields on the general service with a 90-second timeout. The
	 * element names are the string literals, mostly capitalized and different from the Java
	 * parameter names, so renaming a parameter leaves the request unchanged but editing a literal
	 * changes it.
	 */
	public String GuardaClientes(String Usuario, String clave, String rfc, String nombre, String RazonSocial, String Calle,
			String numExterior, String numInterior, String cp,String tipoAsentamiento, String Asentamiento,String ciudad, String municipio,
			String estado,String pais, String correoFacturas)
	{
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="GuardaClientes";
		SOAP_ACTION="http://tempuri.org/IPSServicios/GuardaClientes";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("usuario", Usuario);
			request.addProperty("clave", clave);
			request.addProperty("RFC", rfc);
			request.addProperty("Nombre", nombre);
			request.addProperty("RazonSocial", RazonSocial);
			request.addProperty("Calle", Calle);
			request.addProperty("NumExterior", numExterior);
			request.addProperty("NumInterior", numInterior);
			request.addProperty("CodigoPostal", cp);
			request.addProperty("TipoAsentamiento", tipoAsentamiento);
			request.addProperty("Asentamiento", Asentamiento);
			request.addProperty("Ciudad", ciudad);
			request.addProperty("Municipio", municipio);
			request.addProperty("Estado", estado);
			request.addProperty("Pais", pais);
			request.addProperty("CorreoFacturas", correoFacturas);


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String BuscaClienteRazon(String razonSocial)
	{
		// Looks up clients by business name (razonSocial) on the general service, with a 90-second
		// timeout and the "Error: " failure text.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="BuscaClienteRazon";
		SOAP_ACTION="http://tempuri.org/IPSServicios/BuscaClienteRazon";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("razonSocial", razonSocial);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServicios, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	//************************ SALDO DE TAE *****************************

	public String SaldoTAE(String usuarioPS, String clavePS, String usuarioTAE, String claveTAE)
	{
		// Asks the TAE service's solicitaSaldo operation for the balance, using the PS credentials
		// and a 90-second timeout.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="solicitaSaldo";
		SOAP_ACTION="http://tempuri.org/IPSServiciosTAE/solicitaSaldo";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("usuarioPS", usuarioPS);
			request.addProperty("clavePS", clavePS);
			request.addProperty("usuarioTAE", "");
			request.addProperty("claveTAE", "");

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosTAE, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	//************************ SALDO DE PSE *****************************

	public String SaldoPSE(String usuarioPS, String clavePS, String usuarioPSE, String clavePSE)
	{
		// Same operation name, solicitaSaldo, but with the PDS SOAP action and endpoint. The
		// second credential pair is sent under the element names usuarioTAE and claveTAE.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="solicitaSaldo";
		SOAP_ACTION="http://tempuri.org/IPSServiciosPDS/solicitaSaldo";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("usuarioPS", usuarioPS);
			request.addProperty("clavePS", clavePS);
			request.addProperty("usuarioTAE", usuarioPSE);
			request.addProperty("claveTAE", clavePSE);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosPDS, 90000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	//************************ SERVICIOS DE RECARGAS *****************************

	public String Empresas(String usuarioPS, String clavePS, String usuarioTAE, String claveTAE)
	{
		// Lists the recharge companies from the TAE service, with the default timeout and the
		// "Error: " failure text.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="Empresas";
		SOAP_ACTION="http://tempuri.org/IPSServiciosTAE/Empresas";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("usuarioPS", usuarioPS);
			request.addProperty("clavePS", clavePS);
			request.addProperty("usuarioTAE", "");
			request.addProperty("claveTAE", "");

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosTAE);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String SolicitaRecarga(String usuarioPS, String clavePS, String usuarioTAE, String claveTAE, String idMonto, String fecha,
			String telefono,String NumTransaccion, String macc)
	{
		// Requests a phone top-up from the TAE service. The amount goes as an identifier under
		// idmonto, followed by date, phone number, transaction number and macc, all as strings,
		// with the default timeout.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="SolicitaRecarga";
		SOAP_ACTION="http://tempuri.org/IPSServiciosTAE/SolicitaRecarga";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("usuarioPS", usuarioPS);
			request.addProperty("clavePS", clavePS);
			request.addProperty("usuarioTAE", "");
			request.addProperty("claveTAE", "");

			request.addProperty("idmonto", idMonto);
			request.addProperty("fecha", fecha);
			request.addProperty("telefono", telefono);
			request.addProperty("NumTransaccion", NumTransaccion);
			request.addProperty("macc", macc);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosTAE);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String GuardaMovimiento(String folio,String fechahora, String Idcarrier, String Idproducto, String codrespuesta, String respuestaexitosa,
			String numtelefono, String numautorizacion, String monto,String tipodetransaccion, String caja, String idproveedor, String usuario)
	{
		// This overload of GuardaMovimiento records a recharge movement on the TAE service, not
		// the movements service. Its 300000 ms (5-minute) timeout is the longest in this class.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="GuardaMovimiento";
		SOAP_ACTION="http://tempuri.org/IPSServiciosTAE/GuardaMovimiento";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("folio", folio);
			request.addProperty("fechahora", fechahora);
			request.addProperty("Idcarrier", Idcarrier);
			request.addProperty("Idproducto", Idproducto);
			request.addProperty("codrespuesta", codrespuesta);
			request.addProperty("respuestaexitosa", respuestaexitosa);
			request.addProperty("numtelefono", numtelefono);
			request.addProperty("numautorizacion", numautorizacion);
			request.addProperty("monto", monto);
			request.addProperty("tipodetransaccion", tipodetransaccion);
			request.addProperty("caja", caja);
			request.addProperty("idproveedor", idproveedor);
			request.addProperty("usuario", usuario);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosTAE, 300000);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	//************************ SERVICIOS DE PSERVICIOS PDS *****************************

	public String EmpresasPDS(String usuarioPS, String clavePS)
	{
		// Same operation name, Empresas, as the recharge call, but routed to the PDS service by
		// its SOAP action and endpoint; it sends only the PS credentials.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="Empresas";
		SOAP_ACTION="http://tempuri.org/IPSServiciosPDS/Empresas";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("usuarioPS", usuarioPS);
			request.addProperty("clavePS", clavePS);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosPDS);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String ProductoPDS(String usuarioPS, String clavePS, String carrier)
	{
		// Fetches the products for one carrier from the PDS service's ProductoPS operation.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ProductoPS";
		SOAP_ACTION="http://tempuri.org/IPSServiciosPDS/ProductoPS";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("usuarioPS", usuarioPS);
			request.addProperty("clavePS", clavePS);
			request.addProperty("carrier", carrier);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosPDS);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}	
		return res;
	}

	public String PagoDeServicio(String usuarioPS, String clavePS, String PuntoVenta,
			String Password, String Producto, String Monto, String FhechaVenta,
			String Referencia, String Folio, String FechaInicio)
	{
		// Requests a service payment from PDS with ten string fields. FhechaVenta is the exact
		// element name sent.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="SolicitarPagoServicio";
		SOAP_ACTION="http://tempuri.org/IPSServiciosPDS/SolicitarPagoServicio";


		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("usuarioPS", usuarioPS);
			request.addProperty("clavePS", clavePS);
			request.addProperty("PuntoVenta", PuntoVenta);
			request.addProperty("Password", Password);
			request.addProperty("Producto", Producto);
			request.addProperty("Monto", Monto);
			request.addProperty("FhechaVenta", FhechaVenta);
			request.addProperty("Referencia", Referencia);
			request.addProperty("Folio", Folio);
			request.addProperty("FechaInicio", FechaInicio);



			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosPDS);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			// The failure prefix here is "Error:" with no space, unlike most methods in this
			// class, so a caller detecting failure by prefix must test for "Error:".
			res="Error:"+e.toString();
		}	
		return res;
	}

	public String SolicitarPagoTransfer(String usuarioPS, String clavePS, String PuntoVenta,
			String Password, String  Monto, 
			String Referencia, String Folio)
	{
		// Requests a transfer payment from PDS with a 100000 ms (100 s) timeout and the space-less
		// "Error:" prefix on failure.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="SolicitarPagoTransfer";
		SOAP_ACTION="http://tempuri.org/IPSServiciosPDS/SolicitarPagoTransfer";


		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
		try{
			request.addProperty("usuarioPS", usuarioPS);
			request.addProperty("clavePS", clavePS);
			request.addProperty("PuntoVenta", PuntoVenta);
			request.addProperty("Password", Password);
			request.addProperty("Monto", Monto);
			request.addProperty("Referencia", Referencia);
			request.addProperty("Folio", Folio);


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosPDS, 100000);
			transport.call(SOAP_ACTION, envelope);

			// Unlike the other calls, this reply is cast to SoapObject, so the returned text is
			// ksoap2's bracketed property listing of the complex reply rather than one value. A
			// simple-value reply would fail this cast and return the error text.
			SoapObject resultado=(SoapObject) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error:"+e.toString();
		}	
		return res;
	}

	public String GuardaMovimientoPDS(String IdCarrie,String NumeroDeCuent, String TipodeTransaccion, String Foli, String CodigoDeRespuest, 
			String Mensaj, String MensajeTicke,String Informac, String Informaci, String Informacio, String FechaHor,	
			String Impor, String Referencia, String Referenci,String Referenc, String Comisio, String FolioPS)
	{
		// Records a payment movement on PDS with seventeen string elements. Their names are the
		// literals exactly as written, which differ from the operation names used elsewhere, so
		// the service matches on these literals.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="GuardaMovimiento";
		SOAP_ACTION="http://tempuri.org/IPSServiciosPDS/GuardaMovimiento";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{

			request.addProperty("IdCarrie", IdCarrie);
			request.addProperty("NumeroDeCuent", NumeroDeCuent);
			request.addProperty("TipodeTransaccion", TipodeTransaccion);
			request.addProperty("Foli", Foli);
			request.addProperty("CodigoDeRespuest", CodigoDeRespuest);
			request.addProperty("Mensaj", Mensaj);			
			request.addProperty("MensajeTicke", MensajeTicke);

			request.addProperty("Informac", Informac);
			request.addProperty("Informaci", Informaci);
			request.addProperty("Informacio", Informacio);

			request.addProperty("FechaHor", FechaHor);
			request.addProperty("Impor", Impor);	
			request.addProperty("Referencia", Referencia);	
			request.addProperty("Referenci", Referenci);
			request.addProperty("Referenc", Referenc);
			request.addProperty("Comisio", Comisio);	
			request.addProperty("FolioPS", FolioPS);	


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSServiciosPDS);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
			res="Error: "+e.toString();
		}
		return res;
	}

	//************************ SERVICIO MP *****************************

	public String CambiaPasswordMP(String usuario,String password,String clientId, String serialPos, String publicKeyModule,String publicKeyExponent,
			String stan,String newPassword)
	{
		// Changes the password on the MP service at a fixed address literal instead of
		// dirPSServiciosMovimientos, using a SOAP 1.1 envelope with WS-Addressing headers. Any
		// failure returns the connection message.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="CambioPassword";
		SOAP_ACTION="http://tempuri.org/IPSServicioMP/CambioPassword";

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("Usuario", usuario);
			request.addProperty("Password", password);
			request.addProperty("ClientId", clientId);
			request.addProperty("SerialPos", serialPos);
			// The key parts are sent as PubKeyModule and PubKeyExponent, not under the Java
			// parameter names.
			request.addProperty("PubKeyModule", publicKeyModule);
			request.addProperty("PubKeyExponent", publicKeyExponent);
			request.addProperty("Stan", stan);
			request.addProperty("newPassword", newPassword);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
            // The To header and the transport target are separate copies of the same literal; they
            // must be changed together, or the header will name a different endpoint from the one
            // called.
            Element[] e = buildHeader(SOAP_ACTION,"https://broker.example/PSServiciosMP/PSServicioMP.svc");
            envelope.headerOut = e;
			envelope.setOutputSoapObject(request);


			HttpTransportSE transport=new HttpTransportSE("https://broker.example/PSServiciosMP/PSServicioMP.svc");
			transport.debug=true;
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();
			res=resultado.toString();
		}catch(Exception e){
			res="Verifica la conexión a internet";
		}	
		return res;

	}

	public String VentaTarjeta(String usuario,String password,String clientId, String serialPos, String publicKeyModule,String publicKeyExponent,
			String stan,String NumeroCuenta, String NombreTarjetabiente,String FechaExpiracion, String Track1,String Track2,
			String CVV,String monto, String tipoEntrada,String KSN,String PacketEncryptedTrack,String PAN, String EMVTLVData,
			String Dato1, String Dato2)
	{
		// Sends a card sale with 21 string elements to the same fixed MP address and header setup
		// as CambiaPasswordMP. On failure it returns the bare exception text, with no prefix and
		// no connection message.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="Venta";
		SOAP_ACTION="http://tempuri.org/IPSServicioMP/Venta";


		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			request.addProperty("Usuario", usuario);
			request.addProperty("Password", password);
			request.addProperty("ClientId", clientId);
			request.addProperty("SerialPos", serialPos);
			request.addProperty("PubKeyModule", publicKeyModule);
			request.addProperty("PubKeyExponent", publicKeyExponent);
			request.addProperty("Stan", stan);
			request.addProperty("NumeroCuenta", NumeroCuenta);
			request.addProperty("NombreTarjetabiente", NombreTarjetabiente);
			request.addProperty("FechaExpiracion", FechaExpiracion);
			request.addProperty("Track1", Track1);
			request.addProperty("Track2", Track2);
			request.addProperty("CVV", CVV);
			request.addProperty("monto", monto);
			request.addProperty("tipoEntrada", tipoEntrada);
			request.addProperty("KSN", KSN);
			request.addProperty("PacketEncryptedTrack", PacketEncryptedTrack);
			request.addProperty("PAN", PAN);
			request.addProperty("EMVTLVData", EMVTLVData);
			request.addProperty("Dato1", Dato1);
			request.addProperty("Dato2", Dato2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;

            // As in CambiaPasswordMP, the To header address and the transport address below must
            // stay identical.
            Element[] e = buildHeader(SOAP_ACTION,"https://broker.example/PSServiciosMP/PSServicioMP.svc");
            envelope.headerOut = e;
            envelope.setOutputSoapObject(request);


			HttpTransportSE transport=new HttpTransportSE("https://broker.example/PSServiciosMP/PSServicioMP.svc");
			transport.debug=true;
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();
			res=resultado.toString();
		}catch(Exception e){
			res=e.toString();
		}	
		return res;

	}

	//************************ SERVICIO WEB CFDI VALIDACIONES *****************************

	public String impuestoCFDIv33(int tipoImpuestos)
	{
		// Returns null unless a non-empty simple reply arrives. For example, a reply of "" sets
		// res to "" but leaves resultado null, and any exception only prints its stack trace.
		String resultado=null;
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ListaImpuestos";
		// The action is built from METHOD_NAME, so the two cannot drift apart here.
		SOAP_ACTION="http://tempuri.org/IPSValidacionesCFDi/"+METHOD_NAME;

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			// The int is boxed and sent as an integer element named impuesto.
			request.addProperty("impuesto",tipoImpuestos);


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(dirPSValidacionCFdi);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultadoS=(SoapPrimitive) envelope.getResponse();

			res=resultadoS.toString();

			if(res!=null && !res.equals(""))
				resultado=res;
		}catch(Exception ex){

			ex.printStackTrace();
		}


		return resultado;
	}

	//************************ VALIDACION DE LOS SERVIDORES *****************************

	public String ValidaServiciosGenerales(String url)
	{
		// Probes a general-service address by calling Login with empty credentials. It returns the
		// reply text when a non-empty simple reply arrives, and null otherwise.
		String resultado=null;
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="Login";
		SOAP_ACTION="http://tempuri.org/IPSServicios/"+METHOD_NAME;

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

		try{
			request.addProperty("usuario", "");
			request.addProperty("clave", "");


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(url);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultadoS=(SoapPrimitive) envelope.getResponse();

			res=resultadoS.toString();

			if(res!=null && !res.equals(""))
				resultado=res;
		}catch(Exception ex){

			ex.printStackTrace();
		}


		return resultado;
	}

	public String ValidaServiciosTAE(String url)
	{
		// Probes a TAE address through InfoUsuario with an empty usuario, with the same
		// null-on-failure or empty-reply contract as ValidaServiciosGenerales.
		String resultado=null;
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="InfoUsuario";
		SOAP_ACTION="http://tempuri.org/IPSServiciosTAE/"+METHOD_NAME;

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("usuario", "");


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(url);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultadoS=(SoapPrimitive) envelope.getResponse();

			res=resultadoS.toString();

			if(res!=null && !res.equals(""))
				resultado=res;
		}catch(Exception ex){

			ex.printStackTrace();
		}


		return resultado;
	}

	public String ValidaServiciosCFDI(String url)
	{
		// Probes a CFDI validation address through ValidaServidor, sending empty url and idUsuario
		// elements, with the same null-on-failure contract.
		String resultado=null;
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ValidaServidor";
		SOAP_ACTION="http://tempuri.org/IPSValidacionesCFDi/"+METHOD_NAME;

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);


		try{
			request.addProperty("url", "");
			request.addProperty("idUsuario", "");


			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport=new HttpTransportSE(url);
			transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultadoS=(SoapPrimitive) envelope.getResponse();

			res=resultadoS.toString();

			if(res!=null && !res.equals(""))
				resultado=res;
		}catch(Exception ex){

			ex.printStackTrace();
		}


		return resultado;

	}

	public String ValidaServiciosBroker(String url)
	{

		// Probes a broker address with an empty ValidaCuenta request. Unlike the other probes, it
		// returns broker fault lines or the connection message on failure rather than null or an
		// empty string.
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ValidaCuenta";
		SOAP_ACTION="http://tempuri.org/IPSServicioCFDi/ValidaCuenta";
		URL urlBrokerServicio=null;

		SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
		HttpsTransportSE transport = null;

		try
		{
			// A malformed address leaves urlBrokerServicio null. The second try then throws at
			// getHost while transport is still null, the fallback throws too, and the method
			// returns the connection message.
			urlBrokerServicio=new URL(url);
		}catch (Exception exc){}

		try
		{

			request.addProperty("strUser", "");
			request.addProperty("password", "");
			request.addProperty("RFC", "");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet=true;
            envelope.implicitTypes=true;
            // Unlike the other broker calls, the To header carries the probed address rather than
            // the configured broker address.
            Element[] e = buildHeader(SOAP_ACTION,url);
            envelope.headerOut = e;
            envelope.setOutputSoapObject(request);

            transport = new KeepAliveHttpsTransportSE(urlBrokerServicio.getHost(),443,urlBrokerServicio.getFile(),10000);
            transport.debug=true;
            transport.call(SOAP_ACTION, envelope);

			SoapPrimitive resultado=(SoapPrimitive) envelope.getResponse();

			res=resultado.toString();
		}catch(Exception e){
            try {
                // When a reachable broker returns a fault, the joined dump lines become the
                // result, so a non-connection-message return can still mean the account check
                // failed.
                String[] respuesta=transport.responseDump.toString().split("\n");
                res=respuesta[5]+respuesta[6];
            }catch (Exception e2){
                res="Verifica la conexión a internet";
            }
		}	
		return res;
	}

	private final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject soapObject) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setAddAdornments(false);
		envelope.setOutputSoapObject(soapObject);
		return envelope;
	}
}
