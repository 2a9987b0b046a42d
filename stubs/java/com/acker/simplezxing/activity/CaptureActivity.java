/*
 * Builds a typed-input form in code where simplezxing's scanner opens the camera; of the settings
 * bundle only the hint-text flag is read, and blank input returns nothing.
 */
package com.acker.simplezxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for simplezxing's CaptureActivity. Scanning needs a camera; here the text of the code
 * is typed instead. It returns RESULT_OK with the text in "SCAN_RESULT", or RESULT_CANCELED with a
 * message there on back.
 */
public class CaptureActivity extends Activity {
    private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle settings = getIntent().getBundleExtra("SETTING_BUNDLE");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (settings == null || settings.getBoolean("KEY_NEED_SCAN_HINT_TEXT", true)) {
            TextView hint = new TextView(this);
            hint.setText("请输入二维码/条形码内容");
            root.addView(hint);
        }
        final EditText code = new EditText(this);
        code.setSingleLine();
        root.addView(code);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            if (TextUtils.isEmpty(text)) return;
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, text));
            finish();
        });
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_SCAN_RESULT, "已取消扫描"));
        finish();
    }
}
