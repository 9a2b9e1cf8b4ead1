/*
 * init must run before any getter or save, since each dereferences the stored preferences with !!
 * and throws while it is still null.
 */
package jt.driver.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The store behind Sp: one SharedPreferences file of the app.
 */
object SharedPreferenceUtils {
    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        // The application context is used, so the stored instance keeps no activity alive.
        preferences = context.applicationContext.getSharedPreferences("jt_driver", Context.MODE_PRIVATE)
    }

    fun getString(key: String, def: String): String = preferences!!.getString(key, def) ?: def

    fun getInt(key: String, def: Int): Int? = preferences!!.getInt(key, def)

    fun getBoolean(key: String, def: Boolean): Boolean = preferences!!.getBoolean(key, def)

    /**
     * apply writes to disk in the background; reads right after already see the new value.
     */
    fun save(key: String, value: String) = preferences!!.edit().putString(key, value).apply()

    fun save(key: String, value: Int) = preferences!!.edit().putInt(key, value).apply()

    fun save(key: String, value: Boolean) = preferences!!.edit().putBoolean(key, value).apply()
}
