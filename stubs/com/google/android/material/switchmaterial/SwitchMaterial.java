// Stand-in for Google's material components, which no registry here serves: the platform Switch.
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchMaterial extends Switch {
    public SwitchMaterial(Context context, AttributeSet attrs) {
        // The material class extends SwitchCompat rather than the platform Switch and applies
        // material theme colours.
        super(context, attrs);
    }
}
