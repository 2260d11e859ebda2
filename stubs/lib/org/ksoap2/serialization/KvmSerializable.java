// Stand-in for ksoap2's org.ksoap2.serialization.KvmSerializable (the SOAP client library is not
// served here). An object the envelope writes as one child element per indexed property.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills info's name, namespace and type for the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
