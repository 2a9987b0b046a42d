/*
 * Reacts to a numeric status code: 500 shows the message as a toast, 401 opens LoginActivityV2 in
 * a new task, and any other code is ignored.
 */
package com.privezo.bsh.utils;

import android.content.Intent;

import com.privezo.bsh.App;
import com.privezo.bsh.ui.activity.LoginActivityV2;

public class AuthorUtils {

    private static Intent mIntent;

    public static void author(int code,String Message) {

        switch (code) {
            case 500:
                // Concatenating with an empty string shows a null Message as the text "null"
                // instead of throwing.
                ToastUtils.showToast("" + Message);
                break;
            case 401:
                // 未登录
                mIntent = new Intent(App.getContext(), LoginActivityV2.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(mIntent);
                break;
            default:
                break;
        }
    }

}
