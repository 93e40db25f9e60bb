/*
 * CardView subclass adding nothing beyond the constructor used by XML inflation.
 */
package com.miderix.floatbrowser.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class WrapCardView(context: Context, attrs: AttributeSet?)
    : CardView(context, attrs, 0)
