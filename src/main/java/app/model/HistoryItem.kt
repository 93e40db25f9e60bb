package app.model

/** A row of the home list: 0 header, 1 top-site tile (Rank), 2 section title, 3 history row. */
class HistoryItem(val viewType: Int, val data: Any?)
