package com.letv.core.api;

/**
 * The parameters every video-info request carries (product code and client version), set once
 * when the SDK starts (LetvSDK.init).
 */
public class LetvHttpApiConfig {

    private static String sPcode = "";
    private static String sVersion = "";

    public static void initialize(String pcode, String version) {
        sPcode = pcode;
        sVersion = version;
    }

    public static String getPcode() {
        return sPcode;
    }

    public static String getVersion() {
        return sVersion;
    }
}
