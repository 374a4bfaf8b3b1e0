package oblelia.provider.prod;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import backend.Backend;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;

/** Test helpers: the backend stand-in on the app's own setting, loopj answers, sign-in. */
public final class Robo {
    private Robo() {
    }

    /** The backend stand-in at the address of the app's server_url setting, reset to its seed. */
    public static Backend backend() {
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = Backend.start(URI.create(app.getString(R.string.server_url)).getPort());
        backend.reset();
        Robolectric.setupContentProvider(PicassoProvider.class); // Robolectric installs no content providers: Picasso.get() needs it
        return backend;
    }

    /** Runs the main looper until the condition holds (loopj answers on it), for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Runs the step with the backend out of reach, as with no network, then points the app back at it. */
    public static void offline(Runnable step) {
        APIModel.BASE_URL = APIModel.BASE_URL1 = APIModel.BASE_URL_V2 = "http://localhost:1/";
        try {
            step.run();
        } finally {
            APIModel.init(RuntimeEnvironment.getApplication());
        }
    }

    /** The next activity the given one started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs a seeded provider in through the backend's sign-in calls and stores the session as the app does. */
    public static void signIn(Backend backend, String mobile) {
        Application app = RuntimeEnvironment.getApplication();
        post(app, "sendOtp", "mobile=" + mobile);
        LoginSession.setlogindata(app, post(app, "login", "mobile=" + mobile + "&otp=" + backend.otp(mobile)));
    }

    private static String post(Application app, String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.server_url) + "api/" + path).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
