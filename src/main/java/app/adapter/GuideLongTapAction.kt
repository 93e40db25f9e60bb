package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.getkeepsafe.taptargetview.TapTargetView as GuideView
import util.PreferenceStore

class GuideLongTapAction(
    private val holder: RecyclerView.ViewHolder
) : GuideView.Listener() {
    /**
     * The guide is dismissed before the long press is replayed. If the handler throws, it is
     * logged and the flag is still cleared.
     */
    override fun onTargetClick(guide: GuideView) {
        guide.dismiss(true)
        try {
            holder.itemView.performLongClick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PreferenceStore.getInstance().put("isGuideMainRankLongTap", false)
    }
}
