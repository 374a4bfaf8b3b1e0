/*
 * Loads the support contact details from "contact?type=provider" and lets the provider reach
 * support by phone, WhatsApp or the chat option. The fetch starts in onCreate, shows a progress
 * bar, and on success stores the parsed Contact_us in data, fills the phone and WhatsApp labels
 * and reveals the content. The phone and WhatsApp cards build their intents from the stored data.
 * The third card calls Utilities.freshOptions rather than composing an email.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Contact_us;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

public class ContactusActivity extends BaseActivity {
    private ImageView back;
    private TextView titleText;
    private CardView phone;
    private TextView txtphone;
    private CardView whatsapp;
    private TextView txtwhatsapp;
    private CardView gmail;
    private TextView txtgmail;
    private LinearLayout lin;
    private ProgressBar progress;
    /**
     * Null until getcontactus succeeds; the phone and WhatsApp click handlers read their numbers
     * from it.
     */
    Contact_us data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        initView();
        onclick();
        getcontactus();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.titleText);
        phone = (CardView) findViewById(R.id.phone);
        txtphone = (TextView) findViewById(R.id.txtphone);
        whatsapp = (CardView) findViewById(R.id.whatsapp);
        txtwhatsapp = (TextView) findViewById(R.id.txtwhatsapp);
        gmail = (CardView) findViewById(R.id.gmail);
        txtgmail = (TextView) findViewById(R.id.txtgmail);
        titleText.setText(getString(R.string.contact_us));
        lin = (LinearLayout) findViewById(R.id.lin);
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.fromParts encodes the number as a tel: URI. ACTION_DIAL opens the dialer
                // with it filled in but does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",
                        data.phone, null));
                startActivity(intent);
            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a WhatsApp click-to-chat link by appending the number as the phone query
                // value. ACTION_VIEW lets any app that handles the link open it.
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + data.whatsapp);
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);
            }
        });
        gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshOptions(getApplicationContext());


            }
        });
    }

    private void getcontactus() {
        progress.setVisibility(View.VISIBLE);
        APIModel.getMethod(ContactusActivity.this, "contact?type=provider",new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Type type=new TypeToken<Contact_us>(){}.getType();
                 // Replaces data with the parsed response; the cards use these values from now on.
                 data=new Gson().fromJson(responseString,type);
                txtphone.setText(data.phone);
                txtwhatsapp.setText(data.whatsapp);
                progress.setVisibility(View.GONE);
                lin.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
