// Stand-in for the B4A OkHttp library's OkHttpClientWrapper (not the maker's code): only the members this app
// calls, written on okhttp3 4.12.0. Results come back as events on the main thread (BA.raiseEventFromUI).
package anywheresoftware.b4h.okhttp;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientWrapper {
    private OkHttpClient client;
    private String eventName;

    /** Events are raised as eventName_responsesuccess / eventName_responseerror. */
    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(Locale.ROOT);
        if (client == null) client = new OkHttpClient();
    }

    /** Runs the request asynchronously; HTTP status >= 300 is reported as an error. */
    public void Execute(final BA ba, OkHttpRequest request, final int taskId) {
        OkHttpClient c = request.timeout > 0 ? client.newBuilder().callTimeout(request.timeout, TimeUnit.MILLISECONDS).build() : client;
        c.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ba.raiseEventFromUI(OkHttpClientWrapper.this, eventName + "_responseerror", new OkHttpResponse(null), String.valueOf(e), -1, taskId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() >= 300) {
                    String reason;
                    try {
                        reason = response.body() == null ? "" : response.body().string();
                    } finally {
                        response.close();
                    }
                    if (reason.isEmpty()) reason = response.message();
                    ba.raiseEventFromUI(OkHttpClientWrapper.this, eventName + "_responseerror", new OkHttpResponse(response), reason, response.code(), taskId);
                } else {
                    ba.raiseEventFromUI(OkHttpClientWrapper.this, eventName + "_responsesuccess", new OkHttpResponse(response), taskId);
                }
            }
        });
    }

    public static class OkHttpRequest {
        private Request.Builder builder;
        private byte[] data;
        int timeout;

        public void InitializeGet(String url) {
            builder = new Request.Builder().url(url);
            data = null;
        }

        public void InitializePost2(String url, byte[] data) {
            builder = new Request.Builder().url(url);
            this.data = data;
        }

        /** Call timeout in milliseconds (the whole call). */
        public void setTimeout(int ms) {
            timeout = ms;
        }

        public void SetHeader(String name, String value) {
            builder.header(name, value);
        }

        Request build() {
            if (data != null) builder.post(RequestBody.create(data, MediaType.parse("application/x-www-form-urlencoded")));
            else builder.get();
            return builder.build();
        }
    }

    public static class OkHttpResponse {
        private final Response response;

        OkHttpResponse(Response response) {
            this.response = response;
        }

        /** Copies the body to output on a background thread, then raises eventName_streamfinish(success, taskId). */
        public void GetAsynchronously(final BA ba, String eventName, final OutputStream output, final boolean closeOutput, final int taskId) {
            final String event = eventName.toLowerCase(Locale.ROOT) + "_streamfinish";
            new Thread(new Runnable() {
                public void run() {
                    boolean ok = false;
                    try (InputStream in = response.body().byteStream()) {
                        File.Copy2(in, output);
                        ok = true;
                    } catch (Exception e) {
                        BA.LogInfo("GetAsynchronously: " + e);
                    } finally {
                        response.close();
                        if (closeOutput) {
                            try {
                                output.close();
                            } catch (IOException e) {
                                ok = false;
                            }
                        }
                    }
                    ba.raiseEventFromUI(OkHttpResponse.this, event, ok, taskId);
                }
            }).start();
        }
    }
}
