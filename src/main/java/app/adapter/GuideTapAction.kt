/*
 * Dismisses the guide overlay when its target is tapped, replays a plain click on the wrapped list
 * item's view, and then stores false under the tap guide key.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.getkeepsafe.taptargetview.TapTargetView
import util.PreferenceStore

class GuideTapAction(
    private val holder: RecyclerView.ViewHolder
) : TapTargetView.Listener() {
    override fun onTargetClick(guide: TapTargetView) {
        guide.dismiss(true)
        try {
            // Any exception is printed and swallowed, so the preference below is still written.
            holder.itemView.callOnClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PreferenceStore.getInstance().put("isGuideMainRankTap", false)
    }
}
