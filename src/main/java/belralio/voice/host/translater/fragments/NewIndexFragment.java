/*
 * Builds the app's home menu: a list of nine entries and four buttons, where the translate,
 * dictionary and country info buttons open IndexFragment and the voice button starts system speech
 * recognition. Before a button action runs, a loaded Facebook or AdMob interstitial is shown after
 * a two-second loader. The ad's close callback then performs the action recorded in pendingAction,
 * and with no ad ready the action runs at once. Speech results, requested with code 10, are passed
 * into a freshly committed IndexFragment. Further helpers fill native ad slots, falling from
 * Facebook to AdMob to StartApp when a load fails, and a dialog stores a notification choice in
 * shared preferences.
 */
package belralio.voice.host.translater.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.adapter.CategoryGridAdapter;
import belralio.voice.host.translater.ads.Constant;
import belralio.voice.host.translater.ads.Liam_Const;
import belralio.voice.host.translater.preferences.TranslateFromSelectedLangPref;

/**
 * Lifecycle order matters here: onCreate sets context and preferences, which onCreateView,
 * getSpeechInput and showNotificationDialog all read, so none of those may run before onCreate.
 * The ad objects are rebuilt in every onCreateView, and their listeners share pendingAction,
 * loader and inflate with the click handlers.
 */
public class NewIndexFragment extends Fragment {

    /**
     * Taken from getContext() in onCreate, once the fragment is attached; used for the adapter,
     * dialogs, preference lookups and the package manager.
     */
    Context context;
    /**
     * Opened on the private "fast_translation" file; within this class only the notification
     * dialog reads and writes it, under the key "notification_status".
     */
    SharedPreferences preferences;
    /**
     * First StartApp native ad from the last successful load; it stays null until one arrives,
     * which is what startnativeclick checks before forwarding a click.
     */
    private NativeAdDetails nativeAdDetails;
    /**
     * Facebook interstitial, created anew in each onCreateView and destroyed in onDestroyView; its
     * dismiss callback runs the pending action.
     */
    private InterstitialAd interstitialAd;
    /**
     * Containers for native ads: nativeAdContainer receives the Facebook ad_unit view, and
     * ll_native is shown or hidden as the StartApp and AdMob paths load.
     */
    private LinearLayout nativeAdContainer,ll_native;
    private LinearLayout adView;
    /**
     * Facebook native ad created by showFBNativeAd; its load callback reads its texts and
     * registers views for clicks.
     */
    private NativeAd nativeAd;
    /**
     * imgFreeApp and txtFreeApp show the StartApp native ad's image and title, and are filled only
     * when both are non-null.
     */
    private ImageView image_banner,imgFreeApp;
    /**
     * Loading overlay shown during the two-second wait before an interstitial and hidden on every
     * exit from that wait, as well as in both close callbacks.
     */
    private RelativeLayout loader;
    private TextView txtFreeApp;

    /**
     * Parallel to categoryName: index i of both arrays feeds row i of the list, and onItemClick
     * branches on that same index, so adding, removing or reordering a row means changing both
     * arrays and the click branches together.
     */
    public int[] categoryImage = {R.drawable.translate, R.drawable.favorites,R.drawable.history,R.drawable.nav_about,R.drawable.nav_rate_us,R.drawable.nav_share,R.drawable.nav_more,R.drawable.nav_privacy,R.drawable.notification};
    /**
     * Nine labels in click order: positions 0 to 2 open screens, 3 to 7 show About, rating,
     * sharing, other apps and the privacy page, and 8 reaches the notification dialog as the final
     * else branch.
     */
    public String[] categoryName = {"Translator","Saved", "History","About Us", "Rate Us", "Share", "Other Apps","Privacy Policy","Notification"};


    /**
     * AdMob interstitial, the second choice after the Facebook one; it is loaded through
     * requestNewInterstitial once at setup and again after each close.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private Button voicetyping, countryinfo, translate, dictionary;
    /**
     * Shows the nine category rows through CategoryGridAdapter; its type here is ListView.
     */
    private ListView gridView;

    /**
     * StartApp native loader whose getNativeAds() list is read in the receive callback of
     * showStartAppNative.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(getActivity());
    /**
     * Root view from onCreateView, kept in a field so ad callbacks that arrive later can look up
     * their placeholders in it.
     */
    private View inflate;
    /**
     * Which action waits behind an interstitial: 0 translate, 1 dictionary, 2 country info, 3
     * voice typing. Each button writes it before checking ads, and both close callbacks read it;
     * 0, 1 and 2 all lead to IndexFragment, 3 to getSpeechInput.
     */
    private int pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getContext() is available here; this
        // one context is reused for the rest of the fragment's life.
        context = getContext();
        preferences = context.getSharedPreferences("fast_translation", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, as a fragment view must be; the framework adds
        // the returned view itself.
        inflate = inflater.inflate(R.layout.fragment_new_index, container, false);
        voicetyping = (Button) inflate.findViewById(R.id.voicetyping);
        translate = (Button) inflate.findViewById(R.id.translate);
        dictionary = (Button) inflate.findViewById(R.id.dictionary);
        countryinfo = (Button) inflate.findViewById(R.id.countryinfo);
        loader = (RelativeLayout) inflate.findViewById(R.id.rvloader);
        gridView = (ListView) inflate.findViewById(R.id.gridView);
        // The adapter receives the two parallel arrays, so a list position equals the array index
        // that onItemClick tests.
        gridView.setAdapter(new CategoryGridAdapter(context, categoryName, categoryImage));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Rows follow categoryName: the first three open their screen like the buttons do.
                if (i < 3) {
                    Fragment screen = i == 0 ? new IndexFragment() : i == 1 ? new FavoriteFragment() : new RecentFragment();
                    // Replace plus addToBackStack(null) lets Back return to this menu instead of
                    // leaving the activity.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, screen).addToBackStack(null).commit();
                } else if (i == 3) {
                    // A null listener on OK just dismisses the dialog; nothing else happens after
                    // the About text is read.
                    new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.about_message).setPositiveButton("OK", null).show();
                } else if (i == 4) {
                    rateApp();
                } else if (i == 5) {
                    // The shared text is the share_message string with the store link appended
                    // directly, no separator added, built from this app's runtime package name.
                    shareApp(getResources().getString(R.string.share_message) + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                } else if (i == 6) {
                    moreApps();
                } else if (i == 7) {
                    privacyPolicy();
                } else {
                    showNotificationDialog();
                }
            }
        });
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recorded before the ad check so a close callback that fires later knows to open
                // the translator screen.
                pendingAction=0;

                // Both interstitial fields are assigned further down in onCreateView, but clicks
                // can only arrive after that method returns, so neither is null here. If either
                // network reports a loaded ad, the two-second loader path is taken.
                if(interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded())
                {
                    loader.setVisibility(View.VISIBLE);
                    // A Handler created on the main thread runs the Runnable on that same thread
                    // after 2000 ms, so views and fragment transactions can be touched inside it.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The user may have left the screen during the wait.
                            if (!isResumed()) {
                                loader.setVisibility(View.GONE);
                                return;
                            }

                            // Ad state is checked again after the wait, and Facebook wins when
                            // both are ready; showing an ad leaves the action to the close
                            // callbacks, which read pendingAction.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                                loader.setVisibility(View.GONE);
                            }else if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);
                            } else {
                                // Neither ad is ready any more, so the action runs now, followed
                                // by a StartApp full-screen ad when START_APP_ID is not empty.
                                loader.setVisibility(View.GONE);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                                fragmentTransaction.commit();

                                if (!Liam_Const.START_APP_ID.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(getActivity());
                                }
                            }
                        }
                    }, 2000);
                }else {
                    // No ad loaded at click time: navigate straight away, with no loader, no delay
                    // and no StartApp ad.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });
        dictionary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the translate button with pendingAction 1; every branch, including
                // the close callbacks, ends in IndexFragment here too.
                pendingAction=1;

                if(interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded())
                {
                    loader.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The user may have left the screen during the wait.
                            if (!isResumed()) {
                                loader.setVisibility(View.GONE);
                                return;
                            }

                            // After the delay the same Facebook-first order applies; whichever ad
                            // is shown, its close callback opens IndexFragment for pendingAction
                            // 1.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                                loader.setVisibility(View.GONE);
                            }else if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);
                            } else {
                                loader.setVisibility(View.GONE);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                                fragmentTransaction.commit();

                                if (!Liam_Const.START_APP_ID.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(getActivity());
                                }
                            }
                        }
                    }, 2000);
                }else {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });
        countryinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow again with pendingAction 2, which also resolves to IndexFragment in
                // every path.
                pendingAction=2;

                if(interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded())
                {
                    loader.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The user may have left the screen during the wait.
                            if (!isResumed()) {
                                loader.setVisibility(View.GONE);
                                return;
                            }

                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                                loader.setVisibility(View.GONE);
                            }else if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);
                            } else {
                                loader.setVisibility(View.GONE);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                                fragmentTransaction.commit();

                                if (!Liam_Const.START_APP_ID.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(getActivity());
                                }
                            }
                        }
                    }, 2000);
                }else {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });
        voicetyping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Voice typing uses the same ad gate, but its action is getSpeechInput rather than
                // a fragment change, and the close callbacks map 3 to that call.
                pendingAction=3;

                if (interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded()) {
                    loader.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The user may have left the screen during the wait.
                            if (!isResumed()) {
                                loader.setVisibility(View.GONE);
                                return;
                            }

                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                                loader.setVisibility(View.GONE);
                            }else if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);
                            } else {
                                loader.setVisibility(View.GONE);

                                // Speech input starts directly because no interstitial is shown in
                                // this branch; the recognizer result comes back to
                                // onActivityResult.
                                getSpeechInput();

                                if (!Liam_Const.START_APP_ID.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(getActivity());
                                }
                            }
                        }
                    }, 2000);
                } else {
                    // No ad ready: the recognizer opens immediately, or a toast appears if the
                    // language is flagged or the device has no recognizer.
                    getSpeechInput();
                }
            }
        });

        // Created on every view creation with the placement from Constant.fb_interetial(); it is
        // loaded only when Liam_Const.is_Ads_Active is true, otherwise it never reports a loaded
        // ad and the buttons act at once.
        interstitialAd = new InterstitialAd(getActivity(), Constant.fb_interetial());
        if (Liam_Const.is_Ads_Active) {
            interstitialAd.loadAd();
            // Exceptions thrown while attaching the listener are caught and ignored, so view
            // creation goes on.
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }
                    @Override
                    public void onAdClicked(Ad ad) {

                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Runs after the user closes a Facebook interstitial: the loader is hidden
                        // and the action picked by pendingAction is performed. Example: tapping
                        // voice typing sets 3, the ad shows, and dismissing it calls
                        // getSpeechInput.
                        if (pendingAction==0)
                        {
                            loader.setVisibility(View.GONE);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                            fragmentTransaction.commit();
                        }else if (pendingAction==1)
                        {
                            loader.setVisibility(View.GONE);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        else if (pendingAction==2)
                        {
                            loader.setVisibility(View.GONE);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        else if (pendingAction==3)
                        {
                            loader.setVisibility(View.GONE);
                            getSpeechInput();
                        }
                        // Starts loading the next Facebook interstitial so a later tap can find a
                        // loaded ad again.
                        interstitialAd.loadAd();
                    }
                });
            }
            catch (Exception e){}
        }

        // Constructed even when ads are off, so the isLoaded() checks in the click handlers have
        // an object to ask.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        if (Liam_Const.is_Ads_Active) {
            try {
                // The ad unit id is set before requestNewInterstitial runs, since an AdMob
                // interstitial needs its unit id before loadAd is called.
                mInterstitialAd.setAdUnitId(Constant.admob_interetial());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Mirrors the Facebook dismiss handler, so either network ends in the same
                        // action for the same pendingAction.
                        if (pendingAction==0)
                        {
                            loader.setVisibility(View.GONE);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                            fragmentTransaction.commit();
                        }else if (pendingAction==1)
                        {
                            loader.setVisibility(View.GONE);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        else if (pendingAction==2)
                        {
                            loader.setVisibility(View.GONE);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, new IndexFragment()).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        else if (pendingAction==3)
                        {
                            loader.setVisibility(View.GONE);
                            getSpeechInput();
                        }
                        // Requests the next AdMob ad right after a close, matching the Facebook
                        // reload in its dismiss handler.
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A load failure only reaches the superclass; mInterstitialAd stays
                        // unloaded, and the click handlers take the direct path.
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
                // First load request for this view; later ones come from onAdClosed.
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }

        return inflate;
    }

    /**
     * Builds an AdRequest that also registers the given test device entry and loads it into
     * mInterstitialAd; it runs at setup and after each close, and needs setAdUnitId to have run
     * first.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title TextView lives in the host activity's layout, so this lookup and the action
        // bar calls below require an AppCompatActivity with a toolBar_title view and a support
        // action bar; the up arrow is turned off on this screen.
        TextView textView = (TextView)getActivity().findViewById(R.id.toolBar_title);
        textView.setText(R.string.app_name);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity)getActivity()). getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Builds a speech recognition intent and starts it with request code 10 when possible. Each
     * check below builds a new TranslateFromSelectedLangPref and reads the stored code again; the
     * codes tested are all distinct, so at most one check matches. A match either sets
     * EXTRA_LANGUAGE to a locale tag or sets is_no_support, and a code not listed adds neither.
     * The stored code must be non-null, since equals is called on it.
     */
    public void getSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Example: a stored code "af" matches here and sets the language to "af-ZA"; every later
        // check fails, is_no_support stays false, and the intent is started if a recognizer
        // exists.
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("af"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "af-ZA");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("am"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "am-ET");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ar"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hy"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hy-AM");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("az"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "az-AZ");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("eu"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "eu-ES");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("bn"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bn-BD");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("bg"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bg-BG");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ca"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ca-ES");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("co"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "co-FR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hr-HR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("cs"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "cs-CZ");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("da"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "da-DK");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("nl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nl-NL");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("en"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");

        // Languages without speech input support
        boolean is_no_support = false;
        // Placed among the locale checks, "fi" is the first code that sets is_no_support instead
        // of a language tag; the rest of that kind follow further down.
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("fi"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("fr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fr-FR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("gl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gl-ES");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ka"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ka-GE");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("de"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "de-DE");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("el"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "el-GR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("gu"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gu-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hi"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hu"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hu-HU");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("is"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "is-IS");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("id"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("it"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "it-IT");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ja"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja-JP");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("kn"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "kn-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("km"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "km-KH");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ko"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("lo"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lo-LA");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("lv"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lv-LV");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("lt"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lt-LT");
        // Some codes are sent without a region: "lb" here, and "zh", "iw" and "tl" below go to the
        // recognizer unchanged.
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("lb"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lb");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ms"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ms-MY");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ml"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ml-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "mr-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ne"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ne-NP");
        // The stored code and the tag sent can differ in more than the region: "no" is sent as
        // "nb-NO".
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("no"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nb-NO");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("fa"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("pl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pl-PL");
        // Portuguese input is requested with the Brazilian region, "pt-BR".
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("pt"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ru"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sr-RS");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("si"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "si-LK");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sk"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sk-SK");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sl-SI");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("es"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-ES");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("su"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "su-ID");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sw"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sw-TZ");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sv"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sv-SE");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ta"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("te"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "te-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("th"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "th-TH");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("tr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tr-TR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("uk"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "uk-UA");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ur"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("vi"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("zu"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zu-ZA");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("zh"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("iw"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "iw");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("tl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tl");

        // From here on every check sets is_no_support. Example: a stored "ro" makes the flag true,
        // no language extra is added, and the toast below appears instead of the recognizer.
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("pa"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ps"))
            is_no_support = true;

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sq"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("be"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("bs"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ceb"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("eo"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("et"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("fy"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ht"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ha"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("haw"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hmn"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ig"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ga"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("jw"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("kk"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ku"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ky"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("la"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mk"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mg"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mt"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mi"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mn"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("my"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ny"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ro"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sm"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("gd"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("st"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sn"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sd"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("so"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("tg"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("uz"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("cy"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("xh"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("yi"))
            is_no_support = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("yo"))
            is_no_support = true;

        // Two conditions must hold: an installed activity resolves the recognize-speech intent,
        // and the language was not flagged. Either failure shows the same toast, so its message
        // covers unsupported languages too.
        if (intent.resolveActivity(context.getPackageManager()) != null && !is_no_support) {
            // Request code 10 is what onActivityResult matches to pick up the recognized text.
            startActivityForResult(intent, 10);
        } else {
            Toast.makeText(context, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The recognized text is handed to a new translator screen, which translates and speaks it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 10 is handled; a cancel or any other request code
        // is left to the super call.
        if (requestCode == 10 && resultCode == AppCompatActivity.RESULT_OK) {
            IndexFragment indexFragment = new IndexFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, indexFragment).addToBackStack(null).commit();
            // The commit is asynchronous; executing pending transactions attaches the new
            // IndexFragment now, before the result is handed to it on the next line.
            getActivity().getSupportFragmentManager().executePendingTransactions();
            // The request code, result code and intent data are passed through unchanged, so
            // IndexFragment receives exactly what the recognizer returned.
            indexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The view is made again when the user comes back, with a new interstitial, so this one is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the Facebook interstitial is released here; mInterstitialAd is replaced by a new
        // object when the view is created again.
        interstitialAd.destroy();
    }

    public void rateApp() {
        String appPackageName = context.getPackageName();
        // Opens this app's store page through the market: scheme, built from the runtime package
        // name; it needs an installed app that handles market: links.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    }

    public void moreApps() {
        // Opens a store search by publisher name through the market: scheme; the query text, space
        // included, is passed as written.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio")));
    }

    public void shareApp(String shareBody) {
        // Plain-text share with the app name as subject and the given body as text; the chooser
        // asks the user for the target app each time.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public void privacyPolicy() {
        // Opens the privacy policy page in whichever app handles web links.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sample-studio.example/privacy-policy.html")));
    }

    public void showNotificationDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A one-element array serves as a mutable local, since the anonymous listeners can only
        // capture effectively final variables; it starts from the stored "notification_status", or
        // 1 when nothing is stored, and that index is preselected.
        final int[] ints = {preferences.getInt("notification_status", 1)};
        builder.setCancelable(true).setTitle(getResources().getString(R.string.dailyNotification))
                .setSingleChoiceItems(R.array.multichoiceItems, ints[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only remembers the tapped index; nothing is saved until OK is pressed.
                        ints[0] = which;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only indexes 0 and 1 are written. Example: stored value 1, the user taps
                        // the first item (index 0) and presses OK, so 0 is committed; any other
                        // index leaves the stored value as it was.
                        if (ints[0]==1) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("notification_status", 1);
                            // commit() writes synchronously, so the new status is stored by the
                            // time the click returns.
                            editor.commit();
                        }
                        else if (ints[0]==0) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("notification_status", 0);
                            editor.commit();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
        // Cancel, Back or a tap outside the dialog (it is cancelable) closes it with the stored
        // value unchanged.
        builder.show();
    }

    /**
     * Forwards a click to the StartApp native ad held in nativeAdDetails. It does nothing until an
     * ad has been received.
     */
    public void startnativeclick(View view) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(getActivity());
        }
    }

    private void showADmobNativeAd() {
        // The StartApp slot is hidden while AdMob is tried; it becomes visible again only if the
        // StartApp fallback receives an ad.
        ll_native.setVisibility(View.GONE);
        // One AdLoader serves both native formats from the same unit; whichever type is returned
        // lands in fl_adplaceholder.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), Constant.admob_native());
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                FrameLayout frameLayout =
                        (FrameLayout) inflate.findViewById(R.id.fl_adplaceholder);
                // Inflated with a null parent and added after removeAllViews, so a later ad
                // replaces the earlier one in the placeholder.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {

                FrameLayout frameLayout =
                        (FrameLayout) inflate.findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                populateContentAdView(contentAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Default video options are passed with the native options; no builder setting is changed.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // A failed AdMob native load falls through to the StartApp native request, the last step
        // of the chain.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                showStartAppNative();
            }
        }).build();

        // Plain request with no test device entry, unlike requestNewInterstitial.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showStartAppNative() {
        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad arg0) {
                ll_native.setVisibility(View.VISIBLE);
                // The first ad in the returned list is the one used; if the list is empty,
                // nativeAdDetails keeps whatever it held before, so an earlier ad, if any, is
                // shown again.
                ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
                if (ads.size() > 0) {
                    nativeAdDetails = ads.get(0);
                }
                if (nativeAdDetails != null) {
                    // The impression is reported before the views are filled, and even when
                    // imgFreeApp or txtFreeApp is null.
                    nativeAdDetails.sendImpression(getActivity());
                    if (imgFreeApp != null && txtFreeApp != null) {
                        imgFreeApp.setEnabled(true);
                        txtFreeApp.setEnabled(true);
                        imgFreeApp.setImageBitmap(nativeAdDetails.getImageBitmap());
                        txtFreeApp.setText(nativeAdDetails.getTitle());
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad arg0) {
                ll_native.setVisibility(View.GONE);
                Log.e("MyApplication", "Error while loading Ad");
            }
        };
        // Asks for three ads with bitmaps downloaded automatically, so getImageBitmap() can be
        // read directly in onReceiveAd; only the first ad is used.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(3)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(3), adEventListener);
    }

    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {

        // Each asset view is registered with the NativeContentAdView before it is filled, so the
        // view can tie those assets to the ad.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Only the first image is used, and only when the list is not empty; otherwise the image
        // view keeps what the layout gives it.
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Hide the logo view when the ad has no logo.
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift
            // between ads with and without a logo.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is set and filled, which is the order the AdMob
        // native views expect.
        adView.setNativeAd(nativeContentAd);

    }

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The callback registered here only calls the superclass, so the end of a video triggers
        // no action in this fragment.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Asset views are registered on the NativeAppInstallAdView before any text or image is
        // set, the same order as in populateContentAdView.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());


        // The layout holds both a MediaView and an ImageView; exactly one of them stays visible
        // below.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Show the media view for video ads, otherwise the first image.
        if (vc.hasVideoContent()) {
            // With video, the MediaView is registered and the still image is removed from the
            // layout.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
            // This branch reads images.get(0), so it requires the ad to carry at least one image
            // whenever it has no video.
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Optional assets are hidden when missing.
        if (nativeAppInstallAd.getPrice() == null) {
            // Price, store and star rating are optional; each is made INVISIBLE when null, keeping
            // its space, and set visible with its value otherwise.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    private void showFBNativeAd() {

        // Hides the StartApp slot while the Facebook native request runs; a failure falls to AdMob
        // and from there to StartApp.
        ll_native.setVisibility(View.GONE);

        // A new NativeAd per call, bound to the Constant.fb_native() placement; the listener reads
        // this field, so a newer call replaces the ad its callbacks see.
        nativeAd = new NativeAd(getActivity(), Constant.fb_native());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                if (Liam_Const.is_Ads_Active) {
                    // The AdMob fallback is tried only while Liam_Const.is_Ads_Active is true;
                    // otherwise the slot stays empty.
                    showADmobNativeAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd.isAdLoaded()) {
                    // Unregister last ad
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                nativeAdContainer = (LinearLayout) inflate.findViewById(R.id.native_ad_container);
                // The ad_unit layout is inflated against nativeAdContainer for its layout params
                // but attached only by the addView call that follows.
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Create a AdChoicesView.
                LinearLayout adChoicesContainer = (LinearLayout) inflate.findViewById(R.id.ad_choices_container);
                // The AdChoices view goes into its own container from the fragment layout, outside
                // the inflated ad_unit view.
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button start a click; the root, media and
                // icon views are handed to the SDK together with that list.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            // The click and impression callbacks are left empty, so those events cause no action
            // in this fragment; the loadAd call that follows starts the whole chain.
            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
}
