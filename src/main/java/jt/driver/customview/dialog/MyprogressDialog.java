/*
 * Modal loading spinner styled by MyDialogStyle with no title bar. Taps outside do not close it,
 * so the caller must call show() and dismiss() itself.
 */
package jt.driver.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import jt.driver.R;

/**
 * Loading spinner shown while a request runs.
 */
public class MyprogressDialog extends Dialog {

    public MyprogressDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myprogressdialogview);
        setCanceledOnTouchOutside(false);
    }
}
