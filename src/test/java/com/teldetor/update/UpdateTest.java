/*
 * Runs the real update check against a local HTTP server that answers every request with the json
 * held in answer. check points UpdateService.updateUrl at that server through
 * ZhanshibanTest.launch, then polls for either an UpdateDialog start or any UpdateService log
 * line, and builds the dialog if one was started. The tests cover showing desc or the fallback
 * prompt, the confirm and cancel buttons, an rc that is not 1, and parseJSON on null, empty and
 * partial input.
 */
package com.teldetor.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.teldetor.zhanshi.ZhanshibanTest;
import com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e.R;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String APK = "http://m.app.example/zhanshiban.apk";
    private HttpServer server;
    private String answer;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back in check; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // answer is set in check before the app is launched, so each request gets the
                // current test's json.
                byte[] body = answer.getBytes("UTF-8");
                // The length must be the UTF-8 byte count, not the character count, because the
                // Chinese text takes several bytes per character.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees the port at once for the next test's server.
        server.stop(0);
    }

    /** Starts zhanshiban with the server answering json; gives the UpdateDialog that its check opens. */
    private UpdateDialog check(String json) throws InterruptedException {
        answer = json;
        ZhanshibanTest.launch(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/update.do");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // UpdateService logs only when no dialog is started (no new version or a failure), so a
        // log line ends the wait with null; otherwise it polls about five seconds, 500 rounds of
        // 10 ms.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("UpdateService").isEmpty(); i++) {
            Intent intent = app.getNextStartedActivity();
            if (intent != null) {
                assertEquals(UpdateDialog.class.getName(), intent.getComponent().getClassName());
                // Building from the captured intent runs the dialog's onCreate as Android would
                // after the service's startActivity.
                return Robolectric.buildActivity(UpdateDialog.class, intent).setup().get();
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static String text(UpdateDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt)).getText().toString();
    }

    @Test
    public void newVersionShowsDescAndOkFetchesIt() throws Exception {
        UpdateDialog dialog = check("{\"rc\":\"1\",\"name\":\"2.0\",\"code\":\"2\",\"desc\":\"修复了已知问题\",\"url\":\"" + APK + "\"}");
        assertEquals("修复了已知问题", text(dialog));
        dialog.findViewById(R.id.btnQD).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(APK), view.getData());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void emptyDescShowsNotifyContentAndCancelCloses() throws Exception {
        // An empty desc must not leave the text blank; the dialog falls back to the service's
        // prompt text.
        UpdateDialog dialog = check("{\"rc\":\"1\",\"desc\":\"\",\"url\":\"" + APK + "\"}");
        assertEquals(UpdateService.instance.strNotifyContent, text(dialog));
        assertFalse(text(dialog).isEmpty());
        dialog.findViewById(R.id.btnQX).performClick();
        // Cancel starts nothing, unlike confirm, and still finishes the dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void noNewVersionOpensNothing() throws Exception {
        // rc 0 gives no data, so the service logs its no-new-version line and check returns null.
        assertNull(check("{\"rc\":\"0\",\"url\":\"" + APK + "\"}"));
        assertEquals("没有新版本", ShadowLog.getLogsForTag("UpdateService").get(0).msg);
    }

    @Test
    public void parseJSONRules() throws Exception {
        ReqUpdate req = new ReqUpdate();
        assertFalse(req.hasData());
        // Null and empty input leave hasData false instead of throwing.
        req.parseJSON(null);
        assertFalse(req.hasData());
        req.parseJSON("");
        assertFalse(req.hasData());
        // Any rc other than 1 gives no data; rc 1 gives data even with no desc or url.
        req.parseJSON("{\"rc\":\"2\"}");
        assertFalse(req.hasData());
        req.parseJSON("{\"rc\":\"1\",\"name\":\"2.0\",\"code\":\"2\"}");
        assertTrue(req.hasData());
        assertTrue(req.isSuccess());
        assertEquals("2.0", req.model.name);
        assertEquals("2", req.model.code);
    }
}
