/*
 * Shows the static linetoserviceview layout on a BaseActivity, adding no behavior of its own.
 */
package jt.driver.view.fragment.fragment4_box

import android.os.Bundle
import jt.driver.R
import jt.driver.view.activity.BaseActivity

class linetoserviceactivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.linetoserviceview)
    }
}
