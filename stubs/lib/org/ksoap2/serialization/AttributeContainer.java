// Stand-in for ksoap2's org.ksoap2.serialization.AttributeContainer (the SOAP client library is not
// served here). Common base of SoapObject, SoapPrimitive and the generated data classes, which
// extend it and cast reply nodes to it.
package org.ksoap2.serialization;

public class AttributeContainer {
    public AttributeContainer() {
    }
}
