/*
 * Holds a tax summary and exposes it to the ksoap2 serializer by position. The summary has two
 * totals kept as text and lists of retenidos and transladados. Indices 0 to 3 name the same field
 * in getProperty, setProperty and getPropertyInfo, which is how the serializer pairs each value
 * with its element name and type. Reordering one switch without the others misaligns the XML.
 */
package pacific.soft.epsmobile.modelos;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Impuestos implements KvmSerializable {
    public String totalImpuestosRetenidos;
    public String totalImpuestosTransladados;
    public ImpuestosRetenidosList retenidosList;
    public ImpuestosTransladadosList transladadosList;

    /**
     * Both lists are created here because getPropertyInfo reads their runtime class, so they must
     * not be null when the object is serialized.
     */
    public Impuestos() {
        retenidosList = new ImpuestosRetenidosList();
        transladadosList = new ImpuestosTransladadosList();
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return totalImpuestosRetenidos;
            case 1:
                return totalImpuestosTransladados;
            case 2:
                return retenidosList;
            case 3:
                return transladadosList;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Matches cases 0 to 3; any other index yields null from getProperty and is ignored by
        // setProperty.
        return 4;
    }

    @Override
    public void setProperty(int index, Object object) {
        switch (index) {
            case 0:
                // Indices 0 and 1 call toString on the value, so it must be non-null.
                totalImpuestosRetenidos = object.toString();
                break;
            case 1:
                totalImpuestosTransladados = object.toString();
                break;
            case 2:
                retenidosList = (ImpuestosRetenidosList) object;
                break;
            case 3:
                transladadosList = (ImpuestosTransladadosList) object;
                break;
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "totalImpuestosRetenidos";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "totalImpuestosTransladados";
                break;
            case 2:
                info.type = retenidosList.getClass();
                info.name = "retenidos";
                break;
            case 3:
                info.type = transladadosList.getClass();
                info.name = "transladados";
                break;
            default:
                break;
        }
    }
}
