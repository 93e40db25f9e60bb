// Stand-in for androidx.recyclerview, which no registry here serves: a vertically scrolling list that creates one holder per adapter item, with no recycling and no animations.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    static final int NO_POSITION = -1;
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final String PACKAGE = "androidx.recyclerview.widget";

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    /** Holders of the rows, in adapter order; holder i's itemView is child i. */
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final int touchSlop;
    private int contentHeight;
    private boolean dataChanged;
    private int scrollState = SCROLL_STATE_IDLE;
    private float downY;
    private float lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            setLayoutManagerFromAttributes(context, attrs);
        }
    }

    /** Reads app:layoutManager and app:spanCount by name, so no app R is needed. */
    private void setLayoutManagerFromAttributes(Context context, AttributeSet attrs) {
        String className = null;
        int spanCount = 1;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("layoutManager".equals(name)) {
                className = attrs.getAttributeValue(i);
            } else if ("spanCount".equals(name)) {
                spanCount = attrs.getAttributeIntValue(i, 1);
            }
        }
        if (className == null || className.trim().isEmpty()) {
            return;
        }
        className = className.trim();
        // A leading dot is resolved against this library's package, whereas the real RecyclerView
        // resolves it against the app's package name.
        if (className.startsWith(".")) {
            className = PACKAGE + className;
        } else if (!className.contains(".")) {
            className = PACKAGE + "." + className;
        }
        try {
            Class<?> type = Class.forName(className, true, context.getClassLoader());
            // The real library builds the manager through its (Context, AttributeSet, int, int)
            // constructor and falls back to a no-argument one; here only GridLayoutManager
            // subclasses receive spanCount, through (Context, int), and every other class needs a
            // (Context) constructor.
            Object manager = GridLayoutManager.class.isAssignableFrom(type)
                    ? type.getConstructor(Context.class, int.class).newInstance(context, spanCount)
                    : type.getConstructor(Context.class).newInstance(context);
            setLayoutManager((LayoutManager) manager);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Unable to create layout manager " + className, e);
        }
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        scrollToTopQuietly();
        recreateAll();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        if (layoutManager != null) {
            // A manager that is already set on another RecyclerView is taken away from it here,
            // whereas the real library throws IllegalArgumentException.
            if (layoutManager.recyclerView != null) {
                layoutManager.recyclerView.setLayoutManager(null);
            }
            layoutManager.recyclerView = this;
        }
        this.layoutManager = layoutManager;
        scrollToTopQuietly();
        recreateAll();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    // ---- rows ----

    private void scrollToTopQuietly() {
        if (getScrollY() != 0) {
            super.scrollTo(0, 0);
        }
    }

    /** Rows exist only with both an adapter and a layout manager, as in the real library. */
    private boolean canShowRows() {
        return adapter != null && layoutManager != null;
    }

    private ViewHolder createHolder(int position) {
        int viewType = adapter.getItemViewType(position);
        ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
        holder.viewType = viewType;
        holder.position = position;
        adapter.bind(holder, position);
        return holder;
    }

    private void rowsChanged() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    void recreateAll() {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        if (canShowRows()) {
            int count = adapter.getItemCount();
            // Every item gets a holder and is bound up front, unlike the library, which creates
            // and binds only the rows in view and recycles them.
            for (int i = 0; i < count; i++) {
                ViewHolder holder = createHolder(i);
                holders.add(holder);
                addView(holder.itemView, i);
            }
        }
        rowsChanged();
    }

    void itemRangeChanged(int start, int count) {
        // Updates apply at once, and counts that do not match the adapter rebuild every row; the
        // library instead queues notify calls and applies them on the next layout pass.
        if (!canShowRows() || start < 0 || start + count > holders.size()
                || holders.size() != adapter.getItemCount()) {
            recreateAll();
            return;
        }
        for (int i = start; i < start + count; i++) {
            ViewHolder holder = holders.get(i);
            if (holder.viewType == adapter.getItemViewType(i)) {
                adapter.bind(holder, i);
            } else {
                holder.position = NO_POSITION;
                removeViewAt(i);
                holder = createHolder(i);
                holders.set(i, holder);
                addView(holder.itemView, i);
            }
        }
        rowsChanged();
    }

    void itemRangeInserted(int start, int count) {
        if (!canShowRows() || start < 0 || start > holders.size()
                || holders.size() + count != adapter.getItemCount()) {
            recreateAll();
            return;
        }
        for (int i = start; i < start + count; i++) {
            ViewHolder holder = createHolder(i);
            holders.add(i, holder);
            addView(holder.itemView, i);
        }
        rowsChanged();
    }

    void itemRangeRemoved(int start, int count) {
        if (!canShowRows() || start < 0 || start + count > holders.size()
                || holders.size() - count != adapter.getItemCount()) {
            recreateAll();
            return;
        }
        for (int i = 0; i < count; i++) {
            ViewHolder holder = holders.remove(start);
            holder.position = NO_POSITION;
            removeViewAt(start);
        }
        rowsChanged();
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        contentHeight = arrange(width, false);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                height = Math.min(height, contentHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = contentHeight;
                break;
            default:
                break;
        }
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        contentHeight = arrange(r - l, true);
        if (getScrollY() > maxScrollY()) {
            scrollTo(0, maxScrollY());
        }
        if (dataChanged) {
            dataChanged = false;
            dispatchScrolled(0, 0);
        }
    }

    /** Measures (and with place, lays out) the rows; returns the content height with padding. */
    private int arrange(int width, boolean place) {
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int rows = layoutManager == null ? 0 : layoutManager.arrange(this, inner, place);
        return rows + getPaddingTop() + getPaddingBottom();
    }

    private int maxScrollY() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Without a layout manager the library throws IllegalStateException here, and with one it
        // asks the manager; this stub always gives full-width, wrap-content params.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- scrolling ----

    /** Scrolls vertically only, clamped to the content, and tells the scroll listeners. */
    @Override
    public void scrollTo(int x, int y) {
        // The real RecyclerView ignores scrollTo and only logs a warning; this stub honours it,
        // clamped between 0 and maxScrollY().
        int target = Math.max(0, Math.min(y, maxScrollY()));
        int dy = target - getScrollY();
        if (dy == 0 && getScrollX() == 0) {
            return;
        }
        super.scrollTo(0, target);
        if (dy != 0) {
            dispatchScrolled(0, dy);
        }
    }

    @Override
    public int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    /** Starts a drag once the finger has moved past the touch slop; returns whether it did. */
    private boolean startDragIfMoved(float y) {
        if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(y - downY) > touchSlop
                && maxScrollY() > 0) {
            lastY = y;
            setScrollState(SCROLL_STATE_DRAGGING);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfMoved(event.getY());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfMoved(event.getY())) {
                    scrollBy(0, Math.round(lastY - event.getY()));
                    lastY = event.getY();
                }
                return true;
            // Release ends the drag with no fling and there is no settling state, unlike the
            // library, which flings with the release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    // ---- nested types ----

    /** Creates and binds the rows; the notify calls update every RecyclerView it is set on. */
    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.recreateAll();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.itemRangeChanged(position, 1);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.itemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.itemRangeRemoved(position, 1);
            }
        }
    }

    /** One row: its view and its current adapter position. */
    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The row's position in the adapter, or -1 once its item has been removed. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Places the rows of the RecyclerView it is set on. */
    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        /**
         * Measures every child of the view for the given inner width and, with place, lays each
         * out in content coordinates below the top padding; returns the rows' total height.
         */
        abstract int arrange(RecyclerView view, int width, boolean place);

        /** The adapter position of the last row whose top is above the visible bottom; -1 if none. */
        public int findLastVisibleItemPosition() {
            RecyclerView view = recyclerView;
            if (view == null) {
                return NO_POSITION;
            }
            int visibleBottom = view.getScrollY() + view.getHeight();
            int last = NO_POSITION;
            for (int i = 0; i < view.holders.size(); i++) {
                View child = view.holders.get(i).itemView;
                if (child.isLaidOut() && child.getTop() < visibleBottom) {
                    last = i;
                }
            }
            return last;
        }

        /** The adapter's item count, 0 without one. */
        public int getItemCount() {
            RecyclerView view = recyclerView;
            return view == null || view.adapter == null ? 0 : view.adapter.getItemCount();
        }
    }
}
