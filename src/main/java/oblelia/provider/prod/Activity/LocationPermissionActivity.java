/*
 * Opens the splash screen straight away when fine location is already granted; otherwise it shows
 * the system permission dialog and opens the splash once the answer comes back. In both paths this
 * screen finishes, so it never stays in the back stack.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.ui.base.BaseActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

// asks for the location permission the location services need, then opens the splash, which routes to sign-in, registration or the main screen
public class LocationPermissionActivity extends BaseActivity {
    /**
     * Request code that ties the answer in onRequestPermissionsResult to this request; answers
     * with any other code are ignored.
     */
    private static final int LOCATION_REQUEST = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openSplash();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST) {
            // The splash opens whether the permission was granted or denied, because grantResults
            // is not read here.
            openSplash();
        }
    }

    private void openSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
