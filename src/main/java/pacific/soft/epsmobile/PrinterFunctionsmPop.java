/*
 * Builds the byte streams for printed receipts: a sale receipt, several service-payment receipts,
 * CFDI invoice certificate lines, a QR block and a cash-drawer command. Creating an instance reads
 * the configured printer brand from the EPSMobile shared preferences into a static field, and the
 * static builders switch on that field, so an instance must exist before they run. For
 * IMPRESORAS_STAR, commands and text are queued in a CommandDataList and returned through
 * getByteArray(). For UNITECH_FC99, a byte array grows by concatenating short alignment sequences
 * and US-ASCII text. Amounts arrive as strings, are summed as doubles, and the 16% IVA inside a
 * gross amount x is taken as x - x/1.16.
 */
package pacific.soft.epsmobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.common.util.ArrayUtils;
import com.pelnonix.libpropago.models.TransResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.w3c.dom.Element;

import pacific.soft.epsmobile.Enum.EnumArray;
import pacific.soft.epsmobile.Enum.EnumMarcaImpresora;

/**
 * Brand and Context live in static fields, so every instance and every static builder share the
 * settings of the most recently constructed instance.
 */
public class PrinterFunctionsmPop {
	/**
	 * Set by each constructor call. Only the Unitech branch of the sale receipt reads it, to show
	 * a Toast when building fails.
	 */
	static Context context;
	/**
	 * Shared helper created once when the class loads. It supplies today's date (fechaHoy), the
	 * current time (horaActual) and the number formats formato and formato3.
	 */
	public static  Metodos met = new  Metodos ();
	/**
	 * Every switch and equals check in the class branches on this brand. Until a constructor has
	 * run it is null, and a switch on a null enum throws NullPointerException. A brand other than
	 * IMPRESORAS_STAR or UNITECH_FC99 matches no case, so the builders return an empty array.
	 */
	static EnumMarcaImpresora marcaImpresora;
	/**
	 * These three-byte sequences are appended ahead of text on the Unitech paths. They differ only
	 * in their last byte (0, 1, 2), and each name marks the alignment it is used for.
	 */
	static byte izquierdo[] = {27,97,0};
	static byte centrado[] = {27,97,1};
	static byte derecha[] = {27,97,2};
	/**
	 * Preferences file EPSMobile, opened by the constructor and read once for the brand id.
	 */
	SharedPreferences cfg1;
	/**
	 * Maps the stored numeric id to an EnumMarcaImpresora value.
	 */
	EnumArray enumMPOS = new EnumArray();
	/**
	 * Must run before any static builder, because it sets the static brand and context for the
	 * whole class. Every new instance replaces both values for all callers, so the last one
	 * constructed decides the output format.
	 */
	PrinterFunctionsmPop(Context context) {
		cfg1 = context.getSharedPreferences("EPSMobile", Context.MODE_PRIVATE);
		// The id is stored as a string under CE.I.marcaImpresora with default "0". A stored value
		// that is not an integer makes Integer.valueOf throw NumberFormatException, and
		// construction fails.
		marcaImpresora = enumMPOS.getMarcaImpresoraById(Integer.valueOf(cfg1.getString("CE.I.marcaImpresora", "0")));
		PrinterFunctionsmPop.context = context;
	}
	/**
	 * Sale receipt: store header, date, time and folio, one row per item, IVA, total, payment and
	 * change, and for card payments the transaction details from transaccion. The row count comes
	 * from cant, and articulo and Importe are read at the same indexes. Amount strings in Importe
	 * may carry thousands commas, which are stripped before parsing.
	 */
	@SuppressLint("SimpleDateFormat")
	public static byte[] createCommandsEnglish2inchLineModeReceipt(String folio,ArrayList cant,ArrayList articulo,
			ArrayList precioU,ArrayList Importe,String NombreTienda,String recibe,String cambio,
			String direccion,String numeroExt,String municipio,String estado,String cp,String numAut,
			String formaPago,TransResult transaccion) {
		
		// Stays empty for a brand with no case below. On the Unitech path it holds whatever was
		// appended before an exception.
		byte data[] = new byte[0];
		// Used only for the card transaction date, printed as day/month/year with 24-hour time.
		DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		switch (marcaImpresora) {
		/*****************************CONFIGURACIÓN IMPRESORAS STAR****************************************/
		case IMPRESORAS_STAR: {
			// Star path: commands and text are queued in order and converted to bytes once, at the
			// end of this case.
			CommandDataList commands = new CommandDataList(); 
			 
			commands.add(0x1b, 0x20,0x00);      //Set right-side character spacing
			commands.add(0x1b, 0x1d,0x61,0x01);     // Centrar 
			// Store name and a two-line address are sent while centering is active, and the next
			// command switches back to left alignment.
			commands.add(NombreTienda+"\r\n");
			commands.add(direccion+" #"+numeroExt+" \r\n "+municipio+", "+estado+" "+cp+"\r\n\r\n");
			commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda 
			commands.add(0x1b, 0x44,0x02, 0x10,0x00);//Set tab position command 
			commands.add("Fecha: "+met.fechaHoy());
			commands.add(" ");
			commands.add(new int[] { 9 });			
			commands.add("");
			// horaActual is split on colons, so it must yield at least three parts, or hora[2]
			// throws ArrayIndexOutOfBoundsException. A part that is not an integer makes parseInt
			// throw NumberFormatException, and this branch does not catch it.
			String[] hora = met.horaActual().split(":");
			String horas = hora[0],minutos=hora[1],segundos=hora[2];
			// Single-digit parts get a leading zero, so "9:5:30" prints as 09:05:30.
			if(Integer.parseInt(horas)<10)
				horas = "0"+horas;
			if(Integer.parseInt(minutos)<10)
				minutos = "0"+minutos;
			if(Integer.parseInt(segundos)<10)
				segundos = "0"+segundos;
			// Time, folio and a dash separator finish the header, followed by a blank line.
			commands.add("Hora: "+horas+":"+minutos+":"+segundos+"\r\n"+"Folio: "+folio+"\r\n--------------------------------\r\n\r\n");
			// Paired with the mode-off command two lines below, so only the Venta heading is
			// affected.
			commands.add(new int[] { 27,69 });
			commands.add("Venta\n");
			commands.add(new int[] { 27,70 });//Turn emphasized mode off 
			commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
			// Column headings go out as three pieces, each preceded by its own alignment command,
			// in the same pattern every item row uses below.
			commands.add("Cant.   ");
			commands.add(0x1b, 0x1d,0x61,0x01);     // Centrar
			commands.add("Descripcion      ");
			commands.add(0x1b, 0x1d,0x61,0x02);     // Derecha
			commands.add("Total  \n");
			// Running sum of the parsed item amounts. It is the gross total from which IVA is
			// derived after the loop.
			double total =0;
			// The loop runs over cant, so articulo and Importe need at least cant.size() entries,
			// or get(i) throws IndexOutOfBoundsException. An empty cant prints no rows, an IVA of
			// zero and a total of zero.
			for (int i = 0; i < cant.size(); i++) {
				
				String producto = articulo.get(i).toString();
				// The quantity is parsed from its string form and formatted by met.formato3. A
				// non-numeric entry throws NumberFormatException out of the method.
				String cantidad = met.formato3(Double.parseDouble(cant.get(i).toString()));
				commands.add(0x1b, 0x1d,0x61,0x01);     // Centrar
				// Names of 10 or more characters have ó replaced with o and are cut to their first
				// 10 characters. The replacement runs only on this branch, so shorter names keep
				// any ó.
				if(producto.length()>=10){
					String letraNV = producto.replace("ó", "o");
					producto = letraNV.substring(0, 10);
				}
				
				// Quantities of 7 or more characters keep their first 7.
				if(cantidad.length()>=7){
					cantidad = cantidad.substring(0, 7);
				}
				
				String Impo=Importe.get(i).toString();
				// Thousands separators are stripped so parseDouble accepts the value, for example
				// "1,250.50" becomes "1250.50".
				String Importe1=Impo.replace(",", "");
				commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
				commands.add(cantidad+"    ");
				
				// Names shorter than 10 characters are left-padded to 10, so "Pan" becomes seven
				// spaces followed by Pan and names line up on their right edge.
				if(producto.length()<10){
					for (int j = producto.length(); j <10; j++) 
						producto=" "+producto;
				}
				commands.add(0x1b, 0x1d,0x61,0x01);     // Centrar
				commands.add(producto+"   ");
				commands.add(0x1b, 0x1d,0x61,0x02);     // Derecha
				// The amount is reformatted with met.formato and left-padded to 10 characters
				// including the $ sign. Strings already 10 or longer are printed unchanged.
				String stringImporte = "$"+met.formato(Double.parseDouble(Importe1));
				if(stringImporte.length()<10){
					for (int j = stringImporte.length(); j <10; j++) 
						stringImporte=" "+stringImporte;	
				}
				commands.add(stringImporte+"\n");
				// Summed from the comma-free value, so the total agrees with the rows even when
				// the inputs carried separators.
				total+=Double.parseDouble(Importe1);
			}
			commands.add(0x1b, 0x1d,0x61,0x02);     // Derecha
			commands.add("IVA:");
			// IVA is the 16% tax already contained in the gross total, computed as total -
			// total/1.16. For a total of 116.00 that is 116 - 100 = 16.00.
			commands.add("    $"+met.formato(total-(total/1.16))+"\n");
			commands.add("--------------------------------\r\n");
			commands.add("Total:  ");
			commands.add(0x1b, 0x69, 0x01,0x01);//Turn on largeenlargement mode
			commands.add("$"+met.formato(total)+"\r\n");
			commands.add(0x1b, 0x69, 0x00,0x00);//Cancel Expanded Printing Mode 
			commands.add("--------------------------------\r\n\r\n");
			// Only cambio has its commas removed. recibe is parsed as given, so a recibe with a
			// thousands comma fails to parse.
			String cambio1=cambio.replace(",","");
			// Any failure inside this try is swallowed. If recibe fails, neither the payment line
			// nor the change line prints. If only cambio fails, the payment line prints without
			// the change. The receipt continues in both cases.
			try {
				commands.add("Su pago :$"+met.formato(Double.parseDouble(recibe))+"\r\n\r\n");
				// Change is printed for every payment form except exactly "Tarjeta", including a
				// null formaPago.
				if(formaPago==null||(!formaPago.equals("Tarjeta")))
					commands.add("Cambio  :$"+met.formato(Double.parseDouble(cambio1))+"\n");
			} catch (Exception e) {}
			

			// Printed even when formaPago is null, in which case string concatenation shows the
			// text null.
			commands.add("------- "+formaPago+" -------\r\n\r\n");
			// Card details need a non-null transaccion whose getoRespuesta_iso() is non-null.
			// These lines sit outside the try above, so a null here throws out of the method.
			if(formaPago!=null&&formaPago.equals("Tarjeta")){
				commands.add("FECHA       "+fecha.format(transaccion.getoRespuesta_iso().getFecha())+"\r\n");
				// Only the value from getTarjeta follows the masked prefix, forming the printed
				// card number.
				commands.add("TARJETA     XXXX-XXXX-XXXX-"+transaccion.getoRespuesta_iso().getTarjeta()+"\r\n");
				// The status comment is upper-cased, so a null comment throws NullPointerException
				// here.
				commands.add(transaccion.getoRespuesta_iso().getStatus_comentario().toUpperCase()+"\r\n");
				commands.add("APROBACION  "+transaccion.getoRespuesta_iso().getAprobacion()+"\r\n");
				commands.add("TRANSACCION "+transaccion.getoRespuesta_iso().getId_transaccion()+"\r\n");
				commands.add("REFERENCIA  "+transaccion.getoRespuesta_iso().getReferencia()+"\r\n");
				commands.add("--------------------------------\r\n\r\n");
			}
			commands.add(new int[] { 27,52 });
			commands.add(new int[] { 27,53 } );			 
			commands.add("\r\n");
			commands.add(0x1b, 0x2d,0x01);//Turn on underline mode 
		
			commands.add(0x1b, 0x2d,0x00);//Cancel
			commands.add(0x1b, 0x1d,0x61,0x01);     // Centrar
			commands.add("\r\n");
			commands.add(0x1b, 0x64,0x03);     // Avanza 3 lineas
			// Converts every queued command and text piece into the bytes this method returns.
			data = commands.getByteArray();
			break;
		}
		/*****************************CONFIGURACIÓN IMPRESORAS UNITECH****************************************/
		case UNITECH_FC99:
			// Any exception in the Unitech layout is caught below and reported in a Toast. The
			// bytes appended up to that point are still returned.
			try {
				
				// Each concatByteArrays call returns a new array holding data followed by the next
				// piece, so data is reassigned at every step.
				data= ArrayUtils.concatByteArrays(data,centrado);
				// Text is encoded as US-ASCII. Characters outside ASCII, such as accented letters,
				// are replaced by the encoder's substitute byte.
				data= ArrayUtils.concatByteArrays(data,(NombreTienda+"\n").getBytes("US-ASCII"));

				data= ArrayUtils.concatByteArrays(data,(direccion+" #"+numeroExt+" \n"+municipio+", "+estado+" "+cp+"\n").getBytes("US-ASCII"));
				
				data= ArrayUtils.concatByteArrays(data,derecha);
				// The date is followed by 17 spaces and then the time with no line break, so both
				// share one line. The next newline comes after the folio.
				data= ArrayUtils.concatByteArrays(data,("Fecha: "+met.fechaHoy()+"                 ").getBytes("US-ASCII"));

				// Same padding as the Star branch, so "14:3:0" prints as 14:03:00. A malformed
				// horaActual result is caught by the outer handler.
				String[] hora = met.horaActual().split(":");
				String h = hora[0];
				String m = hora[1];
				String s = hora[2];
				if(Integer.parseInt(h)<10)
					h = "0"+h;
				if(Integer.parseInt(m)<10)
					m = "0"+m;
				if(Integer.parseInt(s)<10)
					s = "0"+s;
				
				data= ArrayUtils.concatByteArrays(data,("Hora: "+h+":"+m+":"+s+"").trim().getBytes("US-ASCII"));

				data= ArrayUtils.concatByteArrays(data,izquierdo);
				// The folio ends the header, followed by a dash separator and a blank line.
				data= ArrayUtils.concatByteArrays(data,("Folio: "+folio+"\n------------------------------------------------\n\n").getBytes("US-ASCII"));

				data= ArrayUtils.concatByteArrays(data,centrado);
				data= ArrayUtils.concatByteArrays(data,("Venta\n").getBytes("US-ASCII"));

				data= ArrayUtils.concatByteArrays(data,izquierdo);
				// Item rows below use fixed widths of 8, 30 and 10 characters for quantity, name
				// and amount.
				data= ArrayUtils.concatByteArrays(data,("Cant.   Descripcion                        Total\n").getBytes("US-ASCII"));

				double total =0;
				// The derecha sequence is sent once before the loop. Rows do not get their own
				// alignment changes, unlike the Star rows.
				data= ArrayUtils.concatByteArrays(data, derecha);
				for (int i = 0; i < cant.size(); i++) {
					
					String producto = articulo.get(i).toString();
					String cantidad = met.formato3(Double.parseDouble(cant.get(i).toString()));

					// Names of 30 or more characters are cut to 30 after replacing ó with o.
					// Shorter names are right-padded with spaces to exactly 30.
					if(producto.length()>=30){
						String letraNV = producto.replace("ó", "o");
						producto = letraNV.substring(0, 30);
					}
					
					// The quantity is held at exactly 8 characters. Longer values keep their first
					// 8, and shorter ones are right-padded, so a 5-character quantity gets three
					// trailing spaces.
					if(cantidad.length()>=8){
						cantidad = cantidad.substring(0, 8);
					}
					
					if(cantidad.length()<8){
						while(cantidad.length()<8)
							cantidad+=" ";	
					}
					
					String Impo=Importe.get(i).toString();
					String Importe1=Impo.replace(",", "");


					
					data= ArrayUtils.concatByteArrays(data,cantidad.getBytes("US-ASCII"));
					if(producto.length()<30){
						while(producto.length()<30)
							producto=producto+" ";	
					}

					data= ArrayUtils.concatByteArrays(data,producto.getBytes("US-ASCII"));

					// The amount is held at exactly 10 characters. If it is 10 or longer it keeps
					// its last 10 characters, so "$12345678.90" (12 characters) prints as
					// "2345678.90". Shorter values are left-padded with spaces.
					String stringImporte = "$"+(met.formato(Double.parseDouble(Importe1))).trim();
					if(stringImporte.length()>=10){
						stringImporte = stringImporte.substring(stringImporte.length()-10,stringImporte.length());
					}
					if(stringImporte.length()<10){
						while(stringImporte.length()<10)
							stringImporte=" "+stringImporte;	
					}
					// No line break follows a row. Each row is 8 + 30 + 10 = 48 characters, the
					// same width as the 48-dash separators.
					data= ArrayUtils.concatByteArrays(data,(""+stringImporte).getBytes("US-ASCII"));

					total+=Double.parseDouble(Importe1);
				}
				data= ArrayUtils.concatByteArrays(data, derecha);
				// Same IVA rule as the Star layout, total - total/1.16. The leading newline starts
				// it on a fresh line, since the last item row ends without one.
				data= ArrayUtils.concatByteArrays(data,("\nIVA:    $"+met.formato(total-(total/1.16))+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("------------------------------------------------\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Total:  $"+met.formato(total)+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("------------------------------------------------\n").getBytes("US-ASCII"));
				// As in the Star layout, only cambio has its commas removed before parsing.
				String cambio1=cambio.replace(",","");
				// Unlike the Star layout, a failure here is wrapped and rethrown. The outer catch
				// then shows a Toast, and the card details are never appended.
				try {
					data= ArrayUtils.concatByteArrays(data,("Su pago :$"+met.formato(Double.parseDouble(recibe))+"\n\n").getBytes("US-ASCII"));
					data= ArrayUtils.concatByteArrays(data,centrado);
					// The payment form is printed between the payment line and the change line,
					// with a null formaPago showing as null.
					data= ArrayUtils.concatByteArrays(data,(formaPago+"\n\n").getBytes("US-ASCII"));
					data= ArrayUtils.concatByteArrays(data,derecha);
					if(formaPago==null||(!formaPago.equals("Tarjeta")))
						data= ArrayUtils.concatByteArrays(data,("Cambio  :$"+met.formato(Double.parseDouble(cambio1))+"\n").getBytes("US-ASCII"));	
				} catch (Exception e) {
					throw new Exception(e);
				}

				// Card lines follow. A null transaccion or response here is caught by the outer
				// handler rather than thrown to the caller.
				if(formaPago!=null&&formaPago.equals("Tarjeta")){
					data= ArrayUtils.concatByteArrays(data,("FECHA       "+fecha.format(transaccion.getoRespuesta_iso().getFecha())+"\n").getBytes("US-ASCII"));
					data= ArrayUtils.concatByteArrays(data,("TARJETA     XXXX-XXXX-XXXX-"+transaccion.getoRespuesta_iso().getTarjeta()+"\n").getBytes("US-ASCII"));
					data= ArrayUtils.concatByteArrays(data,(transaccion.getoRespuesta_iso().getStatus_comentario().toUpperCase()+"\n").getBytes("US-ASCII"));
					data= ArrayUtils.concatByteArrays(data,("APROBACION  "+transaccion.getoRespuesta_iso().getAprobacion()+"\n").getBytes("US-ASCII"));
					data= ArrayUtils.concatByteArrays(data,("TRANSACCION "+transaccion.getoRespuesta_iso().getId_transaccion()+"\n").getBytes("US-ASCII"));
					data= ArrayUtils.concatByteArrays(data,("REFERENCIA  "+transaccion.getoRespuesta_iso().getReferencia()+"\n").getBytes("US-ASCII"));
				}			
			} catch (Exception e) {
				// Needs the static context set by the constructor. The message shows both the
				// exception text and its cause.
				Toast.makeText(context, "Error : "+e.getMessage()+" ---- Causado por : "+e.getCause(), Toast.LENGTH_LONG).show();
			}
			break;
	}
		// For brands other than the two cases, this is the empty array created at the start.
		return data;
	}
	
/********************************QRCODE********************************************/	
public static byte[] GetQr(byte[] qr){	
	CommandDataList commands = new CommandDataList(); 
	commands.add(0x1b, 0x20,0x00);      //Set right-side character spacing
	commands.add(0x1b, 0x1d,0x61,0x01);     // Centrar 
	// The qr bytes are added unchanged after the two commands.
	commands.add(qr);
	return commands.getByteArray();
}	
/********************************Transferencia Antad********************************************/	
public static byte[] PagoTransferAntad(String folio,ArrayList articulo,ArrayList Importe,String NombreTienda,
		String direccion,String numeroExt,String municipio,String estado,String cp,String rfc,String cajero,
		String formaPago,String colonia,String fecha,String xcd,String comi,String mnsDespliega,String mnsImprime,
		String numAut,String refTrans) {
			// Transfer-payment receipt built with Star-style commands only. Unlike the other
			// payment builders there is no switch on marcaImpresora, so the output is the same for
			// every brand and no brand needs to be set.
			byte[] data = new byte[0];
			CommandDataList commands = new CommandDataList();
		
		// Header lines are left-aligned, and the tab-position command follows the RFC line.
		commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
		commands.add(NombreTienda+"\r\n");
		commands.add(direccion+" "+numeroExt+"\r\n");
		commands.add("Colonia "+colonia+"\r\n");
		commands.add("CP "+cp+"\r\n");
		commands.add(municipio+" "+estado+"\r\n");
		commands.add("RFC "+rfc+"\r\n\n");
		commands.add(0x1b, 0x44,0x02, 0x10,0x00);//Set tab position command 
		// formaPago appears twice, as the heading here and again in the Forma de pago line below.
		commands.add(formaPago+"\r\n");
		commands.add("Fecha: "+fecha+"\n");
		String[] h = met.horaActual().split(":");
		String horas = h[0],minutos=h[1],segundos=h[2];
		if(Integer.parseInt(horas)<10)
			horas = "0"+horas;
		if(Integer.parseInt(minutos)<10)
			minutos = "0"+minutos;
		if(Integer.parseInt(segundos)<10)
			segundos = "0"+segundos;
		// Branch and register labels are fixed text. The variable lines are reference, folio,
		// cashier, payment form, authorization and XCD folio.
		commands.add("Referencia: "+refTrans+"\n");
		commands.add("Folio:"+folio+"\n");
		commands.add("Sucursal: Unica\n");
		commands.add("Caja:01\n");
		commands.add("Cajero: "+cajero+"\n");
		commands.add("Forma de pago:"+formaPago+"\n");
		commands.add("Autorizacion: "+numAut+"\n");
		commands.add("Folio XCD: "+xcd+"\n\n");
		// The commission comi is treated as already including 16% IVA. With Importe [200] and comi
		// "10", Comision prints 8.62, Iva Comision 1.38, and Total 210.00.
		double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
		// totalAna adds every Importe entry. Each entry must parse as a double, and commas are not
		// removed here, so "1,000" throws NumberFormatException out of the method.
		for (int i = 0; i < Importe.size(); i++) {	
			totalAna += Double.parseDouble(Importe.get(i).toString());	
		}
		totalAna += Double.parseDouble(comi);
		ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
		comfinal = ((Double.parseDouble(comi)) - ivaCom);
	
		// Only the first Importe entry is printed, as its raw string, while the total counts every
		// entry. An empty Importe makes get(0) throw IndexOutOfBoundsException.
		commands.add("Importe:       $"+Importe.get(0).toString()+"\n");
		// A commission of exactly zero prints a literal $0.00 instead of going through
		// met.formato. This happens when comi parses to 0.
		if(comfinal==0.0)
			commands.add("Comision:      $0.00\n");
		else
			commands.add("Comision:      $"+met.formato(comfinal)+"\n");
		
		if(ivaCom==0.0)
			commands.add("Iva Comision:  $0.00\n");
		else
			commands.add("Iva Comision:  $"+met.formato(ivaCom)+"\n");
			
			commands.add("Total:         $"+met.formato(totalAna)+"\n\n");
			
			// The two message strings are joined by one space on a single line, followed by two
			// blank lines.
			commands.add(mnsDespliega+" "+mnsImprime+"\n\n\n");
		
		commands.add(0x1b, 0x64,0x03);     // Avanza 3 lineas		
	
		data = commands.getByteArray();
			return data;
	}
/********************************PAGO VARIOS Antad********************************************/

public static byte[] PagoVariosAntad(String folio,ArrayList articulo,ArrayList Importe,String NombreTienda,
		String direccion,String numeroExt,String municipio,String estado,String cp,String rfc,String cajero,
		String formaPago,String colonia,String fecha,String xcd,String comi,String mnsDespliega,String mnsImprime,
		String numAut,String refPDS,String facturador) {
	// Service-payment receipt for each brand. The amounts follow PagoTransferAntad: Importe
	// entries plus comi, with the 16% IVA that comi includes shown as its IVA.
	byte[] data = new byte[0];
	// Both brand branches print the same fields in the same order. The Unitech branch uses
	// explicit alignment sequences and ends without the line-feed command the Star branch sends.
	switch (marcaImpresora) {
	/*****************************CONFIGURACIÓN IMPRESORAS STAR****************************************/
	case IMPRESORAS_STAR: {
		CommandDataList commands = new CommandDataList();
		
		// The Star branch keeps the whole receipt left-aligned and never switches alignment again.
		commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
		commands.add(NombreTienda+"\r\n");
		commands.add(direccion+" "+numeroExt+"\r\n");
		commands.add("Colonia "+colonia+"\r\n");
		commands.add("CP "+cp+"\r\n");
		commands.add(municipio+" "+estado+"\r\n");
		commands.add("RFC "+rfc+"\r\n\n");
		commands.add(0x1b, 0x44,0x02, 0x10,0x00);//Set tab position command 
		// Service receipts print a fixed title followed by facturador, where the transfer receipt
		// printed formaPago.
		commands.add("Pago de servicios\r\n");
		commands.add(facturador+"\r\n");
		commands.add("Fecha: "+fecha+"\n");
		String[] h = met.horaActual().split(":");
		String horas = h[0],minutos=h[1],segundos=h[2];
		if(Integer.parseInt(horas)<10)
			horas = "0"+horas;
		if(Integer.parseInt(minutos)<10)
			minutos = "0"+minutos;
		if(Integer.parseInt(segundos)<10)
			segundos = "0"+segundos;
		// The reference comes from refPDS here, while the other service builders take it as
		// refTrans.
		commands.add("Referencia: "+refPDS+"\n");
		commands.add("Folio:"+folio+"\n");
		commands.add("Sucursal: Unica\n");
		commands.add("Caja:01\n");
		commands.add("Cajero: "+cajero+"\n");
		commands.add("Forma de pago:"+formaPago+"\n");
		commands.add("Autorizacion: "+numAut+"\n");
		commands.add("Folio XCD: "+xcd+"\n\n");
		// Example: Importe [150, 50] and comi "5" print Importe 150, Comision 4.31, Iva Comision
		// 0.69, and Total 205.00.
		double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
		for (int i = 0; i < Importe.size(); i++) {	
			totalAna += Double.parseDouble(Importe.get(i).toString());	
		}
		totalAna += Double.parseDouble(comi);
		ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
		comfinal = ((Double.parseDouble(comi)) - ivaCom);

		// Shows the first Importe entry verbatim, without met.formato, so its decimals appear
		// exactly as the caller passed them.
		commands.add("Importe:       $"+Importe.get(0).toString()+"\n");
		if(comfinal==0.0)
			commands.add("Comision:      $0.00\n");
		else
			commands.add("Comision:      $"+met.formato(comfinal)+"\n");
		
		if(ivaCom==0.0)
			commands.add("Iva Comision:  $0.00\n");
		else
			commands.add("Iva Comision:  $"+met.formato(ivaCom)+"\n");
			
			commands.add("Total:         $"+met.formato(totalAna)+"\n\n");
			
			commands.add(mnsDespliega+" "+mnsImprime+"\n\n\n");
		
		// Feeds paper after the closing messages. The Unitech branch below appends no equivalent.
		commands.add(0x1b, 0x64,0x03);     // Avanza 3 lineas		
		data = commands.getByteArray();
		break;
	}
	/*****************************CONFIGURACIÓN IMPRESORAS UNITECH****************************************/
	case UNITECH_FC99:	
		// Exceptions in this branch are caught and ignored. A parse failure or an empty Importe
		// returns only the bytes appended so far, with no message.
		try {
			
			// Header lines are left-aligned. Only the title is sent after the centrado sequence.
			data= ArrayUtils.concatByteArrays(data,izquierdo);

			data= ArrayUtils.concatByteArrays(data,(NombreTienda+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,(direccion+" "+numeroExt+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Colonia "+colonia+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("CP "+cp+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,(municipio+" "+estado+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("RFC "+rfc+"\n").getBytes("US-ASCII"));
			
			data= ArrayUtils.concatByteArrays(data,centrado);
			data= ArrayUtils.concatByteArrays(data,("Pago de servicios\n").getBytes("US-ASCII"));
			
			data= ArrayUtils.concatByteArrays(data,izquierdo);
			data= ArrayUtils.concatByteArrays(data,(facturador+"\n").getBytes("US-ASCII"));
			
			data= ArrayUtils.concatByteArrays(data, derecha);
			// Date and time share one line, as in the Unitech sale receipt. The time is printed
			// only in the Unitech branches of the payment builders.
			data= ArrayUtils.concatByteArrays(data,("Fecha: "+fecha+"                 ").getBytes("US-ASCII"));
			String[] hora = met.horaActual().split(":");
			String h = hora[0];
			String m = hora[1];
			String s = hora[2];
			// Single-digit parts gain a leading zero, so "14:3:0" becomes 14:03:00.
			if(Integer.parseInt(h)<10)
				h = "0"+h;
			if(Integer.parseInt(m)<10)
				m = "0"+m;
			if(Integer.parseInt(s)<10)
				s = "0"+s;		
			data= ArrayUtils.concatByteArrays(data,("Hora: "+h+":"+m+":"+s+"").trim().getBytes("US-ASCII"));
			
			data= ArrayUtils.concatByteArrays(data,izquierdo);
			data= ArrayUtils.concatByteArrays(data,("Referencia: "+refPDS+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio:"+folio+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Sucursal: Unica\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Caja:01\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Cajero: "+cajero+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Forma de pago:"+formaPago+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Autorizacion: "+numAut+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio XCD: "+xcd+"\n\n").getBytes("US-ASCII"));
						
		

			// Same sums as the Star branch: every Importe entry plus comi, with ivaCom = comi -
			// comi/1.16 and comfinal as the rest.
			double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
			for (int i = 0; i < Importe.size(); i++) {	
				totalAna += Double.parseDouble(Importe.get(i).toString());	
			}
			totalAna += Double.parseDouble(comi);
			ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
			comfinal = ((Double.parseDouble(comi)) - ivaCom);

			data= ArrayUtils.concatByteArrays(data,("Importe:       $"+Importe.get(0).toString()+"\n").getBytes("US-ASCII"));
			if(comfinal==0.0)
				data= ArrayUtils.concatByteArrays(data,("Comision:      $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Comision:      $"+met.formato(comfinal)+"\n").getBytes("US-ASCII"));
			
			if(ivaCom==0.0)
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $"+met.formato(ivaCom)+"\n").getBytes("US-ASCII"));
				// Indented under the else but not part of it. Without braces only the line above
				// is conditional, so the total is appended in both cases.
				data= ArrayUtils.concatByteArrays(data,("Total:         $"+met.formato(totalAna)+"\n\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,(mnsDespliega+" "+mnsImprime+"\n\n\n").getBytes("US-ASCII"));
		} catch (Exception e) {
		
		}
		
	
		break;
	}
		return data;
	}
/********************************PAGO CFE********************************************/	
public static byte[] PagoCFEAntad(String folio,ArrayList articulo,ArrayList Importe,String NombreTienda,
		String direccion,String numeroExt,String municipio,String estado,String cp,String rfc,String cajero,
		String formaPago,String colonia,String fecha,String xcd,String comi,String mnsDespliega,String mnsImprime,
		String numAut,String refTrans,String facturador) {
	// Builds the same service-payment layout as PagoVariosAntad, taking the reference as refTrans.
	// Its two brand branches mirror those in PagoVariosAntad field for field.
	byte[] data = new byte[0];
	switch (marcaImpresora) {
	/*****************************CONFIGURACIÓN IMPRESORAS STAR****************************************/
	case IMPRESORAS_STAR: {
		CommandDataList commands = new CommandDataList();
		
		
		commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
		commands.add(NombreTienda+"\r\n");
		commands.add(direccion+" "+numeroExt+"\r\n");
		commands.add("Colonia "+colonia+"\r\n");
		commands.add("CP "+cp+"\r\n");
		commands.add(municipio+" "+estado+"\r\n");
		commands.add("RFC "+rfc+"\r\n\n");
		commands.add(0x1b, 0x44,0x02, 0x10,0x00);//Set tab position command 
		commands.add("Pago de servicios\r\n");
		commands.add(facturador+"\r\n");
		commands.add("Fecha: "+fecha+"\n");
		String[] h = met.horaActual().split(":");
		String horas = h[0],minutos=h[1],segundos=h[2];
		if(Integer.parseInt(horas)<10)
			horas = "0"+horas;
		if(Integer.parseInt(minutos)<10)
			minutos = "0"+minutos;
		if(Integer.parseInt(segundos)<10)
			segundos = "0"+segundos;
		
		commands.add("Referencia: "+refTrans+"\n");
		commands.add("Folio:"+folio+"\n");
		commands.add("Sucursal: Unica\n");
		commands.add("Caja:01\n");
		commands.add("Cajero: "+cajero+"\n");
		commands.add("Forma de pago:"+formaPago+"\n");
		commands.add("Autorizacion: "+numAut+"\n");
		commands.add("Folio XCD: "+xcd+"\n\n");
		// Example: with Importe [300] and comi "0", ivaCom and comfinal are both 0, so both
		// commission lines print $0.00, while the total formats 300.
		double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
		for (int i = 0; i < Importe.size(); i++) {	
			totalAna += Double.parseDouble(Importe.get(i).toString());	
		}
		totalAna += Double.parseDouble(comi);
		ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
		comfinal = ((Double.parseDouble(comi)) - ivaCom);
		commands.add("Importe:       $"+Importe.get(0).toString()+"\n");
		if(comfinal==0.0)
			commands.add("Comision:      $0.00\n");
		else
			commands.add("Comision:      $"+met.formato(comfinal)+"\n");
		
		if(ivaCom==0.0)
			commands.add("Iva Comision:  $0.00\n");
		else
			commands.add("Iva Comision:  $"+met.formato(ivaCom)+"\n");
			// Runs after whichever branch of the ivaCom check was taken. The indentation does not
			// tie it to the else.
			commands.add("Total:         $"+met.formato(totalAna)+"\n\n");
			commands.add(mnsDespliega+" "+mnsImprime+"\n\n\n");
		
		commands.add(0x1b, 0x64,0x03);     // Avanza 3 lineas		
		data = commands.getByteArray();
		break;
	}
	/*****************************CONFIGURACIÓN IMPRESORAS UNITECH****************************************/
	case UNITECH_FC99:	
		// Any exception is swallowed, so the caller gets a partial array and cannot tell it from a
		// complete one.
		try {
			data= ArrayUtils.concatByteArrays(data,izquierdo);
			data= ArrayUtils.concatByteArrays(data,(NombreTienda+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,(direccion+" "+numeroExt+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Colonia "+colonia+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("CP "+cp+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,(municipio+" "+estado+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("RFC "+rfc+"\n").getBytes("US-ASCII"));
			
			data= ArrayUtils.concatByteArrays(data,centrado);
			data= ArrayUtils.concatByteArrays(data,("Pago de servicios\n").getBytes("US-ASCII"));
			
			data= ArrayUtils.concatByteArrays(data,izquierdo);
			data= ArrayUtils.concatByteArrays(data,(facturador+"\n").getBytes("US-ASCII"));
			
			data= ArrayUtils.concatByteArrays(data, derecha);
			data= ArrayUtils.concatByteArrays(data,("Fecha: "+fecha+"                 ").getBytes("US-ASCII"));
			String[] hora = met.horaActual().split(":");
			String h = hora[0];
			String m = hora[1];
			String s = hora[2];
			if(Integer.parseInt(h)<10)
				h = "0"+h;
			if(Integer.parseInt(m)<10)
				m = "0"+m;
			if(Integer.parseInt(s)<10)
				s = "0"+s;		
			data= ArrayUtils.concatByteArrays(data,("Hora: "+h+":"+m+":"+s+"").trim().getBytes("US-ASCII"));
			
			data= ArrayUtils.concatByteArrays(data,izquierdo);
			// A failed horaActual parse above skips this line and every later one, because the
			// whole branch shares one try.
			data= ArrayUtils.concatByteArrays(data,("Referencia: "+refTrans+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio:"+folio+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Sucursal: Unica\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Caja:01\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Cajero: "+cajero+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Forma de pago:"+formaPago+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Autorizacion: "+numAut+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio XCD: "+xcd+"\n\n").getBytes("US-ASCII"));
						
		

			double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
			for (int i = 0; i < Importe.size(); i++) {	
				totalAna += Double.parseDouble(Importe.get(i).toString());	
			}
			totalAna += Double.parseDouble(comi);
			ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
			comfinal = ((Double.parseDouble(comi)) - ivaCom);

			data= ArrayUtils.concatByteArrays(data,("Importe:       $"+Importe.get(0).toString()+"\n").getBytes("US-ASCII"));
			if(comfinal==0.0)
				data= ArrayUtils.concatByteArrays(data,("Comision:      $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Comision:      $"+met.formato(comfinal)+"\n").getBytes("US-ASCII"));
			
			if(ivaCom==0.0)
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $"+met.formato(ivaCom)+"\n").getBytes("US-ASCII"));
				// Runs in both outcomes of the ivaCom check, since only the preceding line belongs
				// to the else.
				data= ArrayUtils.concatByteArrays(data,("Total:         $"+met.formato(totalAna)+"\n\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,(mnsDespliega+" "+mnsImprime+"\n\n\n").getBytes("US-ASCII"));
		} catch (Exception e) {
			
		}
	
		break;
	}
		return data;
	}
/********************************PAGO GOB GUANAJUATO********************************************/	
public static byte[] PagoGobGuanajuatoAntad(String folio,ArrayList articulo,ArrayList Importe,String NombreTienda,
		String direccion,String numeroExt,String municipio,String estado,String cp,String rfc,String cajero,
		String formaPago,String colonia,String fecha,String xcd,String comi,String mnsDespliega,String mnsImprime,
		String numAut,String refTrans) {
	// Government-payment receipt. It takes no facturador, so the Star branch prints NombreTienda
	// again under the title, and the Unitech branch prints no name line there.
	byte[] data = new byte[0];
	switch (marcaImpresora) {
	/*****************************CONFIGURACIÓN IMPRESORAS STAR****************************************/
	case IMPRESORAS_STAR: {
		CommandDataList commands = new CommandDataList();
		commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
		// no_autorizadora is the same string as mnsImprime and is printed after mnsDespliega on
		// the closing line.
		String no_autorizadora =mnsImprime;
		commands.add(NombreTienda+"\r\n");
		commands.add(direccion+" "+numeroExt+"\r\n");
		commands.add("Colonia "+colonia+"\r\n");
		commands.add("CP "+cp+"\r\n");
		commands.add(municipio+" "+estado+"\r\n");
		commands.add("RFC "+rfc+"\r\n\n");
		commands.add(0x1b, 0x44,0x02, 0x10,0x00);//Set tab position command 
		commands.add("Pago de servicios\r\n");
		commands.add(NombreTienda+"\r\n");
		commands.add("Fecha: "+fecha+"\n");
		String[] h = met.horaActual().split(":");
		String horas = h[0],minutos=h[1],segundos=h[2];
		if(Integer.parseInt(horas)<10)
			horas = "0"+horas;
		if(Integer.parseInt(minutos)<10)
			minutos = "0"+minutos;
		if(Integer.parseInt(segundos)<10)
			segundos = "0"+segundos;
		commands.add("Referencia: "+refTrans+"\n");
		commands.add("Folio:"+folio+"\n");
		commands.add("Sucursal: Unica\n");
		commands.add("Caja:01\n");
		commands.add("Cajero: "+cajero+"\n");
		commands.add("Forma de pago:"+formaPago+"\n");
		commands.add("Autorizacion: "+numAut+"\n");
		commands.add("Folio XCD: "+xcd+"\n\n");
		// Example: Importe [1000, 250] and comi "11.60" give totalAna 1261.60, ivaCom about 1.60
		// and comfinal about 10.00, while the Importe line shows only 1000.
		double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
		for (int i = 0; i < Importe.size(); i++) {	
			totalAna += Double.parseDouble(Importe.get(i).toString());	
		}
		totalAna += Double.parseDouble(comi);
		ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
		comfinal = ((Double.parseDouble(comi)) - ivaCom);
		commands.add("Importe:       $"+Importe.get(0).toString()+"\n");
		if(comfinal==0.0)
			commands.add("Comision:      $0.00\n");
		else
			commands.add("Comision:      $"+met.formato(comfinal)+"\n");
		
		if(ivaCom==0.0)
			commands.add("Iva Comision:  $0.00\n");
		else
			commands.add("Iva Comision:  $"+met.formato(ivaCom)+"\n");
			commands.add("Total:         $"+met.formato(totalAna)+"\n\n");
			commands.add(mnsDespliega+" "+no_autorizadora+"\n\n\n");
		
		commands.add(0x1b, 0x64,0x03);     // Avanza 3 lineas		
		data = commands.getByteArray();
		break;
	}
/*****************************CONFIGURACIÓN IMPRESORAS UNITECH****************************************/
	case UNITECH_FC99:	
			// Follows the Unitech branch of PagoVariosAntad without the facturador line.
			// Exceptions are dropped silently.
			try {
				data= ArrayUtils.concatByteArrays(data,izquierdo);
				data= ArrayUtils.concatByteArrays(data,(NombreTienda+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(direccion+" "+numeroExt+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Colonia "+colonia+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("CP "+cp+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(municipio+" "+estado+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("RFC "+rfc+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,centrado);
				data= ArrayUtils.concatByteArrays(data,("Pago de servicios\n").getBytes("US-ASCII"));
				// The derecha sequence goes out before the date line, and izquierdo after the
				// time, for the remaining fields.
				data= ArrayUtils.concatByteArrays(data, derecha);
				data= ArrayUtils.concatByteArrays(data,("Fecha: "+fecha+"                 ").getBytes("US-ASCII"));
				String[] hora = met.horaActual().split(":");
				String h = hora[0];
				String m = hora[1];
				String s = hora[2];
				if(Integer.parseInt(h)<10)
					h = "0"+h;
				if(Integer.parseInt(m)<10)
					m = "0"+m;
				if(Integer.parseInt(s)<10)
					s = "0"+s;
						
				// The time ends without a newline, so in the byte stream Referencia follows it
				// with only the izquierdo sequence between them.
				data= ArrayUtils.concatByteArrays(data,("Hora: "+h+":"+m+":"+s+"").trim().getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,izquierdo);
				data= ArrayUtils.concatByteArrays(data,("Referencia: "+refTrans+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Folio:"+folio+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Sucursal: Unica\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Caja:01\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Cajero: "+cajero+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Forma de pago:"+formaPago+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Autorizacion: "+numAut+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Folio XCD: "+xcd+"\n\n").getBytes("US-ASCII"));
				// These sums sit inside the try, so a comi that fails to parse ends the receipt
				// after the XCD folio line.
				double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
				for (int i = 0; i < Importe.size(); i++) {	
					totalAna += Double.parseDouble(Importe.get(i).toString());	
				}
				totalAna += Double.parseDouble(comi);
				ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
				comfinal = ((Double.parseDouble(comi)) - ivaCom);
				data= ArrayUtils.concatByteArrays(data,("Importe:       $"+Importe.get(0).toString()+"\n").getBytes("US-ASCII"));
				if(comfinal==0.0)
					data= ArrayUtils.concatByteArrays(data,("Comision:      $0.00\n").getBytes("US-ASCII"));
				else
					data= ArrayUtils.concatByteArrays(data,("Comision:      $"+met.formato(comfinal)+"\n").getBytes("US-ASCII"));
					
				if(ivaCom==0.0)
					data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $0.00\n").getBytes("US-ASCII"));
				else
					data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $"+met.formato(ivaCom)+"\n").getBytes("US-ASCII"));
					// Appended whichever way the ivaCom check went, as is the message line after
					// it.
					data= ArrayUtils.concatByteArrays(data,("Total:         $"+met.formato(totalAna)+"\n\n").getBytes("US-ASCII"));
					data= ArrayUtils.concatByteArrays(data,(mnsDespliega+" "+mnsImprime+"\n\n\n").getBytes("US-ASCII"));
			} catch (Exception e) {
				
			}			
		break;
		}
			return data;
}
/********************************PAGO GOB GUANAJUATO PLACAS********************************************/	
public static byte[] PagoGobGuanajuatoPlacasAntad(String folio,ArrayList articulo,ArrayList Importe,String NombreTienda,
		String direccion,String numeroExt,String municipio,String estado,String cp,String rfc,String cajero,
		String formaPago,String colonia,String fecha,String xcd,String comi,String mnsDespliega,String mnsImprime,
		String numAut,String refTrans) {
	// Prints the same fields in the same order as PagoGobGuanajuatoAntad in both brand branches,
	// with identical arithmetic.
	byte[] data = new byte[0];
	switch (marcaImpresora) {
	/*****************************CONFIGURACIÓN IMPRESORAS STAR****************************************/
	case IMPRESORAS_STAR: {
		CommandDataList commands = new CommandDataList();		
		commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
		// Alias of mnsImprime used for the closing line.
		String no_autorizadora =mnsImprime;
		commands.add(NombreTienda+"\r\n");
		commands.add(direccion+" "+numeroExt+"\r\n");
		commands.add("Colonia "+colonia+"\r\n");
		commands.add("CP "+cp+"\r\n");
		commands.add(municipio+" "+estado+"\r\n");
		commands.add("RFC "+rfc+"\r\n\n");
		commands.add(0x1b, 0x44,0x02, 0x10,0x00);//Set tab position command 
		commands.add("Pago de servicios\r\n");
		commands.add(NombreTienda+"\r\n");
		commands.add("Fecha: "+fecha+"\n");
		String[] h = met.horaActual().split(":");
		String horas = h[0],minutos=h[1],segundos=h[2];
		if(Integer.parseInt(horas)<10)
			horas = "0"+horas;
		if(Integer.parseInt(minutos)<10)
			minutos = "0"+minutos;
		if(Integer.parseInt(segundos)<10)
			segundos = "0"+segundos;	
		commands.add("Referencia: "+refTrans+"\n");
		commands.add("Folio:"+folio+"\n");
		commands.add("Sucursal: Unica\n");
		commands.add("Caja:01\n");
		commands.add("Cajero: "+cajero+"\n");
		commands.add("Forma de pago:"+formaPago+"\n");
		commands.add("Autorizacion: "+numAut+"\n");
		commands.add("Folio XCD: "+xcd+"\n\n");
		// Example: Importe [500] and comi "0.58" give ivaCom about 0.08, comfinal about 0.50 and
		// totalAna 500.58.
		double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
		for (int i = 0; i < Importe.size(); i++) {	
			totalAna += Double.parseDouble(Importe.get(i).toString());	
		}
		totalAna += Double.parseDouble(comi);
		ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
		comfinal = ((Double.parseDouble(comi)) - ivaCom);
	
		commands.add("Importe:       $"+Importe.get(0).toString()+"\n");
		if(comfinal==0.0)
			commands.add("Comision:      $0.00\n");
		else
			commands.add("Comision:      $"+met.formato(comfinal)+"\n");
		
		if(ivaCom==0.0)
			commands.add("Iva Comision:  $0.00\n");
		else
			commands.add("Iva Comision:  $"+met.formato(ivaCom)+"\n");
			commands.add("Total:         $"+met.formato(totalAna)+"\n\n");
			commands.add(mnsDespliega+" "+no_autorizadora+"\n\n\n");	
		commands.add(0x1b, 0x64,0x03);     // Avanza 3 lineas		
		data = commands.getByteArray();
		break;
	}
/*****************************CONFIGURACIÓN IMPRESORAS UNITECH****************************************/
	case UNITECH_FC99:	
			// Every step sits in one try with an empty catch, so the first failure ends the
			// receipt silently.
			try {
				  
				data= ArrayUtils.concatByteArrays(data,izquierdo);
				data= ArrayUtils.concatByteArrays(data,(NombreTienda+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(direccion+" "+numeroExt+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Colonia "+colonia+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("CP "+cp+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(municipio+" "+estado+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("RFC "+rfc+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,centrado);
				data= ArrayUtils.concatByteArrays(data,("Pago de servicios\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data, derecha);
				data= ArrayUtils.concatByteArrays(data,("Fecha: "+fecha+"                 ").getBytes("US-ASCII"));
				String[] hora = met.horaActual().split(":");
				String h = hora[0];
				String m = hora[1];
				String s = hora[2];	
				if(Integer.parseInt(h)<10)
					h = "0"+h;
				if(Integer.parseInt(m)<10)
					m = "0"+m;
				if(Integer.parseInt(s)<10)
					s = "0"+s;
						
			data= ArrayUtils.concatByteArrays(data,("Hora: "+h+":"+m+":"+s+"").trim().getBytes("US-ASCII"));

			data= ArrayUtils.concatByteArrays(data,izquierdo);
			data= ArrayUtils.concatByteArrays(data,("Referencia: "+refTrans+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio:"+folio+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Sucursal: Unica\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Caja:01\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Cajero: "+cajero+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Forma de pago:"+formaPago+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Autorizacion: "+numAut+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio XCD: "+xcd+"\n\n").getBytes("US-ASCII"));

			// Importe entries are parsed as plain decimals. Unlike the sale receipt, commas are
			// not stripped first.
			double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
			for (int i = 0; i < Importe.size(); i++) {	
				totalAna += Double.parseDouble(Importe.get(i).toString());	
			}
			totalAna += Double.parseDouble(comi);
			ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
			comfinal = ((Double.parseDouble(comi)) - ivaCom);

			data= ArrayUtils.concatByteArrays(data,("Importe:       $"+Importe.get(0).toString()+"\n").getBytes("US-ASCII"));
			if(comfinal==0.0)
				data= ArrayUtils.concatByteArrays(data,("Comision:      $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Comision:      $"+met.formato(comfinal)+"\n").getBytes("US-ASCII"));
				
			if(ivaCom==0.0)
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $"+met.formato(ivaCom)+"\n").getBytes("US-ASCII"));
				// Appended in both outcomes of the ivaCom check.
				data= ArrayUtils.concatByteArrays(data,("Total:         $"+met.formato(totalAna)+"\n\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(mnsDespliega+" "+mnsImprime+"\n\n\n").getBytes("US-ASCII"));
			
			} catch (Exception e) {
				
		}
		break;
}
		return data;
	}
/********************************PAGO GOB QUERETARO********************************************/	
public static byte[] PagoGobQueretaroAntad(String folio,ArrayList articulo,ArrayList Importe,String NombreTienda,
		String direccion,String numeroExt,String municipio,String estado,String cp,String rfc,String cajero,
		String formaPago,String colonia,String fecha,String xcd,String comi,String mnsDespliega,String mnsImprime,
		String numAut,String refTrans) {
	// Same layout and arithmetic as the other government-payment builders. The Star branch repeats
	// NombreTienda under the title and closes with mnsDespliega and mnsImprime.
	byte[] data = new byte[0];
	switch (marcaImpresora) {
	/*****************************CONFIGURACIÓN IMPRESORAS STAR****************************************/
	case IMPRESORAS_STAR: {
		CommandDataList commands = new CommandDataList();
		
		commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
		String no_autorizadora =mnsImprime;
		commands.add(NombreTienda+"\r\n");
		commands.add(direccion+" "+numeroExt+"\r\n");
		commands.add("Colonia "+colonia+"\r\n");
		commands.add("CP "+cp+"\r\n");
		commands.add(municipio+" "+estado+"\r\n");
		commands.add("RFC "+rfc+"\r\n\n");
		commands.add(0x1b, 0x44,0x02, 0x10,0x00);//Set tab position command 
		commands.add("Pago de servicios\r\n");
		commands.add(NombreTienda+"\r\n");
		commands.add("Fecha: "+fecha+"\n");
		String[] h = met.horaActual().split(":");
		String horas = h[0],minutos=h[1],segundos=h[2];
		if(Integer.parseInt(horas)<10)
			horas = "0"+horas;
		if(Integer.parseInt(minutos)<10)
			minutos = "0"+minutos;
		if(Integer.parseInt(segundos)<10)
			segundos = "0"+segundos;
		
		commands.add("Referencia: "+refTrans+"\n");
		commands.add("Folio:"+folio+"\n");
		commands.add("Sucursal: Unica\n");
		commands.add("Caja:01\n");
		commands.add("Cajero: "+cajero+"\n");
		commands.add("Forma de pago:"+formaPago+"\n");
		commands.add("Autorizacion: "+numAut+"\n");
		commands.add("Folio XCD: "+xcd+"\n\n");
		// A null comi makes parseDouble throw NullPointerException. In this Star branch that
		// exception reaches the caller, because there is no try here.
		double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
		for (int i = 0; i < Importe.size(); i++) {	
			totalAna += Double.parseDouble(Importe.get(i).toString());	
		}
		totalAna += Double.parseDouble(comi);
		ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
		comfinal = ((Double.parseDouble(comi)) - ivaCom);

		commands.add("Importe:       $"+Importe.get(0).toString()+"\n");
		if(comfinal==0.0)
			commands.add("Comision:      $0.00\n");
		else
			commands.add("Comision:      $"+met.formato(comfinal)+"\n");
		
		if(ivaCom==0.0)
			commands.add("Iva Comision:  $0.00\n");
		else
			commands.add("Iva Comision:  $"+met.formato(ivaCom)+"\n");
			commands.add("Total:         $"+met.formato(totalAna)+"\n\n");
			commands.add(mnsDespliega+" "+no_autorizadora+"\n\n\n");
		
		commands.add(0x1b, 0x64,0x03);     // Avanza 3 lineas		
		data = commands.getByteArray();
		break;
	}
	/*****************************CONFIGURACIÓN IMPRESORAS UNITECH****************************************/
	case UNITECH_FC99:	
			// Exceptions here, including a null or non-numeric comi, are discarded and the partial
			// array is returned.
			try {
				data= ArrayUtils.concatByteArrays(data,izquierdo);
				data= ArrayUtils.concatByteArrays(data,(NombreTienda+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(direccion+" "+numeroExt+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Colonia "+colonia+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("CP "+cp+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(municipio+" "+estado+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("RFC "+rfc+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,centrado);
				data= ArrayUtils.concatByteArrays(data,("Pago de servicios\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data, derecha);
				// Seventeen spaces separate the date from the time on the same line.
				data= ArrayUtils.concatByteArrays(data,("Fecha: "+fecha+"                 ").getBytes("US-ASCII"));
				String[] hora = met.horaActual().split(":");
				String h = hora[0];
				String m = hora[1];
				String s = hora[2];	
				if(Integer.parseInt(h)<10)
					h = "0"+h;
				if(Integer.parseInt(m)<10)
					m = "0"+m;
				if(Integer.parseInt(s)<10)
					s = "0"+s;
						
			data= ArrayUtils.concatByteArrays(data,("Hora: "+h+":"+m+":"+s+"").trim().getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,izquierdo);
			data= ArrayUtils.concatByteArrays(data,("Referencia: "+refTrans+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio:"+folio+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Sucursal: Unica\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Caja:01\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Cajero: "+cajero+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Forma de pago:"+formaPago+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Autorizacion: "+numAut+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio XCD: "+xcd+"\n\n").getBytes("US-ASCII"));

			// Example: Importe [120, 80] and comi "3.48" give totalAna 203.48, ivaCom about 0.48
			// and comfinal about 3.00.
			double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
			for (int i = 0; i < Importe.size(); i++) {	
				totalAna += Double.parseDouble(Importe.get(i).toString());	
			}
			totalAna += Double.parseDouble(comi);
			ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
			comfinal = ((Double.parseDouble(comi)) - ivaCom);

			data= ArrayUtils.concatByteArrays(data,("Importe:       $"+Importe.get(0).toString()+"\n").getBytes("US-ASCII"));
			if(comfinal==0.0)
				data= ArrayUtils.concatByteArrays(data,("Comision:      $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Comision:      $"+met.formato(comfinal)+"\n").getBytes("US-ASCII"));
				
			if(ivaCom==0.0)
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $"+met.formato(ivaCom)+"\n").getBytes("US-ASCII"));
				// Runs for both outcomes of the ivaCom check above.
				data= ArrayUtils.concatByteArrays(data,("Total:         $"+met.formato(totalAna)+"\n\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(mnsDespliega+" "+mnsImprime+"\n\n\n").getBytes("US-ASCII"));
			} catch (Exception e) {
				
			}		
			break;
	}
			return data;
}
/********************************PAGO GOB MEXICO********************************************/	
public static byte[] PagoGobMexicoAntad(String folio,ArrayList articulo,ArrayList Importe,String NombreTienda,
		String direccion,String numeroExt,String municipio,String estado,String cp,String rfc,String cajero,
		String formaPago,String colonia,String fecha,String xcd,String comi,String mnsDespliega,String mnsImprime,
		String numAut,String refTrans) {
	// Government-payment receipt with the same fields, order and arithmetic as
	// PagoGobQueretaroAntad in both brand branches.
	byte[] data = new byte[0];
	switch (marcaImpresora) {
	/*****************************CONFIGURACIÓN IMPRESORAS STAR****************************************/
	case IMPRESORAS_STAR: {
		CommandDataList commands = new CommandDataList();
		
		commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
		String no_autorizadora =mnsImprime;
		commands.add(NombreTienda+"\r\n");
		commands.add(direccion+" "+numeroExt+"\r\n");
		commands.add("Colonia "+colonia+"\r\n");
		commands.add("CP "+cp+"\r\n");
		commands.add(municipio+" "+estado+"\r\n");
		commands.add("RFC "+rfc+"\r\n\n");
		commands.add(0x1b, 0x44,0x02, 0x10,0x00);//Set tab position command 
		commands.add("Pago de servicios\r\n");
		commands.add(NombreTienda+"\r\n");
		commands.add("Fecha: "+fecha+"\n");
		String[] h = met.horaActual().split(":");
		String horas = h[0],minutos=h[1],segundos=h[2];
		if(Integer.parseInt(horas)<10)
			horas = "0"+horas;
		if(Integer.parseInt(minutos)<10)
			minutos = "0"+minutos;
		if(Integer.parseInt(segundos)<10)
			segundos = "0"+segundos;
		
		commands.add("Referencia: "+refTrans+"\n");
		commands.add("Folio:"+folio+"\n");
		commands.add("Sucursal: Unica\n");
		commands.add("Caja:01\n");
		commands.add("Cajero: "+cajero+"\n");
		commands.add("Forma de pago:"+formaPago+"\n");
		commands.add("Autorizacion: "+numAut+"\n");
		commands.add("Folio XCD: "+xcd+"\n\n");
		// Example: Importe [87.5] and comi "2.32" give ivaCom about 0.32, comfinal about 2.00 and
		// totalAna 89.82. The Importe line prints 87.5 as passed.
		double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
		for (int i = 0; i < Importe.size(); i++) {	
			totalAna += Double.parseDouble(Importe.get(i).toString());	
		}
		totalAna += Double.parseDouble(comi);
		ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
		comfinal = ((Double.parseDouble(comi)) - ivaCom);

		commands.add("Importe:       $"+Importe.get(0).toString()+"\n");
		if(comfinal==0.0)
			commands.add("Comision:      $0.00\n");
		else
			commands.add("Comision:      $"+met.formato(comfinal)+"\n");
		
		if(ivaCom==0.0)
			commands.add("Iva Comision:  $0.00\n");
		else
			commands.add("Iva Comision:  $"+met.formato(ivaCom)+"\n");
			commands.add("Total:         $"+met.formato(totalAna)+"\n\n");
			commands.add(mnsDespliega+" "+no_autorizadora+"\n\n\n");
		
		commands.add(0x1b, 0x64,0x03);     // Avanza 3 lineas		
		data = commands.getByteArray();
		break;
	}
	/*****************************CONFIGURACIÓN IMPRESORAS UNITECH****************************************/
	case UNITECH_FC99:	
			// The Unitech branch repeats the service-payment layout without a name line under the
			// title. Failures end it silently.
			try {

				data= ArrayUtils.concatByteArrays(data,izquierdo);
				data= ArrayUtils.concatByteArrays(data,(NombreTienda+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(direccion+" "+numeroExt+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Colonia "+colonia+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("CP "+cp+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(municipio+" "+estado+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("RFC "+rfc+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,centrado);
				data= ArrayUtils.concatByteArrays(data,("Pago de servicios\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data, derecha);
				data= ArrayUtils.concatByteArrays(data,("Fecha: "+fecha+"                 ").getBytes("US-ASCII"));
				String[] hora = met.horaActual().split(":");
				String h = hora[0];
				String m = hora[1];
				String s = hora[2];	
				if(Integer.parseInt(h)<10)
					h = "0"+h;
				if(Integer.parseInt(m)<10)
					m = "0"+m;
				if(Integer.parseInt(s)<10)
					s = "0"+s;
					
						
			data= ArrayUtils.concatByteArrays(data,("Hora: "+h+":"+m+":"+s+"").trim().getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,izquierdo);
			data= ArrayUtils.concatByteArrays(data,("Referencia: "+refTrans+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio:"+folio+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Sucursal: Unica\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Caja:01\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Cajero: "+cajero+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Forma de pago:"+formaPago+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Autorizacion: "+numAut+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio XCD: "+xcd+"\n\n").getBytes("US-ASCII"));

			double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
			for (int i = 0; i < Importe.size(); i++) {	
				totalAna += Double.parseDouble(Importe.get(i).toString());	
			}
			totalAna += Double.parseDouble(comi);
			ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
			comfinal = ((Double.parseDouble(comi)) - ivaCom);

			data= ArrayUtils.concatByteArrays(data,("Importe:       $"+Importe.get(0).toString()+"\n").getBytes("US-ASCII"));
			if(comfinal==0.0)
				data= ArrayUtils.concatByteArrays(data,("Comision:      $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Comision:      $"+met.formato(comfinal)+"\n").getBytes("US-ASCII"));
				
			if(ivaCom==0.0)
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $"+met.formato(ivaCom)+"\n").getBytes("US-ASCII"));
				// Appended regardless of the ivaCom check, together with the closing messages.
				data= ArrayUtils.concatByteArrays(data,("Total:         $"+met.formato(totalAna)+"\n\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(mnsDespliega+" "+mnsImprime+"\n\n\n").getBytes("US-ASCII"));
			} catch (Exception e) {
				
			}		
			break;
	}
			return data;
}
/********************************PAGO DISH********************************************/	
public static byte[] PagoDishAntad(String folio,ArrayList articulo,ArrayList Importe,String NombreTienda,
		String direccion,String numeroExt,String municipio,String estado,String cp,String rfc,String cajero,
		String formaPago,String colonia,String fecha,String xcd,String comi,String mnsDespliega,String mnsImprime,
		String numAut,String refTrans) {
	// Service receipt with the same fields, order and arithmetic as the government-payment
	// builders, for both brands.
	byte[] data = new byte[0];
	switch (marcaImpresora) {
	/*****************************CONFIGURACIÓN IMPRESORAS STAR****************************************/
	case IMPRESORAS_STAR: {
		CommandDataList commands = new CommandDataList();
		
		commands.add(0x1b, 0x1d,0x61,0x00);     // Izquierda
		String no_autorizadora =mnsImprime;
		commands.add(NombreTienda+"\r\n");
		commands.add(direccion+" "+numeroExt+"\r\n");
		commands.add("Colonia "+colonia+"\r\n");
		commands.add("CP "+cp+"\r\n");
		commands.add(municipio+" "+estado+"\r\n");
		commands.add("RFC "+rfc+"\r\n\n");
		commands.add(0x1b, 0x44,0x02, 0x10,0x00);//Set tab position command 
		commands.add("Pago de servicios\r\n");
		commands.add(NombreTienda+"\r\n");
		commands.add("Fecha: "+fecha+"\n");
		String[] h = met.horaActual().split(":");
		String horas = h[0],minutos=h[1],segundos=h[2];
		if(Integer.parseInt(horas)<10)
			horas = "0"+horas;
		if(Integer.parseInt(minutos)<10)
			minutos = "0"+minutos;
		if(Integer.parseInt(segundos)<10)
			segundos = "0"+segundos;
		
		commands.add("Referencia: "+refTrans+"\n");
		commands.add("Folio:"+folio+"\n");
		commands.add("Sucursal: Unica\n");
		commands.add("Caja:01\n");
		commands.add("Cajero: "+cajero+"\n");
		commands.add("Forma de pago:"+formaPago+"\n");
		commands.add("Autorizacion: "+numAut+"\n");
		commands.add("Folio XCD: "+xcd+"\n\n");
		// Example: Importe [399] and comi "5.80" give ivaCom about 0.80, comfinal about 5.00 and
		// totalAna 404.80.
		double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
		for (int i = 0; i < Importe.size(); i++) {	
			totalAna += Double.parseDouble(Importe.get(i).toString());	
		}
		totalAna += Double.parseDouble(comi);
		ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
		comfinal = ((Double.parseDouble(comi)) - ivaCom);

		commands.add("Importe:       $"+Importe.get(0).toString()+"\n");
		if(comfinal==0.0)
			commands.add("Comision:      $0.00\n");
		else
			commands.add("Comision:      $"+met.formato(comfinal)+"\n");
		
		if(ivaCom==0.0)
			commands.add("Iva Comision:  $0.00\n");
		else
			commands.add("Iva Comision:  $"+met.formato(ivaCom)+"\n");
			commands.add("Total:         $"+met.formato(totalAna)+"\n\n");
			commands.add(mnsDespliega+" "+no_autorizadora+"\n\n\n");
		
		commands.add(0x1b, 0x64,0x03);     // Avanza 3 lineas		
		data = commands.getByteArray();
		break;
	}
	/*****************************CONFIGURACIÓN IMPRESORAS UNITECH****************************************/
	case UNITECH_FC99:
			// Any exception leaves the bytes built so far as the result, with no message shown.
			try {

				data= ArrayUtils.concatByteArrays(data,izquierdo);
				data= ArrayUtils.concatByteArrays(data,(NombreTienda+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(direccion+" "+numeroExt+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("Colonia "+colonia+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("CP "+cp+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(municipio+" "+estado+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,("RFC "+rfc+"\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,centrado);
				data= ArrayUtils.concatByteArrays(data,("Pago de servicios\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data, derecha);
				data= ArrayUtils.concatByteArrays(data,("Fecha: "+fecha+"                 ").getBytes("US-ASCII"));
				String[] hora = met.horaActual().split(":");
				String h = hora[0];
				String m = hora[1];
				String s = hora[2];	
				if(Integer.parseInt(h)<10)
					h = "0"+h;
				if(Integer.parseInt(m)<10)
					m = "0"+m;
				if(Integer.parseInt(s)<10)
					s = "0"+s;
						
			data= ArrayUtils.concatByteArrays(data,("Hora: "+h+":"+m+":"+s+"").trim().getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,izquierdo);
			data= ArrayUtils.concatByteArrays(data,("Referencia: "+refTrans+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio:"+folio+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Sucursal: Unica\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Caja:01\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Cajero: "+cajero+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Forma de pago:"+formaPago+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Autorizacion: "+numAut+"\n").getBytes("US-ASCII"));
			data= ArrayUtils.concatByteArrays(data,("Folio XCD: "+xcd+"\n\n").getBytes("US-ASCII"));

			double totalAna = 0.00,ivaCom=0.0,comfinal=0.0;
			for (int i = 0; i < Importe.size(); i++) {	
				totalAna += Double.parseDouble(Importe.get(i).toString());	
			}
			totalAna += Double.parseDouble(comi);
			ivaCom = (Double.parseDouble(comi)) - (Double.parseDouble(comi))/1.16;
			comfinal = ((Double.parseDouble(comi)) - ivaCom);

			data= ArrayUtils.concatByteArrays(data,("Importe:       $"+Importe.get(0).toString()+"\n").getBytes("US-ASCII"));
			if(comfinal==0.0)
				data= ArrayUtils.concatByteArrays(data,("Comision:      $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Comision:      $"+met.formato(comfinal)+"\n").getBytes("US-ASCII"));
				
			if(ivaCom==0.0)
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $0.00\n").getBytes("US-ASCII"));
			else
				data= ArrayUtils.concatByteArrays(data,("Iva Comision:  $"+met.formato(ivaCom)+"\n").getBytes("US-ASCII"));
				// Appended in both outcomes of the ivaCom check.
				data= ArrayUtils.concatByteArrays(data,("Total:         $"+met.formato(totalAna)+"\n\n").getBytes("US-ASCII"));
				data= ArrayUtils.concatByteArrays(data,(mnsDespliega+" "+mnsImprime+"\n\n\n").getBytes("US-ASCII"));
			} catch (Exception e) {
				
			}
			break;
	}
			return data;
}

//recuperamos informacion del xml y la devolvemos como bytes para imprimir
public byte[] datosFactura(Element Comprobante){
	
	// Instance method, unlike the receipt builders. It reads the CFDI Comprobante element and
	// returns printable lines of its certificate data. Any exception, including a missing node, is
	// caught and the bytes built so far are returned.
	byte[] datos = new byte[0];
	try {
		// item(0) takes the first cfdi:Emisor among all descendants. If none exists it is null,
		// and the Regimen line's getAttribute throws, ending the output just before that line.
		Element	Emisor = (Element)Comprobante.getElementsByTagName("cfdi:Emisor").item(0);
		// Finds the first tfd:TimbreFiscalDigital inside the first cfdi:Complemento. If
		// cfdi:Complemento is absent, the call on null throws here and an empty array is returned.
		Element	TimbreFiscalDigital = (Element)((Element)Comprobante.getElementsByTagName("cfdi:Complemento").item(0)).getElementsByTagName("tfd:TimbreFiscalDigital").item(0);
	// Only Unitech output starts with the izquierdo sequence. Star output starts directly with the
	// separator.
	if(marcaImpresora.equals(EnumMarcaImpresora.UNITECH_FC99))
	datos= ArrayUtils.concatByteArrays(datos,izquierdo);
	// getRowLineas sizes the separator to the brand and adds no newline, so "Certificado digital"
	// follows on the same text line.
	datos= ArrayUtils.concatByteArrays(datos,getRowLineas().getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,"Certificado digital\n".getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Folio Interno: "+Comprobante.getAttribute("Folio")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Tipo Comprobante: "+Comprobante.getAttribute("TipoDeComprobante")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("No. Comprobante: "+Comprobante.getAttribute("NoCertificado")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Sello: "+Comprobante.getAttribute("Sello")+"\n").getBytes("US-ASCII"));
	// A second separator divides the certificate and seal fields from the regime, place, payment
	// and stamp fields.
	datos= ArrayUtils.concatByteArrays(datos,getRowLineas().getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Regimen: "+Emisor.getAttribute("RegimenFiscal")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Lugar De Expedicion : "+Comprobante.getAttribute("LugarExpedicion")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Forma De Pago: "+Comprobante.getAttribute("FormaPago")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Metodo De Pago: "+Comprobante.getAttribute("MetodoPago")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Moneda: "+Comprobante.getAttribute("Moneda")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Timbre Fiscal: "+TimbreFiscalDigital.getAttribute("UUID")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("Fecha Timbrado: "+TimbreFiscalDigital.getAttribute("FechaTimbrado")+"\n").getBytes("US-ASCII"));
	datos= ArrayUtils.concatByteArrays(datos,("No. Certificado SAT: "+TimbreFiscalDigital.getAttribute("NoCertificadoSAT")+"\n").getBytes("US-ASCII"));
	
	// Star output gets the SAT seal and a closing separator here. For Unitech they come from
	// dataSelloSATUnitech, which the caller must request separately.
	if(marcaImpresora.equals(EnumMarcaImpresora.IMPRESORAS_STAR)){
		datos= ArrayUtils.concatByteArrays(datos,("Sello SAT: "+TimbreFiscalDigital.getAttribute("SelloSAT")+"\n").getBytes("US-ASCII"));
		datos= ArrayUtils.concatByteArrays(datos,(getRowLineas()+"\n").getBytes("US-ASCII"));
	}
	
	} catch (Exception e) {
	}

	return datos;
}

/**
 * Returns the Sello SAT line followed by a brand-sized separator and a newline, the part
 * datosFactura leaves out for Unitech. A null TimbreFiscalDigital makes it return an empty array.
 */
public byte[] dataSelloSATUnitech(Element TimbreFiscalDigital){	
	byte[] datos = new byte[0];
	try {
		datos= ArrayUtils.concatByteArrays(datos,("Sello SAT: "+TimbreFiscalDigital.getAttribute("SelloSAT")+"\n").getBytes("US-ASCII"));
		datos= ArrayUtils.concatByteArrays(datos,(getRowLineas()+"\n").getBytes("US-ASCII"));
	} catch (Exception e) {
	
	}
	return datos;
}

/**
 * Returns a dash separator sized to the brand, with no trailing newline. It yields 32 dashes for
 * Star, 48 for Unitech and an empty string for any other brand.
 */
public String getRowLineas(){

	String lineas = "";
	switch (marcaImpresora) {
	case IMPRESORAS_STAR:
		// The <= 31 condition lets the last pass run at length 31, so the result has 32 dashes.
		// The Unitech loop stops at 48 the same way.
		while(lineas.length()<=31){
			lineas+="-";
		}
		break;
	case UNITECH_FC99:
		while(lineas.length()<=47){
			lineas+="-";
		}
		break;
	}
	

	
	return lineas;
}

/******************************************* ABRIR CAJON IMP *****************************************/

static byte[] createCommandsOpenCashDrawer() {
	// Returns the same one-byte command for every brand. marcaImpresora is not consulted, so no
	// instance needs to exist first.
	byte
	data[] = {07};
	return data;
}	
	
}
