/*
 * Exercises the Weixin Cordova plug-in against the shown WXAPIFactory, whose sendReq turns each
 * share into an ACTION_SEND intent for package com.tencent.mm that the tests read back. Each test
 * first launches zhanshiban and builds the eight plug-in arguments with args. Shares run on
 * another thread, so sent polls until an intent or a toast appears. The tests cover recommending
 * the app as text to a chat, sharing a page with a thumbnail to Moments, an unreadable picture,
 * the follow action's dependence on the installed client's version, and bad input.
 */
package com.teldetor.plugins.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.teldetor.zhanshi.ZhanshibanTest;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.cordova.api.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeixinTest {
  private static final String PAGE = "http://m.app.example/catgen/app/news.do?id=7";
  private Weixin weixin;
  private String answered;
  /**
   * Keeps only the last answer and prefixes errors, so a test can tell success from error; null
   * means the plug-in never answered.
   */
  private final CallbackContext callback = new CallbackContext() {
    @Override
    public void success(String message) {
      answered = message;
    }

    @Override
    public void error(String message) {
      answered = "error: " + message;
    }
  };

  @Before
  public void launch() {
    ZhanshibanTest.launch(null);
    weixin = new Weixin();
  }

  private static JSONArray args(String picture) {
    // Index 4 comes back as the title, 5 as the description or text, 6 is the picture url and 7
    // the page url.
    return new JSONArray(Arrays.asList("wxAppId", "wxAppKey", "com.teldetor", "md5", "展示板", "好内容", picture, PAGE));
  }

  /** Waits, with a bound, for what the share thread hands to the WeChat client or shows. */
  private static Intent sent() throws InterruptedException {
    // At most 500 rounds of 10 ms, about five seconds; a toast ends the wait early with null, as
    // on a failed share.
    for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (intent != null) {
        return intent;
      }
      Thread.sleep(10);
      // Idling runs main-thread work that the share thread posted, such as a toast.
      shadowOf(Looper.getMainLooper()).idle();
    }
    return null;
  }

  @Test
  public void recommendAppToFriend() throws Exception {
    JSONArray args = args("http://m.app.example/logo.png");
    assertTrue(weixin.execute("tuijianxiazaiweixinhaoyou", args, callback));
    Intent wx = sent();
    assertEquals("com.tencent.mm", wx.getPackage());
    // The text share is the description followed directly by the page url, with no separator.
    assertEquals("好内容" + PAGE, wx.getStringExtra("text"));
    assertEquals("展示板", wx.getStringExtra("title"));
    assertEquals(SendMessageToWX.Req.WXSceneSession, wx.getIntExtra("scene", -1));
    // The plug-in answers success with the action name followed by all eight arguments joined with
    // no separator.
    String echo = "tuijianxiazaiweixinhaoyou";
    for (int i = 0; i < 8; i++) {
      echo += args.getString(i);
    }
    assertEquals(echo, answered);
  }

  @Test
  public void sharePageToMoments() throws Exception {
    File picture = File.createTempFile("picture", ".png");
    // A real 40 by 30 PNG on disk gives the plug-in a readable picture, which must end up as
    // non-empty thumbData.
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
    assertTrue(weixin.execute("fenxiangyemianneirongweixinpengyouquan", args(picture.toURI().toString()), callback));
    Intent wx = sent();
    assertEquals(PAGE, wx.getStringExtra("webpageUrl"));
    assertEquals("展示板", wx.getStringExtra("title"));
    assertEquals("好内容", wx.getStringExtra("description"));
    assertTrue(wx.getByteArrayExtra("thumbData").length > 0);
    assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.getIntExtra("scene", -1));
  }

  @Test
  public void unreadablePictureShowsShareFailed() throws Exception {
    // No file exists at this path, so the picture read fails, no intent is started and a failure
    // toast appears.
    weixin.execute("fenxiangyemianneirongweixinhaoyou", args("file:/nowhere/picture.png"), callback);
    assertNull(sent());
    assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void followOpensAccountOnlyForOldClient() throws Exception {
    // With no WeChat package installed, the shown getWXAppSupportAPI gives 0, and on this path the
    // account link is opened in the client.
    weixin.execute("weixinzixun", args(""), callback);
    Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("com.tencent.mm", wx.getPackage());
    assertEquals(Uri.parse("http://weixin.qq.com/r/YOUR_ACCOUNT_CODE"), wx.getData());

    PackageInfo client = new PackageInfo();
    client.packageName = "com.tencent.mm";
    // The shown getWXAppSupportAPI reports this versionCode, and with it the plug-in refuses and
    // shows a toast instead of opening the link.
    client.versionCode = 5;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
    weixin.execute("weixinzixun", args(""), callback);
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您当前微信版本不支持自动关注功能"));
  }

  @Test
  public void unknownActionAndShortArgs() throws Exception {
    // An unknown action returns false and never calls back.
    assertFalse(weixin.execute("fenxiang", args(""), callback));
    assertNull(answered);
    try {
      // With one argument, reading the later indexes throws JSONException, which execute passes
      // on.
      weixin.execute("tuijianxiazaiweixinhaoyou", new JSONArray(Arrays.asList("wxAppId")), callback);
      fail();
    } catch (JSONException expected) {
    }
  }
}
