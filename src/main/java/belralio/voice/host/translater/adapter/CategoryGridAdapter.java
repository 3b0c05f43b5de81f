package belralio.voice.host.translater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import belralio.voice.host.translater.R;

/**
 * Grid adapter that pairs each label in result with the drawable at the same index in imageId.
 * getCount uses result.length, so imageId must be at least as long as result.
 */
public class CategoryGridAdapter extends BaseAdapter {

    private String[] result;
    private Context context;
    private int[] imageId;
    private LayoutInflater inflater = null;

    public CategoryGridAdapter(Context context, String[] prgmNameList, int[] prgmImages) {
        result = prgmNameList;
        this.context = context;
        imageId = prgmImages;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {
        TextView textView;
        ImageView imageView;
    }

    @Override
    public int getCount() {
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label, so callers must index result on their own.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. Holder only groups
        // the two views locally.
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.main_grid_row, null);
        holder.textView = (TextView) rowView.findViewById(R.id.textView1);
        holder.imageView = (ImageView) rowView.findViewById(R.id.imageView1);

        holder.textView.setText(result[position]);
        holder.imageView.setImageResource(imageId[position]);

        return rowView;
    }

}
