/*
 * Renders settings rows from items, all inflated from one switch-row layout. The item's type picks
 * the trailing control: 0 shows none, 1 shows the switch and 2 shows the text value. Because
 * holders are reused, each bind sets the visibility of the icon, description, switch and text
 * again, then attaches a click listener and calls the item's optional binder, which runs after
 * those defaults and can override them. Unlike BaseAdapter, binding is synchronous.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.MenuClickDispatcher
import com.google.android.material.switchmaterial.SwitchMaterial
import com.miderix.floatbrowser.R
import app.model.SettingsItem

class ConfigAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ConfigViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }


    /**
     * Bound directly by position, so a position past its end throws in onBindViewHolder.
     */
    val items = ArrayList<SettingsItem>()
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_config_switch, parent, false)
        return ConfigViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Both branches set visibility, so a recycled row that had an icon hides it when the new
        // item has none.
        if (item.iconRes != null) {
            holder.itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.iconRes)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.title
        // A null, empty or whitespace-only description is hidden; its old text stays in the view,
        // only out of sight.
        if (item.desc.isNullOrBlank()) {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = item.desc
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
        }
        // For a type outside 0 to 2, none of these branches run, so the switch, text and click
        // listener keep whatever the holder's previous row left.
        if (item.type == 0) {
            holder.itemView.findViewById<SwitchMaterial>(R.id.sw_config).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_config).visibility = View.GONE
            holder.itemView.setOnClickListener(SettingsRowClick(item, holder, 0))
            item.binder?.invoke(holder, item)
        } else if (item.type == 1) {
            holder.itemView.findViewById<SwitchMaterial>(R.id.sw_config).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_config).visibility = View.GONE
            holder.itemView.setOnClickListener(
                MenuClickDispatcher(
                    holder,
                    10
                )
            )
            // Detached before onBind so a checked state set there does not fire
            // SettingsSwitchListener; reattached right after.
            holder.itemView.findViewById<SwitchMaterial>(R.id.sw_config).setOnCheckedChangeListener(
                null
            )
            item.binder?.invoke(holder, item)
            // Attached fresh for this item, replacing the listener left by whatever item the
            // holder showed before.
            holder.itemView.findViewById<SwitchMaterial>(R.id.sw_config).setOnCheckedChangeListener(
                SettingsSwitchListener(item, holder)
            )
        } else if (item.type == 2) {
            holder.itemView.findViewById<SwitchMaterial>(R.id.sw_config).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_config).visibility = View.VISIBLE
            // Same row-click handler as type 0, built with 1 instead of 0.
            holder.itemView.setOnClickListener(SettingsRowClick(item, holder, 1))
            item.binder?.invoke(holder, item)
        }
    }

}
