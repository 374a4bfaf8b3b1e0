/*
 * Builds every request from one shared AsyncHttpClient, one of the base URLs set by init, and a
 * fresh header set, so init must run before any call. On a 401, handleFailure queues the caller's
 * retry listener and starts at most one token refresh at a time. When the refresh succeeds, the
 * new tokens are written through LoginSession and each queued listener runs once; a 4xx answer to
 * the refresh clears the session instead. The refreshing flag and the waitingRefresh list are
 * static state shared by all callers.
 */
package oblelia.provider.prod.api;

import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Models.Login;
import oblelia.provider.prod.R;
import oblelia.provider.prod.caching.LoginSession;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// All the calls to the Oblelia API go through here: base URLs, headers (token, language) and the common failure handling
public class APIModel {

    /**
     * All four stay null until init runs. The three HTTP bases share server_url, with "api/" or
     * "api/v2/" appended.
     */
    public static String BASE_URL;
    public static String BASE_URL1;
    public static String BASE_URL_V2;
    public static String BASE_URL_SOCKET;

    /**
     * One client for the whole app, so every request shares its settings.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    // requests that got a 401 while the token is being refreshed, retried once the new token is stored
    private static final List<RefreshTokenListener> waitingRefresh = new ArrayList<>();
    /**
     * True while a refresh POST is outstanding, so later 401s only queue their listener instead of
     * sending another refresh.
     */
    private static boolean refreshing = false;

    public interface RefreshTokenListener {
        void onRefresh();
    }

    // the server address comes from the resource setting server_url / socket_url
    public static void init(Context context) {
        String server = context.getString(R.string.server_url);
        BASE_URL = server + "api/";
        BASE_URL1 = server;
        BASE_URL_V2 = server + "api/v2/";
        BASE_URL_SOCKET = context.getString(R.string.socket_url);
    }

    private static Header[] headers(Context context, boolean withToken) {
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Accept", "application/json"));
        // With a null context only Accept is sent, because both the language and the token need a
        // context.
        if (context != null) {
            headers.add(new BasicHeader("Accept-Language", context.getString(R.string.lang)));
            String token = LoginSession.getAccessToken(context);
            // No Authorization header is sent when the stored token is empty, for example before
            // sign-in; the refresh call itself passes withToken false.
            if (withToken && !token.equals("")) {
                headers.add(new BasicHeader("Authorization", "Bearer " + token));
            }
        }
        return headers.toArray(new Header[0]);
    }

    /**
     * Only PUT builds its own entity; GET and POST hand the RequestParams to the client directly.
     */
    private static HttpEntity entity(RequestParams params, TextHttpResponseHandler handler) {
        if (params == null) return null;
        try {
            return params.getEntity(handler);
        } catch (IOException e) {
            // A body that cannot be built is reported to the handler's failure callback with
            // status 0 and null headers and body, and null is returned.
            handler.sendFailureMessage(0, null, null, e);
            return null;
        }
    }

    public static void getMethod(Context context, String url, TextHttpResponseHandler handler) {
        Log.e("url_get", BASE_URL + url);
        // Paths are relative: getMethod(ctx, "providers", h) requests BASE_URL + "providers".
        client.get(context, BASE_URL + url, headers(context, true), null, handler);
    }

    public static void getMethod1(Context context, String url, TextHttpResponseHandler handler) {
        Log.e("url_get1", BASE_URL1 + url);
        client.get(context, BASE_URL1 + url, headers(context, true), null, handler);
    }

    public static void postMethod(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
        Log.e("url_post", BASE_URL + url);
        client.post(context, BASE_URL + url, headers(context, true), params, null, handler);
    }

    public static void postMethodV2(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
        Log.e("url_post_v2", BASE_URL_V2 + url);
        client.post(context, BASE_URL_V2 + url, headers(context, true), params, null, handler);
    }

    public static void putMethod(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
        Log.e("url_put", BASE_URL + url);
        client.put(context, BASE_URL + url, headers(context, true), entity(params, handler), null, handler);
    }

    // the PUT the background calls use (application context: location, online status)
    public static void putMethod1(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
        putMethod(context.getApplicationContext(), url, params, handler);
    }

    // 401: refresh the token and retry (l.onRefresh()), else show the server's message
    public static void handleFailure(Context context, int statusCode, String responseString, RefreshTokenListener l) {
        Log.e("api_failure", statusCode + " " + responseString);
        // A null context drops the failure with no retry and no message.
        if (context == null) return;
        final Context app = context.getApplicationContext();
        if (statusCode == 401) {
            // A listener from a finishing Activity is not queued, so its retry never runs, but the
            // refresh still starts. Services and application contexts always queue theirs.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                waitingRefresh.add(l);
            }
            // Returns early, so no toast is shown for a 401.
            refreshToken(app);
            return;
        }
        String message = null;
        // A null or empty body shows network_error.
        if (responseString == null || responseString.equals("")) {
            message = app.getString(R.string.network_error);
        } else {
            try {
                // When the body is JSON, its "message" field is shown; for example
                // {"message":"Order closed"} shows "Order closed". Any other body, or an empty
                // message, falls back to faill.
                message = new JSONObject(responseString).optString("message", null);
            } catch (Exception e) {
                // not a JSON body
            }
            if (message == null || message.equals("")) message = app.getString(R.string.faill);
        }
        Dialogs.showToast(message, app);
    }

    private static void refreshToken(final Context app) {
        // A second 401 during a refresh only adds its listener, which the running refresh then
        // serves.
        if (refreshing) return;
        String refresh = LoginSession.getRefreshToken(app);
        // Without a refresh token there is nothing to send, so the session ends at once.
        if (refresh.equals("")) {
            refreshFailed(app);
            return;
        }
        refreshing = true;
        RequestParams params = new RequestParams();
        params.put("refresh_token", refresh);
        // headers(app, false) leaves the old access token off this request.
        client.post(app, BASE_URL + "refreshToken", headers(app, false), params, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshing = false;
                Login login = null;
                try {
                    login = new Gson().fromJson(responseString, Login.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An answer without data.access_token counts as a failed refresh and signs the
                // user out.
                if (login == null || login.data == null || login.data.access_token == null) {
                    refreshFailed(app);
                    return;
                }
                // refresh_token may be null in the answer; setTokens then keeps the stored one.
                LoginSession.setTokens(app, login.data.access_token, login.data.refresh_token);
                // Copying and clearing before the loop means listeners added during the retries go
                // into a fresh list and are neither run nor cleared here.
                List<RefreshTokenListener> retry = new ArrayList<>(waitingRefresh);
                waitingRefresh.clear();
                for (RefreshTokenListener listener : retry) {
                    if (listener != null) listener.onRefresh();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshing = false;
                Log.e("refresh_token_error", statusCode + " " + responseString);
                // Any 4xx answer, for example 400 or 401, clears the session and returns to the
                // start screen.
                if (statusCode >= 400 && statusCode < 500) {
                    refreshFailed(app);
                } else {
                    // no answer (network) or a server error: keep the session, the user can try again
                    waitingRefresh.clear();
                    // The queued retries were dropped on the line above, so those failed requests
                    // are not sent again; the session and tokens stay as they were.
                    Dialogs.showToast(app.getString(statusCode == 0 ? R.string.network_error : R.string.faill), app);
                }
            }
        });
    }

    private static void refreshFailed(Context app) {
        waitingRefresh.clear();
        // clearData also starts SplashActivity in a new task.
        LoginSession.clearData(app);
    }
}
