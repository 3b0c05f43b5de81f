/*
 * Shows the privacy policy page from Liam_Const.PRIVACY_POLICY in a WebView with JavaScript on,
 * behind a progress dialog that closes when a page finishes loading. Links tapped in the page open
 * inside the same WebView, and a load error pops up an alert with the error text. Back may first
 * open AdActivityFirst, depending on Liam_Const.AD_SCREEN_VISIBLE.
 */
package belralio.voice.host.translater.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import belralio.voice.host.translater.R;

public class ActivityPrivacyPolicy extends Activity {

    private static final String TAG = "Main";
    private ProgressDialog progressBar;
    private WebView webview;
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ads_privacy_policy);
        webview=(WebView)findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // One dialog is built up front and reused; each error overwrites its title, message and
        // button before showing it again.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        progressBar = ProgressDialog.show(this, "Please Wait...", "Loading...");

        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                // Returning true after loading the URL here keeps navigation inside this WebView
                // instead of handing the link to another app.
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                Log.i(TAG, "Finished loading URL: " +url);
                // Runs for every page that finishes, including links followed later, so the check
                // avoids dismissing a dialog that is already gone.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                Log.e(TAG, "Error: " + description);

                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });
        webview.loadUrl(Liam_Const.PRIVACY_POLICY);
    }
@Override
    public void onBackPressed() {

        // Back always leaves. When AD_SCREEN_VISIBLE is exactly "YES", it also opens
        // AdActivityFirst.
        if(Liam_Const.AD_SCREEN_VISIBLE.equals("YES")){
            Intent intent = new Intent(ActivityPrivacyPolicy.this,AdActivityFirst.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
