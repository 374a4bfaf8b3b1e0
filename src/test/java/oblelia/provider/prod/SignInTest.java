package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import oblelia.provider.prod.Activity.LoginActivity;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.RegisterMainActivity;
import oblelia.provider.prod.Activity.SplashActivity;
import oblelia.provider.prod.caching.LoginSession;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Builds the splash screen and checks that the first activity it starts is the login screen.
     * It then launches LoginActivity with that same intent, so any extras the splash screen put
     * there reach it.
     */
    private LoginActivity signInScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Robo.next(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /**
     * The same submit button serves both steps. The code field turning visible is the only sign
     * that the code request was answered. The result is whatever the login screen started once the
     * session was stored, which is null if it started nothing.
     */
    private Intent signIn(Backend backend, String mobile) {
        LoginActivity login = signInScreen();
        EditText code = login.findViewById(R.id.edCode);
        ((EditText) login.findViewById(R.id.edMobile)).setText(mobile);
        login.findViewById(R.id.btnSubmit).performClick();
        Robo.waitFor(() -> code.getVisibility() == View.VISIBLE);
        code.setText(backend.otp(mobile));
        login.findViewById(R.id.btnSubmit).performClick();
        // Waits on the stored session, not on the next activity, because the session is written
        // when the login answer is handled.
        Robo.waitFor(() -> LoginSession.getlogindata(login) != null);
        return Robo.next(login);
    }

    @Test
    public void signsInWithTheOneTimeCodeAndReachesTheMainScreen() {
        Intent next = signIn(Robo.backend(), "0500000001");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Reads the stored session through a new SplashActivity used as a context and expects user
        // id 1 for this mobile.
        assertEquals(1, LoginSession.getlogindata(Robolectric.setupActivity(SplashActivity.class)).data.user.id);
    }

    @Test
    public void unfinishedRegistrationGoesToRegistration() {
        // A second mobile, whose provider has not finished registering, must be routed to
        // registration instead of the main screen.
        Intent next = signIn(Robo.backend(), "0500000002");
        assertEquals(RegisterMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyMobileIsRefused() {
        LoginActivity login = signInScreen();
        EditText mobile = login.findViewById(R.id.edMobile);
        // No wait follows the click: the error on the mobile field must be set at once, and the
        // code field must stay GONE because no code request went out.
        login.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(mobile.getError());
        assertEquals(View.GONE, login.findViewById(R.id.edCode).getVisibility());
    }

    @Test
    public void wrongCodeIsRefused() {
        Backend backend = Robo.backend();
        LoginActivity login = signInScreen();
        EditText code = login.findViewById(R.id.edCode);
        ((EditText) login.findViewById(R.id.edMobile)).setText("0500000001");
        login.findViewById(R.id.btnSubmit).performClick();
        Robo.waitFor(() -> code.getVisibility() == View.VISIBLE);
        code.setText("0000000");
        login.findViewById(R.id.btnSubmit).performClick();
        // A refused code is seen as an error on the code field, and no session may be stored.
        Robo.waitFor(() -> code.getError() != null);
        assertNull(LoginSession.getlogindata(login));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        String old = LoginSession.getAccessToken(RuntimeEnvironment.getApplication());
        // Only the access tokens stop working, so MainActivity's first authorised call fails and
        // must succeed after a refresh.
        backend.expireTokens();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Three tabs with a badge on the first mean the order list request got through after the
        // retry; the badge number then has to be 3.
        Robo.waitFor(() -> tabs.getTabCount() == 3 && tabs.getTabAt(0).getBadge() != null);
        assertEquals(3, tabs.getTabAt(0).getBadge().getNumber());
        assertNotEquals(old, LoginSession.getAccessToken(main));
    }

    @Test
    public void refusedRefreshSignsOut() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        // reset() clears every token map, refresh tokens included, so the refresh that follows the
        // 401 is refused too.
        backend.reset();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Robo.waitFor(() -> LoginSession.getlogindata(main) == null);
        Intent next;
        // Pops started activities until one is SplashActivity. If the queue runs out first, next
        // ends as null and the assertion below fails.
        do next = Robo.next(main); while (next != null && !next.getComponent().getClassName().equals(SplashActivity.class.getName()));
        assertNotNull(next);
    }
}
