/*
 * Callback that receives the bytes transferred so far, the total length and a completion flag.
 */
package com.privezo.bsh.net;

public interface ProgressListener {

    /**
     * 更新下载进度
     */
    void onProgress(long currentBytes, long contentLength, boolean done);
}
