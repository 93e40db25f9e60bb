/*
 * Defines the LiteOrm "rank" table, which keeps one row per unique url with a count and a block
 * flag.
 */
package com.miderix.floatbrowser.db

import com.litesuits.orm.db.annotation.PrimaryKey
import com.litesuits.orm.db.annotation.Table
import com.litesuits.orm.db.annotation.Unique
import com.litesuits.orm.db.enums.AssignType

@Table("rank")
class Rank(
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    val id: Long,

    @Unique
    var url: String?,
    var count: Long,
    var block: Boolean
) {

}
