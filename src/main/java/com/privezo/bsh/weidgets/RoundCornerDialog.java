/*
 * A themed dialog built around a given view, with its window centred and sized from the
 * constructor arguments.
 */
package com.privezo.bsh.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 居中显示给定布局的对话框，圆角来自布局背景与style（透明窗口背景）；宽高为0时包裹内容
 */
public class RoundCornerDialog extends Dialog {

    public RoundCornerDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // A size of zero or below falls back to WRAP_CONTENT: width 600 and height 0 give a window
        // 600 pixels wide and as tall as its content.
        params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
