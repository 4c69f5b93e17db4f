/*
 * Cordova plugin that shares content to WeChat through the WeChat SDK, or opens the WeChat client
 * on a fixed account link. execute reads eight string arguments and picks one of five actions. It
 * then calls shareToWx or attentionWX and answers JavaScript through echo. shareToWx builds the
 * message on a background thread, since it may download an image, and posts its state to a Handler
 * that shows a toast only on failure. The IWXAPI is created and registered once, in the
 * constructor, using the context in zhanshiban.instance.
 */
package com.teldetor.plugins.weixin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.teldetor.zhanshi.zhanshiban;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.BackwardSupportUtil;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.InputStream;
import java.net.URL;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 微信分享的原生插件
 */
public class Weixin extends CordovaPlugin {
  public static final String APP_ID = "null";    //微信的APPID
  /**
   * Edge length of the square thumbnail; the downloaded image is scaled to 150 by 150 whatever its
   * aspect ratio.
   */
  private static final int THUMB_SIZE = 150; //分享的图标大小
  private static final String WXCode = "http://weixin.qq.com/r/YOUR_ACCOUNT_CODE";  //微信二维码

  /**
   * START, DONE and ERROR are used only as Message.what codes sent to handler, and only ERROR is
   * acted on.
   */
  private static int START = 0x101010;  //微信分享开始的状态
  private static int DONE = 0x202020;  //微信分享结束的状态
  private static int ERROR = 0x303030;  //分享失败的状态
  
  /**
   * The Handler binds to the looper of the thread that constructs the plugin, so messages posted
   * from the share thread are handled on that thread.
   */
  private SimpleHandler handler = new SimpleHandler();
  private IWXAPI api;

  public Weixin(){
    super();
    System.out.println("---------------------微信");
    // zhanshiban.instance must already be set when the plugin is constructed, because it is the
    // context given to the SDK factory.
    api = WXAPIFactory.createWXAPI(zhanshiban.instance, APP_ID, true);    
    api.registerApp(APP_ID);
  }
  
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
      // All eight arguments are read before the action is checked, so every action, including
      // weixinzixun, needs at least eight entries or getString throws JSONException.
      String AppID = args.getString(0);
      String AppKey = args.getString(1);
      String packagename = args.getString(2);
      String md5signature = args.getString(3);
      String weixinfenxiang_title = args.getString(4);
      String weixinfenxiang_content = args.getString(5);
      String weixinfenxiang_picture = args.getString(6);
      String weixinfenxiang_url = args.getString(7);
      
       Log.d("--shareContent  action", "--"+action);
  
      boolean r = false;
      // The two flags passed to shareToWx are isShareToCircle, then isDownload. Friend actions
      // pass false and timeline actions pass true. App-recommendation actions set isDownload to
      // send text, while page actions send a webpage.
      if (action.equals("tuijianxiazaiweixinhaoyou")) {   //分享应用内容到微信好友
          this.shareToWx(weixinfenxiang_title, weixinfenxiang_content, weixinfenxiang_url, weixinfenxiang_picture, false, true, callbackContext);
          // echo runs as soon as shareToWx returns, before the background thread finishes, so
          // JavaScript gets success with the joined action and arguments rather than the share
          // result.
          this.echo(action+AppID+AppKey+packagename+md5signature+ weixinfenxiang_title+ weixinfenxiang_content+weixinfenxiang_picture+weixinfenxiang_url,callbackContext);
          r = true;
      }else if (action.equals("tuijianxiazaiweixinpengyouquan")) {  //分享应用内容到微信朋友圈
          this.shareToWx(weixinfenxiang_title, weixinfenxiang_content, weixinfenxiang_url, weixinfenxiang_picture, true, true, callbackContext);
          this.echo(action+AppID+AppKey+packagename+md5signature+ weixinfenxiang_title+ weixinfenxiang_content+weixinfenxiang_picture+weixinfenxiang_url,callbackContext); 
          r = true;
      }else if (action.equals("fenxiangyemianneirongweixinhaoyou")) {   //分享某页面内容到微信好友
          this.shareToWx(weixinfenxiang_title, weixinfenxiang_content, weixinfenxiang_url, weixinfenxiang_picture, false, false, callbackContext);
          this.echo(action+AppID+AppKey+packagename+md5signature+ weixinfenxiang_title+ weixinfenxiang_content+weixinfenxiang_picture+weixinfenxiang_url,callbackContext);
          r = true;
      }else if (action.equals("fenxiangyemianneirongweixinpengyouquan")) {   //分享某页面内容到微信朋友圈
          this.shareToWx(weixinfenxiang_title, weixinfenxiang_content, weixinfenxiang_url, weixinfenxiang_picture, true, false, callbackContext);
          this.echo(action+AppID+AppKey+packagename+md5signature+ weixinfenxiang_title+ weixinfenxiang_content+weixinfenxiang_picture+weixinfenxiang_url,callbackContext);
          r = true;
      } else if(action.equals("weixinzixun")){
          this.attentionWX(WXCode);
          this.echo(action+AppID+AppKey+packagename+md5signature+ weixinfenxiang_title+ weixinfenxiang_content+weixinfenxiang_picture+weixinfenxiang_url,callbackContext);
          r = true;
      }
      // An unknown action name returns false without calling the callback.
      return r;
  }
  
  
  /**
   * 处理关注微信
   */  
  public void attentionWX(String wxCode){
      // An API level of 5.0 or more only shows a toast; below that, the account link is opened in
      // the WeChat client.
      if(api.getWXAppSupportAPI() >= 5.0)     {
          Toast.makeText(zhanshiban.instance, "您当前微信版本不支持自动关注功能，请您进入微信查找我们的公众帐号后关注，谢谢..", Toast.LENGTH_LONG).show();
      }else{
          Intent i = new Intent();
          i.setData(Uri.parse(wxCode));
          // Limiting the intent to this package makes startActivity throw
          // ActivityNotFoundException when that client is not installed.
          i.setPackage("com.tencent.mm");    //微信客户端
          i.putExtra(Intent.EXTRA_SUBJECT, "Share");
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          zhanshiban.instance.startActivity(i);
       }
  }
  
  
  /**
   * Echoes a string.
   *
   * @param message The string to echo.
   * @param callbackContext The callback id used when calling back into JavaScript.
   */
  private void echo(String message, CallbackContext callbackContext) {

      // execute always passes a message that starts with a matched, non-empty action name, so from
      // there only the success branch runs.
      if (message != null && message.length() > 0) {
          callbackContext.success(message);
      } else {
          callbackContext.error("Expected one non-empty string argument.");
      }
  }

  /**
   * 分享图片内容到微信中
   * @param title   标题
   * @param shareContent  内容
   * @param webpageUrl  URL地址
   * @param shareImgUrl 图片地址
   * @param isShareToCircle  true为贴到朋友圈，false为贴到朋友
   */
  private void shareToWx(final String title, final String shareContent, final String webpageUrl,
          final String shareImgUrl, final boolean isShareToCircle, final boolean isDownload, final CallbackContext callback) {
      Log.d("--shareContent", shareContent);
      Log.d("--shareImgUrl", shareImgUrl);
      Log.d("--webpageUrl", webpageUrl);
      // START is posted before the worker thread starts, and the handler ignores it.
      handler.sendEmptyMessage(START);
      new Thread(new Runnable() {
          @Override
          public void run() {
              try {
                  WXMediaMessage msg = null;
                  if(isDownload){   //分享下载应用的推荐
                      WXTextObject textObj = new WXTextObject();
                      textObj.text = shareContent + webpageUrl;
                      msg = new WXMediaMessage();
                      msg.description = shareContent + webpageUrl;
                      msg.mediaObject = textObj;
                  }else{   //分享页面内容
                      // 初始化WXWebpageObject，填写url
                      WXWebpageObject webpage = new WXWebpageObject();
                      webpage.webpageUrl = webpageUrl;
                      
                      WXImageObject imgObj = new WXImageObject();
                      imgObj.imageUrl = shareImgUrl;        // 设置图片Url
                      
                      // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                      msg = new WXMediaMessage(webpage);
                      msg.description = shareContent;
                      
                      // 从图片地址加载图片
                      InputStream in = new URL(shareImgUrl).openStream();
                      Bitmap bmp = BackwardSupportUtil.BitmapFactory.decodeStream(in);
                      in.close();
                      // 压缩图片
                      Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                      // The full-size bitmap is recycled only after the scaled copy exists, since
                      // createScaledBitmap reads from it.
                      bmp.recycle();
                      msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                  }
                  msg.title = title;
        
                  // 构造一个Req
                  SendMessageToWX.Req req = new SendMessageToWX.Req();
                  // The transaction is "img" followed by currentTimeMillis, for both text and
                  // webpage messages.
                  req.transaction = buildTransaction("img");
                  req.message = msg;
                  // isShareToCircle selects the timeline scene; false sends to a chat session.
                  req.scene = isShareToCircle ? SendMessageToWX.Req.WXSceneTimeline
                          : SendMessageToWX.Req.WXSceneSession;
                  // 调用api接口发送数据到微信
                  api.sendReq(req);
              } catch (Exception e) {
                  handler.sendEmptyMessage(ERROR);
                  e.printStackTrace();
              }
              // DONE is posted on both paths, so after a failure the handler receives ERROR and
              // then DONE.
              handler.sendEmptyMessage(DONE);
          }
      }).start();
  }

  private String buildTransaction(final String type) {
      // A null type yields only the millisecond timestamp; otherwise the type is placed in front
      // of it.
      return (type == null) ? String.valueOf(System.currentTimeMillis())
              : type + System.currentTimeMillis();
  }

  /**
   * Shows the failure toast for ERROR only. START, DONE and any other code return early without
   * reaching super.handleMessage.
   */
  private class SimpleHandler extends Handler{
      @Override
      public void handleMessage(Message msg) {
          String text = null;
          if(msg.what == ERROR){
              text = "分享失败";
          }
          if(TextUtils.isEmpty(text)){
              return;
          }
          Toast.makeText(zhanshiban.instance, text, Toast.LENGTH_SHORT).show();
          super.handleMessage(msg);
      }
  }

}
