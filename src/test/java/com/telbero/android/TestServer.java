package com.telbero.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app.SGAppComponents;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * HTTP server of the tests on 127.0.0.1: keeps the JSON of each POST and answers with {@link #status}.
 */
public class TestServer implements AutoCloseable {

    public volatile int status = 200;
    private final BlockingQueue<JsonObject> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange -> {
            this.requests.add(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            exchange.sendResponseHeaders(this.status, -1);
            exchange.close();
        });
        this.server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + path;
    }

    /** @return the JSON of the next POST, waiting a few seconds at most; null when none came */
    public JsonObject poll(long seconds) throws InterruptedException {
        return this.requests.poll(seconds, TimeUnit.SECONDS);
    }

    /** @return the object under the given top-level key of the next POST, which must come */
    public JsonObject next(String key) throws InterruptedException {
        JsonObject request = this.poll(10);
        assertNotNull("no " + key + " request", request);
        return request.getAsJsonObject(key);
    }

    @Override
    public void close() {
        this.server.stop(0);
    }

    /** Writes the preferences of a confirmed server config dialog that is not shown again. */
    public static void confirmedServerConfig(String apiServerUrl) {
        SGAppComponents.getPreferences().edit().putString("sg_api_server_url", apiServerUrl).putInt("show_server_config_dialog", 0).commit();
    }

    /** Fills in the shown server config dialog and confirms it with OK. */
    public static void confirmServerConfigDialog(String apiServerUrl, String appIdentifier, boolean showAtNextStart) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(apiServerUrl);
        ((EditText) fields.getChildAt(1)).setText(appIdentifier);
        ((CheckBox) fields.getChildAt(2)).setChecked(showAtNextStart);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
