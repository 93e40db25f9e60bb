/*
 * Reads up to eight Rank rows where block is false and count exceeds 3, highest count first,
 * through LiteOrm for refreshList's collection rows.
 */
package com.miderix.floatbrowser

import com.litesuits.orm.db.assit.QueryBuilder
import com.miderix.floatbrowser.db.LiteOrmFactory
import com.miderix.floatbrowser.db.Rank

class RanksLoader {
	suspend fun load(): ArrayList<Rank> {
		val builder: QueryBuilder<Rank> = QueryBuilder<Rank>(Rank::class.java)
			.where("block = ? and count > ?", false, 3)
			.orderBy("count desc").limit("8")
		return LiteOrmFactory.getInstance().query<Rank>(builder)
	}
}
