/*
 * Confirms an order: on creation it reads m_id and m_num from the launching intent, wires the
 * buttons, then asks the presenter for venues by m_id, a school list and the default address. The
 * presenter answers through the onSuccess_/onFail_ callbacks, which fill the address views and
 * fields, build radio-button dialogs for venue and school, and store the chosen ids. Submitting
 * checks the address fields and cf_id before calling OrderAdd. On success the order id goes to Sp
 * and Order_pay opens with the order numbers. A failure whose first element is "401" opens
 * LoginActivity.
 */
package jt.driver.view.fragment.fragment1_box

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton

import com.socks.library.KLog

import java.util.ArrayList

import jt.driver.R
import jt.driver.customview.dialog.MydivingschoolDialog
import jt.driver.model.bean.addresslistinfoitem
import jt.driver.model.bean.divingschool
import jt.driver.model.bean.divingschoolpro
import jt.driver.model.bean.orderinfo
import jt.driver.model.bean.schoollist
import jt.driver.model.bean.schoollist.schoollistitem
import jt.driver.presenter.fragment1orderaffirmPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.LoginActivity
import jt.driver.view.viewInterface.fragment1OrderAffirmInterface

import kotlinx.android.synthetic.main.orderaffirmview.*

class OrderAffirm:Activity(),fragment1OrderAffirmInterface {
  // Read from intent extras in init_intent, defaulting to 0 and 1; both are sent to OrderAdd.
  var m_id =0
  var m_num =1
  // -1 means no venue chosen, and submit refuses to call OrderAdd while it stays -1; only a click
  // in the venue dialog changes it.
  var cf_id =-1
  var cf_name =""
  var latitude =""
  var longitude =""

  // Filled by onSuccess_requestdefaultadress and reset on failure; submit needs non-empty
  // contacts, phone and address and a non-zero areaid.
  var contacts =""
  var phone=""
  var areaid=0
  var address =""

  // Nothing here changes co_id, so OrderAdd always receives 0.
  var co_id = 0
  var list_divingschool: ArrayList<divingschool>?=null
  var fragment1orderaffirmPresenter:fragment1orderaffirmPresenter
  var list_school : ArrayList<schoollistitem>?=null

  // Id of the picked school, or -1 if none was picked; OrderAdd gets it without any check.
  var school:Int=-1

  override fun showToast(msg: String) {
  Show_toast.showText(this,msg)
  }
  // Only the "401" code is acted on here; unlike the other failure callbacks, no message is shown.
  override fun onFail_school(event: List<String>) {
    if(event.get(0).equals("401")){
      startActivity(Intent(this, LoginActivity::class.java))
    }
  }

  override fun onSuccess_requestdefaultadress(event: addresslistinfoitem) {
   click_addinfo.visibility=View.GONE
   defaddress.visibility=View.VISIBLE
    firstaddress.text=event.addr
    firstname.text=event.name
    firstphone.text=event.tel
      phone =event.tel
    address =event.addr
    contacts=event.name
      areaid = event.area_id
      latitude = event.latitude
      longitude = event.longitude
  }
  // Element 0 holds a status code and element 1 a message; clearing every address field also makes
  // a later submit fail its address check.
  override fun onFail_requestdefaultadress(event: List<String>) {
    showToast(event.get(1))
    if(event.get(0).equals("401")){
      startActivity(Intent(this, LoginActivity::class.java))
    }
    click_addinfo.visibility=View.VISIBLE
    defaddress.visibility=View.GONE
    phone =""
    address=""
    contacts=""
    areaid =0
    latitude =""
    longitude=""
  }

  override fun onSuccess_orderadd(event: orderinfo) {
    Sp.orderId = event.orderId
    val intent =Intent(this,Order_pay::class.java)
      intent.putExtra("ordernum",event.ordernum)
      intent.putExtra("childId",event.childId)
      intent.putExtra("childordernum",event.childnum)
    startActivity(intent)
  }

  override fun onFail_orderadd(event: List<String>) {
    showToast(event.get(1))
    if(event.get(0).equals("401")){
      startActivity(Intent(this, LoginActivity::class.java))
    }
  }

  override fun onSuccess_school(event: schoollist) {
    // Each school's id becomes its RadioButton's view id, so the click handler reads the choice
    // back from radio.id.
    list_school = event.list as ArrayList<schoollistitem>
    val context=this
  val dialog=MydivingschoolDialog(context)
    school_text.text ="请选择"
    list_school!!.forEach {
      val radio =RadioButton(context)
      radio.text =it.name
      radio.id =it.id
      radio.setOnClickListener(object :View.OnClickListener{
        override fun onClick(v: View) {
          school_text.text =radio.text
          school=radio.id
          dialog.dismiss()
        }
      })
      dialog.radiogroup.addView(radio)
    }
    // Each success builds a new dialog, and this listener replaces the one from any earlier call.
    click_school.setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View) {
        dialog.show()
      }
    })
  }

  // Venue buttons use list positions as ids, and a click finds the venue by matching cf_name; if
  // names repeat, the last match wins.
  override fun onSuccess_getdivingschool(event: divingschoolpro) {
    list_divingschool =event.list as ArrayList<divingschool>
    schooltext.text ="请选择"
    val dialog =MydivingschoolDialog(this)
    val context =this
    var i=0
    list_divingschool!!.forEach {
      val radio =RadioButton(context)
      radio.text =it.cf_name
      radio.id=i
      // Checking the first button only changes the view: cf_id stays -1 until a button is clicked,
      // so submit still asks for a venue.
      if(i==0){
        radio.isChecked=true
      }
      radio.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          schooltext.text = radio.text
          list_divingschool!!.forEach {
            if(radio.text ==it.cf_name){
              cf_id =it.cf_id
              cf_name=it.cf_name
            }
          }
          dialog.dismiss()
        }
      })
      dialog.radiogroup.addView(radio)
      i++
    }
    click_checkschool.setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View) {
        dialog.show()
      }
    })
  }

  override fun onFail_getdivingschool(event: List<String>) {
    showToast(event.get(1))
    if(event.get(0).equals("401")){
      startActivity(Intent(this, LoginActivity::class.java))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.orderaffirmview)
    init_intent()
    init_view()
  }
  // Re-requests the default address whenever an existing instance receives a new intent.
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    init_requestdefaultaddress()
  }
  private fun init_requestdefaultaddress(){
    fragment1orderaffirmPresenter.getdef()
  }
  // Must run before init_view, because init_divingschool sends m_id to the presenter.
  private fun init_intent(){
     m_id =intent.getIntExtra("m_id",0)
     m_num =intent.getIntExtra("m_num",1)
  }
  private fun init_view(){
    init_top()
    init_divingschool()
    init_school()
    init_orderadd()
    init_change_address()
    init_requestdefaultaddress()
  }
  private fun init_school(){
    fragment1orderaffirmPresenter.getschool()
  }
  private fun init_top(){
   top.findViewById<View>(R.id.core_title_right).setOnClickListener(object :View.OnClickListener{
     override fun onClick(v: View) {
       this@OrderAffirm.onBackPressed()
     }
   })
  }
  private fun init_change_address(){
    change_address.setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View) {
        val intent =Intent(this@OrderAffirm,addressactivity::class.java)
        startActivity(intent)
      }
    })
  }
  private fun init_orderadd(){
    submitorder.setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View) {
        // The address check comes first, so with a missing address and no venue only the address
        // message is shown.
        if(contacts.equals("")||phone.equals("")||areaid.equals(0)||address.equals("")){
          Show_toast.showText(this@OrderAffirm,"默认地址不正确")
        }else{
            KLog.e("areaid","areaid:"+areaid+","+m_id)
       if(cf_id ==-1){
         Show_toast.showText(this@OrderAffirm,"请选择场地")
       }else{
         fragment1orderaffirmPresenter.OrderAdd(contacts,phone,areaid,address,latitude,longitude,m_num,cf_id,co_id,m_id,school)
       }
        }
      }
    })
  }
  private fun init_divingschool(){
   fragment1orderaffirmPresenter.get_divingschoolbymid(m_id)
  }
  // Runs at construction, before onCreate, so the presenter already exists when init_view calls
  // it.
  init{
  fragment1orderaffirmPresenter =fragment1orderaffirmPresenter(this)
  }
}
