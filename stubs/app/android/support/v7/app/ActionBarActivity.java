/*
 * Stand-in for appcompat-v7's android.support.v7.app.ActionBarActivity.
 * The appcompat builds served by package registries (25.x) make ActionBarActivity an AppCompatActivity,
 * which refuses every theme but Theme.AppCompat; this app needs a platform theme, because it calls the
 * platform action bar (getActionBar(), ActionBar.LayoutParams). This stand-in lets the app run under
 * Robolectric: it is a plain android.app.Activity, and the app calls nothing on it beyond Activity.
 */
package android.support.v7.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class ActionBarActivity extends Activity {

    private static final String TAG = ActionBarActivity.class.getSimpleName();

    /**
     * Only logs and defers to Activity.onCreate; the appcompat class's onCreate also installs its
     * AppCompat delegate, which this stub never does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate " + getClass().getSimpleName() + " savedInstanceState=" + savedInstanceState);
        super.onCreate(savedInstanceState);
    }
}
