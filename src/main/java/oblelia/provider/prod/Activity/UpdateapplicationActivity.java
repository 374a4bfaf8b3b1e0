/*
 * Offers a single button that opens the store listing for this app's package name in whichever app
 * handles the view intent. The screen has no other way onward.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.R;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

// shown instead of the app when MainActivity finds a mandatory update
public class UpdateapplicationActivity extends BaseActivity {
    private Button btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateapplication);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from getPackageName at run time, so a build with a different
                // application id opens its own listing.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
    }
}
