/*
 * Shows a provider whether they won or lost an order, with a countdown ring while the outcome is
 * pending. It reads a WinnerModel passed as JSON in the "DATA" extra and shows its guide notes in
 * a list. It starts BroadcastService and feeds the countdown broadcasts it receives into the
 * progress ring. A Firebase listener on the order's node compares the stored providerId with the
 * logged-in user's id to switch the screen to a winner or loser state, and connectApi can fetch
 * the same outcome from the REST status endpoint. The order ID is kept in the "messageshared"
 * preferences while the screen is resumed and cleared on back, stop and destroy.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.WinnerNotesAdapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Helper.VariableListener;
import oblelia.provider.prod.Models.Firebasemessage;
import oblelia.provider.prod.Models.WinnerModel;
import oblelia.provider.prod.R;
import oblelia.provider.prod.Serives.services.BroadcastService;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderWinnerLooser extends BaseActivity implements VariableListener.listener {

    /**
     * Parsed from the "DATA" extra in initView. data.data.timer is the countdown length in
     * seconds, used both for millisFuture and for the percentage in updateGUI.
     */
    WinnerModel data;

    private RecyclerView list;
    /**
     * Static, so one value is shared by every instance. initView sets it to the timer in
     * milliseconds before starting BroadcastService.
     */
    public static int millisFuture;
    private ImageView back;
    /**
     * Tick length in milliseconds, set to 1000 in initView.
     */
    public static int interval;

    // initialize the your android custom progress bar
    private ProgressBar progressBarCircle;
    private TextView pbText;
    private ImageView img;
    private TextView waitingTxt, btnStatus, mainTitle;
    DatabaseReference myRef;
    FirebaseDatabase database;
    /**
     * Kept so that onDestroy can remove this same listener from myRef.
     */
    ValueEventListener orderListener;
    private TextView intercomeChat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_winner_looser);

        // initView must run before onClick, because onClick attaches the listener to myRef and
        // uses views that are only looked up in initView.
        initView();
        onClick();
        Log.e("userid", "" + LoginSession.getlogindata(this).data.user.id);

    }

    private void initView() {
        Type type = new TypeToken<WinnerModel>() {
        }.getType();

        // Requires the DATA extra. Gson returns null for a null string, and the next lines
        // dereference data.data.
        data = new Gson().fromJson(getIntent().getStringExtra("DATA"), type);
        back = findViewById(R.id.back);
        mainTitle = findViewById(R.id.mainTitle);
        intercomeChat = findViewById(R.id.intercomeChat);
        progressBarCircle = findViewById(R.id.progressBarCircle);
        pbText = findViewById(R.id.pbText);
        img = findViewById(R.id.img);
        waitingTxt = findViewById(R.id.waitingTxt);
        list = findViewById(R.id.list);
        btnStatus = findViewById(R.id.btnStatus);
        // The button stays disabled until an outcome arrives from the Firebase listener or from
        // connectApi.
        btnStatus.setEnabled(false);
        btnStatus.setText(data.data.text);
        // init the firebase
        database = FirebaseDatabase.getInstance(getString(R.string.firebase_database_url));
        // The "ID" extra selects the order node. The same ID is later passed to
        // OrderPendingActivity and stored in the shared preferences.
        myRef = database.getReference().child("order").child(getIntent().getStringExtra("ID"));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        WinnerNotesAdapter adapter = new WinnerNotesAdapter(data.data.guides);
        list.setAdapter(adapter);

        // For example, a timer of 60 seconds gives 60000 milliseconds.
        millisFuture = data.data.timer * 1000;
        interval = 1000;
        // The service is stopped in onDestroy. Broadcasts are handled by br, which is registered
        // in onResume, and passed on to updateGUI.
        startService(new Intent(this, BroadcastService.class));
        // The ring works in percent: updateGUI scales the remaining seconds to the range 0 to 100.
        progressBarCircle.setMax(100);
    }

    void onClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshOptions(getApplicationContext());
            }
        });


        // Firebase calls onDataChange once with the current value and again on each change, until
        // onDestroy removes the listener.
        orderListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("firebase", dataSnapshot.toString());
                if (dataSnapshot.exists()) {
                    Firebasemessage model = dataSnapshot.getValue(Firebasemessage.class);
                    // Winner case: the stored providerId equals the logged-in user's id. The ring
                    // is hidden, the congratulation image is shown, and the button opens
                    // OrderPendingActivity for the same order ID and finishes this screen.
                    if (model.providerId == LoginSession.getlogindata(OrderWinnerLooser.this).data.user.id) {
                        img.setVisibility(View.VISIBLE);
                        progressBarCircle.setVisibility(View.GONE);
                        pbText.setVisibility(View.GONE);
                        btnStatus.setEnabled(true);
                        waitingTxt.setText(model.winnerText);
                        img.setImageResource(R.drawable.ic_congrat);
                        btnStatus.setText(getString(R.string.go_2_order));
                        btnStatus.setBackgroundColor(Color.parseColor("#1974d2"));
                        btnStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OrderWinnerLooser.this, OrderPendingActivity.class);
                                intent.putExtra("ID", "" + getIntent().getStringExtra("ID"));
                                startActivity(intent);
                                finish();
                            }
                        });

                    } else if (model.providerId != LoginSession.getlogindata(OrderWinnerLooser.this).data.user.id) {
                        // A providerId of 0 leaves the screen unchanged, so the ring keeps
                        // counting. A nonzero id of another provider shows the loser text and
                        // hides the button.
                        if (model.providerId != 0) {
                            img.setVisibility(View.VISIBLE);
                            progressBarCircle.setVisibility(View.GONE);
                            pbText.setVisibility(View.GONE);
                            btnStatus.setEnabled(true);
                            waitingTxt.setText(model.loserText);
                            btnStatus.setVisibility(View.GONE);
                            img.setImageResource(R.drawable.ic_timer_cancel);

                            btnStatus.setText(getString(R.string.go_back));


                            btnStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });


                        }

                    }
                }
            }


            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Sends a GET to providers/<userId>/orders/new/<orderId>/status. On failure, handleFailure
     * receives a callback that runs connectApi again when a refresh happens.
     */
    void connectApi() {

        String url = "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/new/" + getIntent().getStringExtra("ID") + "/status";

        APIModel.getMethod(this, url, new TextHttpResponseHandler() {

            @Override
            public void onFailure(final int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("test22", statusCode + responseString + "-");

                APIModel.handleFailure(OrderWinnerLooser.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        connectApi();

                    }
                });

            }


            @Override
            public void onStart() {
                super.onStart();

                // The progress dialog stays up between this callback and onFinish, so it covers
                // both success and failure.
                Utilities.showProgressDialog(OrderWinnerLooser.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Type type = new TypeToken<WinnerModel>() {
                }.getType();
                // data.winner selects the branch below, and data.text replaces the waiting
                // message.
                WinnerModel model = new Gson().fromJson(responseString, type);


                waitingTxt.setText(model.data.text);


                progressBarCircle.setVisibility(View.GONE);
                pbText.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                btnStatus.setEnabled(true);
                EventBus.getDefault().unregister(this);


                // Same winner and loser states as the Firebase listener, but chosen by the
                // server's winner flag rather than by comparing ids.
                if (model.data.winner) {
                    btnStatus.setBackgroundColor(Color.parseColor("#1974d2"));

                    btnStatus.setEnabled(true);

                    img.setImageResource(R.drawable.ic_congrat);
                    btnStatus.setText(getString(R.string.go_2_order));
                    btnStatus.setBackgroundColor(Color.parseColor("#1974d2"));

                    btnStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderWinnerLooser.this, OrderPendingActivity.class);
                            intent.putExtra("ID", "" + getIntent().getStringExtra("ID"));
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    btnStatus.setVisibility(View.GONE);

                    img.setImageResource(R.drawable.ic_timer_cancel);
                    btnStatus.setText(getString(R.string.go_back));


                    btnStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
                btnStatus.setEnabled(true);
                progressBarCircle.setVisibility(View.GONE);
                pbText.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onResume() {
        // The action must match the one used by the countdown broadcasts. The receiver is paired
        // with the unregister call in onPause.
        registerReceiver(br, new IntentFilter("your_package_name.countdown_br"));

        super.onResume();
        Log.e("inter_come_id", "" + LoginSession.getlogindata(this).data.user.id);


        // messageshared is assigned only here, so onBackPressed, onStop and onDestroy rely on
        // onResume having run at least once.
        messageshared = getSharedPreferences("messageshared", MODE_PRIVATE);
        SharedPreferences.Editor editor = messageshared.edit();
        editor.putString("id", getIntent().getStringExtra("ID"));
        editor.apply();
        editor.commit();


    }


    @Override
    public void onChange(Object onChange) {

        Log.e("noti_resp", "" + onChange);


    }

    SharedPreferences messageshared;

    /**
     * Passes each countdown broadcast on to updateGUI.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            updateGUI(intent);

        }
    };

    @Override
    public void onBackPressed() {

        // Removes the stored order ID so that it does not outlive this screen.
        SharedPreferences.Editor editor2 = messageshared.edit();
        editor2.clear();
        editor2.commit();

        EventBus.getDefault().unregister(this);
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WinnerModel.DataBean event) {


    }

    @Override
    protected void onStop() {
        try {
            // onPause has already unregistered br, and unregistering a receiver a second time
            // throws. The catch absorbs that exception.
            unregisterReceiver(br);
        } catch (Exception e) {
            // Receiver was probably already stopped in onPause()
        }
        SharedPreferences.Editor editor2 = messageshared.edit();
        editor2.clear();
        editor2.commit();

        EventBus.getDefault().unregister(this);
        super.onStop();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerReceiver in onResume, so countdown broadcasts are only handled while
        // the screen is in the foreground.
        unregisterReceiver(br);
    }


    @Override
    protected void onDestroy() {
        stopService(new Intent(this, BroadcastService.class));
        // Detaches the Firebase listener so that no later order change touches this activity's
        // views.
        myRef.removeEventListener(orderListener);

        SharedPreferences.Editor editor2 = messageshared.edit();
        editor2.clear();
        editor2.commit();

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Registered on every start and unregistered in onStop.
        EventBus.getDefault().register(this);
    }


    // Shows the remaining seconds and their share of the order timer, in percent
    private void updateGUI(Intent intent) {
        // Intents without extras are ignored.
        if (intent.getExtras() != null) {
            // Remaining milliseconds are read from the "countdown" extra, with 0 as the default.
            long millisUntilFinished = intent.getLongExtra("countdown", 0L);
            long seconds = (millisUntilFinished / 1000L);

            Log.e("count_test", "Countdown seconds remaining: " + seconds);
            // The division is between ints, so the result is truncated. For example, with a timer
            // of 60 and 44000 ms left: seconds = 44, 100 * 44 = 4400, and 4400 / 60 = 73, so
            // progress is 73.
            double value = Integer.parseInt(String.valueOf(100L * seconds)) / data.data.timer;
            progressBarCircle.setProgress((int) (value));
            Log.e("timer", "" + value);
            if (seconds % 1L == 0L) {

                // Shows the whole seconds left, for example "44".
                pbText.setText("" + seconds);
            } else {
                pbText.setText("" + String.format("%.2f", Long.valueOf(seconds / 30L)));
            }


        }
    }


}
