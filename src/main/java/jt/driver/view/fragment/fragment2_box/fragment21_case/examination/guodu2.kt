/*
 * Shows the stored user's avatar and name on a screen shown before a mock exam, and routes taps.
 * The right title text opens GradePk, the next button opens examination with a page address in the
 * "url" extra, and the left title item acts as Back. onCreate sets the guoduview2 layout first,
 * because every init helper reaches views from it.
 */
package jt.driver.view.fragment.fragment2_box.fragment21_case.examination

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.nostra13.universalimageloader.core.ImageLoader
import jt.driver.R
import jt.driver.utils.Sp
import jt.driver.view.fragment.fragment2_box.fragment21_case.GradePkbox.GradePk
import kotlinx.android.synthetic.main.guoduview2.*

class guodu2 : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.guoduview2)
        init_view()
        init_back()
        init_next()
        init_paihangbang()
    }

    private fun init_view() {
        ImageLoader.getInstance().displayImage(Sp.headimg, image_head)
        name_text.text = Sp.name
    }

    private fun init_paihangbang() {
        Title_right_text.setOnClickListener {
            val intent = Intent(this@guodu2, GradePk::class.java)
            this@guodu2.startActivity(intent)
        }
    }

    private fun init_next() {
        gotinenxt.setOnClickListener {
            val intent = Intent(this@guodu2, examination::class.java)
            // The query here selects subject 4, which is the only difference from guodu's
            // next-button address.
            intent.putExtra("url", "http://www.drivingschool.example/client/exam_mn.html?subject=4&tag=1")
            this@guodu2.startActivity(intent)
        }
    }

    private fun init_back() {
        Title_left_nei.setOnClickListener {
            this@guodu2.onBackPressed()
        }

    }

}
