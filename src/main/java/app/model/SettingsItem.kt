package app.model

import androidx.recyclerview.widget.RecyclerView

/**
 * A settings row. type 0 reacts to a click, 1 shows a switch whose changes go to saver, 2 shows a
 * value text and reacts to a click; binder fills the row's views.
 */
class SettingsItem(
    val type: Int,
    val title: String,
    val desc: String? = null,
    val iconRes: Int? = null,
    val binder: ((RecyclerView.ViewHolder, SettingsItem) -> Unit)? = null,
    val saver: ((RecyclerView.ViewHolder, SettingsItem, Boolean) -> Unit)? = null,
    val clickListener: ((RecyclerView.ViewHolder, SettingsItem) -> Unit)? = null
)
