package belralio.voice.host.translater.ads;

/**
 * Addresses and switches of the ad screens.
 */
public class Liam_Const {

    /**
     * Base of the promoted-apps server, ending in "/". The system property ads.host.url points it
     * at another server, such as the stand-in of stubs/.
     */
    public static final String HOST_URL = System.getProperty("ads.host.url", "https://sample-studio.example/ads/");
    /**
     * The page ActivityPrivacyPolicy shows, the same one NewIndexFragment.privacyPolicy() opens.
     */
    public static final String PRIVACY_POLICY = "https://sample-studio.example/privacy-policy.html";
    /**
     * "YES" lets Back leave the privacy policy for AdActivityFirst.
     */
    public static final String AD_SCREEN_VISIBLE = "YES";
    /**
     * Empty: no StartApp account, so no StartApp full-screen ad is shown.
     */
    public static final String START_APP_ID = "";
    /**
     * This build shows no ads, so the home buttons go straight to their screens.
     */
    public static final boolean is_Ads_Active = false;
}
