/*
 * Holds one cascade LiteOrm instance over "fb.db" at version 1. init must run before instance or
 * getInstance, whose `!!` throws NullPointerException until then.
 */
package com.miderix.floatbrowser.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.litesuits.orm.LiteOrm
import com.litesuits.orm.db.DataBaseConfig
import com.litesuits.orm.db.assit.SQLiteHelper

object LiteOrmFactory {

    private var orm: LiteOrm? = null

    /**
     * JvmName makes Java callers see the getter as orm() rather than getInstance().
     */
    @get:JvmName("orm")
    val instance: LiteOrm
        get() = orm!!

    fun getInstance(): LiteOrm = instance

    fun init(context: Context): LiteOrm {
        // Only the first call builds the database, and later calls return that instance whatever
        // context they pass.
        if (orm == null) {
            val dataBaseConfig = DataBaseConfig(context)
            dataBaseConfig.dbName = DB_NAME

            dataBaseConfig.dbVersion = DB_TODO_VERSION
            dataBaseConfig.debugged = false

            // The upgrade listener is empty, so raising DB_TODO_VERSION performs no migration
            // here.
            dataBaseConfig.onUpdateListener = SQLiteHelper.OnUpdateListener { _, _, _ -> }

            orm = LiteOrm.newCascadeInstance(dataBaseConfig)
        }


        return orm!!
    }

    /**
     * Runs the receiver string as SQL and prints any failure instead of propagating it.
     */
    fun String.execSQL(db: SQLiteDatabase) {
        try {
            db.execSQL(this)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }


    val DB_NAME = "fb.db"
    val DB_TODO_VERSION = 1
}
