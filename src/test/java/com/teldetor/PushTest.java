/*
 * Drives the app's JPush handling under Robolectric. push broadcasts a custom message, runs the
 * main looper so the receiver handles it, and returns the notification manager's shadow for
 * inspection. The tests check that a JSON message becomes one notification with title, ticker and
 * a tap intent to zhanshiban carrying the url, and that plain text gives none. The last test
 * checks that JPushUtil's alias and tag calls log success, relying on the shown JPushInterface
 * answering code 0 with what it was given.
 */
package com.teldetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.teldetor.util.JPushUtil;
import com.teldetor.zhanshi.zhanshiban;
import com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a custom message as JPush does; gives the notifications shown. */
    private ShadowNotificationManager push(String message) {
        // The package-name category matters: a receiver whose filter names that category would not
        // get the broadcast without it.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void customMessageBecomesNotificationThatOpensUrl() {
        String url = "http://m.app.example/catgen/app/news.do?id=7";
        ShadowNotificationManager manager = push("{\"title\":\"新消息\",\"ticker\":\"今日推荐\",\"url\":\"" + url + "\"}");
        assertEquals(1, manager.size());
        // Looks the notification up by the id the receiver posts it under; any other id gives null
        // here.
        Notification notification = manager.getNotification(201311011);
        assertEquals("今日推荐", notification.tickerText);
        // Inflates the RemoteViews into real views so the title and text fields can be read.
        View views = notification.contentView.apply(app, null);
        assertEquals("新消息", ((TextView) views.findViewById(R.id.title)).getText().toString());
        assertEquals("今日推荐", ((TextView) views.findViewById(R.id.text)).getText().toString());
        // The saved intent is what the PendingIntent would start when the notification is tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(zhanshiban.class.getName(), tap.getComponent().getClassName());
        assertEquals(url, tap.getStringExtra("url"));
    }

    @Test
    public void messageThatIsNotJsonGivesNoNotification() {
        // Text that is not JSON must be dropped without posting anything.
        assertEquals(0, push("今日推荐").size());
    }

    @Test
    public void aliasAndTagsReachJPushThroughHandler() {
        JPushUtil util = new JPushUtil(app);
        // A LinkedHashSet keeps insertion order, so the logged tags read news,vip as the
        // assertions expect.
        Set<String> tags = new LinkedHashSet<String>(Arrays.asList("news", "vip"));
        util.setAlias("user1");
        util.setTags(tags);
        util.setAliasAndTags("user2", tags);
        // The results are logged through a handler on the main looper, so it must be idled before
        // the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushUtil")) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("Set alias success. alias=user1"));
        assertTrue(logged.contains("Set tags success. tags=news,vip"));
        assertTrue(logged.contains("Set alias and tags success. alias=user2; tags=news,vip"));
    }
}
