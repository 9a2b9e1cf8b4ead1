package jt.driver.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jt.driver.R;

/**
 * A product's spec at the bottom of the screen, full width: image, name, spec, a close button
 * (delete_img) and the apply button; the caller fills them and sets the listeners.
 */
public class MymerchandiseBottomDialog extends Dialog {

    public Button apply;
    public TextView title;
    public View delete_img;
    public ImageView image;
    public TextView number;

    public MymerchandiseBottomDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mymerchandisebottomdialogview);
        apply = (Button) findViewById(R.id.apply);
        title = (TextView) findViewById(R.id.title);
        delete_img = findViewById(R.id.delete_img);
        image = (ImageView) findViewById(R.id.image);
        number = (TextView) findViewById(R.id.number);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
