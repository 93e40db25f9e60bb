/*
 * Search-history counterpart of the history listener, with two shared instances that choose their
 * action by mode. Mode 0 stores false under "isGuideEnableNotification". Mode 1 deletes all
 * SearchHistory rows through the ORM instance and posts the same HistoryClearedEvent type as the
 * history listener, so the event alone does not tell subscribers which table was cleared.
 */
package app.browser.callbacks;

import android.content.DialogInterface;

import com.miderix.floatbrowser.db.LiteOrmFactory;
import com.miderix.floatbrowser.db.SearchHistory;

import app.storage.BrowserDatabase;
import app.storage.SearchEngineSettings;
import app.event.HistoryClearedEvent;
import org.greenrobot.eventbus.EventBus;
import util.PreferenceStore;

public final class SearchHistoryClearDialogClick implements DialogInterface.OnClickListener {

    /**
     * These instances hold only a mode, so each one can be shared across dialogs.
     */
    public static final SearchHistoryClearDialogClick overlayGuideAction = new SearchHistoryClearDialogClick(0);
    public static final SearchHistoryClearDialogClick clearSearchHistoryAction = new SearchHistoryClearDialogClick(1);

    public final int mode;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Any mode other than 0 takes the clearing branch.
        if(mode == 0) {
            SearchEngineSettings settings = SearchEngineSettings.INSTANCE;
            PreferenceStore.PreferenceEditor.getInstance().put("isGuideEnableNotification", Boolean.FALSE);
        } else {
            BrowserDatabase database = BrowserDatabase.INSTANCE;
            LiteOrmFactory.INSTANCE.getInstance().delete(SearchHistory.class);
            EventBus.getDefault().post(new HistoryClearedEvent());
        }
    }
    public SearchHistoryClearDialogClick(int mode) {
        this.mode = mode;
    }
}
