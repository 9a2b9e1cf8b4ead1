/*
 * Adds the same progress-dialog helpers to FragmentActivity that BaseActivity has: the dialog is
 * built in onCreate through the open initDialog, and null-safe show and dismiss helpers work on
 * it.
 */
package jt.driver.view.activity

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import jt.driver.customview.dialog.MyprogressDialog

open class MyFragmentActivity: FragmentActivity() {
    var dialog: MyprogressDialog? = null
    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    open fun initDialog()
    {
        dialog= MyprogressDialog(this)
    }

    fun disshowdialog()
    {
        dialog?.dismiss()
    }

    fun showdialog()
    {
        dialog?.show()
    }

    open fun init_back()
    {
    }

}
