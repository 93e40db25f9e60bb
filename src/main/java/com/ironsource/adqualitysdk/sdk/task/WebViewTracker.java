/*
 * Finds WebViews inside the current activity's view tree, attaches a ReportSession to each
 * qualifying one, and forwards that session's load, click, close, error and request events to the
 * BaseTracker report methods. Construction parses a JSONObject into a TrackingConfig, keeps a
 * TrackerCallback filter, and registers a ViewAttachListener with ActivityMonitor. Each attached
 * view then gets a shared OnLayoutChangeListener whose layout changes call trackView. trackView
 * resolves the configured class and posts a scan of the view's subtree, and trackViewWithConfig
 * decides for each found view whether to report it directly or start a session. Weak maps record
 * which views are tracked and which carry the layout listener, so detach can undo the
 * registrations, while reload swaps the configuration in place.
 */
package com.ironsource.adqualitysdk.sdk.task;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Extends BaseTracker, whose report methods receive every forwarded event; the tracker creates one
 * layout listener and one attach listener for its whole life, so every view it watches shares the
 * same listener objects.
 */
public final class WebViewTracker extends BaseTracker {
    /**
     * Flags choosing which input decryptString decodes from: bytes first, then chars, else the int
     * codes array; initCipher sets both to true.
     */
    private static boolean useBytes;
    private static boolean useChars;
    /**
     * Decoding state for decryptString, assigned only by initCipher; decryptString passes each
     * table entry through a reflected helper before use.
     */
    private static int cipherOffset;
    private static char[] cipherTable;

    /**
     * Class resolved from TrackingConfig.getClassName on the first trackView after construction or
     * reload; it is the view type scanViews collects, and null means it must be looked up again.
     */
    private Class targetClass;
    /**
     * Sessions per WebView; WeakHashMap holds keys weakly, so an entry disappears once its WebView
     * is garbage-collected.
     */
    private final Map<WebView, WebViewState> webViewStates = new WeakHashMap<>();
    /**
     * Views already handled by trackViewWithConfig; only the presence of a key matters, and it
     * stops a second ReportSession from being attached to the same WebView.
     */
    private final Map<View, WebViewTracker> trackedViews = new WeakHashMap<>();
    /**
     * Views that currently carry layoutListener, filled by the attach callback and emptied by the
     * detach callback or by detach, which uses the keys to remove the listener.
     */
    private final Map<View, OnLayoutChangeListener> layoutListeners = new WeakHashMap<>();
    private OnLayoutChangeListener layoutListener;
    private ViewAttachListener attachListener;
    /**
     * Optional filter consulted by shouldTrack; when null every view passes.
     */
    private TrackerCallback sourceConfig;
    /**
     * The empty default only lasts until the constructor body runs; the constructor and reload
     * replace it with a parsed config.
     */
    private TrackingConfig trackingConfig = new TrackingConfig();
    /**
     * Reused buffer: each posted scan fills it, hands it to initListenersOf and then clears it, so
     * results from one scan do not carry into the next.
     */
    private final List<View> scannedViews = new ArrayList<>();

    static {
        // Runs once at class load, so the decoding fields are set before any decryptString call.
        initCipher();
    }

    /**
     * Config and filter are stored before initListeners registers with ActivityMonitor, so an
     * attach callback that arrives at once already sees them.
     */
    public WebViewTracker(final JSONObject json, TrackerCallback config) {
        trackingConfig = new TrackingConfig(json);
        sourceConfig = config;
        initListeners();
    }

    /**
     * Sets the shared decoding state; calling it again resets the fields to the same values.
     */
    public static void initCipher() {
        cipherOffset = 556463709;
        useChars = true;
        useBytes = true;
        cipherTable = new char[]{};
    }

    // Decodes an encoded string constant into out[0].
    private static void decryptString(int offset, int[] codes, String chars, String bytes, Object[] out) {
        try {
            // Only one of the byte, char or int inputs is used, chosen by useBytes and useChars; a
            // null input only matters if its branch is taken.
            byte[] byteData = bytes != null ? bytes.getBytes("") : null;
            char[] charData = chars != null ? chars.toCharArray() : null;
            CipherState state = new CipherState();
            // Each table entry is passed through a reflected int helper, and the results replace
            // the table for this call only; cipherTable itself is not changed.
            char[] table = cipherTable;
            if (table != null) {
                int length = table.length;
                char[] decoded = new char[length];
                for (int i = 0; i < length; i++) {
                    try {
                        Object[] args = {(int) table[i]};
                        // Reflected methods are looked up once and cached in
                        // ReflectionLoader.methodCache under a fixed integer key, so later calls
                        // skip getMethod.
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(-352181444);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0)).getMethod("", int.class);
                            cache.put(-352181444, method);
                        }
                        decoded[i] = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Method.invoke wraps failures in InvocationTargetException; rethrowing
                        // the cause makes the helper's own exception surface.
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                }
                table = decoded;
            }

            // The number subtracted from every decoded char comes from passing cipherOffset
            // through another reflected helper.
            int key;
            try {
                Object[] args = {cipherOffset};
                Map cache = ReflectionLoader.methodCache;
                Object method = cache.get(-352300608);
                if (method == null) {
                    method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0)).getMethod("", int.class);
                    cache.put(-352300608, method);
                }
                key = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                throw cause != null ? cause : t;
            }

            // The bytes branch is taken whenever useBytes is set and returns at once, so the later
            // branches run only when the flags are cleared.
            if (useBytes) {
                char[] result = new char[state.length = byteData.length];
                state.index = 0;
                while (state.index < state.length) {
                    int index = state.index;
                    // Input is read back to front: output position index takes input element
                    // length-1-index, so for a three-element input output 0 comes from element 2
                    // and output 2 from element 0.
                    result[index] = (char) (table[byteData[state.length - 1 - index] + offset] - key);
                    try {
                        // state.index is not incremented in this loop; the reflected two-argument
                        // call receives state and has to advance it for the loop to end.
                        Object[] args = {state, state};
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1581764907);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(1581764907, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                }
                out[0] = new String(result);
                return;
            }

            if (useChars) {
                char[] result = new char[state.length = charData.length];
                state.index = 0;
                while (state.index < state.length) {
                    int index = state.index;
                    // Same reverse walk as the bytes branch, but the offset is subtracted from the
                    // char value instead of added.
                    result[index] = (char) (table[charData[state.length - 1 - index] - offset] - key);
                    try {
                        Object[] args = {state, state};
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1581764907);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(1581764907, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                }
                out[0] = new String(result);
                return;
            }

            // Fallback over the int codes, advancing state.index directly instead of through a
            // reflected call.
            char[] result = new char[state.length = codes.length];
            state.index = 0;
            while (state.index < state.length) {
                int index = state.index;
                result[index] = (char) (table[codes[state.length - 1 - index] - offset] - key);
                state.index = index + 1;
            }
            out[0] = new String(result);
        } catch (Throwable t) {
            // Any failure, checked or not, leaves through sneakyThrow as the original Throwable,
            // so callers see no wrapping exception.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final String resolveName(final Object target) {
        final Activity activity = (Activity) target;
        return null;
    }

    /**
     * Swaps configuration in place; listeners and already tracked views stay registered, so only
     * later scans and newly created sessions use the new settings.
     */
    public final void reload(final JSONObject json, final TrackerCallback newConfig) {
        this.trackingConfig = new TrackingConfig(json);
        sourceConfig = newConfig;
        // The next trackView looks up the class the new config names.
        targetClass = null;
    }

    /**
     * Called once, from the constructor; calling it again would replace layoutListener while views
     * still hold the old instance, which detach could then no longer remove.
     */
    private void initListeners() {
        layoutListener = new OnLayoutChangeListener() {
            // Constants for decrypt, each combined with a fixed mask before use.
            private static long cipherKey = -9075107554481192860L;
            private static int cipherMask = -592494492;
            private static char cipherChar = '\ua319';

            // Decodes an encoded string constant into out[0].
            private static void decrypt(char seed, String data, String mask, int shift, String key, Object[] out) {
                try {
                    // key and mask must be non-null, because their lengths are read at once; a
                    // null input fails with NullPointerException, which sneakyThrow rethrows.
                    char[] keyChars = key != null ? key.toCharArray() : null;
                    char[] maskChars = mask != null ? mask.toCharArray() : null;
                    char[] dataChars = data != null ? data.toCharArray() : null;
                    KeyState state = new KeyState();
                    int maskLength = maskChars.length;
                    char[] masks = new char[maskLength];
                    int keyLength = keyChars.length;
                    char[] keys = new char[keyLength];
                    // masks and keys are working copies that the loop overwrites; keys needs at
                    // least three entries for the keys[2] adjustment and masks at least four for
                    // the index % 4 read.
                    System.arraycopy(maskChars, 0, masks, 0, maskLength);
                    System.arraycopy(keyChars, 0, keys, 0, keyLength);
                    masks[0] ^= seed;
                    keys[2] += (char) shift;
                    int length = dataChars.length;
                    char[] result = new char[length];
                    state.index = 0;
                    while (state.index < length) {
                        // Each round asks two reflected helpers, given the state, for the key and
                        // mask positions to use.
                        Map cache = ReflectionLoader.methodCache;
                        int keyIndex;
                        int maskIndex;
                        try {
                            Object[] args = {state};
                            Object method = cache.get(-43407170);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                        .getMethod("", Object.class);
                                cache.put(-43407170, method);
                            }
                            keyIndex = (Integer) ((Method) method).invoke(null, args);
                            Object[] args2 = {state};
                            Object method2 = cache.get(1217194503);
                            if (method2 == null) {
                                method2 = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                        .getMethod("", Object.class);
                                cache.put(1217194503, method2);
                            }
                            maskIndex = (Integer) ((Method) method2).invoke(null, args2);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                        // index % 4 cycles over the first four mask entries: rounds 0 to 3 read
                        // entries 0 to 3, and round 4 reads entry 0 again.
                        int mixed = masks[state.index % 4] * 32718;
                        char keyChar = keys[keyIndex];
                        try {
                            // This call receives state and can update it; state.value, read below,
                            // is the mask entry stored for this round.
                            Object[] args = {state, mixed, (int) keyChar};
                            Object method = cache.get(558242857);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                        .getMethod("", Object.class, int.class, int.class);
                                cache.put(558242857, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                        int mixedMask = masks[maskIndex] * 32718;
                        char nextKey = keys[keyIndex];
                        char value;
                        try {
                            Object[] args = {mixedMask, (int) nextKey};
                            Object method = cache.get(-1546735498);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                        .getMethod("", int.class, int.class);
                                cache.put(-1546735498, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                        // The mixed value and state.value overwrite the entries at maskIndex, so
                        // each round's output depends on earlier rounds.
                        keys[maskIndex] = value;
                        masks[maskIndex] = state.value;
                        int index = state.index;
                        char dataChar = dataChars[index];
                        // The output char is the stored mask entry XOR the input char, with the
                        // three static constants folded in.
                        long mixedValue = masks[maskIndex] ^ dataChar ^ (cipherKey ^ 0x820ebdc2dcaf4064L);
                        result[index] = (char) (int) ((int) (cipherMask ^ 0x820ebdc2dcaf4064L) ^ mixedValue
                                ^ (char) (int) (cipherChar ^ 0x820ebdc2dcaf4064L));
                        state.index = index + 1;
                    }
                    out[0] = new String(result);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            // Any layout change rescans v from its own subtree; failures are reported through
            // ErrorReporter instead of propagating out of trackView into the view's layout pass.
            @Override
            public final void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
                                             final int i5, final int i6, final int i7, final int i8) {
                try {
                    trackView(v);
                } catch (final Throwable t) {
                    Object[] tag = new Object[1];
                    // Tag and message are decoded only when an error actually occurs.
                    decrypt((char) 33798, "", "", 0, "", tag);
                    Object[] message = new Object[1];
                    decrypt((char) 0, "", "", 1739970712, "", message);
                    ErrorReporter.report(((String) tag[0]).intern(), ((String) message[0]).intern(), t, false);
                }
            }
        };

        // Called by ActivityMonitor per view; recording the view in layoutListeners lets detach
        // find every view that still holds the listener.
        attachListener = new ViewAttachListener() {
            @Override
            public final void onViewAttached(final View v) {
                v.addOnLayoutChangeListener(getLayoutListenerOf(WebViewTracker.this));
                getLayoutListeners().put(v, getLayoutListenerOf(WebViewTracker.this));
            }

            @Override
            public final void onViewDetached(final View v) {
                // Mirrors onViewAttached: the listener is taken off the view and the map entry
                // dropped.
                v.removeOnLayoutChangeListener(getLayoutListenerOf(WebViewTracker.this));
                getLayoutListeners().remove(v);
            }
        };
        ActivityMonitor.getInstance().addListener(attachListener);
    }

    /**
     * Applies trackViewWithConfig with the current config to each scanned view in list order.
     */
    private void initListenersOf(final List<View> views) {
        for (int i = 0; i < views.size(); i++) {
            trackViewWithConfig(views.get(i), trackingConfig);
        }
    }

    /**
     * Per-view decision: views rejected by shouldTrack are skipped; with autoTrack the view itself
     * is reported; otherwise each WebView under it can get a ReportSession.
     */
    private void trackViewWithConfig(final View view, final TrackingConfig trackingConfigs) {
        boolean isWebView;
        if (!shouldTrack(view)) {
            return;
        }

        // Auto-track reports the view without a session: the first sighting records it and
        // reports, later sightings report again only when deepScan is set, and no WebView scan
        // follows in either case.
        if (trackingConfigs.isAutoTrack()) {
            final WebViewTracker existingTracker = trackedViews.get(view);
            if (null == existingTracker) {
                trackedViews.put(view, this);
                reportViewDetected(new JSONObject(), view, null);
            } else if (trackingConfigs.isDeepScan()) {
                reportViewDetected(new JSONObject(), view, null);
            }
            return;
        }

        // Passes the config's scanning flag, view ids and id names to ViewUtils.collectViews,
        // which adds matches to views.
        final List<WebView> views = new ArrayList<>();
        ViewUtils.collectViews(view, WebView.class, false, trackingConfigs.isEnableScanning(),
                trackingConfigs.getViewIds(), trackingConfigs.getIdNames(), views);

        if (!(view instanceof WebView)) {
            isWebView = false;
        } else {
            isWebView = true;
        }
        // The root is appended when it is itself a WebView, so a WebView passed in directly is
        // considered too.
        if (isWebView) {
            views.add((WebView) view);
        }

        for (final WebView webView : views) {
            // A WebView gets a session only once, and only if its class name starts with
            // packagePrefix; optString yields an empty string for a missing key, and every name
            // starts with the empty string, so an absent prefix admits all WebViews.
            if (null == trackedViews.get(webView)
                    && webView.getClass().getName()
                    .startsWith(trackingConfigs.getPackagePrefix())) {
                final ReportSession session = new ReportSession();
                webViewStates.put(webView, session);

                final String sessionName = trackingConfigs.getSessionName();
                final List<String> names;
                // An empty or null separator gives names null; otherwise the separator value is
                // split with String.split, which treats the decoded pattern as a regular
                // expression.
                if (TextUtils.isEmpty(trackingConfigs.getSeparator())) {
                    names = null;
                } else {
                    final Object[] separator = new Object[1];
                    decryptString(127, null, null, "", separator);
                    names = Arrays.asList(
                            trackingConfigs.getSeparator().split(((String) separator[0]).intern()));
                }

                // Session settings come from the config read at this moment, so a later reload
                // does not change sessions already attached.
                session.configure(sessionName, names,
                        trackingConfigs.isSendEvents(),
                        trackingConfigs.isIncludeSubviews(),
                        trackingConfigs.isSendOnce(),
                        trackingConfigs.isTrackClicks());
                // Callbacks are created per session and forward its events to this tracker's
                // report methods.
                session.setCallbacks(createCallbacks());
                session.attach(webView);
                // The id is the WebView's hash code in hex; a hash code of 255 gives "ff" and 4096
                // gives "1000".
                session.setId(Integer.toHexString(webView.hashCode()));
                // Recorded last, so if configure or attach throws, the WebView stays absent from
                // trackedViews and a later scan tries it again.
                trackedViews.put(webView, this);
            }
        }
    }

    /**
     * Each callback casts its target to WebView and its activity argument to Activity, so a
     * session reporting other types would throw ClassCastException; the error, received-error and
     * request callbacks also pass their extra argument through unchanged.
     */
    private SessionCallback<WebView, Activity> createCallbacks() {
        final TrackerCallbacks callbacks = new TrackerCallbacks() {
            @Override
            public final void onLoadStarted(final JSONObject json, final Object target, final Object activity) {
                final WebView webView = (WebView) target;
                final Activity act = (Activity) activity;

                reportLoadStarted(json, webView, act);
            }

            @Override
            public final void onLoadFinished(final JSONObject json, final Object target, final Object activity) {
                final WebView webView = (WebView) target;
                final Activity act = (Activity) activity;

                reportLoadFinished(json, webView, act);
            }

            @Override
            public final void onClicked(final JSONObject json, final Object target, final Object activity) {
                final WebView webView = (WebView) target;
                final Activity act = (Activity) activity;

                reportClicked(json, webView, act);
            }

            @Override
            public final void onViewDetected(final JSONObject json, final Object target, final Object activity) {
                final WebView webView = (WebView) target;
                final Activity act = (Activity) activity;

                reportViewDetected(json, webView, act);
            }

            @Override
            public final void onClosed(final JSONObject json, final Object target, final Object activity) {
                final WebView webView = (WebView) target;
                final Activity act = (Activity) activity;

                reportClosed(json, webView, act);
            }

            @Override
            public final void onError(final JSONObject json, final Object target, final Object errorCode,
                                      final Object webViewActivity) {
                final WebView webView = (WebView) target;
                final Activity act = (Activity) webViewActivity;

                reportError(json, webView, errorCode, act);
            }

            @Override
            public final void onReceivedError(final JSONObject json, final Object target, final Object errorCode,
                                              final Object webViewActivity) {
                final WebView webView = (WebView) target;
                final Activity act = (Activity) webViewActivity;

                reportReceivedError(json, webView, errorCode, act);
            }

            @Override
            public final void onRequest(final JSONObject json, final Object target, final Object errorCode,
                                        final Object webViewActivity) {
                final WebView webView = (WebView) target;
                final Activity act = (Activity) webViewActivity;

                reportRequest(json, webView, errorCode, act);
            }
        };
        return callbacks;
    }

    /**
     * With no sourceConfig every view passes; otherwise the view's package must match tagNames and
     * sourceConfig.accepts must agree, and accepts is skipped when the package test fails.
     */
    private boolean shouldTrack(final View webView) {
        return null == sourceConfig
                || (matchesPackage(webView, trackingConfig.getTagNames())
                && sourceConfig.accepts(webView));
    }

    /**
     * Returns true for a null or empty list; otherwise true on the first entry whose abbreviated
     * form is non-empty and a prefix of the view class's package name, and false when none is.
     */
    private static boolean matchesPackage(final View webView, final List<String> packageNames) {
        boolean matches;
        if (null == packageNames || packageNames.isEmpty()) {
            return true;
        }

        final String packageName;

        packageName = webView.getClass().getPackage().getName();
        for (final String item : packageNames) {
            // Entries are shortened to at most three segments before comparing, so an entry with
            // five segments matches any package that starts with its first three.
            final String name = abbreviateString(item);
            if (!TextUtils.isEmpty(name) && packageName.startsWith(name)) {
                matches = true;

                return matches;
            }
        }

        matches = false;

        return matches;
    }

    /**
     * Entry point from layout changes; a null view makes the posted scan cover the whole current
     * activity.
     */
    public final void trackView(final View view) {
        try {
            // Class.forName fails for an empty or unknown name; that lands in the catch below,
            // which logs the configured class name with the exception message.
            if (null == targetClass) {
                targetClass = Class.forName(trackingConfig.getClassName());
            }

            final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            // Without a current activity nothing is scanned.
            if (null == activity) {
                return;
            }

            // classNames acts as an exclusion list: a view whose activity's class name is listed
            // is skipped, while a view without an activity is still scanned.
            if (!trackingConfig.getClassNames().isEmpty()) {
                final Activity viewActivity = ViewUtils.getActivity(view);
                if (null != viewActivity && trackingConfig.getClassNames()
                        .contains(viewActivity.getClass().getName())) {
                    return;
                }
            }

            // activity and view are captured now, while targetClass and trackingConfig are fields
            // read when the Runnable runs, so a reload in between changes what the scan uses.
            MainThreadRunner.post(new Runnable() {
                @Override
                public final void run() {
                    scanViews(activity, view, targetClass,
                            trackingConfig.isEnableScanning(),
                            trackingConfig.getViewIds(),
                            trackingConfig.getIdNames(), scannedViews);
                    initListenersOf(scannedViews);
                    // Clearing after initListenersOf keeps scannedViews empty between runs.
                    scannedViews.clear();
                }
            });
        } catch (final Throwable t) {
            // Failures are logged rather than rethrown, so a bad class name stops only this call.
            final Object[] tag = new Object[1];
            decryptString(127, null, null, "", tag);
            final StringBuilder message = new StringBuilder();
            final Object[] prefix = new Object[1];
            decryptString(127, null, null, "", prefix);
            message.append(((String) prefix[0]).intern()).append(trackingConfig.getClassName());
            final Object[] suffix = new Object[1];
            decryptString(127, null, null, "", suffix);
            message.append(((String) suffix[0]).intern()).append(t.getLocalizedMessage());
            Logger.error(((String) tag[0]).intern(), message.toString());
        }
    }

    /**
     * Unregisters from ActivityMonitor first so no further view receives the listener, then
     * removes layoutListener from every recorded view.
     */
    public final void detach() {
        resolveName(null);
        final ActivityMonitor monitor = ActivityMonitor.getInstance();
        monitor.removeListener(attachListener);
        // The keys are copied before clear, because the map's keySet view would be empty
        // afterwards.
        final Set<View> views = new HashSet<>(layoutListeners.keySet());
        layoutListeners.clear();
        for (final View view : views) {
            view.removeOnLayoutChangeListener(layoutListener);
        }
    }

    /**
     * A non-null v limits collection to its subtree, and a null v collects from the whole
     * activity; found views of classType are added to views.
     */
    private static <E extends View> void scanViews(final Activity activity, final View v,
            final Class<E> classType, final boolean scan, final List<Integer> ids,
            final List<String> names, final List<E> views) {
        if (null != v) {
            ViewUtils.collectViews(v, classType, false, scan, ids, names, views);
        } else {
            ViewUtils.collectViewsFromActivity(activity, classType, scan, ids, names, views);
        }
    }

    // Keeps at most the first three segments of the value.
    private static String abbreviateString(final String value) {
        // Null or empty input returns null, which matchesPackage treats as no match.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        final Object[] separator = new Object[1];
        decryptString(127, null, null, "", separator);
        // Values with three or fewer segments are returned unchanged; longer ones are rejoined
        // from their first three, so with four segments the last one is dropped.
        final List<String> segments = Arrays.asList(value.split(((String) separator[0]).intern()));
        if (segments.size() <= 3) {
            return value;
        }

        final Object[] joiner = new Object[1];
        decryptString(127, null, null, "", joiner);
        return TextUtils.join(((String) joiner[0]).intern(), segments.subList(0, 3));
    }

    /**
     * Casting to the unchecked type parameter lets a checked Throwable be thrown without a throws
     * clause; the RuntimeException return type allows throw sneakyThrow(t) at call sites, though
     * the method always throws.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Values are written only by the constructor through the private with* setters and read by
     * WebViewTracker through the getters.
     */
    public final class TrackingConfig {
        /**
         * Tables and seeds for decryptBlocks and decryptStream.
         */
        private static short[] shortTable;
        private static int[] keyTable = {};
        private static int tableOffset = -1001453353;
        private static int streamSeed = 111289771;
        private static byte[] byteTable = {};
        private static int lengthMask = -243574536;

        private boolean autoTrack;
        private String packagePrefix;
        private String className;
        private String sessionName;
        private boolean deepScan;
        private boolean enableScanning;
        /**
         * List fields start empty and are replaced only by non-null values, so their getters never
         * return null.
         */
        private List<Integer> viewIds = new ArrayList<>();
        private List<String> classNames = new ArrayList<>();
        private boolean includeSubviews;
        private List<String> idNames = new ArrayList<>();
        private boolean sendOnce;
        private String separator;
        private boolean trackOnLayout;
        private List<String> tagNames = new ArrayList<>();
        private boolean trackClicks;
        private boolean sendEvents;

        public TrackingConfig() {
        }

        /**
         * Each key is decoded before the lookup; missing keys give empty strings, false or null
         * arrays under org.json's opt methods, except sendEvents and trackOnLayout, which default
         * to true.
         */
        public TrackingConfig(final JSONObject object) {
            Object[] key = new Object[1];
            decryptBlocks(new int[]{}, 15, key);
            withClassName(object.optString(((String) key[0]).intern()));
            key = new Object[1];
            decryptStream((short) 71, -892620852, -14, (byte) 0, 136741657, key);
            withPackagePrefix(object.optString(((String) key[0]).intern()));
            key = new Object[1];
            decryptBlocks(new int[]{}, 10, key);
            withSessionName(object.optString(((String) key[0]).intern()));
            key = new Object[1];
            decryptBlocks(new int[]{}, 16, key);
            withSendOnce(object.optBoolean(((String) key[0]).intern()));
            key = new Object[1];
            decryptBlocks(new int[]{}, 18, key);
            object.optBoolean(((String) key[0]).intern());
            key = new Object[1];
            decryptStream((short) 74, -892620840, -18, (byte) 0, 136741677, key);
            withSeparator(object.optString(((String) key[0]).intern()));
            key = new Object[1];
            decryptBlocks(new int[]{}, 10, key);
            withAutoTrack(object.optBoolean(((String) key[0]).intern()));
            key = new Object[1];
            decryptStream((short) 102, -892620832, -9, (byte) 0, 136741662, key);
            withDeepScan(object.optBoolean(((String) key[0]).intern()));
            key = new Object[1];
            decryptBlocks(new int[]{}, 9, key);
            withEnableScanning(object.optBoolean(((String) key[0]).intern()));
            key = new Object[1];
            decryptStream((short) -82, -892620815, -14, (byte) 0, 136741677, key);
            withSendEvents(object.optBoolean(((String) key[0]).intern(), true));
            key = new Object[1];
            decryptStream((short) 9, -892620803, -17, (byte) 0, 136741677, key);
            withTrackClicks(object.optBoolean(((String) key[0]).intern()));
            key = new Object[1];
            decryptBlocks(new int[]{}, 27, key);
            withIncludeSubviews(object.optBoolean(((String) key[0]).intern()));
            key = new Object[1];
            decryptBlocks(new int[]{}, 24, key);
            withTrackOnLayout(object.optBoolean(((String) key[0]).intern(), true));
            key = new Object[1];
            decryptBlocks(new int[]{}, 7, key);
            // JsonUtils.toList converts the array; a null result leaves the empty default in
            // place.
            withViewIds((List) JsonUtils.toList(object.optJSONArray(((String) key[0]).intern())));
            key = new Object[1];
            decryptBlocks(new int[]{}, 18, key);
            withClassNames((List) JsonUtils.toList(object.optJSONArray(((String) key[0]).intern())));
            key = new Object[1];
            decryptStream((short) -89, -892620794, -14, (byte) 0, 136741678, key);
            withIdNames((List) JsonUtils.toList(object.optJSONArray(((String) key[0]).intern())));
            key = new Object[1];
            decryptBlocks(new int[]{}, 13, key);
            withTagNames((List) JsonUtils.toList(object.optJSONArray(((String) key[0]).intern())));
        }

        // Decodes an encoded block string of the given length into out[0].
        private static void decryptBlocks(int[] data, int length, Object[] out) {
            try {
                BlockState state = new BlockState();
                // Works on pairs of ints: each pair forms two 32-bit halves run through a 16-round
                // Feistel network keyed by schedule, the four 16-bit results go into result, and
                // out[0] keeps only the first length chars.
                char[] block = new char[4];
                char[] result = new char[data.length * 2];
                int[] table = keyTable;
                if (table != null) {
                    int count = table.length;
                    int[] decoded = new int[count];
                    for (int i = 0; i < count; i++) {
                        try {
                            Object[] args = {table[i]};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-352002698);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                        .getMethod("", int.class);
                                cache.put(-352002698, method);
                            }
                            decoded[i] = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                    }
                    table = decoded;
                }
                // schedule is a copy of the decoded key table; it is reversed before and after
                // each block, so every block starts from the same order.
                int count = table.length;
                int[] schedule = new int[count];
                int[] source = keyTable;
                if (source != null) {
                    int sourceLength = source.length;
                    int[] decoded = new int[sourceLength];
                    for (int i = 0; i < sourceLength; i++) {
                        try {
                            Object[] args = {source[i]};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-352002698);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                        .getMethod("", int.class);
                                cache.put(-352002698, method);
                            }
                            decoded[i] = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                    }
                    source = decoded;
                }
                // The copy length comes from the first decoded table, so both decodings must
                // produce the same count.
                System.arraycopy(source, 0, schedule, 0, count);
                state.index = 0;
                while (state.index < data.length) {
                    int index = state.index;
                    // Each int contributes its high and low 16 bits as two chars, so data[index +
                    // 1] must exist for every index the loop visits.
                    block[0] = (char) (data[index] >> 16);
                    block[1] = (char) data[index];
                    block[2] = (char) (data[index + 1] >> 16);
                    block[3] = (char) data[index + 1];
                    state.left = (block[0] << 16) + block[1];
                    state.right = (block[2] << 16) + block[3];
                    BlockState.reverseSchedule(schedule);
                    // In each round the left half is XORed with the round key and fed to
                    // roundFunction, and a reflected helper combines that with the state to
                    // produce the new right half.
                    for (int round = 0; round < 16; round++) {
                        int mixed = BlockState.roundFunction(state.left ^= schedule[round]);
                        int next;
                        try {
                            Object[] args = {state, mixed, state, state};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1870167677);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                        .getMethod("", Object.class, int.class, Object.class, Object.class);
                                cache.put(1870167677, method);
                            }
                            next = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                        state.left = state.right;
                        state.right = next;
                    }
                    // After the rounds the halves are swapped and XORed with schedule[16] and
                    // schedule[17], so schedule needs at least 18 entries.
                    int left = state.left;
                    int right = state.left = state.right;
                    state.right = left;
                    int newRight = left ^ schedule[16];
                    state.right = newRight;
                    int newLeft = right ^ schedule[17];
                    state.left = newLeft;
                    block[0] = (char) (newLeft >>> 16);
                    block[1] = (char) newLeft;
                    block[2] = (char) (newRight >>> 16);
                    block[3] = (char) newRight;
                    BlockState.reverseSchedule(schedule);
                    int position = state.index;
                    result[position * 2] = block[0];
                    result[position * 2 + 1] = block[1];
                    result[position * 2 + 2] = block[2];
                    result[position * 2 + 3] = block[3];
                    // The index advance happens inside this reflected call, not in the loop.
                    try {
                        Object[] args = {state, state};
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(-1507835394);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-1507835394, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                }
                // A length larger than result makes the String constructor throw, which
                // sneakyThrow rethrows.
                out[0] = new String(result, 0, length);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        // Decodes an encoded stream string into out[0].
        private static void decryptStream(short shift, int offset, int lengthKey, byte mask, int start, Object[] out) {
            try {
                // The output length comes from a reflected helper applied to lengthKey and
                // lengthMask; -1 means the length is itself read from byteTable or shortTable.
                StreamState state = new StreamState();
                StringBuilder builder = new StringBuilder();
                int lengthMaskValue = lengthMask;
                int length;
                try {
                    Object[] args = {lengthKey, lengthMaskValue};
                    Map cache = ReflectionLoader.methodCache;
                    Object method = cache.get(-1293830307);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                .getMethod("", int.class, int.class);
                        cache.put(-1293830307, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
                boolean fromTable = length == -1;
                if (fromTable) {
                    byte[] bytes = byteTable;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] decoded = new byte[count];
                        for (int i = 0; i < count; i++) {
                            try {
                                Object[] args = {(int) bytes[i]};
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(-352479354);
                                if (method == null) {
                                    method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                            .getMethod("", int.class);
                                    cache.put(-352479354, method);
                                }
                                decoded[i] = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                throw cause != null ? cause : t;
                            }
                        }
                        bytes = decoded;
                    }
                    if (bytes != null) {
                        byte[] raw = byteTable;
                        int offsetValue = tableOffset;
                        int rawIndex;
                        try {
                            Object[] args = {offset, offsetValue};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-1293830307);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                        .getMethod("", int.class, int.class);
                                cache.put(-1293830307, method);
                            }
                            rawIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                        length = (byte) ((byte) (int) (raw[rawIndex] ^ 0xa998cba2f17b58e3L)
                                + (int) (lengthMask ^ 0xa998cba2f17b58e3L));
                    } else {
                        length = (short) ((short) (int) (shortTable[offset + (int) (tableOffset ^ 0xa998cba2f17b58e3L)]
                                ^ 0xa998cba2f17b58e3L) + (int) (lengthMask ^ 0xa998cba2f17b58e3L));
                    }
                }
                // A length of zero or less leaves the builder empty, so out[0] becomes an empty
                // string.
                if (length > 0) {
                    // Reading starts at a computed position and walks backward through the table,
                    // one entry per char.
                    state.position = offset + length - 2 + (int) (tableOffset ^ 0xa998cba2f17b58e3L)
                            + (fromTable ? 1 : 0);
                    int seedValue = streamSeed;
                    Object started;
                    try {
                        // The reflected helper sets state.current for the first char and returns
                        // the StringBuilder it is appended to.
                        Object[] args = {state, start, seedValue, builder};
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(-1410392836);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) 0, 41, 0))
                                    .getMethod("", Object.class, int.class, int.class, Object.class);
                            cache.put(-1410392836, method);
                        }
                        started = ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                    ((StringBuilder) started).append(state.current);
                    state.previous = state.current;
                    byte[] bytes = byteTable;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] decoded = new byte[count];
                        for (int i = 0; i < count; i++) {
                            decoded[i] = (byte) (int) (bytes[i] ^ 0xa998cba2f17b58e3L);
                        }
                        bytes = decoded;
                    }
                    boolean hasBytes = bytes != null;
                    state.count = 1;
                    // Each later char is the previous char plus the shifted, masked table value,
                    // so each char depends on the ones before it; a previous char of 100 and a
                    // step of 5 give 105.
                    while (state.count < length) {
                        if (hasBytes) {
                            // byteTable is read when it is non-null, shortTable otherwise.
                            byte value = (byte) (int) (byteTable[state.position--] ^ 0xa998cba2f17b58e3L);
                            state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
                        } else {
                            short value = (short) (int) (shortTable[state.position--] ^ 0xa998cba2f17b58e3L);
                            state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                out[0] = builder.toString();
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        private TrackingConfig withSessionName(final String name) {
            this.sessionName = name;
            return this;
        }

        private TrackingConfig withSendOnce(final boolean sendOnce) {
            this.sendOnce = sendOnce;
            return this;
        }

        private TrackingConfig withClassName(final String name) {
            this.className = name;
            return this;
        }

        private TrackingConfig withSendEvents(final boolean sendEvents) {
            this.sendEvents = sendEvents;

            return this;
        }

        private TrackingConfig withPackagePrefix(final String prefix) {
            this.packagePrefix = prefix;

            return this;
        }

        private TrackingConfig withDeepScan(final boolean deepScan) {
            this.deepScan = deepScan;

            return this;
        }

        private TrackingConfig withSeparator(final String separator) {
            this.separator = separator;

            return this;
        }

        private TrackingConfig withIdNames(final List<String> idNames) {
            if (idNames != null) {
                this.idNames = idNames;
            }

            return this;
        }

        private TrackingConfig withTrackOnLayout(final boolean trackOnLayout) {
            this.trackOnLayout = trackOnLayout;

            return this;
        }

        private TrackingConfig withEnableScanning(final boolean scanning) {
            this.enableScanning = scanning;

            return this;
        }

        private TrackingConfig withTagNames(final List<String> tags) {
            if (tags != null) {
                tagNames = tags;
            }

            return this;
        }

        private TrackingConfig withClassNames(final List<String> classNames) {
            if (classNames != null) {
                this.classNames = classNames;
            }

            return this;
        }

        private TrackingConfig withViewIds(final List<Integer> viewIds) {
            if (viewIds != null) {
                this.viewIds = viewIds;
            }

            return this;
        }

        private TrackingConfig withTrackClicks(final boolean trackClicks) {
            this.trackClicks = trackClicks;

            return this;
        }

        private TrackingConfig withIncludeSubviews(final boolean includeSubviews) {
            this.includeSubviews = includeSubviews;

            return this;
        }

        private TrackingConfig withAutoTrack(final boolean autoTrack) {
            this.autoTrack = autoTrack;

            return this;
        }

        public String getSeparator() {
            return separator;
        }

        /**
         * Returns trackOnLayout, which the constructor reads with a default of true.
         */
        public boolean getSeparatorFlag() {
            return trackOnLayout;
        }

        public String getSessionName() {
            return sessionName;
        }

        public List<String> getClassNames() {
            return classNames;
        }

        public List<Integer> getViewIds() {
            return viewIds;
        }

        public List<String> getIdNames() {
            return idNames;
        }

        public List<String> getTagNames() {
            return tagNames;
        }

        public boolean isTrackClicks() {
            return trackClicks;
        }

        public boolean isIncludeSubviews() {
            return includeSubviews;
        }

        public boolean isSendOnce() {
            return sendOnce;
        }

        public boolean isAutoTrack() {
            return autoTrack;
        }

        public boolean isDeepScan() {
            return deepScan;
        }

        public String getPackagePrefix() {
            return packagePrefix;
        }

        public String getClassName() {
            return className;
        }

        public boolean isEnableScanning() {
            return enableScanning;
        }

        public boolean isSendEvents() {
            return sendEvents;
        }
    }

    /**
     * Static accessor used by the attach listener, so both of its callbacks hand out the one
     * layoutListener instance.
     */
    private static OnLayoutChangeListener getLayoutListenerOf(final WebViewTracker tracker) {
        return tracker.layoutListener;
    }

    /**
     * Returns the live map, so the attach listener's changes are the ones detach later reads.
     */
    private Map<View, OnLayoutChangeListener> getLayoutListeners() {
        return layoutListeners;
    }
}
