/*
 * Converts a device-info model to and from a JSON string for the parent a_2, built with the name
 * ksad_device_info. The four overrides cast their Object arguments and pass them to private
 * helpers: dataToString and jQ serialize and parse, T builds a fresh model from an a_2 state
 * holder, and e updates an existing model after the parent's e has run. Any failure prints its
 * stack trace and yields null.
 */
package com.kwad.sdk.utils.c;

import org.json.JSONObject;

public final class b_2 extends com.kwad.sdk.utils.c.a_2 {

    public b_2() {
        super("ksad_device_info");
    }

    private static String a(com.kwad.sdk.core.request.model.b_2 device) {
        // A null device gives null instead of throwing.
        if (device == null) {
            return null;
        }
        try {
            return device.toJson().toString();
        } catch (Exception e) {
            com.kwad.sdk.core.d.c_2.printStackTraceOnly(e);
            return null;
        }
    }

    private static com.kwad.sdk.core.request.model.b_2 jR(String jsonString) {
        try {
            // parseJson fills a blank instance; a malformed string ends up in the catch and
            // returns null.
            com.kwad.sdk.core.request.model.b_2 result = new com.kwad.sdk.core.request.model.b_2();
            result.parseJson(new JSONObject(jsonString));
            return result;
        } catch (Exception e) {
            com.kwad.sdk.core.d.c_2.printStackTraceOnly(e);
            return null;
        }
    }

    private static com.kwad.sdk.core.request.model.b_2 a(a_2 deviceInfoState) {
        if (deviceInfoState == null) {
            return null;
        }
        return com.kwad.sdk.core.request.model.b_2.k(deviceInfoState.cDT, deviceInfoState.bUi);
    }

    private void a(com.kwad.sdk.core.request.model.b_2 device, a_2 deviceInfoState) {
        // The parent's handling runs first, then the model's l with the same two state values.
        super.e(device, deviceInfoState);
        device.l(deviceInfoState.cDT, deviceInfoState.bUi);
    }

    @Override
    public final String dataToString(Object device) {
        return a((com.kwad.sdk.core.request.model.b_2) device);
    }

    @Override
    public final Object jQ(String str) {
        return jR(str);
    }

    @Override
    public final Object T(Object state) {
        return a((a_2) state);
    }

    @Override
    public final void e(Object device, Object state) {
        a((com.kwad.sdk.core.request.model.b_2) device, (a_2) state);
    }

    /**
     * State holder passed to T and e; its two fields are handed to k and l.
     */
    public static final class a_2 {
        public boolean cDT;
        public int bUi;
    }
}
