/*
 * Stores the whole login response as one JSON string and parses it again on each read: the Login
 * model through Gson, and the two tokens straight from its "data" object. Tokens are updated in
 * place inside that JSON. getlogindata1 replaces the rest of it with the GET providers answer
 * while carrying the old tokens over. APIModel reads the access token here for each request and
 * calls setTokens and clearData from its refresh flow. The same preferences file also holds a
 * notifications string, so signing out clears it too.
 */
package oblelia.provider.prod.caching;

import oblelia.provider.prod.Activity.SplashActivity;
import oblelia.provider.prod.Models.Login;
import oblelia.provider.prod.api.APIModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

// The signed-in provider: the login JSON (Models.Login, with the tokens) in SharedPreferences "LOGIN_FILE", key "json"
public class LoginSession {
    /**
     * Public and reassigned on every file() call; it is null until some method here has run.
     */
    public static SharedPreferences loginFile;

    private static final String FILE_NAME = "LOGIN_FILE";
    private static final String JSON_KEY = "json";
    private static final String NOTIFICATIONS_KEY = "notifications";

    private static SharedPreferences file(Context context) {
        loginFile = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return loginFile;
    }

    /**
     * Stores the string as given; every reader here expects a JSON object with a "data" member.
     */
    public static void setlogindata(Context context, String json) {
        file(context).edit().putString(JSON_KEY, json).apply();
    }

    // null when nobody is signed in
    public static Login getlogindata(Context context) {
        String json = file(context).getString(JSON_KEY, "");
        if (json.equals("")) return null;
        return new Gson().fromJson(json, Login.class);
    }

    public static Login getlogindata4(Context context) {
        return getlogindata(context);
    }

    // refreshes the stored provider from GET providers, keeping the tokens
    public static void getlogindata1(Context context) {
        final Context app = context.getApplicationContext();
        APIModel.getMethod(app, "providers", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    String stored = file(app).getString(JSON_KEY, "");
                    // A response that arrives after sign-out is dropped, so it cannot bring a
                    // session back.
                    if (stored.equals("")) return;
                    JsonObject fresh = JsonParser.parseString(responseString).getAsJsonObject();
                    JsonObject old = JsonParser.parseString(stored).getAsJsonObject().getAsJsonObject("data");
                    JsonObject data = fresh.getAsJsonObject("data");
                    // Copies the stored tokens into the fresh data object, so only the profile
                    // fields change. A token missing from storage is added as JSON null, which
                    // token() reads as "".
                    data.add("access_token", old.get("access_token"));
                    data.add("refresh_token", old.get("refresh_token"));
                    setlogindata(app, fresh.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("providers_error", statusCode + " " + responseString);
                // On 401 the same refresh is queued and runs again after a new token is stored.
                APIModel.handleFailure(app, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getlogindata1(app);
                    }
                });
            }
        });
    }

    public static String getAccessToken(Context context) {
        return token(context, "access_token");
    }

    public static String getRefreshToken(Context context) {
        return token(context, "refresh_token");
    }

    /**
     * Returns "" rather than null in every missing case: nothing stored, no data object, an absent
     * or JSON-null field, or unparseable JSON. Callers can therefore compare with "".
     */
    private static String token(Context context, String name) {
        String json = file(context).getString(JSON_KEY, "");
        if (json.equals("")) return "";
        try {
            JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
            if (data == null || !data.has(name) || data.get(name).isJsonNull()) return "";
            return data.get(name).getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Does nothing when no login is stored, so a refresh that finishes after sign-out does not
     * recreate the session.
     */
    public static void setTokens(Context context, String accessToken, String refreshToken) {
        String json = file(context).getString(JSON_KEY, "");
        if (json.equals("")) return;
        JsonObject login = JsonParser.parseString(json).getAsJsonObject();
        JsonObject data = login.getAsJsonObject("data");
        data.addProperty("access_token", accessToken);
        // A null refresh token keeps the stored one, for example when the server returns only a
        // new access token.
        if (refreshToken != null) data.addProperty("refresh_token", refreshToken);
        setlogindata(context, login.toString());
    }

    // sign out: wipes the session and goes back to the start screen
    public static void clearData(Context context) {
        // commit writes synchronously, so the data is gone before SplashActivity is started on the
        // next lines.
        file(context).edit().clear().commit();
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed because callers such as APIModel pass the application context;
        // CLEAR_TASK removes the activities already open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static String getnotifications(Context context) {
        // The default "[]" is an empty JSON array, returned when nothing has been stored.
        return file(context).getString(NOTIFICATIONS_KEY, "[]");
    }

    public static void addnotifications(Context context, String json) {
        file(context).edit().putString(NOTIFICATIONS_KEY, json).apply();
    }
}
