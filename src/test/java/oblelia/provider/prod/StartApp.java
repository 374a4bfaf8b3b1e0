package oblelia.provider.prod;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Backend;
import oblelia.provider.prod.Activity.LoginActivity;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.SplashActivity;

/**
 * The start (README, "Start"): the backend stand-in, the launcher, sign-in with the stand-in's one-time code,
 * then the screen reached is printed (its visible texts) and saved to target/start.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    private static final String MOBILE = "0500000001";

    @Test
    public void start() throws IOException {
        Backend backend = Robo.backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Robo.next(splash)).setup().get();
        EditText code = login.findViewById(R.id.edCode);
        ((EditText) login.findViewById(R.id.edMobile)).setText(MOBILE);
        login.findViewById(R.id.btnSubmit).performClick();
        Robo.waitFor(() -> code.getVisibility() == View.VISIBLE);
        code.setText(backend.otp(MOBILE));
        login.findViewById(R.id.btnSubmit).performClick();
        // Waits for the login screen to finish, which it does after starting the next screen, so
        // Robo.next then has an intent to hand on.
        Robo.waitFor(login::isFinishing);
        Intent next = Robo.next(login);
        System.out.println("== signed in as " + MOBILE + ", next screen: " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        RecyclerView orders = main.findViewById(R.id.list);
        Robo.waitFor(() -> tabs.getTabCount() == 3 && tabs.getTabAt(0).getBadge() != null && orders.getAdapter().getItemCount() > 0);
        print(main);
    }

    private static void print(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        texts(root);
        // The bitmap takes the laid-out size of the decor view, so it covers the whole window,
        // including its frame.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    private static void texts(View view) {
        // Prunes any subtree that is not shown or is fully clipped, so only what is actually on
        // screen gets printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // Tabs are printed from their Tab objects, with the badge number when there is one.
        // Returning here keeps the tab views' inner TextViews from printing the titles a second
        // time.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                System.out.println("[tab] " + tab.getText() + (tab.getBadge() != null ? " (" + tab.getBadge().getNumber() + ")" : ""));
            }
            return;
        }
        // Empty texts are skipped. An EditText is a TextView, so typed input is printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
