package jt.driver.utils

import android.content.Context
import android.widget.Toast

/**
 * One reusable toast: a new message replaces the one on screen.
 */
object Show_toast {
    private var toast: Toast? = null

    @JvmStatic
    fun showText(context: Context?, text: String?) {
        if (context == null) return
        toast?.cancel()
        toast = Toast.makeText(context.applicationContext, text ?: "", Toast.LENGTH_SHORT)
        toast?.show()
    }
}
