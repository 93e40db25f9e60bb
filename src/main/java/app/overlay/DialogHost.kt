package app.overlay

import android.view.View
import com.miderix.floatbrowser.R

/**
 * An interface for hosting dialogs, which can be used to show
 * confirmation dialogs and custom menu dialogs.
 */
interface DialogHost {

    /**
     * Displays a confirmation dialog with the given title and message.
     *
     * @param title the title of the dialog
     * @param message the message of the dialog
     * @param onConfirm the callback to execute when the user confirms the dialog
     * @param onCancel the callback to execute when the user cancels the dialog (optional)
     * @param confirmText the ID of the confirm button's text (default is R.string.confirm)
     * @param cancelText the ID of the cancel button's text (default is R.string.cancel)
     */
    fun showConfirmDialog(
        title: String,
        message: String,
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null,
        confirmText: Int = R.string.confirm,
        cancelText: Int = R.string.cancel
    )

    /**
     * Creates a custom menu view with the given anchor view, menu items, and item click callback.
     *
     * @param anchor the view to anchor the menu to
     * @param items the list of menu items
     * @param onItemClick the callback to execute when a menu item is clicked
     */
    fun createMenuView(anchor: View, items: List<String>, onItemClick: (Int) -> Unit): View?
    /** Hides the currently displayed dialog or menu. */
    fun dismiss()
}
