/*
 * StarlineMain is the home screen for the two Starline markets: it binds the drawer and home
 * views, loads account and market data from home_new.php, and lets the user move to the other
 * screens. onCreate calls initViews, which binds every view and then calls initMain to set
 * preferences and the drawer listeners; only then are the tab, dialog and shortcut listeners
 * attached and apicall sent. A successful response either sends the user back to splash or fills
 * two sets of parallel lists, one for day and one for night. It also builds the grid adapter,
 * slider and one-time popup, and copies many values into shared preferences. The tab listeners
 * later reuse those same lists, and every resume re-checks the lock through checkLock and reloads
 * through apicall.
 */
package com.evveza.androidmatkaa;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the home grid, the navigation drawer and the account views; the two tab
 * labels switch which list set feeds the grid.
 */
public class StarlineMain extends AppCompatActivity {

    /**
     * Shows the cached "wallet" preference until a response arrives, then the server's wallet
     * value.
     */
    private latobold balance;
    private latonormal mobile, name;
    private ImageView back, loadingGif, coin;
    private NavigationView navView;
    private LinearLayout logout, shareNow, contactUs, howToPlay, idea, rateUs, withdraw, bankDetails, addMoney, playStarline, playDelhi, videos,
            withdrawPoints, addPoints, callFigma, chart, call, whatsapp, telegram, transferCoins, mpin, gameHistory, gameRate, profile, refer,
            passbook_nav, funds_nav, language, walletView;
    LinearLayout my_bids, passbook, support, funds;
    TextView whatsapp_number, whatsapp_number2, starline_day, starline_night, tet;
    SwitchCompat dark_switch;
    private LinearLayout spin;
    private LinearLayout dark_mode;
    private RecyclerView recyclerview;
    private SliderView sliderView;
    private SliderAdapter adapter;
    private SwipeRefreshLayout swiperefresh;
    private RequestQueue requestQueue;
    private RelativeLayout notIcon;
    private LinearLayout notView;
    private SwitchCompat resultNotification;
    SharedPreferences preferences;
    private RelativeLayout toolbar;
    private DrawerLayout drawer;
    /**
     * The adapter currently attached to the grid; it is replaced on every tab click and every
     * successful load rather than updated in place.
     */
    adapter_timings rc;
    String url;
    /**
     * Starts as "0" and is overwritten with the response's "gateway" field on each successful
     * load.
     */
    String is_gateway = "0";
    Boolean isClicked = false;
    /**
     * Set by a back press and cleared by a Handler 2000 ms later; while it is true, the next back
     * press opens the exit dialog.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Parallel lists for the "Starline Day" entries: index i in namez, is_open, time and result
     * together describe one entry. apicall fills them, and adapter_timings receives these same
     * list objects.
     */
    ArrayList<String> namez = new ArrayList<String>(), is_open = new ArrayList<String>(), time = new ArrayList<String>(),
            result = new ArrayList<String>();
    /**
     * The same parallel layout for the "Starline Night" entries; the trailing underscore marks the
     * night set.
     */
    ArrayList<String> namez_ = new ArrayList<String>(), is_open_ = new ArrayList<String>(),
            time_ = new ArrayList<String>(), result_ = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline_main);
        // initViews must run first because it ends in initMain, which assigns preferences; apicall
        // and the wallet check at the end of onCreate read that field.
        initViews();

        url = constant.prefix + getString(R.string.home);

        // The launcher is registered here in onCreate because the activity result API requires
        // registration before the activity starts. A RESULT_OK from LockScreen runs checkLock
        // again; any other result does nothing.
        lockScreenLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        checkLock();
                    }
                }
        );

        // Day tab: builds a fresh adapter over the day lists in a two-column grid, then brightens
        // the day label with a glow of radius 12 and clears the night label's glow with radius 0.
        starline_day.setOnClickListener(view -> {
            rc.notifyDataSetChanged();
            rc = new adapter_timings(StarlineMain.this, "Starline Day", namez, is_open, time, result);
            recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerview.setAdapter(rc);
            starline_night.setTextColor(getResources().getColor(R.color.back));
            starline_day.setTextColor(getResources().getColor(R.color.white));
            starline_day.setShadowLayer(12, 0, 0, getResources().getColor(R.color.center));
            starline_night.setShadowLayer(0, 0, 0, getResources().getColor(R.color.center));

        });

        // Opens a dialog with four actions: two links read from preferences, the result page at
        // project_root, and the notice screen.
        findViewById(R.id.info).setOnClickListener(v -> {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.info, null);
            RelativeLayout whatsapp = (RelativeLayout) dialogView.findViewById(R.id.whatsapp);
            RelativeLayout whatsapp_call = (RelativeLayout) dialogView.findViewById(R.id.whatsapp_call);
            RelativeLayout notice = (RelativeLayout) dialogView.findViewById(R.id.notice);
            RelativeLayout result = (RelativeLayout) dialogView.findViewById(R.id.result);

            ImageView close = (ImageView) dialogView.findViewById(R.id.close);

            builder1.setView(dialogView);
            builder1.setCancelable(true);

            AlertDialog alert11 = builder1.create();
            // A transparent window background lets the inflated layout's own shape and corners
            // show instead of the default dialog frame.
            alert11.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alert11.show();

            close.setOnClickListener(view1 -> {
                alert11.dismiss();
            });

            whatsapp_call.setOnClickListener(view1 -> {
                // The key is read exactly as spelled, "whatshapp_group"; with no stored value the
                // default is null.
                Uri uri = Uri.parse(getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("whatshapp_group", null)); // missing 'http://' will cause crashed
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);
            });

            result.setOnClickListener(v1 -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(constant.project_root));
                v1.getContext().startActivity(intent);
            });

            // Despite its id, this row opens the link stored under "telegram_group".
            whatsapp.setOnClickListener(view1 -> {
                Uri uri = Uri.parse(getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("telegram_group", null)); // missing 'http://' will cause crashed
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);


            });

            notice.setOnClickListener(view1 -> {
                // The class is named with its full package because the local variable notice, a
                // RelativeLayout, hides the simple class name inside this lambda.
                Intent sendIntent = new Intent(this, com.evveza.androidmatkaa.notice.class);
                startActivity(sendIntent);
            });


        });

        // Night tab: the mirror of the day tab. It highlights the night label and puts the night
        // lists on the grid.
        starline_night.setOnClickListener(view -> {
            rc.notifyDataSetChanged();
            starline_day.setTextColor(getResources().getColor(R.color.back));
            starline_night.setTextColor(getResources().getColor(R.color.white));
            starline_night.setShadowLayer(12, 0, 0, getResources().getColor(R.color.center));
            starline_day.setShadowLayer(0, 0, 0, getResources().getColor(R.color.center));
            rc = new adapter_timings(StarlineMain.this, "Starline Night", namez_, is_open_, time_, result_);
            recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerview.setAdapter(rc);
        });

        // First load of the home data; the response replaces the grid, slider, wallet and contact
        // numbers.
        apicall();

        // The switch shows the stored "dark_mode" flag, where "1" means night mode. After the
        // recreate below, this runs again and picks up the new value.
        if (getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("dark_mode", "0").equals("1")) {
            dark_switch.setChecked(true);
        } else {
            dark_switch.setChecked(false);
        }

        // Flips the app-wide night mode, stores the new flag as "0" or "1", then calls recreate so
        // the activity is rebuilt with the new theme.
        dark_switch.setOnClickListener(view -> {
            if (getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("dark_mode", "0").equals("1")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                dark_switch.setChecked(false);
                getSharedPreferences(constant.prefs, MODE_PRIVATE).edit().putString("dark_mode", "0").apply();
                isClicked = true;
                recreate();
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                dark_switch.setChecked(true);
                isClicked = true;
                getSharedPreferences(constant.prefs, MODE_PRIVATE).edit().putString("dark_mode", "1").apply();
                recreate();
            }
        });


        // Tapping the icon toggles the switch, which fires the checked-change listener set in
        // initMain and subscribes to or unsubscribes from the "result" topic.
        notIcon.setOnClickListener(v1 -> resultNotification.setChecked(!resultNotification.isChecked()));

        // Opens the link stored under "telegram_details"; with no stored value the default is
        // null.
        call.setOnClickListener(v ->
        {
            Uri uri = Uri.parse(getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("telegram_details", null)); // missing 'http://' will cause crashed
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(sendIntent);
        });

        spin.setOnClickListener(v -> startActivity(new Intent(this, Spin.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));


        // Puts the +91 prefix in front of the cached numbers. An empty preference shows only "+91"
        // until a response supplies the number.
        whatsapp_number.setText("+91" + getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("whatsapp", ""));
        whatsapp_number2.setText("+91" + getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("whatsapp2", ""));

        whatsapp.setOnClickListener(v -> {

            String url = constant.getWhatsapp(getApplicationContext());
            Uri uri = Uri.parse(url); // missing 'http://' will cause crashed
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(sendIntent);
        });


        // The dialog offers two choices: whatsapp_call opens the chat link from
        // constant.getWhatsapp, and the row named whatsapp opens the dialer with the number stored
        // under "whatsapp2".
        whatsapp.setOnClickListener(v -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.whatsapp_button, null);
            LinearLayout whatsapp = (LinearLayout) dialogView.findViewById(R.id.whatsapp);
            LinearLayout whatsapp_call = (LinearLayout) dialogView.findViewById(R.id.whatsapp_call);
            ImageView close = (ImageView) dialogView.findViewById(R.id.close);

            builder1.setView(dialogView);
            builder1.setCancelable(true);

            AlertDialog alert11 = builder1.create();
            alert11.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alert11.show();

            close.setOnClickListener(view -> {
                alert11.dismiss();
            });

            whatsapp_call.setOnClickListener(view -> {
                String url = constant.getWhatsapp(getApplicationContext());
                Uri uri = Uri.parse(url); // missing 'http://' will cause crashed
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);
            });

            whatsapp.setOnClickListener(v1 -> {
                String phone = getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("whatsapp2", "");

                // ACTION_DIAL with a "tel" URI only fills in the number in the dialer. The user
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                        "tel", phone, null));
                startActivity(intent);


            });
        });

        // The wallet view and the add-money entry both open deposit_money.
        walletView.setOnClickListener(v -> startActivity(new Intent(this, deposit_money.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));


        addMoney.setOnClickListener(v -> startActivity(new Intent(this, deposit_money.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        rateUs.setOnClickListener(v -> startActivity(new Intent(this, rate.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        withdraw.setOnClickListener(v -> startActivity(new Intent(this, withdraw.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        withdrawPoints.setOnClickListener(v -> startActivity(new Intent(this, withdraw.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        playDelhi.setOnClickListener(v -> startActivity(new Intent(this, DelhiJodiMarkets.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));


        // Opens a chart picker dialog; each option starts charts with an "href" extra holding the
        // chart URL for its market and then closes the dialog.
        findViewById(R.id.bid_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(StarlineMain.this);
                View dialogView = LayoutInflater.from(StarlineMain.this).inflate(R.layout.charts, null);
                TextView starline_day = (TextView) dialogView.findViewById(R.id.starline_day);
                TextView starline_night = (TextView) dialogView.findViewById(R.id.starline_night);


                TextView close = (TextView) dialogView.findViewById(R.id.submit);


                builder1.setView(dialogView);
                builder1.setCancelable(true);

                AlertDialog alert11 = builder1.create();
                alert11.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alert11.show();

                close.setOnClickListener(view -> {
                    alert11.dismiss();
                });


                starline_night.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The market name goes into the query string as written, space included,
                        // for example "market=Starline Night".
                        startActivity(new Intent(StarlineMain.this, charts.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("href", constant.prefix + "/chart2/getChart.php?market=Starline Night"));
                        alert11.dismiss();

                    }
                });
                starline_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(StarlineMain.this, charts.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("href", constant.prefix + "/chart2/getChart.php?market=Starline Day"));
                        alert11.dismiss();
                    }
                });


            }
        });


        // The second Starline entry opens DelhiJodiMarkets with starlineMarket2, while
        // playStarline opens starline_timings with starlineMarket.
        findViewById(R.id.play_starline2).setOnClickListener(v -> startActivity(new Intent(this, DelhiJodiMarkets.class).putExtra("market", constant.starlineMarket2).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        playStarline.setOnClickListener(v -> startActivity(new Intent(this, starline_timings.class).putExtra("market", constant.starlineMarket).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        // Together with the earlier call and the one in onResume, a fresh start queues three home
        // requests; each goes out because caching is turned off in apicall.
        apicall();

        // The request is asynchronous, so this runs before any response. It shows the last saved
        // wallet, or "Loading" when none has been saved yet, as on a first start.
        if (preferences.getString("wallet", null) != null) {
            balance.setText(preferences.getString("wallet", null));
        } else {
            balance.setText("Loading");
        }

    }

    /**
     * Shows the session dialog only while Application.getIsLocked() reports a lock. Closing that
     * dialog is the only way on, and it launches LockScreen through lockScreenLauncher.
     */
    private void checkLock() {

        if (Application.getIsLocked()) {

            // A local copy read fresh here, which hides the preferences field.
            SharedPreferences preferences = getSharedPreferences(constant.prefs, MODE_PRIVATE);

            // The dialog is skipped only when "is_pin_asked" is "true" and no "mpin" is stored.
            // For example, is_pin_asked "true" with mpin "" skips it, while is_pin_asked "" or a
            // stored mpin shows it.
            if (!preferences.getString("is_pin_asked", "").equals("true") || !preferences.getString("mpin", "").equals("")) {


                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.session_msg, null);
                TextView close = (TextView) dialogView.findViewById(R.id.close);

                builder1.setView(dialogView);
                // Not cancelable, so back or an outside tap cannot leave the dialog; the close
                // button is the only way out.
                builder1.setCancelable(false);

                AlertDialog alert11 = builder1.create();

                // If LockScreen returns RESULT_OK, the launcher callback runs checkLock again,
                // which can show this dialog again while the lock is still reported.
                close.setOnClickListener(view -> {
                    alert11.dismiss();
                    Intent intent = new Intent(this, LockScreen.class);
                    lockScreenLauncher.launch(intent);

                });

                alert11.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alert11.show();

            }

        }

    }

    /**
     * Assigned in onCreate and used by checkLock to start LockScreen and receive its result.
     */
    ActivityResultLauncher<Intent> lockScreenLauncher;

    @Override
    public void onPause() {
        super.onPause();
        // Paired with Application.activityStarted in onResume.
        Application.activityStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is always created by the apicall that onCreate makes, so it is set by the
        // time this runs.
        requestQueue.stop();
    }

    private void apicall() {
        // One queue serves every call of this screen; onDestroy stops its threads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Posts the stored mobile, session, mpin and device id to home_new.php. The listener
        // either ends the session or rebuilds the whole screen from the JSON.
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "home_new.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Logs the full response body at error level.
                Log.e("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Each putString below is applied at once, so values saved before a later
                    // getString throws stay saved.
                    SharedPreferences.Editor editor = preferences.edit();
                    // "active" equal to "0" clears every preference, including dark_mode, result
                    // and the shown-message markers, then returns to splash and finishes this
                    // screen.
                    if (jsonObject.getString("active").equals("0")) {
                        Toast.makeText(StarlineMain.this, "Your account temporarily disabled by admin", Toast.LENGTH_SHORT).show();
                        preferences.edit().clear().apply();
                        Intent in = new Intent(getApplicationContext(), splash.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);
                        finish(); // Call once you redirect to login screen
                    } else {
                        // "session" equal to "0" takes the same path: it clears the preferences,
                        // shows a toast and returns to splash.
                        if (jsonObject.getString("session").equals("0")) {
                            Toast.makeText(StarlineMain.this, "Session expired ! Please login again", Toast.LENGTH_SHORT).show();
                            preferences.edit().clear().apply();
                            Intent in = new Intent(getApplicationContext(), splash.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);
                            finish(); // Call once you redirect to login screen
                        } else {
                            editor.putString("verify", jsonObject.getString("verify")).apply();
                            balance.setText(jsonObject.getString("wallet"));
                            editor.putString("refer_commission", jsonObject.getString("refer_commission")).apply();

                            // getJSONArray throws when the key is absent. The catch then skips
                            // everything after this point and ends the load with a toast.
                            JSONArray jsonArray = jsonObject.getJSONArray("Starline Day");
                            // Clearing before filling makes a refresh replace the entries instead
                            // of appending them. Because adapters hold these same lists, the
                            // grid's data is emptied until the new adapter is set below.
                            namez.clear();
                            time.clear();
                            is_open.clear();
                            result.clear();

                            // Each element adds one value to each of the four lists at the same
                            // index; a missing field makes getString throw, and the catch takes
                            // over.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                namez.add(jsonObject1.getString("name"));
                                time.add(jsonObject1.getString("time"));
                                is_open.add(jsonObject1.getString("is_open"));
                                result.add(jsonObject1.getString("result"));


                            }

                            JSONArray jsonArray_ = jsonObject.getJSONArray("Starline Night");
                            namez_.clear();
                            time_.clear();
                            is_open_.clear();
                            result_.clear();

                            for (int i = 0; i < jsonArray_.length(); i++) {
                                JSONObject jsonObject1 = jsonArray_.getJSONObject(i);
                                namez_.add(jsonObject1.getString("name"));
                                time_.add(jsonObject1.getString("time"));
                                is_open_.add(jsonObject1.getString("is_open"));
                                result_.add(jsonObject1.getString("result"));


                            }

                            // Every successful load puts the day list back on the grid, whichever
                            // tab was selected before.
                            rc = new adapter_timings(StarlineMain.this, "Starline Day", namez, is_open, time, result);
                            recyclerview.setLayoutManager(new GridLayoutManager(StarlineMain.this, 2));
                            recyclerview.setAdapter(rc);



                            // Only the first entry of "msgs" is shown. An empty array shows
                            // none.
                            if (jsonObject.has("msgs") && jsonObject.getJSONArray("msgs").length() > 0) {
                                JSONArray msgs = jsonObject.getJSONArray("msgs");
                                JSONObject jsonObject1 = msgs.getJSONObject(0);

                                // The key is "msg" plus the message's "sn", for example "msg7". It
                                // is set to "done" before the dialog opens, so a message shows
                                // once until preferences are cleared by logout, an inactive
                                // account or an expired session.
                                if (getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("msg" + jsonObject1.getString("sn"), "").isEmpty()) {
                                    editor.putString("msg" + jsonObject1.getString("sn"), "done").apply();
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(StarlineMain.this);
                                    View dialogView = LayoutInflater.from(StarlineMain.this).inflate(R.layout.popup_msg, null);
                                    ImageView img = (ImageView) dialogView.findViewById(R.id.img);
                                    TextView msg = (TextView) dialogView.findViewById(R.id.msg);
                                    TextView close = (TextView) dialogView.findViewById(R.id.close);
                                    Log.e("imgs", jsonObject1.getString("image_msg"));
                                    // An empty "image_msg" hides the image view; otherwise Glide
                                    // loads project_root plus that path into it.
                                    if (jsonObject1.getString("image_msg").isEmpty()) {
                                        img.setVisibility(View.GONE);
                                    } else {
                                        Glide.with(StarlineMain.this).load(constant.project_root + jsonObject1.getString("image_msg")).into(img);
                                        img.setVisibility(View.VISIBLE);
                                    }

                                    // The text view is hidden the same way when "text_msg" is
                                    // empty, so a message can show an image, text or both.
                                    if (jsonObject1.getString("text_msg").isEmpty()) {
                                        msg.setVisibility(View.GONE);
                                    } else {
                                        msg.setText(jsonObject1.getString("text_msg"));
                                        msg.setVisibility(View.VISIBLE);
                                    }

                                    builder1.setView(dialogView);
                                    builder1.setCancelable(false);

                                    AlertDialog alert11 = builder1.create();

                                    close.setOnClickListener(view -> {
                                        alert11.dismiss();
                                    });
                                    alert11.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    alert11.show();
                                }
                            }


                            // A new slider adapter is built on each load. Every item's image URL
                            // is project_root + "admin/" + its "image" field, and with no "images"
                            // key the slider is hidden.
                            if (jsonObject.has("images")) {
                                adapter = new SliderAdapter(StarlineMain.this);
                                JSONArray images = jsonObject.getJSONArray("images");
                                for (int i = 0; i < images.length(); i++) {
                                    JSONObject jsonObject1 = images.getJSONObject(i);
                                    SliderItem sliderItem = new SliderItem();
                                    sliderItem.setImageUrl(constant.project_root + "admin/" + jsonObject1.getString("image"));
                                    sliderItem.setData(jsonObject1.getString("data"));
                                    sliderItem.setRefer(jsonObject1.getString("refer"));
                                    //market is_open is_close open_time close_time
                                    if (sliderItem.getRefer().equals("market")) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("market", jsonObject1.getString("market"));
                                        params.put("is_open", jsonObject1.getString("is_open"));
                                        params.put("is_close", jsonObject1.getString("is_close"));
                                        params.put("open_time", jsonObject1.getString("open_time"));
                                        params.put("close_time", jsonObject1.getString("close_time"));
                                        sliderItem.setParams(params);
                                    }
                                    adapter.addItem(sliderItem);
                                }
                                sliderView.setSliderAdapter(adapter);
                                sliderView.setVisibility(View.VISIBLE);
                            } else {
                                sliderView.setVisibility(View.GONE);
                            }

                            // Server numbers replace the cached ones shown in onCreate and are
                            // saved to preferences a few lines below.
                            whatsapp_number.setText("+91" + jsonObject.getString("whatsapp"));
                            whatsapp_number2.setText("+91" + jsonObject.getString("whatsapp2"));


                            editor.putString("wallet", jsonObject.getString("wallet")).apply();
                            editor.putString("homeline", jsonObject.getString("homeline")).apply();
                            editor.putString("code", jsonObject.getString("code")).apply();
                            // The response field "gateway" is stored under the preference key
                            // "is_gateway" and is also kept in the field of the same name.
                            editor.putString("is_gateway", jsonObject.getString("gateway")).apply();
                            editor.putString("whatsapp", jsonObject.getString("whatsapp")).apply();
                            editor.putString("whatsapp2", jsonObject.getString("whatsapp2")).apply();
                            editor.putString("transfer_points_status", jsonObject.getString("transfer_points_status")).apply();

                            editor.putString("paytm", jsonObject.getString("paytm")).apply();
                            is_gateway = jsonObject.getString("gateway");
                            name.setText(jsonObject.getString("name"));
                            // The mobile number comes from preferences, not from the response.
                            mobile.setText(getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                            // "verify" equal to "1" shows withdraw and add money. The "1" branch
                            // makes nothing else visible again, so entries hidden by an earlier
                            // response stay hidden until the activity is rebuilt. Any other value
                            // hides every wallet, game and money entry.
                            if (jsonObject.getString("verify").equals("1")) {
                                withdraw.setVisibility(View.VISIBLE);
                                addMoney.setVisibility(View.VISIBLE);
                            } else {
                                playStarline.setVisibility(View.GONE);
                                walletView.setVisibility(View.GONE);
                                gameHistory.setVisibility(View.GONE);
                                gameRate.setVisibility(View.GONE);
                                addPoints.setVisibility(View.GONE);
                                withdrawPoints.setVisibility(View.GONE);
                                bankDetails.setVisibility(View.GONE);
                                bankDetails.setVisibility(View.GONE);
                                walletView.setVisibility(View.GONE);
                                transferCoins.setVisibility(View.GONE);
                                walletView.setVisibility(View.GONE);
                                addMoney.setVisibility(View.GONE);
                                rateUs.setVisibility(View.GONE);
                                withdraw.setVisibility(View.GONE);
                                playDelhi.setVisibility(View.GONE);

                            }
                            if (swiperefresh.isRefreshing()) {
                                swiperefresh.setRefreshing(false);
                            }
                            // initMain hides the content and shows the loading image; the first
                            // successful response swaps them, and later loads find the content
                            // already visible.
                            if (swiperefresh.getVisibility() == View.GONE) {
                                loadingGif.setVisibility(View.GONE);
                                swiperefresh.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure also reveals the content and drops the loading image, so the
                    // screen does not stay on the loading image.
                    e.printStackTrace();
                    Toast.makeText(StarlineMain.this, "Something went wrong ! Please try again", Toast.LENGTH_SHORT).show();
                    swiperefresh.setRefreshing(false);
                    loadingGif.setVisibility(View.GONE);
                    swiperefresh.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the refresh spinner stops here. If the first load fails, the loading image
                // stays up and the content stays hidden until a later call succeeds or fails to
                // parse.
                error.printStackTrace();
                swiperefresh.setRefreshing(false);
                Toast.makeText(StarlineMain.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A missing "mobile" or "session" preference is sent as null; "mpin" falls back to
                // an empty string.
                params.put("mobile", preferences.getString("mobile", null));
                params.put("session", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("session", null));
                params.put("mpin", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mpin", ""));
                // ANDROID_ID is a per-device value that the platform provides through
                // Settings.Secure.
                params.put("deviceid", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        // The retry policy takes the timeout, the retry count and the backoff multiplier in that
        // order. With a zero timeout and a multiplier of 1, the timeout stays zero on the single
        // retry, and HttpURLConnection treats a zero timeout as no limit.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        postRequest.setRetryPolicy(policy);
        // Uncached, so the shared queue sends each call at once instead of holding it behind the
        // same request in flight.
        postRequest.setShouldCache(false);
        requestQueue.add(postRequest);
    }

    @Override
    protected void onResume() {
        // Each return to this screen reports the start, re-runs the lock check and reloads the
        // home data, all before super.onResume.
        Application.activityStarted();
        checkLock();
        apicall();
        super.onResume();
    }

    private void openWhatsApp() {
        String url = constant.getWhatsapp(getApplicationContext());
        Uri uri = Uri.parse(url); // missing 'http://' will cause crashed
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(sendIntent);

    }

    private void initMain() {
        // Assigned first because the switch setup below, the listeners and every apicall read this
        // field.
        preferences = getSharedPreferences(constant.prefs, MODE_PRIVATE);

        // "result" equal to "1" checks the switch; a missing value or any other value leaves it
        // unchecked.
        if (preferences.getString("result", null) != null) {
            if (preferences.getString("result", null).equals("1")) {
                resultNotification.setChecked(true);
            } else {
                resultNotification.setChecked(false);
            }

        } else {
            resultNotification.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not trigger a subscribe or unsubscribe.
        resultNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The flag is written when the task completes, whether or not it succeeded,
                // because the task result is not checked.
                FirebaseMessaging.getInstance().subscribeToTopic("result").addOnCompleteListener(task -> preferences.edit().putString("result", "1").apply());
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("result").addOnCompleteListener(task -> preferences.edit().putString("result", "0").apply());
            }
        });
        // The content stays hidden behind the loading image until the first response or parse
        // failure reveals it.
        swiperefresh.setVisibility(View.GONE);
        loadingGif.setVisibility(View.VISIBLE);
        // Pull-to-refresh sends a new apicall; the response or error handler stops the spinner.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                apicall();
            }
        });


        addMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StarlineMain.this, deposit_money.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });


        addPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StarlineMain.this, deposit_money.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });


        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StarlineMain.this, withdraw.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        // Each drawer entry below opens its screen in a new task; both contactUs and howToPlay
        // open howot.
        refer.setOnClickListener(v -> startActivity(new Intent(this, earn.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        profile.setOnClickListener(v -> startActivity(new Intent(this, Settings.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        gameHistory.setOnClickListener(v -> startActivity(new Intent(this, played.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        gameRate.setOnClickListener(v -> startActivity(new Intent(this, rate.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        addPoints.setOnClickListener(v -> startActivity(new Intent(this, deposit_money.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        withdrawPoints.setOnClickListener(v -> startActivity(new Intent(this, withdraw.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));


        bankDetails.setOnClickListener(v -> startActivity(new Intent(this, WithdrawDetails.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        howToPlay.setOnClickListener(v -> startActivity(new Intent(this, howot.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));


        contactUs.setOnClickListener(v -> startActivity(new Intent(this, howot.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        transferCoins.setOnClickListener(v -> startActivity(new Intent(this, TransferCoin.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));

        rateUs.setOnClickListener(v -> {
            String link = "market://details?id=";
            try {
                getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                link = "https://play.google.com/store/apps/details?id=";
            }

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link + getPackageName())));
        });

        // Shares plain text with the app name and constant.link through ACTION_SEND, without a
        // chooser wrapper.
        shareNow.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download " + getString(R.string.app_name) + " and earn coins at home, Download link - " + constant.link);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

        });

        // Logout clears every preference, including dark mode and notification flags, before
        // returning to splash.
        logout.setOnClickListener(v -> {
            preferences.edit().clear().apply();
            Intent in = new Intent(getApplicationContext(), splash.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            finish(); // Call once you redirect to login screen
        });
        // Brings the navigation view to the front of the drawer so it is drawn above the content
        // and receives touches.
        navView.bringToFront();

        // The toolbar button toggles the start drawer: it closes the drawer when open and opens it
        // when closed.
        back.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // The "telegram" preference is read only here, during creation, so a change shows only
        // after the activity is rebuilt.
        if (preferences.getString("telegram", "0").equals("1")) {
            telegram.setVisibility(View.VISIBLE);
            telegram.setOnClickListener(view -> {
                String url = getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("telegram_details", "");
                Uri uri = Uri.parse(url); // missing 'http://' will cause crashed
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);
            });

        } else {
            telegram.setVisibility(View.GONE);
        }

    }


    /**
     * Back never calls super, so it never leaves this screen directly. An open drawer is closed
     * first; otherwise a press arms the flag for 2000 ms, and a second press in that window opens
     * the exit dialog.
     */
    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        } else if (doubleBackToExitPressedOnce) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_app, null);
            TextView yes = (TextView) dialogView.findViewById(R.id.yes);
            TextView no = (TextView) dialogView.findViewById(R.id.no);

            builder1.setView(dialogView);
            builder1.setCancelable(true);

            AlertDialog alert11 = builder1.create();
            alert11.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alert11.show();

            no.setOnClickListener(view -> {
                alert11.dismiss();

            });

            yes.setOnClickListener(view -> {
                alert11.dismiss();
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity.
                finishAffinity();
            });
        }
        doubleBackToExitPressedOnce = true;
        // Each press posts its own 2000 ms reset. For example, presses at 0 s and 1.5 s open the
        // dialog, while a press at 3 s only arms the flag again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }


    /**
     * Binds every view by id and attaches the bottom-bar and drawer shortcut listeners, then calls
     * initMain, which relies on these views being bound.
     */
    private void initViews() {
        name = (latonormal) findViewById(R.id.name);
        mobile = (latonormal) findViewById(R.id.mobile);
        profile = (LinearLayout) findViewById(R.id.profile);
        gameHistory = (LinearLayout) findViewById(R.id.game_history);
        gameRate = (LinearLayout) findViewById(R.id.game_rate);
        addPoints = (LinearLayout) findViewById(R.id.add_points);
        withdrawPoints = (LinearLayout) findViewById(R.id.withdraw_points);
        bankDetails = (LinearLayout) findViewById(R.id.bank_details);
        transferCoins = (LinearLayout) findViewById(R.id.transfer_coins);
        howToPlay = (LinearLayout) findViewById(R.id.how_to_play);
        contactUs = (LinearLayout) findViewById(R.id.contact_us);
        shareNow = (LinearLayout) findViewById(R.id.share_now);
        rateUs = (LinearLayout) findViewById(R.id.rate_us);
        logout = (LinearLayout) findViewById(R.id.logout);
        navView = (NavigationView) findViewById(R.id.navView);
        loadingGif = (ImageView) findViewById(R.id.loading_gif);
        back = (ImageView) findViewById(R.id.back);
        notIcon = (RelativeLayout) findViewById(R.id.not_icon);
        resultNotification = (SwitchCompat) findViewById(R.id.resultNotification);
        notView = (LinearLayout) findViewById(R.id.not_view);
        coin = (ImageView) findViewById(R.id.coin);
        starline_day = (TextView) findViewById(R.id.starline_day);
        starline_night = (TextView) findViewById(R.id.starline_night);
        balance = (latobold) findViewById(R.id.balance);
        walletView = (LinearLayout) findViewById(R.id.wallet_view);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        withdraw = (LinearLayout) findViewById(R.id.withdraw);
        addMoney = (LinearLayout) findViewById(R.id.add_money);
        playStarline = (LinearLayout) findViewById(R.id.play_starline);
        playDelhi = (LinearLayout) findViewById(R.id.play_delhi);
        callFigma = (LinearLayout) findViewById(R.id.call_figma);
        call = (LinearLayout) findViewById(R.id.call);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        whatsapp = (LinearLayout) findViewById(R.id.whatsapp);
        telegram = (LinearLayout) findViewById(R.id.telegram);
        whatsapp_number = (TextView) findViewById(R.id.whatsapp_number);
        whatsapp_number2 = (TextView) findViewById(R.id.whatsapp_number2);
        dark_mode = (LinearLayout) findViewById(R.id.dark_mode);
        language = (LinearLayout) findViewById(R.id.language);
        tet = (TextView) findViewById(R.id.tet);
        refer = (LinearLayout) findViewById(R.id.refer);
        mpin = (LinearLayout) findViewById(R.id.mpin);
        passbook_nav = (LinearLayout) findViewById(R.id.passbook_nav);
        funds_nav = (LinearLayout) findViewById(R.id.funds_nav);
        chart = (LinearLayout) findViewById(R.id.chart);
        videos = (LinearLayout) findViewById(R.id.videos);
        idea = (LinearLayout) findViewById(R.id.idea);
        dark_switch = (SwitchCompat) findViewById(R.id.dark_switch);
        sliderView = (SliderView) findViewById(R.id.imageSlider);
        spin = (LinearLayout) findViewById(R.id.spin);

        // The scrolling line shows the text stored under "tet", or nothing when that key is
        // absent.
        tet.setText(getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("tet", ""));

        // A marquee only scrolls while the view is selected and single-line, so all three settings
        // are needed together.
        tet.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tet.setSelected(true);
        tet.setSingleLine(true);


        my_bids = (LinearLayout) findViewById(R.id.my_bids);
        funds = (LinearLayout) findViewById(R.id.funds);
        support = (LinearLayout) findViewById(R.id.support);
        passbook = (LinearLayout) findViewById(R.id.passbook);


        // The language entry gets a listener but is hidden right after, so it does not show.
        language.setOnClickListener(view -> startActivity(new Intent(this, language.class)));

        language.setVisibility(View.GONE);

        mpin.setOnClickListener(view -> startActivity(new Intent(this, LockScreenReset.class)));

        passbook_nav.setOnClickListener(view -> startActivity(new Intent(this, passbook.class)));

        passbook.setOnClickListener(view -> startActivity(new Intent(this, passbook.class)));

        chart.setOnClickListener(view -> startActivity(new Intent(this, chart_menu.class)));

        my_bids.setOnClickListener(view -> startActivity(new Intent(this, played.class)));

        funds_nav.setOnClickListener(view -> startActivity(new Intent(this, funds.class)));

        videos.setOnClickListener(view -> startActivity(new Intent(this, Videos.class)));

        idea.setOnClickListener(view -> startActivity(new Intent(this, SubmitIdea.class)));

        // The support shortcut opens the same chat link that constant.getWhatsapp supplies to the
        // contact dialogs.
        support.setOnClickListener(view -> {
            String url = constant.getWhatsapp(getApplicationContext());
            Uri uri = Uri.parse(url); // missing 'http://' will cause crashed
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(sendIntent);
        });

        funds.setOnClickListener(view -> startActivity(new Intent(this, funds.class)));


        // Runs last because initMain reads the switch, swiperefresh, loadingGif, drawer and other
        // views bound above.
        initMain();
    }


}
