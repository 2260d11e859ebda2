/*
 * Holds the data of an invoice request and exposes it to the kSOAP2 serializer as thirteen indexed
 * properties. getProperty, setProperty and getPropertyInfo share one index order. Indexes 0 to 8
 * are string fields, 9 is the concept list, and 10 to 12 are the nested Emisor, Receptor and
 * Impuestos objects. The serializer reads getPropertyCount, then walks the indexes, taking each
 * element's name and type from getPropertyInfo.
 */
package pacific.soft.epsmobile.modelos;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CFDiRequestV2 implements KvmSerializable {
    public String folio;
    public String preComprobante;
    public String tipoDeComprobante;
    public String formaDePago;
    public String condicionesDePago;
    public String totalFacturar;
    public String subTotal;
    public String moneda;
    public String tipoDeCambio;
    /**
     * Only the concept list is created up front. emisor, receptor and impuestos start null and
     * must be set before serialization, because getPropertyInfo calls getClass on them.
     */
    public ConceptosList conceptosList = new ConceptosList();
    public Emisor emisor;
    public Receptor receptor;
    public Impuestos impuestos;

    @Override
    public Object getProperty(int indx) {
        // Any index outside 0..12 falls through to the null return.
        switch(indx){
            case 0: return folio;
            case 1: return preComprobante;
            case 2: return tipoDeComprobante;
            case 3: return formaDePago;
            case 4: return condicionesDePago;
            case 5: return totalFacturar;
            case 6: return subTotal;
            case 7: return moneda;
            case 8: return tipoDeCambio;
            case 9: return conceptosList;
            case 10: return emisor;
            case 11: return receptor;
            case 12: return impuestos;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // This count must match the cases in all three switches, so adding a property means
        // updating all four methods together.
        return 13;
    }

    @Override
    public void setProperty(int indx, Object obj) {
        switch(indx){
            case 0:
                folio = obj.toString();
                break;
            case 1:
                preComprobante = obj.toString();
                break;
            case 2:
                tipoDeComprobante = obj.toString();
                break;
            case 3:
                formaDePago = obj.toString();
                break;
            case 4:
                condicionesDePago = obj.toString();
                break;
            case 5:
                totalFacturar = obj.toString();
                break;
            case 6:
                subTotal = obj.toString();
                break;
            case 7:
                moneda = obj.toString();
                break;
            case 8:
                tipoDeCambio = obj.toString();
                break;
            case 9:
                conceptosList = (ConceptosList) obj;
                break;
            case 10:
                emisor = (Emisor) obj;
                break;
            case 11:
                receptor = (Receptor) obj;
                break;
            case 12:
                impuestos = (Impuestos) obj;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int indx, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch(indx){
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "folio";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "preComprobante";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tipoDeComprobante";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "formaDePago";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "condicionesDePago";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "totalFacturar";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "subTotal";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "moneda";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "tipoDeCambio";
                break;
            case 9:
                // The element name is conceptos rather than the field name conceptosList, and the
                // type is the runtime class of the current list object.
                propertyInfo.type = conceptosList.getClass();
                propertyInfo.name = "conceptos";
                break;
            case 10:
                // The type comes from the current object's runtime class, so a null emisor throws
                // NullPointerException here; the same holds for receptor and impuestos below.
                propertyInfo.type = emisor.getClass();
                propertyInfo.name = "emisor";
                break;
            case 11:
                propertyInfo.type = receptor.getClass();
                propertyInfo.name = "receptor";
                break;
            case 12:
                propertyInfo.type = impuestos.getClass();
                propertyInfo.name = "impuestos";
                break;
        }
    }

}
