/*
 * Provides a shared progress dialog for activities built on BaseActivityslide: onCreate calls
 * initDialog, and showdialog and disshowdialog then work on that dialog. The overridden view,
 * logic and listener hooks do nothing, so subclasses set them up themselves.
 */
package jt.driver.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import jt.driver.customview.dialog.MyprogressDialog

@SuppressLint("Registered")
open class BaseActivity: BaseActivityslide(){
    var dialog: MyprogressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    /**
     * Open so a subclass can build a different dialog; because it runs inside onCreate, subclasses
     * get a dialog before their own setup code runs.
     */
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


    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun processLogic(savedInstanceState: Bundle?) {
    }

    override fun setListener() {
    }

    open fun init_back()
    {

    }
}
