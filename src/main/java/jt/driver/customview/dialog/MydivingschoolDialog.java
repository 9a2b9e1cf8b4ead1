package jt.driver.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import jt.driver.R;

/**
 * Chooser at the bottom of the screen, full width; the caller fills radiogroup with one
 * RadioButton per choice.
 */
public class MydivingschoolDialog extends Dialog {

    public RadioGroup radiogroup;

    public MydivingschoolDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydivingschooldialogview);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
