/*
 * One click listener class where kind picks the action and the type that target must hold. Kind 11
 * builds the window's menu in code each time: a full-size layer in the window's overlay container,
 * with a card at its top-end corner holding a row of close, reload and star icons and three text
 * items. The close, reload and text items remove the layer before acting.
 */
package app.dispatch

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.overlay.WebFloatWindow
import app.overlay.WindowActionHandler
import app.ui.utils.AppUtils
import com.google.android.material.switchmaterial.SwitchMaterial
import com.miderix.floatbrowser.R
import com.miderix.floatbrowser.SettingsActivity
import ui.KeyboardUtils

/**
 * Click handlers of the app, chosen by kind: 6 and 8 send feedback mail, 10 toggles a settings
 * row's switch, 11 opens a window's more menu.
 */
class MenuClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The origin named in the mail is the target's class name, for example
            // "SettingsActivity" for that screen.
            6, 8 -> SettingsActivity.sendFeedbackEmail(target as Activity, target.javaClass.simpleName)
            // toggle() flips the checked state and so fires the switch's checked-change listener,
            // if one is set, just as a tap on the switch would.
            10 -> (target as RecyclerView.ViewHolder).itemView.findViewById<SwitchMaterial>(R.id.sw_config).toggle()
            11 -> {
                val window = target as WebFloatWindow
                val container = window.overlayContainer()
                // The menu covers the window; a tap beside its card closes it.
                val popup = FrameLayout(container.context)
                popup.setOnClickListener { container.removeView(popup) }
                val card = LinearLayout(container.context)
                card.orientation = LinearLayout.VERTICAL
                card.setBackgroundColor(Color.WHITE)
                card.elevation = KeyboardUtils.dp2px(4).toFloat()
                val row = LayoutInflater.from(container.context).inflate(R.layout.layout_web_first_row, card, false)
                row.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                    container.removeView(popup)
                    AppUtils.getOverlayManager().closeWindow(window)
                }
                row.findViewById<ImageView>(R.id.iv_reload).setOnClickListener {
                    container.removeView(popup)
                    window.webContainer.webView.reload()
                }
                // The star icon does not remove the popup here; ClickDispatcher receives the popup
                // along with the window.
                row.findViewById<ImageView>(R.id.iv_star).setOnClickListener(ClickDispatcher(window, popup, 6))
                card.addView(row)
                val action = WindowActionHandler(window)
                // forEachIndexed passes 0, 1 or 2 in label order to WindowActionHandler, so
                // reordering the labels changes which action each label runs.
                listOf("Bring to front", "Open full screen", "Add to home screen").forEachIndexed { index, label ->
                    val item = TextView(container.context)
                    item.text = label
                    item.setTextColor(Color.BLACK)
                    item.setPadding(KeyboardUtils.dp2px(16), KeyboardUtils.dp2px(10), KeyboardUtils.dp2px(16), KeyboardUtils.dp2px(10))
                    item.setOnClickListener {
                        container.removeView(popup)
                        action(index)
                    }
                    card.addView(item)
                }
                popup.addView(card, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
                // Because it is added last, the layer is drawn above the container's other
                // children and fills the container.
                container.addView(popup, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
