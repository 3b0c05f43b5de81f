/*
 * Lists saved translations by word, one row per TranslationModel, and makes the row's image view
 * visible on every row it builds. The list passed to the constructor is both handed to
 * ArrayAdapter and kept in favoritesList, so getCount and getView read the same list object the
 * caller holds.
 */
package belralio.voice.host.translater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.datamodel.TranslationModel;

public class FavoritesAdapter extends ArrayAdapter<TranslationModel> {

    /**
     * This empty list only exists until the constructor replaces it with the caller's list.
     */
    ArrayList<TranslationModel> favoritesList=new ArrayList<>();
    public FavoritesAdapter(Context context, ArrayList<TranslationModel> favoritesList) {
        super(context, 0,favoritesList);
        this.favoritesList=favoritesList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View listItemView;
        listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.thesaurus_fragment_data_eng, parent, false);

        TextView detailDataWord = (TextView) listItemView.findViewById(R.id.detail_data_text);
        ImageView detailDataFavorites = (ImageView) listItemView.findViewById(R.id.detail_data_image);
        detailDataFavorites.setVisibility(View.VISIBLE);
        detailDataWord.setText(favoritesList.get(position).getWord());

        return listItemView;
    }

    @Override
    public int getCount() {
        // Counts favoritesList, the same object given to super, so the row count follows whatever
        // the caller puts in that list.
        return favoritesList.size();
    }


}
