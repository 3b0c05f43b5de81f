/*
 * Backs a language picker for either the source side or the target side, chosen by langFrom, and
 * reads the saved choice from the matching preference class every time a row is drawn. getCount
 * adds one to the visible list to make room for the header row, so positions in getView are
 * shifted by one against mDisplayedValues. The Filter matches prefixes case-insensitively against
 * the full languages array and swaps in a new mDisplayedValues on publish, so the header row stays
 * while the rows below it shrink or grow.
 */
package belralio.voice.host.translater.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.preferences.TranslateFromSelectedLangPref;
import belralio.voice.host.translater.preferences.TranslateToSelectedLangPref;

/**
 * Language picker. Row 0 shows the currently saved language with its box ticked. Row n, for n >=
 * 1, shows mDisplayedValues.get(n - 1), the languages that the search leaves.
 */
public class LanguagesListAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * Unfiltered source list; performFiltering matches against this array rather than the current
     * display, so widening a search brings back languages that a narrower one removed.
     */
    public String[] languages;
    private boolean langFrom;
    public ArrayList<String> mDisplayedValues;
    public LanguagesListAdapter(Context context, String[] languages, boolean langFrom) {
        // ArrayAdapter receives the array too, but getCount and getView here read mDisplayedValues
        // instead.
        super(context, 0,languages);
        this.context = context;
        this.languages = languages;
        // Copied into a new ArrayList, so the displayed list starts with every language in array
        // order and later swaps leave the array untouched.
        mDisplayedValues = new ArrayList<String>(Arrays.asList(languages));
        this.langFrom = langFrom;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        if(position == 0){
            final View listItemView;
            listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_first_index, parent, false);
            final TextView langReg = (TextView) listItemView.findViewById(R.id.detail_data_text);
            CheckBox checkBox = (CheckBox) listItemView.findViewById(R.id.checkbox);
            checkBox.setChecked(true);

            // langFrom selects which saved preference fills the header, the same choice the
            // checkbox logic for the other rows makes.
            if(langFrom){
                langReg.setText(new TranslateFromSelectedLangPref(context).getSelectedLanguage());
            }else {
                langReg.setText(new TranslateToSelectedLangPref(context).getSelectedLanguage());
            }

            return listItemView;
        }else{
            final View listItemView;
            listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.languages_list_row, parent, false);
            final TextView langReg = (TextView) listItemView.findViewById(R.id.detail_data_text);
            final CheckBox checkBox = (CheckBox) listItemView.findViewById(R.id.checkbox);

            if (langFrom) {
                // A row gets a visible ticked box only when its language equals the saved one; for
                // example with "French" saved and a search leaving [Finnish, French], position 2
                // reads index 1, "French", and shows the tick.
                if (mDisplayedValues.get(position - 1).equals(new TranslateFromSelectedLangPref(context).getSelectedLanguage())) {
                    checkBox.setChecked(true);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than unchecked, so the other rows show no box at all and keep no
                    // space for it.
                    checkBox.setVisibility(View.GONE);
                }
            } else {
                if (mDisplayedValues.get(position - 1).equals(new TranslateToSelectedLangPref(context).getSelectedLanguage())) {
                    checkBox.setChecked(true);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
            langReg.setText(mDisplayedValues.get(position - 1));
            return listItemView;
        }
    }

    @Override
    public int getCount() {
       // Plus one for the header row, so a search that matches nothing still shows the saved
       // language.
       return mDisplayedValues.size() + 1;
    }

    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint,
                                       FilterResults results) {
                // Replaces the list reference, so getCount and getView pick up the new rows after
                // notifyDataSetChanged.
                mDisplayedValues = (ArrayList<String>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @SuppressLint("DefaultLocale")
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<String> filteredArrList = new ArrayList<>();

                if (languages == null) {
                    languages = (String[]) new ArrayList<>(mDisplayedValues).toArray(); // restores the languages from the displayed values
                }

                /********
                 *
                 *  If constraint(CharSequence that is received) is null or empty returns all languages,
                 *  else returns the languages starting with it
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = languages.length;
                    results.values = new ArrayList<>(Arrays.asList(languages));
                } else {
                    // Both the query and each language are lowercased, so matching ignores case;
                    // "en" keeps "English" but drops "Slovenian", since only the start of the name
                    // is compared.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < languages.length; i++) {
                        String data = languages[i].toLowerCase();
                        if (data.startsWith(constraint.toString())) {
                            filteredArrList.add(languages[i]);
                        }
                    }
                    // set the Filtered result to return
                    results.count = filteredArrList.size();
                    // May be empty, which leaves only the header row on screen.
                    results.values = filteredArrList;
                }
                return results;
            }
        };
    }

}
