package belralio.voice.host.translater.ads;

/**
 * Ad unit ids handed to the ad SDKs. These are placeholders: with Liam_Const.is_Ads_Active false
 * no ad is ever requested.
 */
public class Constant {

    public static String fb_interetial() {
        return "YOUR_PLACEMENT_ID";
    }

    public static String fb_native() {
        return "YOUR_PLACEMENT_ID";
    }

    public static String admob_interetial() {
        return "ca-app-pub-3940256099942544/1033173712";
    }

    public static String admob_native() {
        return "ca-app-pub-3940256099942544/2247696110";
    }
}
