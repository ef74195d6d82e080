/*
 * Holds one logging setup for the whole process: a config, an uploader, extra JSON, and debug and
 * enabled flags, all set together by the five-argument a and read back through getters. a(event)
 * ignores null, runs the private b pass over the event's fields, then hands the event's avR value
 * and string form to the uploader when one is set. avO returns one shared instance, which the
 * nested holder creates lazily.
 */
package com.kwai.adclient.kscommerciallogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.adclient.kscommerciallogger.model.c_2;

import org.json.JSONObject;

public final class a_2 {
    private com.kwai.adclient.kscommerciallogger.a.b_2 cFw;
    private com.kwai.adclient.kscommerciallogger.a.a_2 cFv;
    private boolean isDebug = false;
    private boolean cFy = false;

    private JSONObject cFx;

    /**
     * The byte argument is ignored; the call only delegates to the private no-argument
     * constructor.
     */
    public a_2(byte unused) {
        this();
    }

    private a_2() {
    }

    public void a(@NonNull com.kwai.adclient.kscommerciallogger.a.a_2 logConfig,
                  @NonNull com.kwai.adclient.kscommerciallogger.a.b_2 uploader,
                  @Nullable JSONObject extra, boolean isDebug, boolean enabled) {
        this.cFv = logConfig;
        this.cFw = uploader;
        this.cFx = extra;
        this.isDebug = isDebug;
        this.cFy = enabled;
    }

    private void b(@NonNull c_2 event) {
        // With no config set, the field pass is skipped, but the upload step in a still runs if an
        // uploader is set.
        if (cFv == null) {
            return;
        }

        if (event.avS() != null) {
            String value = event.avS().value;
        }

        if (event.avT() != null) {
            event.avT().getValue();
        }
        event.avW();

        b_2.t(event.avU());
        b_2.t(event.avV());
    }

    public void a(c_2 event) {
        if (event == null) {
            return;
        }
        b(event);
        // Nothing is uploaded until the five-argument a has supplied an uploader.
        if (cFw != null) {
            cFw.V(event.avR(), event.toString());
        }
    }

    public JSONObject avP() {
        return cFx;
    }

    public boolean avQ() {
        return cFy;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public static a_2 avO() {
        return a_3.avO();
    }

    public static final class a_3 {
        private static a_2 cFz;

        public static a_2 avO() {
            // Created on the first call and reused on every later one.
            if (cFz == null) {
                cFz = new a_2((byte) 0);
            }
            return cFz;
        }
    }
}
