/*
 * Scales a float window's web container to fill the area below its toolbar, then fades the toolbar
 * in and shows the container.
 */
package app.overlay

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.miderix.floatbrowser.R

class WebViewScaleTask(private val window: WebFloatWindow, private val scale: Float) : Runnable {
    override fun run() = with(window){
        val params = webContainer.layoutParams as ConstraintLayout.LayoutParams
        // The container is laid out at the window size divided by scale and then drawn scaled,
        // e.g. width 600 with scale 1.5 lays out 400 pixels shown as 600.
        params.width = (layoutParams.width / scale).toInt()
        params.height = ((layoutParams.height - toolbarHeight) / scale).toInt()
        webContainer.layoutParams = params
        webContainer.scaleX = scale
        webContainer.scaleY = scale
        updateLayout()
        contentView.findViewById<View>(R.id.toolbar)?.animate()?.alpha(1f)?.setDuration(100)?.start()
        webContainer.visibility = View.VISIBLE
    }
}
