/*
 * Tracks vertical scroll distance to flip a shared visible flag, hiding after a long downward
 * scroll and showing again after a short upward one.
 */
package app.browser;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollDirectionListener extends RecyclerView.OnScrollListener {
    public int scrollDistance = 0;
    public boolean visible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int threshold = 400;
        // Flip visibility once enough distance has built up in the current direction
        if (scrollDistance > threshold && visible) {
            visible = false;
            scrollDistance = 0;
        } else if (scrollDistance < -threshold / 20 && !visible) {
            visible = true;
            scrollDistance = 0;
        }

        // Only movement toward the opposite state is added, and reverse scrolling never resets the
        // sum; the check above runs before this update, so a flip happens on the next event after
        // the limit is passed.
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrollDistance += dy;
        }
    }
}
