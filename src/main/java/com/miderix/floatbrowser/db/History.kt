/*
 * Defines the LiteOrm "history" table of visited pages. Unlike bookmark, its url has no unique
 * constraint.
 */
package com.miderix.floatbrowser.db

import com.litesuits.orm.db.annotation.PrimaryKey
import com.litesuits.orm.db.annotation.Table
import com.litesuits.orm.db.enums.AssignType

@Table("history")
class History(
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    val id: Long,
    var title: String?,
    val url: String?,
    val createTime: Long,
    val updateTime: Long
)
