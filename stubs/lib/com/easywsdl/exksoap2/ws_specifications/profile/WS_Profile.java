// Stand-in for exksoap2's com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile (the
// EasyWsdl runtime is not served here). The generated bindings make an empty profile per call;
// it adds nothing to the request.
package com.easywsdl.exksoap2.ws_specifications.profile;

public class WS_Profile {
    public WS_Profile() {
    }
}
