/*
 * Build-wide constants. testMode is the only flag that can change at runtime.
 */
package app.config;

public class AppFlags {

    public static  final  boolean debugEnabled = false;

    public static  final  boolean productionBuild = true;
    public static boolean testMode = false;
}
