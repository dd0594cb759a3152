/*
 * Dialog meant to show one image over the whole screen; a tap on its main layout or outside it
 * dismisses it.
 */
package gallery;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.framework.common.base.BaseDialog;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;

@Deprecated
public class PhotoViewDialog extends BaseDialog implements View.OnClickListener {

    public PhotoViewDialog(Context context, String imagePath) {
        super(context, R.style.BaseDialog);
        // Touching outside the window dismisses the dialog.
        setCanceledOnTouchOutside(true);
        setImagePath(imagePath);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.dialog_photo_view_layout);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // A tap anywhere on the main layout closes the dialog through onClick.
        findViewById(R.id.main_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_layout: {
                dismiss();
                break;
            }
        }
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    public void show() {
        // Before showing, the window is sized to the screen's width and height as ScreenUtil
        // reports them, so the dialog covers the display.
        Window w = getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();
        wl.width = ScreenUtil.getScreenWidth(mContext);
        wl.height = ScreenUtil.getScreenHeight(mContext);
        w.setAttributes(wl);
        super.show();
    }

    public void setImagePath(String imagePath) {


    }
}
