// Stand-in for androidx.recyclerview, which no registry here serves: a vertical list layout, and the row-filling that GridLayoutManager builds on.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** Spans in one row; a list has one. */
    int spanCount() {
        return 1;
    }

    /** Spans taken by the item at position; a list item takes the whole row. */
    int spanSize(int position) {
        return 1;
    }

    /**
     * Fills rows of spanCount spans in adapter order: an item starts a new row when it does not
     * fit in what is left of the current one, and takes spanSize * width / spanCount pixels.
     * A row is as tall as its tallest cell; MATCH_PARENT cells are stretched to that height.
     */
    @Override
    int arrange(RecyclerView view, int width, boolean place) {
        int spans = Math.max(1, spanCount());
        int count = view.getChildCount();
        int top = view.getPaddingTop();
        int rowStart = 0;
        while (rowStart < count) {
            int rowEnd = rowStart;
            int used = 0;
            while (rowEnd < count) {
                // An item asking for more spans than the row has takes the whole row here, where
                // GridLayoutManager throws IllegalArgumentException.
                int size = Math.min(Math.max(1, spanSize(rowEnd)), spans);
                if (used > 0 && used + size > spans) {
                    break;
                }
                used += size;
                rowEnd++;
            }

            int rowHeight = 0;
            int span = 0;
            for (int i = rowStart; i < rowEnd; i++) {
                View child = view.getChildAt(i);
                int size = Math.min(Math.max(1, spanSize(i)), spans);
                int cellWidth = (span + size) * width / spans - span * width / spans;
                span += size;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int widthSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                        lp.leftMargin + lp.rightMargin, lp.width);
                int heightSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(widthSpec, heightSpec);
                rowHeight = Math.max(rowHeight, outerHeight(child));
            }

            span = 0;
            for (int i = rowStart; i < rowEnd; i++) {
                View child = view.getChildAt(i);
                int size = Math.min(Math.max(1, spanSize(i)), spans);
                int cellLeft = view.getPaddingLeft() + span * width / spans;
                span += size;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && outerHeight(child) < rowHeight) {
                    child.measure(
                            View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(
                                    rowHeight - lp.topMargin - lp.bottomMargin, View.MeasureSpec.EXACTLY));
                }
                if (place) {
                    int left = cellLeft + lp.leftMargin;
                    int childTop = top + lp.topMargin;
                    child.layout(left, childTop,
                            left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                }
            }
            top += rowHeight;
            rowStart = rowEnd;
        }
        return top - view.getPaddingTop();
    }

    private static int outerHeight(View child) {
        if (child.getVisibility() == View.GONE) {
            return 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }
}
