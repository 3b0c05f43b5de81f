package belralio.voice.host.translater.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belralio.voice.host.translater.R;

/**
 * One row of the exit screen's list of promoted apps: its icon and its name.
 */
public class Ads_MoreApps_Holder extends RecyclerView.ViewHolder {

    ImageView appicon;
    TextView appname;

    public Ads_MoreApps_Holder(View itemView) {
        super(itemView);
        appicon = (ImageView) itemView.findViewById(R.id.appicon);
        appname = (TextView) itemView.findViewById(R.id.appname);
    }
}
