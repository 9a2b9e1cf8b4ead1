package jt.driver.view.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Base of BaseActivity: after onCreate it runs the three set-up steps a screen may override,
 * in the order initView, setListener, processLogic.
 */
open class BaseActivityslide : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
        setListener()
        processLogic(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun processLogic(savedInstanceState: Bundle?) {
    }

    open fun setListener() {
    }
}
