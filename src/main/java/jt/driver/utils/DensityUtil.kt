/*
 * Rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5, truncated to 5.
 */
package jt.driver.utils

import android.content.Context

object DensityUtil {
    /** dp to px */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
