/*
 * Classes without fields only signal an event. The others carry the new history row, the key
 * event, the screen change type or whether the service is running.
 */
package app.event

import android.view.KeyEvent
import com.miderix.floatbrowser.db.History

// The app's EventBus events, one class each, shared by posters and subscribers.

class BookmarkChangedEvent

class HistoryAddedEvent(val history: History)

class HistoryClearedEvent

/** Back key pressed in a floating window. */
class KeyDownEvent(val keyEvent: KeyEvent)

/** A window was opened while "hide main page" is on: the home task moves to the back. */
class MoveTaskToBackEvent

/** The last floating window closed. */
class WindowClosedEvent

/** 1 screen on, 2 screen off, 3 user present. */
class ScreenEvent(val type: Int)

class ServiceStateEvent(val running: Boolean)
