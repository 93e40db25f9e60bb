// Stand-in for androidx.appcompat, which no registry here serves: keeps the app-wide night mode.
package androidx.appcompat.app;

public abstract class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;

    private static int defaultNightMode = MODE_NIGHT_NO;

    public static void setDefaultNightMode(int mode) {
        // Only stores the mode; androidx also applies it to running activities.
        defaultNightMode = mode;
    }
}
