package com.evveza.androidmatkaa;

import android.content.Context;

/**
 * Names shared by the screens: the preferences file, the server's URLs and the Starline markets.
 * The server here is the stub in stubs/, on this machine.
 */
public class constant {

    public static final String prefs = "matka";
    public static final String project_root = "http://localhost:8765/";
    public static final String prefix = project_root + "api/";
    public static final String link = project_root + "app.apk";
    public static final String starlineMarket = "Starline";
    public static final String starlineMarket2 = "Starline 2";

    /**
     * The WhatsApp chat URL for the stored "whatsapp" number, with the country code 91 that the
     * home screen shows as "+91".
     */
    public static String getWhatsapp(Context context) {
        return "https://wa.me/91" + context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("whatsapp", "");
    }
}
