/*
 * Receives JPush custom-message broadcasts and turns each one into a status-bar notification.
 * onReceive parses the message body as JSON with title, ticker and url fields. It then hands them
 * to showNotification, which posts a notification whose tap opens zhanshiban with the url as an
 * extra. Any other broadcast action is ignored.
 */
package com.teldetor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.teldetor.zhanshi.zhanshiban;
import com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理极光推送的广播接收器
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";
    /**
     * One fixed id is passed to notify, so each new message replaces the notification already
     * shown instead of adding another.
     */
    private static final int NOTIFICATION_ID = 201311011;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { //接收推送服务器推送下来的自定义消息
            String message = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
            Log.d(TAG, "接收到推送下来的自定义消息: " + message);
            
            try {
                // A body that is not valid JSON throws here and is only printed, so no
                // notification appears. Missing keys give empty strings through optString; for
                // example {"title":"A"} yields an empty ticker and url.
                JSONObject json = new JSONObject(message);
                String title = json.optString("title");
                String ticker = json.optString("ticker");
                String url = json.optString("url");
                showNotification(context, title, ticker, url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void showNotification(Context context, String title, String ticker, String url) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        //一些共同的属性
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.icon;   //通知栏[小]显示的ICON
        //自定义布局
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_succeed);
        //显示在notification[上]的滚动公告文本
        notification.tickerText = ticker;
        // The title and ticker fill the R.id.title and R.id.text views of the custom layout, so
        // the ticker is both the scrolling text and the body text.
        notification.contentView.setTextViewText(R.id.title, title);  //通知栏[大]显示的标题
        notification.contentView.setTextViewText(R.id.text, ticker);    //通知栏[大]显示的文本
        //默认使用系统声音和振动提示
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        // 点击后启动的Activity
        Intent notificationIntent = new Intent(context, zhanshiban.class);  //跳转到zhanshiban.class
        notificationIntent.putExtra("url", url);
        // CLEAR_TOP brings an existing zhanshiban to the front and finishes any activities above
        // it, instead of stacking another copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its url
        // extra with the latest message, matching the single notification id.
        notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //发送通知
        manager.notify(NOTIFICATION_ID , notification);
    }
}
