// Stand-in for androidx.appcompat, which no registry here serves: an Activity whose Toolbar serves as
// its action bar, so the options menu shows on the toolbar and its items, the home arrow as
// android.R.id.home, reach onOptionsItemSelected.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Extends Activity directly, where androidx's AppCompatActivity extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = toolbar == null ? null : new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }
}
