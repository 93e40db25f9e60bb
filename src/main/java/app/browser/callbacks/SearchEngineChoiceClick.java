/*
 * Single-choice dialog listener for the search-engine setting. It dismisses the dialog, stores the
 * chosen item's string under "key_search_engine", and asks the settings adapter to rebind the row
 * of the holder that opened the dialog.
 */
package app.browser.callbacks;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.miderix.floatbrowser.SettingsActivity;

import app.storage.SearchEngineSettings;
import util.PreferenceStore;

public final class SearchEngineChoiceClick implements DialogInterface.OnClickListener {

    public final String[] items;
    public final SettingsActivity activity;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String[] items = this.items;
        RecyclerView.ViewHolder viewHolder = this.holder;

        dialogInterface.dismiss();
        SearchEngineSettings settings = SearchEngineSettings.INSTANCE;
        // which is used directly as an index into items, so the dialog's entries must be in the
        // same order as this array.
        String engine = items[which];
        PreferenceStore.PreferenceEditor.getInstance().put("key_search_engine", engine);
        // The position is read at click time, and getAdapterPosition returns NO_POSITION (-1) if
        // the holder is no longer bound.
        activity.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
    }

    public SearchEngineChoiceClick(String[] items, SettingsActivity settingsActivity, RecyclerView.ViewHolder viewHolder) {
        this.items = items;
        this.activity = settingsActivity;
        this.holder = viewHolder;
    }
}
