// Stand-in for ksoap2's org.ksoap2.HeaderProperty (the SOAP client library is not served here).
// One HTTP header: sent with a request, or read back from a reply.
package org.ksoap2;

public class HeaderProperty {
    private String key;
    private String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
