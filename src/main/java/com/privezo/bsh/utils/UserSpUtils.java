/*
 * Keeps the login state in the private SharedPreferences file repast_user. saveUserInfo stores the
 * user string and sets the flag, isLogin reads the flag, and clearUserInfo removes both keys.
 */
package com.privezo.bsh.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSpUtils {


    public static final String FILE_NAME = "repast_user";
    public static final String USER_INFO = "repast_user_info";
    public static final String USER_FLAG = "repast_user_flag";

    public static boolean isLogin(Context context) {
        SharedPreferences userSp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or a cleared file counts as logged out.
        return userSp.getBoolean(USER_FLAG,false);
    }

    public static void saveUserInfo(Context context , String info) {
        SharedPreferences userSp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSp.edit();
        editor.putString(USER_INFO, info);
        editor.putBoolean(USER_FLAG, true);
        // commit writes synchronously, and its success result is not checked.
        editor.commit();//提交修改
    }

    public static String getUserInfo(Context context) {
        SharedPreferences userSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when nothing is saved.
        return userSp.getString(USER_INFO,"");
    }

    public static void clearUserInfo(Context context) {
        SharedPreferences userSp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSp.edit();
        editor.remove(USER_INFO);
        editor.remove(USER_FLAG);
        editor.commit();//提交修改
    }
}
