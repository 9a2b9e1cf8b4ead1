package jt.driver.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import jt.driver.R;

/**
 * Message with a cancel and an OK button; the caller sets the text and both click listeners.
 */
public class MytextDialog extends Dialog {

    public TextView textname;
    public Button ok_btn;
    public Button cancel_btn;

    public MytextDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mytextdialogview);
        textname = (TextView) findViewById(R.id.textname);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
    }
}
