package jt.driver.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import jt.driver.R;

/**
 * "定位中…" spinner shown while the location is fixed. It shows itself when created.
 */
public class MyLocationDialog extends Dialog {

    public MyLocationDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mylocationdialogview);
        setCanceledOnTouchOutside(false);
        show();
    }
}
