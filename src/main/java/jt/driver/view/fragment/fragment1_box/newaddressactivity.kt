/*
 * Screen for adding a new address: a name, a phone number, a street text and an area chosen
 * through three cascading spinners. On create it shows a loading dialog and asks the presenter for
 * provinces. Each list that comes back fills a spinner with a "请选择" placeholder followed by the
 * returned names, and picking a real entry asks the presenter for the next level, so province,
 * city and region load in that order. The chosen region is held in areaid and areaname, which are
 * cleared whenever the province or city changes. The submit button checks every field and the
 * region before calling the presenter, whose success callback broadcasts and closes the screen.
 */
package jt.driver.view.fragment.fragment1_box

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import jt.driver.R
import jt.driver.customview.CustomTitlebar
import jt.driver.model.bean.addressprovince
import jt.driver.presenter.newaddressPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.newaddressInterface

class newaddressactivity : BaseActivity(),newaddressInterface {

    /**
     * Name of the chosen region; it is empty until a region is picked and is reset when the
     * province or city changes.
     */
    var areaname = ""

    /**
     * Id of the chosen region; 0 means no region is chosen, and the submit check rejects that
     * value.
     */
    var areaid = 0

    /**
     * After the default back handling, this opens the address list screen; the title bar's back
     * arrow also comes here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, addressactivity::class.java))
    }


    /**
     * Spinner item 0 is the placeholder, so item n maps to event[n-1]; for example, position 2
     * stores event[1].
     */
    override fun onSuccess_getcity2(event: List<addressprovince>) {
        var spinner = findViewById<Spinner>(R.id.spinner3)
        spinner.visibility = View.VISIBLE
        var mList: MutableList<String> = ArrayList()
        mList.add("请选择")
        for (i in event) {
            mList.add(i.name)
        }
        adapter_region =
            ArrayAdapter<String>(this@newaddressactivity, R.layout.simplespinner, mList)
        spinner.adapter = adapter_region //将适配器加载到控件中。
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // 表示选项选中时调用
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                System.out.println("点击了" + position + "," + id)
                if (position != 0) {
                    areaid = event[position - 1].areaid
                    areaname = event[position - 1].name

                }
            }

            // 表示没有任何项选中时调用
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * event[0] holds a status code and event[1] the message, so the list must have at least two
     * items; code "401" sends the user to the login screen.
     */
    override fun onFail_getcity2(event: List<String>) {
        showToast(event[1])
        if (event[0].equals("401")){
            startActivity(Intent(this,LoginActivity::class.java))
        }
    }

    /**
     * Picking a city triggers the region request; picking the placeholder hides the region
     * spinner, which makes the submit check fail.
     */
    override fun onSuccess_getcity(event: List<addressprovince>) {
        var spinner = findViewById<Spinner>(R.id.spinner2)
        spinner.visibility = View.VISIBLE
        var mList: MutableList<String> = ArrayList()
        mList.add("请选择")
        for (i in event) {
            mList.add(i.name)
        }
        adapter_city = ArrayAdapter<String>(this@newaddressactivity, R.layout.simplespinner, mList)
        spinner.adapter = adapter_city //将适配器加载到控件中。
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // 表示选项选中时调用
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                System.out.println("点击了" + position + "," + id)
                if (position != 0) {
                    // Clearing here stops a region from the old city being submitted while the new
                    // region list is still loading.
                    areaid = 0
                    areaname = ""
                    newaddressPresentr.getcity2(event[position - 1].areaid)
                }else{
                    findViewById<Spinner>(R.id.spinner3).visibility=View.GONE
                }
            }

            // 表示没有任何项选中时调用
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


    }

    override fun onSuccess_getprovince(event: List<addressprovince>) {
        // Closes the dialog opened by init_province.
        disshowdialog()

        var spinner = findViewById<Spinner>(R.id.spinner)
        var mList: MutableList<String> = ArrayList()
        mList.add("请选择")
        for (i in event) {
            mList.add(i.name)
        }
        adapter_province =
            ArrayAdapter<String>(this@newaddressactivity, R.layout.simplespinner, mList)
        spinner.adapter = adapter_province //将适配器加载到控件中。
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // 表示选项选中时调用
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                System.out.println("点击了" + position + "," + id)
                // Picking a province clears the region and requests its cities; the placeholder
                // hides both lower spinners.
                if (position != 0) {
                    areaid = 0
                    areaname = ""
                    newaddressPresentr.getcity(event[position - 1].areaid)
                }else{
                    findViewById<Spinner>(R.id.spinner2).visibility=View.GONE
                    findViewById<Spinner>(R.id.spinner3).visibility=View.GONE
                }
            }

            // 表示没有任何项选中时调用
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    }

    override fun onFail_getprovince(event: List<String>) {
        disshowdialog()
        showToast(event[1])
        if (event[0].equals("401")){
            startActivity(Intent(this,LoginActivity::class.java))
        }
    }

    /**
     * City and region requests open no loading dialog, so their failure handlers do not close one.
     */
    override fun onFail_getcity(event: List<String>) {
        showToast(event[1])
        if (event[0].equals("401")){
            startActivity(Intent(this,LoginActivity::class.java))
        }
    }

    override fun showToast(message: String) {
        Show_toast.showText(this, message)
    }

    /**
     * Closes the dialog that the submit handler left open, sends a broadcast with action
     * Sp.APP_BORADCASTRECEIVER2 so receivers can react, then finishes.
     */
    override fun onSuccess_newaddress(event: String) {
            disshowdialog()
            showToast(event)
            sendBroadcast(Intent(Sp.APP_BORADCASTRECEIVER2))
                finish()

    }

    /**
     * Closes the submit dialog and shows the message; the same event layout and "401" handling
     * apply as in the other failure callbacks.
     */
    override fun onFail_newaddress(event: List<String>) {
        disshowdialog()
        showToast(event[1])
        if (event[0].equals("401")){
            startActivity(Intent(this,LoginActivity::class.java))
        }
    }

    /**
     * The presenter receives this activity as its view interface, and its results come back
     * through the callbacks above.
     */
    var newaddressPresentr = newaddressPresenter(this)

    /**
     * Each adapter is replaced whenever its level's list is loaded again.
     */
    var adapter_province: ArrayAdapter<String>? = null
    var adapter_city: ArrayAdapter<String>? = null
    var adapter_region: ArrayAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newaddressview)
        init_view()

    }

    private fun init_view() {
        init_addnewaddress()
        // The province request starts the cascade; city and region requests only follow spinner
        // selections.
        init_province()
        init_top()
    }

    private fun init_top() {
        val top = findViewById<CustomTitlebar>(R.id.top)
        val back = top.findViewById<View>(R.id.iv_back)
        back.setOnClickListener { onBackPressed() }
    }

    private fun init_province() {
        showdialog()
        newaddressPresentr.getprovince()

    }

    /**
     * The dialog is shown before validation. Each failed check falls through to disshowdialog at
     * the end. Only the path that sends the request returns early, so the dialog stays open until
     * onSuccess_newaddress or onFail_newaddress runs.
     */
    private fun init_addnewaddress() {
        findViewById<Button>(R.id.addnewaddress).setOnClickListener {
            showdialog()
            var name = findViewById<EditText>(R.id.tv_name).text.toString()

            if (name.equals("")) {
                showToast("姓名必填")
            } else {
                var phone = findViewById<EditText>(R.id.tv_phone).text.toString()
                if (phone.equals("")) {
                    showToast("手机必填")
                } else {
                    // The phone must be exactly 11 digits and start with 1; "12345678901" passes,
                    // while a 10-digit number or one starting with 2 fails.
                    val pattern = "^1\\d{10}$".toRegex()
                    if (!pattern.matches(phone)) {
                        showToast("手机号码不正确")
                    } else {
                        var remark = findViewById<EditText>(R.id.zdg_beizhu).text.toString()
                        if (remark.equals("")) {
                            showToast("地址必填")
                        } else {
                            // A visible region spinner means a city was chosen and its region list
                            // loaded; a region must be picked from it too (areaid 0: still on "请选择").
                            if (findViewById<Spinner>(R.id.spinner3).visibility==View.VISIBLE && areaid!=0){
                                // Logs the request parameters before the call.
                                Sp.MyLog("添加地址接口参数"+name+","+phone+","+remark+","+areaname+","+areaid)
                                newaddressPresentr.newaddress(
                                    name,
                                    phone,
                                    remark,
                                    areaname,
                                    areaid
                                )
                                // 请求进行中，保留加载框
                                return@setOnClickListener
                            }else{
                                showToast("请选择省市区")
                            }

                        }
                    }

                }
            }

            // Every validation failure reaches this line, so the dialog opened at the start of the
            // click is closed.
            disshowdialog()
        }
    }
}
