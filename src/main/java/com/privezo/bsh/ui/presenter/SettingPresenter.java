/*
 * Handles two settings actions: asking the server for version information, and downloading an APK
 * through the system DownloadManager. The version check shows no loading state and only calls the
 * view when a non-null response arrives. The download is handed to DownloadManager, and the id it
 * returns is saved in SharedPreferences so other code can identify this download later.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.entity.resbean.UpdateBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ISettingView;
import com.privezo.bsh.utils.SpUtils;

import io.reactivex.observers.DisposableObserver;

public class SettingPresenter extends BasePresenter<ISettingView> {
    private UserModule userModule;

    public SettingPresenter(Activity mContext, ISettingView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * A non-null response calls showUpdate with the string "false"; none of the bean's fields are
     * read. Errors are only logged.
     */
    public void updateVersion() {
        userModule.reqVersionInfo(new DisposableObserver<UpdateBean>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(UpdateBean bean) {
                if (bean == null)
                    return;
                mView.showUpdate("false");
            }
        });
    }

    public void downloadApk(){
        // DownloadManager is a system service, so the transfer is run by the system rather than by
        // this presenter's Activity.
        DownloadManager dManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse("https://ota.example/ota/app/PROD/v2.5.0/AppProd.apk");
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The file goes to the public Downloads directory under a fixed file name, whatever
        // version is being fetched.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"time2plato.apk");
        //设置下载中通知栏的描述
        request.setDescription("柏拉图新版本下载");
        //下载中及下载完成后都显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置文件类型
        request.setMimeType("application/vnd.android.package-archive");
        // Lets the media scanner index the file and keeps the download listed in the system
        // Downloads UI.
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // enqueue returns the id that identifies this download in DownloadManager queries; that id
        // is what gets saved next.
        long refernece = dManager.enqueue(request);
        //将下载请求的返回值保存到本地
        SpUtils.setParam(App.getContext(),"plato",refernece);
    }
}
