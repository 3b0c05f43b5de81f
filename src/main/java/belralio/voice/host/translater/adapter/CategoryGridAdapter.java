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
 * Grid adapter that pairs each label in names with the drawable at the same index in images.
 * getCount uses names.length, so images must be at least as long as names.
 */
public class CategoryGridAdapter extends BaseAdapter {

    private String[] names;
    private Context context;
    private int[] images;
    private LayoutInflater inflater = null;

    public CategoryGridAdapter(Context context, String[] names, int[] images) {
        this.names = names;
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {
        TextView textView;
        ImageView imageView;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label, so callers must index names on their own.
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

        holder.textView.setText(names[position]);
        holder.imageView.setImageResource(images[position]);

        return rowView;
    }

}
