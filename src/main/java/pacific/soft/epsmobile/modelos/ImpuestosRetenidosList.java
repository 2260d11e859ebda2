package pacific.soft.epsmobile.modelos;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Lista ksoap2 de Retenido (retenidosList de Impuestos):
 * cada elemento se escribe como <retenido>, en el orden de la lista.
 */
public class ImpuestosRetenidosList extends Vector<Retenido> implements KvmSerializable {

    @Override
    public Object getProperty(int index) {
        return get(index);
    }

    @Override
    public int getPropertyCount() {
        return size();
    }

    /**
     * Al leer, cada elemento recibido se agrega al final de la lista.
     */
    @Override
    public void setProperty(int index, Object object) {
        add((Retenido) object);
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        info.type = Retenido.class;
        info.name = "retenido";
    }
}
