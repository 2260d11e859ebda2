/*
 * Maps a request object onto the ksoap2 KvmSerializable contract and adds 33 properties after
 * those of GBRRequest. When writing, getPropertyCount, getPropertyInfo and getProperty share one
 * index scheme. Each index is the superclass count plus an offset from 0 to 32, and
 * getPropertyInfo and getProperty must agree on which field sits at each offset. When reading,
 * loadFromSoap hands off to the superclass, and loadProperty matches incoming elements by name. It
 * turns text or already-typed values into the fields and returns true for each name it owns.
 * setProperty does nothing, so index-based writes leave the fields untouched.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GBRCFDiRequestV33 extends pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRRequest implements KvmSerializable, Serializable{
	/**
	 * Sets the defaults a fresh request starts with. SubTotal and TotalFacturar start at 0, and
	 * getProperty skips zero doubles, so neither is written until a nonzero amount is assigned.
	 * MetodoPago and TipoDeComprobantePS are sent as their enum text from the start.
	 */
	public GBRCFDiRequestV33()
	{
			MetodoPago = GBREnums.c_MetodoPago.PUE;
		PreComprobante = false;
		SubTotal = 0;
		TipoDeComprobantePS = GBREnums.TipoComprobante.Factura;
		TotalFacturar = 0;
	}
	
	/**
	 * Public fields hold both the outgoing values and the parsed ones. Each is tied to an element
	 * name in loadProperty and to one fixed offset in getProperty and getPropertyInfo, so renaming
	 * or reordering a field means updating all three places.
	 */
	public String NumeroCuentaPago; 
	public String FolioFiscalOriginal; 
	/**
	 * Written as text through GBRHelper's date-time format and read back with
	 * GBRHelper.ConvertFromWebService, so its element is declared as a string.
	 */
	public Date FechaFolioFiscalOriginal; 
	/**
	 * Like the other double fields, exactly 0 is left out of the outgoing message, so zero cannot
	 * be sent explicitly.
	 */
	public double MontoFolioFiscalOriginal; 
	public String TipoMonedaAbrev; 
	public GBREmisor Emisor; 
	public String ResidenciaFiscal; 
	public pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRReceptorV3 Receptor; 
	public String TipoDeComprobante; 
	public pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRComprobanteCfdiRelacionados CfdiRelacionados; 
	/**
	 * Carried in the element named FormaPago, not FormaPago_2. The enum field FormaDePago uses the
	 * separate FormaDePago element.
	 */
	public String FormaPago_2; 
	public String FormaDePagoFactura; 
	public String LugarDeExpedicion; 
	public String MetodoDePago; 
	public String LugarExpedicion; 
	public String CondicionesDePago; 
	public String Confirmacion; 
	public String Moneda; 
	public double TipoDeCambio; 
	public double SubTotal; 
	public GBREnums.TipoComprobante TipoDeComprobantePS; 
	public pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRArrayOfConceptoV33 Conceptos; 
	public GBRComprobanteImpuestos Impuestos; 
	public pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBREnums.c_MetodoPago MetodoPago; 
	public String Folio; 
	public String Serie; 
	public pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRComplemento Complemento; 
	/**
	 * Boxed Boolean that getProperty returns as is, with no null marker in its place, unlike the
	 * other fields. The constructor starts it at false.
	 */
	public Boolean PreComprobante; 
	public pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRArrayOfstring NotaDeVentas; 
	public pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBREnums.FormaPago FormaDePago; 
	public String NotaFactura; 
	public double TotalFacturar; 
	public pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRDescuento InformacionDeDescuento; 

	
	@Override
	public void loadFromSoap(Object soapObject, pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRExtendedSoapSerializationEnvelope envolope)	{
		if(soapObject==null)
			return;
			super.loadFromSoap(soapObject, envolope);
	}
	
	/**
	 * Handles one incoming property by its element name and returns true when the name belongs to
	 * this class, even if the value is null. In that case the field keeps its current value.
	 * Nested types go through the envelope's get with their target class. Scalar ones accept
	 * either a SoapPrimitive, read through its text, or an already-converted value of the field's
	 * own type. Names not listed here fall through to the superclass.
	 */
	protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRExtendedSoapSerializationEnvelope mev)	{
		Object obj = info.getValue();
	
		if(info.name.equals("CfdiRelacionados"))
        {
			if(obj!=null)
			 
				CfdiRelacionados = (GBRComprobanteCfdiRelacionados)mev.get(obj,GBRComprobanteCfdiRelacionados.class,false);
	
            // Returning true even for a null value means the superclass never sees this name.
            return true;
        }
		if(info.name.equals("Complemento"))
        {
			if(obj!=null)
			 
				Complemento = (GBRComplemento)mev.get(obj,GBRComplemento.class,false);
	
            return true;
        }
		if(info.name.equals("Conceptos"))
        {
			if(obj!=null)
			 
				Conceptos = (GBRArrayOfConceptoV33)mev.get(obj,GBRArrayOfConceptoV33.class,false);
	
            return true;
        }
		if(info.name.equals("CondicionesDePago"))
        {
			if(obj!=null)
        	{
	        	// getClass().equals matches SoapPrimitive exactly, so a subclass of it skips this
	        	// branch. A value of any class other than SoapPrimitive or String leaves the field
	        	// unchanged.
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			CondicionesDePago = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		CondicionesDePago = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("Confirmacion"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			Confirmacion = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		Confirmacion = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("Emisor"))
        {
			if(obj!=null)
			 
				Emisor = (GBREmisor)mev.get(obj,GBREmisor.class,false);
	
            return true;
        }
		if(info.name.equals("FechaFolioFiscalOriginal"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			FechaFolioFiscalOriginal = GBRHelper.ConvertFromWebService(j.toString());
	        	}
	        	else if(obj instanceof Date){
	        		FechaFolioFiscalOriginal = (Date)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("Folio"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			Folio = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		Folio = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("FolioFiscalOriginal"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			FolioFiscalOriginal = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		FolioFiscalOriginal = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("FormaDePago"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			FormaDePago = GBREnums.FormaPago.fromString(j.toString());
	        	}
	        	else if(obj instanceof GBREnums.FormaPago){
	        		FormaDePago = (GBREnums.FormaPago)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("FormaDePagoFactura"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			FormaDePagoFactura = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		FormaDePagoFactura = (String)obj;
	        	}
        	}	
	
            return true;
        }
		// The FormaPago element fills FormaPago_2, a plain string, with no enum conversion.
		if(info.name.equals("FormaPago"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			FormaPago_2 = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		FormaPago_2 = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("Impuestos"))
        {
			if(obj!=null)
			 
				Impuestos = (GBRComprobanteImpuestos)mev.get(obj,GBRComprobanteImpuestos.class,false);
	
            return true;
        }
		if(info.name.equals("InformacionDeDescuento"))
        {
			if(obj!=null)
			 
				InformacionDeDescuento = (GBRDescuento)mev.get(obj,GBRDescuento.class,false);
	
            return true;
        }
		if(info.name.equals("LugarDeExpedicion"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			LugarDeExpedicion = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		LugarDeExpedicion = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("LugarExpedicion"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			LugarExpedicion = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		LugarExpedicion = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("MetodoDePago"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			MetodoDePago = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		MetodoDePago = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("MetodoPago"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			MetodoPago = GBREnums.c_MetodoPago.fromString(j.toString());
	        	}
	        	else if(obj instanceof GBREnums.c_MetodoPago){
	        		MetodoPago = (GBREnums.c_MetodoPago)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("Moneda"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			Moneda = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		Moneda = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("MontoFolioFiscalOriginal"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			MontoFolioFiscalOriginal = Double.parseDouble(j.toString());
	        	}
	        	else if(obj instanceof Double){
	        		MontoFolioFiscalOriginal = (Double)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("NotaDeVentas"))
        {
			if(obj!=null)
			 
				NotaDeVentas = (GBRArrayOfstring)mev.get(obj,GBRArrayOfstring.class,false);
	
            return true;
        }
		if(info.name.equals("NotaFactura"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			NotaFactura = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		NotaFactura = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("NumeroCuentaPago"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			NumeroCuentaPago = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		NumeroCuentaPago = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("PreComprobante"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			PreComprobante = new Boolean(j.toString());
	        	}
	        	else if(obj instanceof Boolean){
	        		PreComprobante = (Boolean)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("Receptor"))
        {
			if(obj!=null)
			 
				Receptor = (GBRReceptorV3)mev.get(obj,GBRReceptorV3.class,false);
	
            return true;
        }
		if(info.name.equals("ResidenciaFiscal"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			ResidenciaFiscal = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		ResidenciaFiscal = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("Serie"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			Serie = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		Serie = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("SubTotal"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		// Parsed the same way as MontoFolioFiscalOriginal. A parsed 0 is stored, but
	        		// getProperty then omits it again when writing.
	        		if(j.toString()!=null)
	        			SubTotal = Double.parseDouble(j.toString());
	        	}
	        	else if(obj instanceof Double){
	        		SubTotal = (Double)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("TipoDeCambio"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			TipoDeCambio = Double.parseDouble(j.toString());
	        	}
	        	else if(obj instanceof Double){
	        		TipoDeCambio = (Double)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("TipoDeComprobante"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			TipoDeComprobante = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		TipoDeComprobante = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("TipoDeComprobantePS"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			TipoDeComprobantePS = GBREnums.TipoComprobante.fromString(j.toString());
	        	}
	        	else if(obj instanceof GBREnums.TipoComprobante){
	        		TipoDeComprobantePS = (GBREnums.TipoComprobante)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("TipoMonedaAbrev"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			TipoMonedaAbrev = j.toString();
	        	}
	        	else if(obj instanceof String){
	        		TipoMonedaAbrev = (String)obj;
	        	}
        	}	
	
            return true;
        }
		if(info.name.equals("TotalFacturar"))
        {
			if(obj!=null)
        	{
	        	if(obj.getClass().equals(SoapPrimitive.class)){
	        		SoapPrimitive j =(SoapPrimitive) obj;
	        		if(j.toString()!=null)
	        			TotalFacturar = Double.parseDouble(j.toString());
	        	}
	        	else if(obj instanceof Double){
	        		TotalFacturar = (Double)obj;
	        	}
        	}	
	
            return true;
        }
		// Reached only for names that none of the blocks above claimed.
		return super.loadProperty(info, soapObject, mev);
	}

	
	@Override
	public Object getProperty(int index) {
		// The superclass count is the base offset. For example, if GBRRequest reports 3
		// properties, index 3 is CfdiRelacionados and index 35 is TotalFacturar.
		int cant =super.getPropertyCount();
		if(index==cant+0) return CfdiRelacionados!=null?CfdiRelacionados:SoapPrimitive.NullSkip;
		if(index==cant+1) return Complemento!=null?Complemento:SoapPrimitive.NullSkip;
		if(index==cant+2) return Conceptos!=null?Conceptos:SoapPrimitive.NullSkip;
		if(index==cant+3) return CondicionesDePago!=null?CondicionesDePago:SoapPrimitive.NullSkip;
		if(index==cant+4) return Confirmacion!=null?Confirmacion:SoapPrimitive.NullSkip;
			if(index==cant+5) return Emisor!=null?Emisor:SoapPrimitive.NullNilElement;
		// The date is written as text formatted by GBRHelper.getDateTimeFormat(), matching the
		// string type declared for this offset in getPropertyInfo.
		if(index==cant+6) return FechaFolioFiscalOriginal!=null?GBRHelper.getDateTimeFormat().format(FechaFolioFiscalOriginal):SoapPrimitive.NullSkip;
		if(index==cant+7) return Folio!=null?Folio:SoapPrimitive.NullNilElement;
		if(index==cant+8) return FolioFiscalOriginal!=null?FolioFiscalOriginal:SoapPrimitive.NullSkip;
		// Enums are sent as their toString text, which loadProperty reads back through fromString.
		if(index==cant+9) return FormaDePago!=null?FormaDePago.toString():SoapPrimitive.NullSkip;
		if(index==cant+10) return FormaDePagoFactura!=null?FormaDePagoFactura:SoapPrimitive.NullNilElement;
		if(index==cant+11) return FormaPago_2!=null?FormaPago_2:SoapPrimitive.NullNilElement;
			if(index==cant+12) return Impuestos!=null?Impuestos:SoapPrimitive.NullNilElement;
			if(index==cant+13) return InformacionDeDescuento!=null?InformacionDeDescuento:SoapPrimitive.NullSkip;
		if(index==cant+14) return LugarDeExpedicion!=null?LugarDeExpedicion:SoapPrimitive.NullNilElement;
		if(index==cant+15) return LugarExpedicion!=null?LugarExpedicion:SoapPrimitive.NullNilElement;
		if(index==cant+16) return MetodoDePago!=null?MetodoDePago:SoapPrimitive.NullNilElement;
		if(index==cant+17) return MetodoPago!=null?MetodoPago.toString():SoapPrimitive.NullSkip;
		if(index==cant+18) return Moneda!=null?Moneda:SoapPrimitive.NullSkip;
		// A zero amount counts as unset and is skipped. A nonzero one is returned boxed as a
		// Double, even though getPropertyInfo declares the offset as a string.
		if(index==cant+19)return MontoFolioFiscalOriginal!=0?MontoFolioFiscalOriginal:SoapPrimitive.NullSkip;
		if(index==cant+20) return NotaDeVentas!=null?NotaDeVentas:SoapPrimitive.NullSkip;
		if(index==cant+21) return NotaFactura!=null?NotaFactura:SoapPrimitive.NullSkip;
		if(index==cant+22) return NumeroCuentaPago!=null?NumeroCuentaPago:SoapPrimitive.NullSkip;
		// No null marker here: the Boolean is written as is.
		if(index==cant+23) return PreComprobante;
		if(index==cant+24) return Receptor!=null?Receptor:SoapPrimitive.NullNilElement;
		if(index==cant+25) return ResidenciaFiscal!=null?ResidenciaFiscal:SoapPrimitive.NullSkip;
		if(index==cant+26) return Serie!=null?Serie:SoapPrimitive.NullSkip;
		// With the constructor default of 0, SubTotal is left out until set, and the same holds
		// for TotalFacturar. TipoDeCambio starts at the Java default of 0, so it is also skipped
		// until assigned.
		if(index==cant+27)return SubTotal!=0?SubTotal:SoapPrimitive.NullSkip;
		if(index==cant+28)return TipoDeCambio!=0?TipoDeCambio:SoapPrimitive.NullSkip;
		if(index==cant+29) return TipoDeComprobante!=null?TipoDeComprobante:SoapPrimitive.NullNilElement;
		if(index==cant+30) return TipoDeComprobantePS!=null?TipoDeComprobantePS.toString():SoapPrimitive.NullSkip;
		if(index==cant+31) return TipoMonedaAbrev!=null?TipoMonedaAbrev:SoapPrimitive.NullSkip;
		if(index==cant+32)return TotalFacturar!=0?TotalFacturar:SoapPrimitive.NullSkip;
		// Any index outside cant to cant+32, below or above, is answered by the superclass.
		return super.getProperty(index);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getPropertyInfo(int index, Hashtable properties,PropertyInfo kPropertyInfo) {
		int cant =super.getPropertyCount();
	
		if(index==cant+0) {kPropertyInfo.type=GBRComprobanteCfdiRelacionados.class;
		 kPropertyInfo.name="CfdiRelacionados";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+1) {kPropertyInfo.type=GBRComplemento.class;
		 kPropertyInfo.name="Complemento";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		// Conceptos and NotaDeVentas are declared as vectors, while getProperty hands back their
		// GBR array objects.
		if(index==cant+2) {kPropertyInfo.type=PropertyInfo.VECTOR_CLASS;
		 kPropertyInfo.name="Conceptos";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+3) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="CondicionesDePago";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+4) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="Confirmacion";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+5) {kPropertyInfo.type=GBREmisor.class;
		 kPropertyInfo.name="Emisor";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		// Declared as a string because getProperty formats the Date to text before returning it.
		if(index==cant+6) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="FechaFolioFiscalOriginal";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+7) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="Folio";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+8) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="FolioFiscalOriginal";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+9) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="FormaDePago";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+10) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="FormaDePagoFactura";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+11) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="FormaPago";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+12) {kPropertyInfo.type=GBRComprobanteImpuestos.class;
		 kPropertyInfo.name="Impuestos";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+13) {kPropertyInfo.type=GBRDescuento.class;
		 kPropertyInfo.name="InformacionDeDescuento";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+14) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="LugarDeExpedicion";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+15) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="LugarExpedicion";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+16) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="MetodoDePago";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+17) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="MetodoPago";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+18) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="Moneda";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		// Double amounts, including MontoFolioFiscalOriginal, SubTotal, TipoDeCambio and
		// TotalFacturar, are declared as strings here.
		if(index==cant+19)	{kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="MontoFolioFiscalOriginal";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+20){kPropertyInfo.type=PropertyInfo.VECTOR_CLASS;
		 kPropertyInfo.name="NotaDeVentas";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+21) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="NotaFactura";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+22) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="NumeroCuentaPago";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		// PreComprobante is the only offset declared as boolean.
		if(index==cant+23){kPropertyInfo.type=PropertyInfo.BOOLEAN_CLASS ;
		 kPropertyInfo.name="PreComprobante";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+24) {kPropertyInfo.type=GBRReceptorV3.class;
		 kPropertyInfo.name="Receptor";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+25) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="ResidenciaFiscal";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+26) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="Serie";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+27)	{kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="SubTotal";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+28)	{kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="TipoDeCambio";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+29) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="TipoDeComprobante";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+30) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="TipoDeComprobantePS";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+31) {kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="TipoMonedaAbrev";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		if(index==cant+32)	{kPropertyInfo.type=PropertyInfo.STRING_CLASS;
		 kPropertyInfo.name="TotalFacturar";
		
		kPropertyInfo.namespace ="http://services.pacificsoft.com.mx/cfdi/v1/";
		}
		// The superclass call runs for every index, including those filled in above, after this
		// class has set its values.
		super.getPropertyInfo(index, properties, kPropertyInfo);
	}

	@Override
	public int getPropertyCount() {
		return super.getPropertyCount()+33;
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		
	
	}

	
	
}
