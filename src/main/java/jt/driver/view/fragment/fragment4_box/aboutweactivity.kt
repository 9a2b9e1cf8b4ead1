/*
 * Shows the static about screen from the aboutweview layout, and its only behavior is wiring the
 * back arrow inside the top bar view to onBackPressed so the activity closes.
 */
package jt.driver.view.fragment.fragment4_box

import android.os.Bundle
import android.widget.ImageView

import jt.driver.R
import jt.driver.view.activity.BaseActivity
import kotlinx.android.synthetic.main.aboutweview.*

class aboutweactivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aboutweview)
        init_view()
    }

    private fun init_view() {
        init_top()

    }

    private fun init_top() {
        top.findViewById<ImageView>(R.id.top_back).setOnClickListener {
            onBackPressed()
        }
    }
}
