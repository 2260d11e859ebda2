/*
 * Fills a GBRCFDiRequestV33 invoice request from the app's local database. getDataReqv33 copies
 * the issuer from the first Empresa row. getComprobanteImpuesto looks up each sold product in
 * Productos and builds one concept per line, plus grouped transfer taxes and rounded totals.
 * getListaConceptos, getImpuestoConceptos and getTrasladosImpuestos all read the current row of
 * that same Productos cursor, so it must already sit on a row. Several helpers catch their own
 * exceptions and return from finally, so callers get a partly filled or null object instead of an
 * exception.
 */
package pacific.soft.epsmobile.facturacionv3;

import android.database.Cursor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

import pacific.soft.epsmobile.PSPDV;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRArrayOfComprobanteImpuestosTraslado;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRArrayOfConceptoV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRArrayOfImpuestoConcepto;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRArrayOfstring;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRCFDiRequestV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRComprobanteImpuestos;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRComprobanteImpuestosTraslado;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRConceptoV33;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRDomicilioFiscal;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBREmisor;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBREnums;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRImpuestoConcepto;
import pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.GBRReceptorV3;

/**
 * Only static methods; nothing is kept between calls.
 */
public class ManagerFacturarv3 {

    /**
     * The object is created before any cursor read, so a failed read still returns a non-null
     * concepto with only the fields set up to that point. Both unit fields take UnidadCFDI, and
     * both key fields take ClaveCFDI.
     */
    public static GBRConceptoV33 getListaConceptos(Cursor d, Double cantidad) {

        GBRConceptoV33 concepto = null;
        try {

            concepto = new GBRConceptoV33();
            concepto.Unidad = d.getString(d.getColumnIndex("UnidadCFDI"));
            concepto.ClaveDeUnidad = d.getString(d.getColumnIndex("UnidadCFDI"));
            concepto.Impuestos = new GBRArrayOfImpuestoConcepto();
            // Each concept carries exactly one tax entry, built from the same cursor row and
            // quantity.
            concepto.Impuestos.add(getImpuestoConceptos(d, cantidad));
            concepto.ClaveProdServ = d.getString(d.getColumnIndex("ClaveCFDI"));
            concepto.Clave = d.getString(d.getColumnIndex("ClaveCFDI"));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            return concepto;
        }
    }

    public static GBRImpuestoConcepto getImpuestoConceptos(Cursor c, Double cantidad) {

        GBRImpuestoConcepto ic = null;
        try {

            ic = new GBRImpuestoConcepto();

            Double porcentajeImpuesto = c.getDouble(c.getColumnIndex("PorcentajeImpuesto"));
            // Worked example: PorcentajeImpuesto 16, PrecioSinImpuesto 100, cantidad 2 gives tasa
            // 0.16, base 200 and Importe 32. Nothing here is rounded.
            Double tasa = porcentajeImpuesto / 100;
            Double precioSinImpuesto = c.getDouble(c.getColumnIndex("PrecioSinImpuesto"));
            Double base = precioSinImpuesto * cantidad;

            ic.Base = base; // cantidad * precio unitario
            // ClaveImpuesto is set only for codes "2" and "3" and is otherwise left unset.
            if (c.getString(c.getColumnIndex("ImpuestoCFDI")).equals("2"))
                ic.ClaveImpuesto = GBREnums.ComprobanteImpuestosTrasladoImpuesto._002.toString();
            if (c.getString(c.getColumnIndex("ImpuestoCFDI")).equals("3"))
                ic.ClaveImpuesto = GBREnums.ComprobanteImpuestosTrasladoImpuesto._003.toString();
            ic.Importe = base * tasa;
            ic.Tasa = tasa;
            ic.Tipo = GBREnums.TipoImpuestos.Transladados;
            ic.TipoFactor = "Tasa";
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            return ic;
        }
    }

    public static void getDataReqv33(GBRCFDiRequestV33 req, PSPDV bd) {

        // STR_CAMPOS_EMPRESA supplies the column list. Only the first row is used, and with no
        // rows req is left untouched.
        Cursor d = bd.getWritableDatabase().
                rawQuery("SELECT " + bd.STR_CAMPOS_EMPRESA + " FROM Empresa ", null);

        if (d.moveToFirst()) {
            req.Serie = "unica";
            req.Emisor = new GBREmisor();
            req.Emisor.CertificadoDigital = d.getString(d.getColumnIndex("CertificadoCfdi"));
            req.Emisor.ClaveSucursal = d.getString(d.getColumnIndex("IdSucursal"));
            req.Emisor.RFC = d.getString(d.getColumnIndex("RFC"));
            req.Emisor.RazonSocial = d.getString(d.getColumnIndex("RazonSocial"));
            req.Emisor.Sucursal = d.getString(d.getColumnIndex("NombreSucursal"));

            // A null or empty NumeroInterior becomes "N/A" here, because getDomicilioFiscal calls
            // isEmpty on it and would fail on null.
            req.Emisor.DomicilioFiscal = getDomicilioFiscal(
                    d.getString(d.getColumnIndex("Calle")),
                    d.getString(d.getColumnIndex("Ciudad")),
                    d.getString(d.getColumnIndex("CodigoPostal")),
                    d.getString(d.getColumnIndex("Colonia")),
                    d.getString(d.getColumnIndex("Municipio")),
                    d.getString(d.getColumnIndex("NumeroExterior")),
                    (d.isNull(d.getColumnIndex("NumeroInterior")) || d.getString(d.getColumnIndex("NumeroInterior")).isEmpty() ? "N/A" : d.getString(d.getColumnIndex("NumeroInterior"))) ,
                    d.getString(d.getColumnIndex("Pais")),
                    d.getString(d.getColumnIndex("Estado")));

            req.CondicionesDePago = "A 0 DIAS";

            // The expedition place is built from the same Empresa columns as the fiscal address.
            // The top-level LugarExpedicion below holds only the postal code.
            req.Emisor.LugarExpedicion = getDomicilioFiscal(
                    d.getString(d.getColumnIndex("Calle")),
                    d.getString(d.getColumnIndex("Ciudad")),
                    d.getString(d.getColumnIndex("CodigoPostal")),
                    d.getString(d.getColumnIndex("Colonia")),
                    d.getString(d.getColumnIndex("Municipio")),
                    d.getString(d.getColumnIndex("NumeroExterior")),
                    (d.isNull(d.getColumnIndex("NumeroInterior")) || d.getString(d.getColumnIndex("NumeroInterior")).isEmpty() ? "N/A" : d.getString(d.getColumnIndex("NumeroInterior"))),
                    d.getString(d.getColumnIndex("Pais")),
                    d.getString(d.getColumnIndex("Estado")));

            req.LugarExpedicion = d.getString(d.getColumnIndex("CodigoPostal"));

            req.Emisor.RegimenesFiscales = new GBRArrayOfstring();

            String regimenFiscal = d.getString(d.getColumnIndex("RegimenFiscal"));
            // The regime list stays empty rather than holding a null or blank entry.
            if (regimenFiscal != null && !regimenFiscal.equals(""))
                req.Emisor.RegimenesFiscales.add(regimenFiscal);

        }
        // The cursor is closed whether or not a row was found.
        d.close();
    }

    /**
     * Empty exterior or interior numbers become "N/A". A null one makes isEmpty throw; the catch
     * prints it and finally still returns the object with only the earlier fields set.
     */
    public static GBRDomicilioFiscal getDomicilioFiscal(String calle, String Ciudad, String CodigoPostal,
                                                        String Colonia, String Localidad, String Numeroext,
                                                        String NumeroInt, String Pais, String EntidadFederativa) {
        GBRDomicilioFiscal domfiscal = null;
        try {
            domfiscal = new GBRDomicilioFiscal();
            domfiscal.Calle = calle;
            domfiscal.Ciudad = Ciudad;
            domfiscal.CodigoPostal = CodigoPostal;
            domfiscal.Colonia = Colonia;
            domfiscal.Localidad = Localidad;
            domfiscal.NumeroExterior = (Numeroext.isEmpty() ? "N/A" : Numeroext);
            domfiscal.NumeroInterior =(NumeroInt.isEmpty() ? "N/A" : NumeroInt);
            domfiscal.Pais = Pais;
            domfiscal.EntidadFederativa = EntidadFederativa;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            return domfiscal;
        }
    }

    public static GBRArrayOfstring getRegimenesFiscales(Cursor rf) {

        GBRArrayOfstring lista = new GBRArrayOfstring();

        try {

            // moveToNext reads from the cursor's current position. A freshly queried cursor yields
            // every row, but one already moved to its first row would skip that row. Errors are
            // swallowed silently and the rows read so far are returned.
            while (rf.moveToNext()) {
                lista.add(rf.getString(rf.getColumnIndex("RegimenFiscal")));
            }

        } catch (Exception ex) {
        } finally {
            return lista;
        }
    }

    /**
     * The product, quantity and price lists are read in parallel by index, so they must have the
     * same order and length. Any exception, such as a product name not in Productos, stops the
     * loop, leaves req partly filled and returns false, so that it is not sent.
     */
    public static boolean getComprobanteImpuesto(GBRCFDiRequestV33 req, ArrayList arrayProductos,
                                              ArrayList arraycantidad,
                                              ArrayList arrayPU, PSPDV bd) {

        GBRComprobanteImpuestos ci = new GBRComprobanteImpuestos();
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        Double totalImpuestosTransladados = 0d;
        Double subTotal = 0d;
        Double totalFacturar = 0d;
        ci.Traslados = new GBRArrayOfComprobanteImpuestosTraslado();

        try {

            // Each list is turned into a JSONArray so entries can be read as strings by index x.
            JSONArray prodArray = new JSONArray(arrayProductos);
            JSONArray costoArray = new JSONArray(arrayPU);
            JSONArray cantidadArray = new JSONArray(arraycantidad);

            GBRArrayOfComprobanteImpuestosTraslado TrasladosArt = new GBRArrayOfComprobanteImpuestosTraslado();
            req.Conceptos = new GBRArrayOfConceptoV33();
            for (int x = 0; x < prodArray.length(); x++) {

                String pproducto = prodArray.getString(x);
                // The product is matched by exact name. The cursor stays open until the line's
                // concept is built and is closed at the end of each pass.
                Cursor d = bd.getWritableDatabase().
                        rawQuery("SELECT * FROM Productos WHERE NombreProducto = ?",
                                new String[]{pproducto});

                String pcantidad = cantidadArray.getString(x);
                String pdescripcion = "";
                Double ppreciounitario = 0d, ppreciosinimpuesto = 0d, pprecioconimpuesto = 0d;

                if (d.moveToFirst()) {
                    //Traemos la informacion de la tabla Productos

                    String Unidad = d.getString(d.getColumnIndex("Unidad"));
                    pdescripcion = d.getString(d.getColumnIndex("Descripcion"));
                    Double pImpuesto = Double.valueOf(d.getString(d.getColumnIndex("PorcentajeImpuesto")));
                    ppreciosinimpuesto = Double.valueOf(d.getString(d.getColumnIndex("PrecioSinImpuesto")));
                    String precioConimpuesto = d.getString(d.getColumnIndex("PrecioConImpuesto"));
                    pprecioconimpuesto = Double.valueOf(precioConimpuesto);

                }

                // When the name matched no row, the cursor is not on a row, the helper returns
                // null, and reading Importe throws into the outer catch.
                GBRComprobanteImpuestosTraslado transladoArtVenta = getTrasladosImpuestos(d, Double.valueOf(pcantidad));
                totalImpuestosTransladados = totalImpuestosTransladados + transladoArtVenta.Importe;

               // contains and indexOf rely on the traslado type's equals. When an equal entry
               // exists, this line's Importe is added to it, so lines with the same tax share one
               // entry.
               if (ci.Traslados.contains(transladoArtVenta)) {

                    int index = ci.Traslados.indexOf(transladoArtVenta);
                    GBRComprobanteImpuestosTraslado transladoAgregado = ci.Traslados.get(index);
                    ci.Traslados.get(index).Importe = transladoAgregado.Importe +
                            transladoArtVenta.Importe;

                } else

                    ci.Traslados.add(transladoArtVenta);


                // Worked example: two lines of 2 × 100 at 16% accumulate subTotal 400 and tax 64.
                // With PrecioConImpuesto 116, totalFacturar becomes 464. All sums stay unrounded
                // until the end.
                Double importe = ppreciosinimpuesto * Double.valueOf(pcantidad);
                subTotal = subTotal + ppreciosinimpuesto * Double.valueOf(pcantidad);

                totalFacturar = totalFacturar + pprecioconimpuesto * Double.valueOf(pcantidad);

                //---------- DATOS -------------

                double cantidad = 0;
                if (pcantidad != null && !pcantidad.equals(""))
                    cantidad = Double.parseDouble(pcantidad);
                // getListaConceptos reads the same cursor row and recomputes the line tax from the
                // parsed quantity.
                GBRConceptoV33 concepto = getListaConceptos(d, cantidad);
                concepto.Cantidad = cantidad;
                concepto.Descripcion = pdescripcion;
                concepto.ValorUnitario = new BigDecimal(ppreciosinimpuesto);
                // new BigDecimal(double) keeps the exact binary value of the double, and only then
                // is it rounded to 2 places half-even.
                concepto.ValorUnitario = concepto.ValorUnitario.setScale(2, BigDecimal.ROUND_HALF_EVEN);

                concepto.ValorUnitarioConImpuesto = new BigDecimal(pprecioconimpuesto);
                // The taxed price keeps 6 places and rounds away from zero, for example 1.0000001
                // becomes 1.000001.
                concepto.ValorUnitarioConImpuesto = concepto.ValorUnitarioConImpuesto.setScale(6, RoundingMode.UP);

                // Double.valueOf parses the text from DecimalFormat, which uses US symbols so the
                // decimal separator is a period, for example 12.3456 becoming
                // "12.35".
                concepto.Importe = Double.valueOf(df.format(importe));
                req.Conceptos.add(concepto);
                d.close();
            }

            // No withheld taxes are produced, so this total is fixed at zero.
            ci.TotalImpuestosRetenidos = 0.0;

            // DecimalFormat rounds half-even by default, and "#.##" drops trailing zeros, for
            // example 64.0 formats as "64".
            ci.TotalImpuestosTrasladados = Double.valueOf(df.format(totalImpuestosTransladados));
            req.Impuestos = ci;

            req.TotalFacturar = Double.valueOf(df.format(totalFacturar));
            req.SubTotal = Double.valueOf(df.format(subTotal));
            // The exact double comparison chooses the singular name only when the unrounded total
            // is exactly 1.
            req.Moneda = totalFacturar == 1 ?
                    "PESO MEXICANO" : "PESOS MEXICANOS";
            req.TipoMonedaAbrev = "MXN";

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same base and rate formula as getImpuestoConceptos. Impuesto is set only for codes "2" and
     * "3". Unlike the other helpers, any exception yields null rather than a partly filled object.
     */
    public static GBRComprobanteImpuestosTraslado getTrasladosImpuestos(Cursor c, Double cantidad) {

        GBRComprobanteImpuestosTraslado it = null;

        try {

            it = new GBRComprobanteImpuestosTraslado();
            Double tasa = c.getDouble(c.getColumnIndex("PorcentajeImpuesto")) / 100;
            Double precioSinImpuesto = c.getDouble(c.getColumnIndex("PrecioSinImpuesto"));
            Double Base = precioSinImpuesto * cantidad;
            it.Importe = Base * tasa;

            if (c.getString(c.getColumnIndex("ImpuestoCFDI")).equals("2"))
                it.Impuesto = GBREnums.ComprobanteImpuestosTrasladoImpuesto._002;

            if (c.getString(c.getColumnIndex("ImpuestoCFDI")).equals("3"))
                it.Impuesto = GBREnums.ComprobanteImpuestosTrasladoImpuesto._003;

            it.Tasa = tasa;
            it.TipoFactor = "Tasa";

        } catch (Exception ex) {
            ex.printStackTrace();
            it = null;
        } finally {
            return it;
        }
    }

    /**
     * The email and company name are copied together only when both are non-null and non-empty;
     * otherwise an empty receptor is returned.
     */
    public static GBRReceptorV3 getReceptor(String Email, String RazonSocial) {

        GBRReceptorV3 receptor = null;

        try {

            receptor = new GBRReceptorV3();

            if ((Email != null && !Email.equals("")) &&
                    (RazonSocial != null && !RazonSocial.equals(""))) {

                receptor.Email = Email;
                receptor.RazonSocial = RazonSocial;
            }

        } catch (Exception ex) {

            ex.printStackTrace();

        } finally {
            return receptor;
        }
    }

    /**
     * Rounds half-up at the given number of decimals by truncating through int casts. Worked
     * example: 2.25 with 1 decimal gives i 225 and u 5, num2 2.2, then 2.2 + 0.1 and truncation
     * give 2.3. A u below 5 keeps the truncated value.
     */
    public static double redondeo(double num, int decimales) {
        // u is the first dropped digit. num times 10^(decimales+1) must fit in an int, because a
        // larger value saturates the cast. For negative input u is not above 4, so the result is
        // only truncated toward zero.
        int i = (int) (num * (Math.pow(10, decimales + 1)));
        int u = i % 10;
        // The scaled value stays a double, so no significant digits are lost.
        double num2 = (int) (num * (Math.pow(10, decimales)));
        num2 = (num2 / (Math.pow(10, decimales)));
        // Adds one unit in the last kept place when the dropped digit is 5 or more. The following
        // two lines truncate again to remove the floating-point excess of the sum.
        num = (num2 + ((u > 4) ? (Math.pow(10, -decimales)) : (0)));
        num = (int) (num * (Math.pow(10, decimales)));
        num = (num / (Math.pow(10, decimales)));
        return num;
    }


}
