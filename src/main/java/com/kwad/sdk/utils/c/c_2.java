/*
 * Stores environment info for the parent a_2 under the name ksad_env_info, as a JSON string. A
 * failed serialize yields an empty string and a failed parse yields null, and T ignores its
 * argument and returns s_2.asl().
 */
package com.kwad.sdk.utils.c;

import android.content.Context;

import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.utils.s_2;

import org.json.JSONObject;

public final class c_2 extends a_2 {

  public c_2() {
    super("ksad_env_info");
  }

  private static String a(com.kwad.sdk.k.a.d_2 env) {
    try {
      return env.toJson().toString();
    } catch (Throwable ignore) {
      com.kwad.sdk.core.d.c_2.printStackTraceOnly(ignore);
    }
    return "";
  }

  private static com.kwad.sdk.k.a.d_2 jS(String jsonString) {
    try {
      // The model is built from the application context, not from any caller's context.
      Context context = ServiceProvider.getContext().getApplicationContext();
      com.kwad.sdk.k.a.d_2 env = new com.kwad.sdk.k.a.d_2(context);
      env.parseJson(new JSONObject(jsonString));
      return env;
    } catch (Throwable ignore) {
      com.kwad.sdk.core.d.c_2.printStackTraceOnly(ignore);
    }
    return null;
  }

  private static com.kwad.sdk.k.a.d_2 avl() {
    return s_2.asl();
  }

  @Override
  public final String dataToString(Object env) {
    return a((com.kwad.sdk.k.a.d_2) env);
  }

  @Override
  public final Object jQ(String str) {
    return jS(str);
  }

  @Override
  public final Object T(Object p) {
    return avl();
  }
}
