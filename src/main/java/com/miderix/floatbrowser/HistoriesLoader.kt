/*
 * Suspending wrapper that returns BrowserDatabase.queryHistory(0, 3) for refreshList's history
 * section.
 */
package com.miderix.floatbrowser

import app.storage.BrowserDatabase
import com.miderix.floatbrowser.db.History

class HistoriesLoader {
	
	suspend fun load(): List<History> {
		return BrowserDatabase.queryHistory(0, 3)
	}
}
