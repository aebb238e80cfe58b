/*
 * Sends one form-encoded POST for a named service method on a new thread and delivers the
 * unwrapped reply on the main thread. execute shows an optional modal progress dialog and starts
 * the thread. post encodes the params, sends them to resolve(serviceUrl)/method and pulls out the
 * text of the string element, un-escaping XML entities. The listener is read only when the result
 * is delivered on the main thread, so it must be set before then. progressDialog is shared between
 * execute and the runnable it posts.
 */
package app.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yw.acsh.ats.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Calls one method of an ASP.NET web service: the params go as form fields in a POST to
 * {@code <service url>/<method>}, off the main thread, and the text of the reply's {@code <string>}
 * element reaches the listener on the main thread with the request code. A failed call hands on "".
 */
public class HttpRequest {
    /** When set (for example {@code http://127.0.0.1:8080}), every url is sent to this scheme, host and port. */
    public static final String SERVER_PROPERTY = "tracker.server";
    /**
     * Greedy and DOTALL, so the group spans from the first <string ...> tag to the last </string>,
     * across line breaks; e.g. <string xmlns="x">{"state":0}</string> yields {"state":0}.
     */
    private static final Pattern STRING_ELEMENT = Pattern.compile("<string[^>]*>(.*)</string>", Pattern.DOTALL);

    private final Context context;
    private final String serviceUrl;
    private final int requestCode;
    private final String method;
    private final String progressMessage;
    private final boolean stateOnFailure;
    /**
     * Not final, so it can be set or replaced after construction; while it is null, a reply is
     * dropped after the dialog closes.
     */
    private ResponseListener responseListener;
    private ProgressDialog progressDialog;

    public interface ResponseListener {
        void onResponse(String method, int requestCode, String reply);
    }

    public HttpRequest(Context context, int requestCode, boolean showProgress, String method) {
        // showProgress chooses between the please_wait text and no dialog at all; execute tests
        // progressMessage for null to decide.
        this(context, null, requestCode, showProgress ? context.getString(R.string.please_wait) : null, method, false);
    }

    public HttpRequest(Context context, int requestCode, String progressMessage, String method) {
        this(context, null, requestCode, progressMessage, method, false);
    }

    /**
     * With stateOnFailure, a call that gets no reply hands on {@code {"state":-1}} instead of "", so
     * that a caller that reads the state (Login's device list) can tell the user it could not connect.
     */
    public HttpRequest(Context context, int requestCode, String progressMessage, String method, boolean stateOnFailure) {
        this(context, null, requestCode, progressMessage, method, stateOnFailure);
    }

    public HttpRequest(Context context, String serviceUrl, int requestCode, boolean showProgress, String method) {
        this(context, serviceUrl, requestCode, showProgress ? context.getString(R.string.please_wait) : null, method, false);
    }

    private HttpRequest(Context context, String serviceUrl, int requestCode, String progressMessage, String method,
            boolean stateOnFailure) {
        this.context = context;
        // A null serviceUrl falls back to the service_url resource, which is what all but the last
        // public constructor pass.
        this.serviceUrl = serviceUrl != null ? serviceUrl : context.getString(R.string.service_url);
        this.requestCode = requestCode;
        this.progressMessage = progressMessage;
        this.method = method;
        this.stateOnFailure = stateOnFailure;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Each call starts its own thread and needs no prior call. A null params map sends an empty
     * body.
     */
    public void execute(final HashMap<String, Object> params) {
        if (progressMessage != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(progressMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // Bound to the main looper whichever thread calls execute, so the dialog and the listener
        // are always touched on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = post(params);
                // A null from post means failure and becomes "" or, with stateOnFailure, a JSON
                // object that callers parse like any reply. A reply with no string element is
                // already "", so plain callers cannot tell it from a failure.
                final String result = reply != null ? reply : (stateOnFailure ? "{\"state\":-1}" : "");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks isShowing so a dialog that is no longer on screen is not
                        // dismissed again.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (responseListener != null) {
                            responseListener.onResponse(method, requestCode, result);
                        }
                    }
                });
            }
        }).start();
    }

    /** The reply's text, or null when the call failed. */
    private String post(HashMap<String, Object> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // Entries are joined in HashMap iteration order. Each key and value is URL-encoded as
            // UTF-8, and values go through String.valueOf, so an Integer 5 becomes 5 and a null
            // value becomes the text null.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            // resolve may replace the scheme, host and port; the method is then appended as one
            // more path segment, e.g. service_url + /GetTracking.
            connection = (HttpURLConnection) new URL(resolve(serviceUrl) + "/" + method).openConnection();
            connection.setRequestMethod("POST");
            // Both timeouts are 30 s, so an unreachable or silent server ends in null after at
            // most about a minute.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as failure and yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            Matcher matcher = STRING_ELEMENT.matcher(bytes.toString("UTF-8"));
            // A 200 reply without a string element is an empty reply, not a failure, so it is
            // never turned into the stateOnFailure object.
            if (!matcher.find()) {
                return "";
            }
            // &amp; is replaced last so that an escaped entity such as &amp;lt; ends as the text
            // &lt; rather than <.
            return matcher.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&apos;", "'").replace("&amp;", "&");
        } catch (Exception e) {
            // Any exception, including a malformed url or a timeout, is reported as null, the
            // failure case.
            return null;
        } finally {
            // Runs on every path, including the early returns, so the connection is released even
            // when the body was never read.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The url as written, or with scheme, host and port of {@link #SERVER_PROPERTY} when that is set. */
    static String resolve(String url) throws Exception {
        // Read on every call, so setting the system property affects later requests without
        // building new HttpRequest objects.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        URI target = new URI(url);
        URI local = new URI(server);
        return new URI(local.getScheme(), null, local.getHost(), local.getPort(), target.getPath(), target.getQuery(), null)
                .toString();
    }
}
