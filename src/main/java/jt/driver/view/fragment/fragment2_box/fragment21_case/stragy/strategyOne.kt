/*
 * Loads one article through fragment21strategyPresenter, using the integer in the "str" extra with
 * 18 as the default. When the presenter calls back, it fills a web view and the title, time and
 * operator fields. The presenter is built with this activity as its view, so results arrive
 * through onSuceess_getQuestionInfo or onFail_getQuestionInfo. onCreate sets the layout before the
 * request, so those views exist when a result arrives.
 */
package jt.driver.view.fragment.fragment2_box.fragment21_case.stragy

import android.content.Intent
import android.os.Bundle
import android.view.View
import jt.driver.R
import jt.driver.model.bean.strategyArticle
import jt.driver.presenter.fragment21strategyPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.utils.Timestampshift
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.fragment21strategyOneInterface
import kotlinx.android.synthetic.main.strategyoneview.*

class strategyOne : BaseActivity(), fragment21strategyOneInterface {
    var fragment21strategyPresenter: fragment21strategyPresenter = fragment21strategyPresenter(this)
    override fun showToast(message: String) {
        Show_toast.showText(this, message)
    }

    override fun onSuceess_getQuestionInfo(event: strategyArticle) {
        // The content is wrapped by Sp.getHtmlData before loadData, and both the MIME type and the
        // encoding name UTF-8 so that non-ASCII text renders.
        webview.loadData(Sp.getHtmlData(event.content), "text/html; charset=utf-8", "utf-8")
        mytitle.text = event.title
        // The timestamp is formatted to second precision with a 24-hour clock.
        time.text = Timestampshift.getTime(event.timestamp, "yyyy-MM-dd HH:mm:ss")
        operater.text = event.operator
    }

    // event[0] holds the status code and event[1] the message; on a 401 LoginActivity is opened,
    // but unlike Olinecar this screen is not finished.
    override fun onFail_getQuestionInfo(event: List<String>) {
        showToast(event[1])
        if (event[0] == "401") {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.strategyoneview)
        init_view()
        fragment21strategyPresenter.get_QuestionInfo(intent.getIntExtra("str", 18))
    }

    private fun init_view() {
        init_top()
    }

    private fun init_top() {
        this.top.findViewById<View>(R.id.Title_left_bacl).setOnClickListener {
            this.onBackPressed()
        }
    }
}
