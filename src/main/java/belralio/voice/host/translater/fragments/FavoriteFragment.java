/*
 * Shows the favourites table as a list and opens FavoriteDetailActivity for a tapped row. The list
 * is filled in onResume, not onCreateView, so favItemsList and its adapter are rebuilt each time
 * the fragment comes back to the front. The click listener indexes favItemsList at click time,
 * which is the same list the current adapter was built from. The title, up arrow and image belong
 * to the host activity's toolbar, so that activity's layout must contain toolBar_title and
 * toolBar_image.
 */
package belralio.voice.host.translater.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.activities.FavoriteDetailActivity;
import belralio.voice.host.translater.adapter.FavoritesAdapter;
import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.dbhelper.DBManager;

/**
 * Lists saved favourites with later-stored rows first. Favourites have no clear-all, so the host
 * toolbar's image stays hidden.
 */
public class FavoriteFragment extends Fragment {
    Context context;
    TextView message;
    ListView favList;
    ArrayList<TranslationModel> favItemsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate so the click listener and onResume have a Context for the Intent and
        // DBManager.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_favorite, container, false);

        message = root.findViewById(R.id.message);

        favList = root.findViewById(R.id.fav_list);

        // The adapter has no header rows, so position indexes favItemsList directly.
        favList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                Intent intent = new Intent(context, FavoriteDetailActivity.class);
                // These four keys are the ones the detail screens read; DetailScreensTest builds
                // its intents with the same keys.
                intent.putExtra("word", favItemsList.get(position).getWord());
                intent.putExtra("translation", favItemsList.get(position).getTranslation());
                intent.putExtra("lang_from", favItemsList.get(position).getLanguageFrom());
                intent.putExtra("lang_to", favItemsList.get(position).getLanguageTo());
                startActivity(intent);
            }
        });
        // Without this, the fragment is not offered menu events and a tap on the up arrow would
        // not reach onOptionsItemSelected.
        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up leaves this screen the same way Back does, by popping the transaction that added
            // it; the item is still passed to super.
            getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolBar_title);
        toolbar_title.setText("Favorite Words");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        getActivity().findViewById(R.id.toolBar_image).setVisibility(View.GONE);

        // Reloading on every resume drops a favourite removed in the detail screen.
        favItemsList = new DBManager(context).getAllFavorites();
        Collections.reverse(favItemsList);
        favList.setAdapter(new FavoritesAdapter(context, favItemsList));
        // With no favourites the list is hidden and the message is shown in its place, so exactly
        // one of the two is visible.
        favList.setVisibility(favItemsList.size() > 0 ? View.VISIBLE : View.GONE);
        message.setVisibility(favItemsList.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
