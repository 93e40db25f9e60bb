/*
 * Defines the LiteOrm "bookmark" table, with an auto-increment id, a unique url and a sortable
 * idx. newOne returns an unsaved blank bookmark with id -1, idx 0 and both timestamps set to now.
 */
package com.miderix.floatbrowser.db

import com.litesuits.orm.db.annotation.PrimaryKey
import com.litesuits.orm.db.annotation.Table
import com.litesuits.orm.db.annotation.Unique
import com.litesuits.orm.db.enums.AssignType

@Table("bookmark")
class Bookmark(
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    val id: Long,

    var idx: Long,
    var title: String?,
    @Unique
    var url: String?,
    val icon: String?,
    val createTime: Long,
    var updateTime: Long
) {
    companion object {
        fun newOne(): Bookmark {
            return Bookmark(-1, 0, null, null, null, System.currentTimeMillis(),System.currentTimeMillis())
        }
    }

}
