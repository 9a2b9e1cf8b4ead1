/*
 * Shows and edits the signed-in user's profile, with optional upload of one new avatar and a
 * logout action. onCreate builds the views, and init_data asks the presenter for the profile. The
 * presenter then answers through the onSuccess_/onFail_ callbacks, whose first list item is
 * compared with "401" and whose second is shown as the message. onSuccess_info fills ct_id, areaid
 * and headimg, and every later save reuses them. Saving runs do_save directly when no picture was
 * picked; otherwise it compresses and uploads the picked file first, and onSuccess_upload then
 * runs do_save with the returned value.
 */
package jt.driver.view.fragment.fragment4_box

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent

import com.nanchen.compresshelper.CompressHelper
import com.nostra13.universalimageloader.core.ImageLoader

import java.io.File

import jt.driver.R
import jt.driver.customview.RoundImageView
import jt.driver.model.bean.userinfo
import jt.driver.presenter.userinfosetPresenter
import jt.driver.utils.Show_toast
import jt.driver.utils.Sp
import jt.driver.view.activity.BaseActivity
import jt.driver.view.activity.LoginActivity
import jt.driver.view.activity.MainActivity
import jt.driver.view.viewInterface.userinfosetinterface

import kotlinx.android.synthetic.main.userinfoview.*

class userinfoactivity:BaseActivity(),userinfosetinterface{
    // Built with this activity as its view, so each presenter call reports back through the
    // callbacks below.
    var userinfosetPresente=userinfosetPresenter(this)
    // ct_id, areaid and headimg keep their defaults until onSuccess_info replaces them, so a save
    // sent before then carries 0 and empty strings.
    var ct_id:Int=0
    var areaid:String=""
    var headimg:String=""
    // Becomes false only after a gallery pick and is never reset, so later saves on this screen go
    // through the upload path.
    var no_new_headimg:Boolean=true//表示没有传头像
    // Both lists stay null until init_view creates them; list_origin holds picked paths and
    // list_stay their compressed copies.
    var list_origin: ArrayList<String>?= null

    var list_stay: ArrayList<File>?= null
    // The upload result replaces headimg before the save, so the profile is stored with the new
    // avatar value.
    override fun onSuccess_upload(event: String) {
        headimg=event
        userinfosetPresente?.do_save(ct_id,nickname_text.text.toString(),contacts_text.text.toString(),phone_text.text.toString(),areaid,address_text.text.toString(),headimg)
    }

    override fun onFail_upload(event: List<String>) {
        showToast(event[1]!!)
    }

    // Caches name and avatar in Sp for other screens, using Sp.defimageurl when the server sends
    // no avatar, then opens MainActivity without finishing this one.
    override fun onSuccess_updatainfo(event:userinfo) {
        Sp.name = "${event.name}"
        if(event.headimg!=null&&!event.headimg.equals("")!!){
            Sp.headimg = event.headimg!!
        }else{
            Sp.headimg = Sp.defimageurl
        }
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun onFail_updatainfo(event: List<String>) {
        showToast(event[1]!!)
    }

    override fun onSuccess_info(event: userinfo) {
        // Closes the dialog opened in init_data.
        disshowdialog()
        ct_id=event.id
        // A missing area falls back to the fixed code "3302".
        areaid=event.areaid?:"3302"
        headimg=event.headimg?:""
        nickname_text.setText(event.name)
        contacts_text.setText(event.contacts)
        phone_text.setText(event.phone)
        address_text.setText(event.address)
        // With no avatar from the server, the image cached in Sp is shown instead.
        if(event.headimg!=null&&!event.headimg.equals("")){
            ImageLoader.getInstance().displayImage(event.headimg,headimg_text)
        }else{
            ImageLoader.getInstance().displayImage(Sp.headimg,headimg_text)
        }
    }

    // Loading failed, so the screen always closes; on "401" the login screen opens first.
    override fun onFail_info(event: List<String>) {
        showToast(event[1]!!)
        if (event[0].equals("401")) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        finish()
    }

    override fun showToast(text: String) {
        Show_toast.showText(this,text)
    }

    override fun onSuccess_logout(event: String) {
        // Stored user data is cleared before returning to login.
        Sp.setNull()
        showToast(event)
        startActivity(Intent(this,LoginActivity::class.java))
        finish()
    }

    // Unlike a failed load, a failed logout keeps this screen open unless the code is "401".
    override fun onFail_logout(event: List<String>) {
        showToast(event[1]!!)
        if(event[0].equals("401")){
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.userinfoview)
        init_view()
    }


    private fun init_view() {
        list_origin=ArrayList()
        list_stay=ArrayList()
        init_top()
        init_data()
        init_logout()
        init_ckick_upload()
    }


    private fun init_top() {
        top.findViewById<View>(R.id.Titlebar_image_left).setOnClickListener {
            onBackPressed()
        }
        // Fields are checked in order: nickname, contacts, phone, address. The first empty one
        // shows its toast and nothing is sent.
        top.findViewById<View>(R.id.Titlebar_right).setOnClickListener {
            println("-----"+"${nickname_text.text},${contacts_text.text},${phone_text.text}${address_text}")
            if(nickname_text.text.length==0|| nickname_text.text.equals("")){
                showToast("请填写昵称")
            }else if(contacts_text.text.length==0|| contacts_text.text.equals("")){
                showToast("请填写联系人")
            }else if(phone_text.text.length==0|| phone_text.text.equals("")){
                showToast("请填写手机号")
            }else if(address_text.text.length==0|| address_text.text.equals("")){
                showToast("请填写地址")
            }else{//四项都填写完毕
                if(no_new_headimg==true){//不需要上传头像
                    println("-----"+"${ct_id},${nickname_text.text.toString()},${contacts_text.text.toString()},${phone_text.text.toString()},${areaid},${address_text.text.toString()},${headimg}")
                    userinfosetPresente?.do_save(ct_id,nickname_text.text.toString(),contacts_text.text.toString(),phone_text.text.toString(),areaid,address_text.text.toString(),headimg)
                }
                else{
                    // Cleared so a repeated tap does not upload files compressed earlier.
                    list_stay?.clear()
                    for (item in list_origin!!) {
                        //进行压缩图片
                        val file = CompressHelper.getDefault(applicationContext).compressToFile(File(item))
                        list_stay?.add(file)
                    }
                    // With nothing picked, no upload and no save run.
                    if(list_stay?.size==0) return@setOnClickListener
                    (0..list_stay!!.size - 1).forEach { userinfosetPresente?.upload(list_stay?.get(it)!!)
                    }
                }
            }
        }
    }

    private fun init_ckick_upload() {
        ckick_upload.setOnClickListener {
            requestcamera()
        }

    }

    private fun init_logout() {
        logout.setOnClickListener {
            userinfosetPresente?.get_logout()
        }
    }


    private fun init_data() {
        showdialog()
        userinfosetPresente?.getinfo()
    }

    // Below API 23, or when camera permission is already granted, the gallery opens. Otherwise the
    // permission is requested with code 200 and this call returns without opening it.
    fun requestcamera(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 200)
                return
            }
            opImag()
        } else {
            opImag()
        }
    }


    // Picks at most one image. Each result clears list_origin, so only the last path is kept. That
    // path is previewed with a "file:/" prefix and marks the avatar as changed.
    fun opImag(){
        RxGalleryFinal.with(this)
                .image()
                .multiple()
                .maxSize(1)
                .imageLoader(ImageLoaderType.UNIVERSAL)
                .subscribe(object : RxBusResultDisposable<ImageMultipleResultEvent>() {
                    override fun onEvent(t: ImageMultipleResultEvent?) {
                        t!!.result.forEach {
                            list_origin?.clear()
                            list_origin?.add(it.originalPath)
                        }
                        ImageLoader.getInstance().displayImage("file:/"+list_origin?.get(0),findViewById<RoundImageView>(R.id.headimg_text))
                        no_new_headimg=false
                    }
                })
                .openGallery()
    }

}
