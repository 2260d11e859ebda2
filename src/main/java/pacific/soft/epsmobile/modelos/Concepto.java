/*
 * Represents one invoice line item as seven string properties for kSOAP2 serialization. The three
 * indexed methods share one order, from importe at index 0 to informacionDeAduana at index 6, and
 * getPropertyCount returns 7 to match. All values, including amounts and quantities, are kept as
 * text.
 */
package pacific.soft.epsmobile.modelos;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Concepto implements KvmSerializable {
    public String importe;
    public String valorUnitario;
    public String unidad;
    public String clave;
    public String descripcion;
    public String cantidad;
    public String informacionDeAduana;

    @Override
    public Object getProperty(int indx) {
        // The index order here must match setProperty and getPropertyInfo; any index outside 0..6
        // returns null.
        switch(indx){
            case 0: return importe;
            case 1: return valorUnitario;
            case 2: return unidad;
            case 3: return clave;
            case 4: return descripcion;
            case 5: return cantidad;
            case 6: return informacionDeAduana;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 7;
    }

    @Override
    public void setProperty(int indx, Object obj) {
        switch(indx){
            case 0:
                importe = obj.toString();
                break;
            case 1:
                valorUnitario = obj.toString();
                break;
            case 2:
                unidad = obj.toString();
                break;
            case 3:
                clave = obj.toString();
                break;
            case 4:
                descripcion = obj.toString();
                break;
            case 5:
                cantidad = obj.toString();
                break;
            case 6:
                informacionDeAduana = obj.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int indx, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Every property is declared as a string, and each element name equals its field name,
        // e.g. index 1 maps to valorUnitario. Indexes outside 0..6 leave propertyInfo unchanged.
        switch(indx){
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "importe";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "valorUnitario";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "unidad";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "clave";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "descripcion";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "cantidad";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "informacionDeAduana";
                break;
        }
    }

}
