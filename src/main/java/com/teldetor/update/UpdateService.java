/*
 * Fetches an update answer from updateUrl, parses it with ReqUpdate and, when it holds data, keeps
 * the model and prompt text and starts UpdateDialog; otherwise it only logs. onCreate publishes
 * the service through instance so other classes can reach it. checkUpdate must run before
 * getNewVersion, which reads model. checkUpdate does blocking network reads, which Android forbids
 * on the main thread.
 */
package com.teldetor.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 检查更新的服务
 */
public class UpdateService extends Service {

    /**
     * Set in onCreate and not cleared anywhere shown, so it is null until the service is created
     * and afterwards holds the last one created.
     */
    public static UpdateService instance;

    /**
     * 检查更新的地址
     */
    public static String updateUrl = "http://m.app.example/catgen/app/update.do?id=APP_ID";

    public ModelUpdate model;
    /**
     * Set only when a new version is found; UpdateTest shows the dialog falling back to it when
     * desc is empty.
     */
    public String strNotifyContent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; callers reach the service through instance instead.
        return null;
    }

    /**
     * 检查更新，有新版本时弹出更新对话框
     */
    public void checkUpdate() {
        try {
            // Lines are joined with no separator, so line breaks in the answer are dropped; any
            // failure, such as an unreachable host or bad JSON, ends in the catch and is only
            // logged.
            BufferedReader in = new BufferedReader(new InputStreamReader(new URL(updateUrl).openStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            ReqUpdate req = new ReqUpdate();
            req.parseJSON(sb.toString());
            if (req.hasData()) {
                model = req.model;
                strNotifyContent = "发现新版本，是否立即更新？";
                Intent intent = new Intent(this, UpdateDialog.class);
                // A Service context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Log.i("UpdateService", "没有新版本");
            }
        } catch (Exception e) {
            Log.e("UpdateService", "检查更新失败", e);
        }
    }

    /**
     * 下载新版本
     */
    public void getNewVersion() {
        // Needs model from a successful checkUpdate; the url goes to whatever app handles
        // ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
