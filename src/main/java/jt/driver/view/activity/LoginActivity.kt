/*
 * Handles sign-in, either from a phone number and code the user types in or automatically with
 * stored credentials, and sends the results through LoginPresenter. The presenter reports back
 * through the loginInterface callbacks. A successful login stores the user's details in Sp and
 * then, when a location is known, asks for the area id before MainActivity opens. The progress
 * dialog is shown before each request, and the verification and ondisshow callbacks hide it again.
 */
package jt.driver.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import jt.driver.R
import jt.driver.customview.WebViewActivity
import jt.driver.model.bean.areaidinfo
import jt.driver.model.bean.userlogin
import jt.driver.model.bean.verificationcoderesult
import jt.driver.presenter.LoginPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.viewInterface.loginInterface

class LoginActivity : BaseActivity(),loginInterface{
    override fun ondisshow() {
        disshowdialog()
    }

    /**
     * Opens the main screen whether the area lookup succeeds or fails; only a success overwrites
     * the stored area id and name.
     */
    override fun onSuccess_area(event: areaidinfo) {
        Sp.areaid=event.areaid
        Sp.areaname=event.areaname
        goTomain()
    }

    override fun onFail_area() {
        goTomain()
    }

    var loginPresenter=LoginPresenter(this)
    var usernameStr=""
    var passwordStr=""

    override fun onSuccess_login(event: userlogin) {
        showToast(event.msg)
        Sp.username=usernameStr
        Sp.password=passwordStr
        // info must not be null here, or the `!!` throws before any of the later fields are saved.
        Sp.userid=event.info!!.user_id
        Sp.token=event.info!!.token
        val name=event.info!!.name
        // A null or empty name falls back to a prefix plus the last four characters of the
        // username, so "13800001234" gives a suffix of "1234". takeLast returns the whole string
        // when it is shorter than four.
        Sp.name=if (name!=""&&name!=null) name else "用户"+ usernameStr.takeLast(4)
        if (event.info!!.headimg!=null&&event.info!!.headimg!="")
        {
            Sp.headimg=event.info!!.headimg.toString()
        }
        else
        {
            Sp.headimg=Sp.defimageurl
        }
        // The area lookup needs both coordinates. If either is empty, the fixed area id below is
        // used and the request is skipped.
        if (Sp.latitude!=""&&Sp.longitude!="")
        {
            loginPresenter.getareaid()
        }
        else{
            Sp.areaid=3302
            goTomain()
        }
    }

    private fun goTomain() {
        val intent= Intent(this,MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun showToast(message: String) {
        Show_toast.showText(this,message)
    }

    override fun onSuccess_verification(event: verificationcoderesult) {
        showToast(event.msg)
        disshowdialog()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loginview)
        init_view()
        init_code()
        init_login()
        xiexitiaozhuanto()
        // Set to true only when SplashActivity opens this screen, and that is what starts the
        // automatic login.
        if (intent.getBooleanExtra("flag",false)) {
            init_selfLogin()
        }
    }

    private fun xiexitiaozhuanto() {
        (findViewById(R.id.xiexitiaozhuan) as TextView).setOnClickListener {
            val intent=Intent(this,WebViewActivity::class.java)
            intent.putExtra("url",Sp.xieyi_url)
            intent.putExtra("title","隐私政策协议")
            startActivity(intent)
        }
    }

    /**
     * Logs in only if both a username and a password were stored; otherwise it just closes the
     * dialog it opened.
     */
    private fun init_selfLogin() {
        showdialog()
        usernameStr=Sp.username
        passwordStr=Sp.password
        if (usernameStr!=""&&passwordStr!="")
            loginPresenter.goTologin(usernameStr,passwordStr)
        else
            disshowdialog()
    }

    private fun init_login() {
        (findViewById(R.id.go_to_login) as RelativeLayout).setOnClickListener {
            // The login request is never sent while the agreement box is unchecked.
            if (!(findViewById(R.id.act_login_agreement_checkbox) as AppCompatCheckBox).isChecked) {
                 showToast("请先同意协议")
                return@setOnClickListener
            }
               showdialog()
                    usernameStr=(findViewById(R.id.username) as EditText).text.toString()
                    passwordStr=(findViewById(R.id.code) as EditText).text.toString()
            loginPresenter.goTologin(usernameStr,passwordStr)
        }
    }

    /**
     *获取验证码
     */
    private fun init_code() {
        (findViewById(R.id.get_code) as Button).setOnClickListener {
            // Works the same as showdialog; onSuccess_verification later closes this dialog.
            dialog?.show()
            usernameStr=(findViewById(R.id.username) as EditText).text.toString()
            loginPresenter.gotToverification(usernameStr)
        }
    }

    private fun init_view() {

    }
}
