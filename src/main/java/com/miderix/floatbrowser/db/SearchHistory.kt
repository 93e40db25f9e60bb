/*
 * Defines the LiteOrm "search_history" table, where the unique constraint stores each keyword only
 * once, along with its creation time.
 */
package com.miderix.floatbrowser.db

import com.litesuits.orm.db.annotation.PrimaryKey
import com.litesuits.orm.db.annotation.Table
import com.litesuits.orm.db.annotation.Unique
import com.litesuits.orm.db.enums.AssignType

@Table("search_history")
class SearchHistory(
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    val id: Long,
    @Unique
    val keyword: String?,
    val createTime: Long
) {
    /**
     * Lists all three fields.
     */
    override fun toString(): String {
        return "SearchHistory(id=$id, keyword=$keyword, createTime=$createTime)"
    }
}
