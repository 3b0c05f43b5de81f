/*
 * Shows recent translations in reverse of the order the table returns them, and lets the user
 * clear them all. Each onResume rebuilds the list from DBManager. It also takes over the host
 * activity's toolbar title and image, turning the image into a delete button that asks for
 * confirmation. Tapping a row checks whether its word is a favorite, then opens the favorite or
 * recent detail screen with the row's word, translation and languages as extras. onDestroy hides
 * the shared toolbar image again.
 */
package belralio.voice.host.translater.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.activities.FavoriteDetailActivity;
import belralio.voice.host.translater.activities.RecentDetailActivity;
import belralio.voice.host.translater.adapter.RecentAdapter;
import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.dbhelper.DBManager;

public class RecentFragment extends Fragment {
    Context context;
    TextView message;
    ListView recentList;
    /**
     * getRecents replaces this reference, and the adapter is built on the same reversed list, so
     * click positions index the rows as shown.
     */
    ArrayList<TranslationModel> recentItemsList = new ArrayList<>();
    RecentAdapter recentAdapter;
    ImageView clearRecent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_recent, container, false);

        message = root.findViewById(R.id.message);

        recentList = root.findViewById(R.id.recent_list);

        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                // A fresh DBManager is opened per tap, and the favorite check uses the word only.
                boolean isfav = new DBManager(context).isFavorite(recentItemsList.get(position).getWord());
                if(isfav){
                    Intent intent = new Intent(context, FavoriteDetailActivity.class);
                    intent.putExtra("word", recentItemsList.get(position).getWord());
                    intent.putExtra("translation", recentItemsList.get(position).getTranslation());
                    intent.putExtra("lang_from", recentItemsList.get(position).getLanguageFrom());
                    intent.putExtra("lang_to", recentItemsList.get(position).getLanguageTo());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, RecentDetailActivity.class);
                    intent.putExtra("word", recentItemsList.get(position).getWord());
                    intent.putExtra("translation", recentItemsList.get(position).getTranslation());
                    intent.putExtra("lang_from", recentItemsList.get(position).getLanguageFrom());
                    intent.putExtra("lang_to", recentItemsList.get(position).getLanguageTo());
                    // Only the recent-detail intent carries addrecent=false; the favorite intent
                    // leaves it out.
                    intent.putExtra("addrecent" , false);
                    startActivity(intent);
                }
            }
        });
        // Needed for onOptionsItemSelected to receive the home/up press.
        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // The up arrow pops this fragment off the back stack, then falls through to the
            // superclass handler.
            case android.R.id.home:
                getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These toolbar views belong to the activity layout, not the fragment's. They are set up
        // in onResume so the title and delete button are applied again each time the fragment
        // returns.
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolBar_title);
        toolbar_title.setText("Recents Words");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        clearRecent = (ImageView) getActivity().findViewById(R.id.toolBar_image);
        clearRecent.setImageResource(R.drawable.delete);
        clearRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationAlertDialog();
            }
        });

        updateUI();

    }


    /**
     * Relies on clearRecent having been looked up in onResume. A non-empty list shows the rows and
     * the delete icon, while an empty one shows the message and hides the icon.
     */
    public void updateUI(){
        getRecents();
        if (recentItemsList.size()>0){
            Collections.reverse(recentItemsList);
            recentAdapter= new RecentAdapter( getContext(), recentItemsList);
            recentList.setAdapter(recentAdapter);
            recentList.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
            clearRecent.setVisibility(View.VISIBLE);
        }else {
            recentList.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            clearRecent.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the previous list object, then points the field at the new list DBManager returns.
     */
    public void getRecents(){
        recentItemsList.clear();
        DBManager dbManager = new DBManager(getContext());
        recentItemsList = dbManager.getAllRecents();
    }



    public void confirmationAlertDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle("Clear Recents");
        alertDialog.setMessage("Are you sure you want to clear all translations from history?");

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                DBManager dbManager = new DBManager(context);
                dbManager.clearRecent();
                // recentAdapter is non-null here, because the delete icon is only visible after
                // updateUI found rows and built an adapter. updateUI then reloads the empty table
                // and swaps to the message view.
                recentAdapter.notifyDataSetChanged();
                updateUI();
            }
        });


        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar image is shared with the activity, so it is hidden when this fragment goes
        // away.
        ImageView toolbar_image = (ImageView) getActivity().findViewById(R.id.toolBar_image);
        toolbar_image.setVisibility(View.GONE);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
