package com.privezo.bsh.utils;

import com.privezo.bsh.App;

import java.io.File;

public class FileUtil {

    /**
     * The app's own cache folder.
     */
    public static final String SDPATH = "cache";

    /**
     * The folder of that name under the app's files, made when missing.
     */
    public static File createDir(String dirName) {
        File dir = new File(App.getContext().getFilesDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
