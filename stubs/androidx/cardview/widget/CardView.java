// Stand-in for androidx.cardview, which no registry here serves: a FrameLayout on a rounded, raised card.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context) {
        this(context, null, 0);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Card attributes such as cardCornerRadius and cardElevation are not read from XML here,
     * unlike androidx CardView.
     */
    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        card.setColor(Color.WHITE);
        setBackground(card);
        setClipToOutline(true);
    }

    public float getRadius() {
        return card.getCornerRadius();
    }

    public void setRadius(float radius) {
        card.setCornerRadius(radius);
    }

    public float getCardElevation() {
        return getElevation();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setCardBackgroundColor(int color) {
        card.setColor(color);
    }
}
