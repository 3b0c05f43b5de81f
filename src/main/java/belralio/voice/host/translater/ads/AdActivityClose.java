/*
 * Exit screen: the Yes button and Back both bring up the home screen and finish this activity and
 * those below it that share its affinity, while No goes back to AdActivityFirst. A RecyclerView
 * lists promoted apps fetched by a form POST on an AsyncTask; the worker appends parsed entries to
 * arrAdData and publishes that list as Ads_MoreApps.arrAdDataExit, which showAd reads back on the
 * main thread. Tapping an entry asks for confirmation and then opens its store page. When
 * AdActivityFirst.local_banner is true, a banner image shows the first entry of
 * Ads_MoreApps.arrAdDataStart and opens its store page on click.
 */
package belralio.voice.host.translater.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import belralio.voice.host.translater.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdActivityClose extends AppCompatActivity {

    private ImageView exit_yes, exit_no;

    private LinearLayout adView, ll_native;
    private LinearLayout nativeAdContainer;

    private NativeAd nativeAd;

    private NativeAdDetails nativeAdDetails;

    /**
     * Filled on the worker thread during the fetch; once an entry is added it is the same object
     * as Ads_MoreApps.arrAdDataExit, and showAd later reassigns it from that static.
     */
    ArrayList<Ads_MoreApps> arrAdData = new ArrayList<>();

    /**
     * Replaced in Localbanner by the shared start list; only its first entry is read.
     */
    ArrayList<Ads_MoreApps> Local_banner = new ArrayList<>();

    private RelativeLayout releblink;
    private ImageView mbannerimg, image_banner, imgFreeApp;
    private TextView txtFreeApp, tvprivacyandpolicy;
    private CardView dialog_layout;
    private RelativeLayout rlayout_id;
    private CardView card_id;
    private RecyclerView recycle_exit;

    /**
     * Created during field initialization, before onCreate runs, with this activity as its
     * context.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(AdActivityClose.this);

    /**
     * Set from the response's "success" value on the worker thread; only 1 lets the data array be
     * parsed.
     */
    int success = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ads_activity_close);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        exit_yes = (ImageView) findViewById(R.id.exit_yes);
        exit_no = (ImageView) findViewById(R.id.exit_no);
        mbannerimg = (ImageView) findViewById(R.id.mbannerimg);

        //  Exit screen Yes Button Click
        exit_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                // The home intent brings up the launcher first, then finishAffinity closes this
                // activity and the ones below it in the task that share its affinity, so the app
                // leaves the screen entirely.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
                finishAffinity();
            }
        });

        // Localbanner reads index 0 of Ads_MoreApps.arrAdDataStart, so that list must already hold
        // an entry whenever this flag is true.
        if (AdActivityFirst.local_banner) {
            Localbanner();
        }

        //  Exit screen No Button Click
        exit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdActivityClose.this,AdActivityFirst.class);
                // With CLEAR_TOP, if AdActivityFirst is already in the task, the activities above
                // it, this exit screen among them, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        recycle_exit = (RecyclerView) findViewById(R.id.recycle_exit);
        recycle_exit.setHasFixedSize(true);
        recycle_exit.setLayoutFrozen(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recycle_exit.setLayoutManager(layoutManager);

        // arrAdData is still the fresh empty list at this point in onCreate, so the fetch branch
        // is taken and showAd runs later from onPostExecute.
        if (arrAdData.size() > 0) {
            showAd();
        } else {
            new AdDataExitFetch().execute();
        }

    }
    /**
     * Runs on the AsyncTask worker, because network calls on the main thread throw. It POSTs the
     * form field packagename and expects {"success":1,"data":[{app_name, package_name,
     * app_icon}]}. Protocol and IO errors are dropped silently and leave the list as it was. JSON
     * errors are only logged. The client's connections are shut down at the end.
     */
    private void getAdDataExit() {
        // The endpoint is built from Liam_Const.HOST_URL; the request body carries one form field
        // with this app's package name.
        String url = Liam_Const.HOST_URL + "newgetalladswithadid.php";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        HttpResponse httpResponse = null;

        try {

            //add your data
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(3);
            pairs.add(new BasicNameValuePair("packagename", getPackageName()));

            post.setEntity(new UrlEncodedFormEntity(pairs));

            // Execute HTTP Post Request
            httpResponse = httpClient.execute(post);
            // The whole body is read into a string before any parsing starts.
            String response = EntityUtils.toString(httpResponse.getEntity());
            Log.e("Response AdPopup: ", "" + response);

            if (response != null) {
                JSONObject object = new JSONObject(response);
                // Check for success tag
                success = object.getInt("success");
                // Any other success value skips parsing, so arrAdData keeps what it already had.
                if (success == 1) {

                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Removes every tab-then-space pair from the name, so "Word\t Game"
                        // becomes "WordGame"; other whitespace stays.
                        String app_name = jsonObject.getString("app_name").replace("\t ", "");
                        String package_name = jsonObject.getString("package_name");
                        String app_icon = jsonObject.getString("app_icon");

                        Ads_MoreApps item = new Ads_MoreApps();
                        item.setApp_name(app_name);
                        item.setPackage_name(package_name);
                        item.setApp_icon(app_icon);

                        arrAdData.add(item);

                        // Runs once per entry with the same list; if the data array is empty the
                        // static is never reassigned and keeps whatever list it held before.
                        Ads_MoreApps.setArrAdDataExit(arrAdData);
                    }
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
            Log.e("Error", e.toString());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    // showing data in recycled view

    private void showAd() {
        // Reads the static, not the instance list, so if this fetch added nothing, entries left
        // there by an earlier fetch in the process are what gets shown.
        arrAdData = Ads_MoreApps.getArrAdDataExit();
        boolean hasData = arrAdData.size() > 0;

        if (hasData) {

            AdViewAdapter adapter = new AdViewAdapter(this, arrAdData);

            recycle_exit.setAdapter(adapter);

            // The listener type is AdActivityFirst.ClickListener, which carries both onClick and
            // onLongClick; this class's own ClickListener has only onClick.
            recycle_exit.addOnItemTouchListener(new RecyclerTouchListener(this, recycle_exit, new AdActivityFirst.ClickListener() {
                @Override
                public void onClick(View view, final int position
                ) {

                    // A new confirmation dialog per tap; only "yes" goes on to the store, "No"
                    // just dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AdActivityClose.this);

                    builder.setMessage("Are You Want To Download This App?");

                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // position is the adapter position captured at tap time and is looked
                            // up in arrAdData when "yes" is pressed.
                            gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                            arrAdData.get(position).getIcon_uri();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        } else {
            callWhenAdNotVisible();
        }


    }

    /**
     * Tries the market scheme first, which an installed store app handles; if no activity can
     * handle it, ActivityNotFoundException leads to the web listing for the same package id.
     */
    private void gotoAppStore(String app_name, String package_name) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }

    }
    private void callWhenAdNotVisible() {


    }

    /**
     * getAdDataExit runs on the worker in doInBackground, and onPostExecute calls showAd on the
     * main thread, where the RecyclerView can be touched.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showAd();
        }

    }

    /**
     * Binds one Ads_MoreApps per row, reading from the list reference it is given.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<Ads_MoreApps_Holder> {

        ArrayList<Ads_MoreApps> data = new ArrayList<>();

        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<Ads_MoreApps> data) {
            this.data = data;
            this.context = context;
        }

        Context context;

        @Override
        public Ads_MoreApps_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ads_adview_listitem_close, parent, false);
            return new Ads_MoreApps_Holder(view);
        }

        @Override
        public void onBindViewHolder(Ads_MoreApps_Holder holder, int position) {
            Ads_MoreApps item = data.get(position);
            // Picasso fetches the icon URL asynchronously and sets it into the row's image when it
            // arrives.
            Picasso.with(context).load(item.getApp_icon()).into(holder.appicon);
            holder.appname.setText(item.getApp_name());

        }


        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Turns raw touches into item clicks: the GestureDetector reports a completed single tap or a
     * long press, and the child view under the touch is mapped to its adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private AdActivityFirst.ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final AdActivityFirst.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a single tap, which is what lets onInterceptTouchEvent fire
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses arrive through the detector's callback rather than
                    // onInterceptTouchEvent, and are passed on only when a child lies under the
                    // press point.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the touch, so the RecyclerView keeps scrolling and
            // dispatching normally and onTouchEvent here is not called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    public interface ClickListener {
        void onClick(View view, int position);
    }

   public void Localbanner() {

        // The click handler below reads Local_banner at tap time, so it uses whatever the field
        // holds at that moment.
        Local_banner = Ads_MoreApps.getArrAdDataStart();

        Picasso.with(AdActivityClose.this).load(Local_banner.get(0).getApp_icon()).into(mbannerimg);
        mbannerimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAppStore(Local_banner.get(0).getApp_name(), Local_banner.get(0).getPackage_name());
            }
        });
    }

    /**
     * Back skips super and does the same as the Yes button, so this screen is never just popped
     * off the stack.
     */
    @Override
    public void onBackPressed() {
        {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
            finishAffinity();
        }
    }
}
