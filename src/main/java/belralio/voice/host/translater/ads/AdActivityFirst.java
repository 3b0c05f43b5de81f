package belralio.voice.host.translater.ads;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.dbhelper.DBManager;
import belralio.voice.host.translater.fragments.IndexFragment;
import belralio.voice.host.translater.fragments.NewIndexFragment;

/**
 * Launcher activity. It creates the database on first start and hosts the home screen and the
 * screens it opens in frame_layout. Back closes the custom keyboard, then leaves the open screen,
 * and on the home screen opens the exit screen.
 */
public class AdActivityFirst extends AppCompatActivity {

    /**
     * True when a start banner was fetched for AdActivityClose. This build fetches none.
     */
    public static boolean local_banner = false;

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_first);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        try {
            new DBManager(this).createDataBase();
        } catch (IOException e) {
            Log.e("DBManager", e.toString());
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, new NewIndexFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (IndexFragment.isCustomKeyboardVisible()) {
            IndexFragment.hideCustomKeyboard();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            startActivity(new Intent(this, AdActivityClose.class));
        }
    }
}
