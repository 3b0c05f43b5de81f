/*
 * Holds one promoted app's name, package id, icon URL string and an optional Uri, plus four static
 * lists shared across activities: interstitial, start, exit and Topapps. Each static setter
 * replaces the list reference rather than copying it, and each getter returns that same object, so
 * a caller that adds to a returned list changes what every other reader sees. The static lists
 * keep their contents for as long as the class stays loaded.
 */
package belralio.voice.host.translater.ads;

import android.net.Uri;

import java.util.ArrayList;

public class Ads_MoreApps {

    Uri icon_uri;
    /**
     * The strings start empty, so their getters return null only if a setter was given null.
     */
    String app_name = "";
    String package_name = "";
    String app_icon = "";

    public Uri getIcon_uri() {
        return icon_uri;
    }

    public void setIcon_uri(Uri icon_uri) {
        this.icon_uri = icon_uri;
    }

    public static ArrayList<Ads_MoreApps> arrAdDataInterstitial = new ArrayList<>();

    public static ArrayList<Ads_MoreApps> getArrAdDataInterstitial() {
        return arrAdDataInterstitial;
    }

    public static void setArrAdDataInterstitial(ArrayList<Ads_MoreApps> arrAdDataInterstitial) {
        Ads_MoreApps.arrAdDataInterstitial = arrAdDataInterstitial;
    }
    /**
     * AdActivityClose reads index 0 of this list for its banner when AdActivityFirst.local_banner
     * is true.
     */
    public static ArrayList<Ads_MoreApps> arrAdDataStart = new ArrayList<>();

    public static ArrayList<Ads_MoreApps> getArrAdDataStart() {
        return arrAdDataStart;
    }

    public static void setArrAdDataStart(ArrayList<Ads_MoreApps> arrAdDataStart) {
        Ads_MoreApps.arrAdDataStart = arrAdDataStart;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public static ArrayList<Ads_MoreApps> arrAdDataExit = new ArrayList<>();

    public static ArrayList<Ads_MoreApps> getArrAdDataExit() {
        return arrAdDataExit;
    }

    public static void setArrAdDataExit(ArrayList<Ads_MoreApps> arrAdDataExit) {
        Ads_MoreApps.arrAdDataExit = arrAdDataExit;
    }

    public static ArrayList<Ads_MoreApps> Topapps = new ArrayList<>();

    public static ArrayList<Ads_MoreApps> getTopapps() {
        return Topapps;
    }

    public static void setTopapps(ArrayList<Ads_MoreApps> topapps) {
        Topapps = topapps;
    }
}
