/*
 * Two shared dialog listeners choose their action by mode. Mode 0 stores false under the
 * "isGuideEnableOverlay" preference. Mode 1 deletes every History row through the ORM instance and
 * then posts a HistoryClearedEvent on the default EventBus so subscribers can react.
 */
package app.browser.callbacks;

import android.content.DialogInterface;

import com.miderix.floatbrowser.db.History;
import com.miderix.floatbrowser.db.LiteOrmFactory;

import app.storage.BrowserDatabase;
import app.storage.SearchEngineSettings;
import app.event.HistoryClearedEvent;
import org.greenrobot.eventbus.EventBus;
import util.PreferenceStore;

public final class HistoryClearDialogClick implements DialogInterface.OnClickListener {

    /**
     * These instances hold only a mode, so each one can be reused by any number of dialogs.
     */
    public static final HistoryClearDialogClick overlayGuideAction = new HistoryClearDialogClick(0);
    public static final HistoryClearDialogClick clearHistoryAction = new HistoryClearDialogClick(1);

    public final int mode;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Any mode other than 0, not only 1, clears the history.
        if(mode == 0) {
            SearchEngineSettings settings = SearchEngineSettings.INSTANCE;
            PreferenceStore.PreferenceEditor.getInstance().put("isGuideEnableOverlay", Boolean.FALSE);
        } else {
            BrowserDatabase database = BrowserDatabase.INSTANCE;
            LiteOrmFactory.INSTANCE.getInstance().delete(History.class);
            EventBus.getDefault().post(new HistoryClearedEvent());
        }
    }

    public HistoryClearDialogClick(int mode) {
        this.mode = mode;
    }
}
