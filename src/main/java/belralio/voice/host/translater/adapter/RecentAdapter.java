/*
 * Lists recent translations by word, one text row per TranslationModel, inflating the same row
 * layout the favorites list uses but leaving its image view's visibility as the layout sets it.
 * The list passed in is stored and also given to ArrayAdapter, so both refer to the caller's list
 * object.
 */
package belralio.voice.host.translater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.datamodel.TranslationModel;

public class RecentAdapter extends ArrayAdapter<TranslationModel> {

    ArrayList<TranslationModel> TranslationModelArrayList=new ArrayList<>();
    public RecentAdapter(Context context, ArrayList<TranslationModel> TranslationModelArrayList) {
        super(context, 0,TranslationModelArrayList);
        this.TranslationModelArrayList=TranslationModelArrayList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View listItemView;
        listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.thesaurus_fragment_data_eng, parent, false);

        TextView detailDataWord = (TextView) listItemView.findViewById(R.id.detail_data_text);
        detailDataWord.setText(TranslationModelArrayList.get(position).getWord());

        return listItemView;
    }

    @Override
    public int getCount() {
        // Reads the stored list, so the count tracks what the caller puts in it.
        return TranslationModelArrayList.size();
    }


}
