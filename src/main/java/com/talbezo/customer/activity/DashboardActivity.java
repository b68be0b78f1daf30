/*
 * Runs the customer dashboard: a five-tab pager of fragments, shortcut cards that switch tabs or
 * open an alert dialog, and buttons for logout, refresh and settings. Each resume asks network
 * time servers for the clock offset and compares the stored LAST_OPENED_DATE with today. Too large
 * a skew shows an alert that exits the app on OK, and a new day starts a background re-check of
 * the saved credentials against the login endpoint. That check rewrites cached profile fields, may
 * force a logout, and on success stamps LAST_OPENED_DATE for the next resume to read. The alert
 * card posts its typed text to a separate endpoint on another background task.
 */
package com.talbezo.customer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.talbezo.customer.R;
import com.talbezo.customer.custType.EndPoints;
import com.talbezo.customer.custType.HTTPConnection;
import com.talbezo.customer.custType.ServiceHandler;
import com.talbezo.customer.fragments.CollectionActivity;
import com.talbezo.customer.fragments.FeedBackFragment;
import com.talbezo.customer.fragments.ProfileFragment;
import com.talbezo.customer.fragments.SelectCompanyForSaleOrderFragment;
import com.talbezo.customer.fragments.ServiceFragment;

import java.io.IOException;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends WesternBaseActivity {
    /**
     * Outcome of the date check in RetrieveFeedTask: 0 means same calendar day, 1 means a new day
     * (refresh needed) and 2 means the device clock is skewed. It starts at 1, so a check that
     * fails before assigning it, such as a first run with no stored date, still triggers the
     * refresh.
     */
    long diffDays = 1;
    private ProgressDialog dialog_server;
    /**
     * Editor for the private named preferences file, which holds the login credentials, language
     * and cached profile fields.
     */
    SharedPreferences.Editor prefsEditorprivate;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Default shared preferences, used here for the LOGOUT flag and LAST_OPENED_DATE; it is
     * assigned in onCreate and read by the background tasks.
     */
    static SharedPreferences set;
    /**
     * Customer id captured once in onCreate and sent by BackgroundCustomerRequest, so a later
     * change to USERNAME is not seen until the activity is recreated.
     */
    String common_id;
    private ProgressDialog progressDialog;
    BackgroundCustomerRequest background_customerRequest;
    CardView card_profile, card_new_job, card_view_job, card_alert;
    public static ImageView btnrefersh, btnlogout, btnSettings;
    DateFormat dateFormat;
    static Date today;
    Dialog dialog;
    PackageInfo pInfo = null;
    MaterialDialog dialogs;
    EditText shop_text;
    /**
     * logout arms the two-tap logout button; onResume resets it to false.
     */
    boolean doubleBackToExitPressedOnce = false, logout;
    TabLayout tabLayout;
    ViewPager viewpager;
    TextView profile, title;
    View shadowView;
    private static final float ROTATE_FROM = 0.0f;
    /**
     * A -3600 degree sweep is ten counter-clockwise turns per cycle; with the 700 ms duration set
     * below, the icon makes ten turns every 700 ms and repeats indefinitely.
     */
    private static final float ROTATE_TO = -3600.0f;
    public static RotateAnimation rotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setupUI(findViewById(R.id.parent));

        set = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = getSharedPreferences("com.westerncustomer", MODE_PRIVATE);
        prefsEditorprivate = prefs.edit();
        prefsEditor = set.edit();
        common_id = prefs.getString("USERNAME", "");

        profile = findViewById(R.id.profile);
        title = findViewById(R.id.title);
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to "Profile" when no name has been cached yet, and shows it in upper case.
        String name = prefs.getString("NAME", "Profile");
        profile.setText(name.toUpperCase());
        tabLayout = findViewById(R.id.sliding_tabs);
        viewpager = findViewById(R.id.viewpager);
        // A limit of 5 covers every page of the five-tab pager, so each fragment stays alive once
        // created instead of being destroyed when the user swipes away.
        viewpager.setOffscreenPageLimit(5);
        // Must run after tabLayout, viewpager, title and prefs are set above, because
        // setupTabIcons writes into all of them.
        handleViewPager();
        btnlogout = findViewById(R.id.backbutton);
        btnrefersh = findViewById(R.id.btnrefersh);
        btnSettings = findViewById(R.id.btnSettings);
        // Pivot values of 0.5 relative to the view itself spin the icon about its own centre.
        rotate = new RotateAnimation(ROTATE_FROM, ROTATE_TO, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(700);

        shadowView = findViewById(R.id.shadowView);
        card_profile = findViewById(R.id.card_profile);
        card_new_job = findViewById(R.id.card_new_job);
        card_view_job = findViewById(R.id.card_view_job);
        card_alert = findViewById(R.id.card_alert);
        card_new_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card's screen is a tab of this pager, so the card shows that tab.
                viewpager.setCurrentItem(1);
            }
        });
        card_view_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the ServiceFragment tab, following the order in setupViewPager.
                viewpager.setCurrentItem(0);
            }
        });
        card_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and kept in the field so the submit callback
                // can find the EditText inside its custom view.
                dialogs = new MaterialDialog.Builder(DashboardActivity.this)
                        .title("Driver Alert")
                        .positiveText("SUBMIT")
                        .negativeText("CANCEL")
                        .backgroundColorRes(R.color.white)
                        .titleColorRes(R.color.black)
                        .customView(R.layout.dialog_customer_alert, true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The text field is looked up when SUBMIT is pressed, and
                                // BackgroundCustomerRequest later reads its contents from this
                                // field.
                                shop_text = (EditText) dialogs.findViewById(R.id.shop_request);
                                background_customerRequest = new BackgroundCustomerRequest();
                                // Running on the thread pool lets this request proceed alongside
                                // other AsyncTasks instead of queuing behind them on the default
                                // serial executor.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    background_customerRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                else
                                    background_customerRequest.execute();

                            }

                        })
                        .build();

                dialogs.show();
                dialogs.setCanceledOnTouchOutside(false);
            }
        });
        card_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 2 is the ProfileFragment tab.
                viewpager.setCurrentItem(2);

            }
        });
        shadowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so while this view is visible nothing
                // beneath it receives the event.
                return true;
            }
        });
        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only arms the flag and shows a toast. A second tap before the next
                // onResume stores LOGOUT "yes", opens the login screen and finishes this activity.
                if (logout == true) {
                    SharedPreferences.Editor editor = set.edit();
                    editor.putString("LOGOUT", "yes");
                    editor.apply();
                    Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    logout = true;
                    Toast.makeText(DashboardActivity.this, "Click again for logout..!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnrefersh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent("manualRefresh");
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                // Request code 121 is matched in onActivityResult, which reruns a manual refresh
                // when settings return RESULT_OK.
                startActivityForResult(intent, 121);
            }
        });
    }

    /**
     * The string is passed to BackgroundTask as its source tag. "manualRefresh" also starts an
     * HTTPConnection after a successful check, while "dailyRefresh" only verifies. With no
     * connection the user gets an alert that does not exit, and no task starts.
     */
    public void refreshContent(String string) {
        try {
            if (isConnectingToInternet() == false) {
                showAlertDialog("Internet Connection Error", "Please connect to working Internet connection", false);
            } else {
                new BackgroundTask(string).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleViewPager() {
        setupViewPager(viewpager);
        tabLayout.setupWithViewPager(viewpager);
        setupTabIcons();
    }

    private void setupTabIcons() {
        // A missing language key defaults to "1", meaning English; any other stored value selects
        // the Arabic titles.
        boolean english = prefs.getString("language", "1").equals("1");
        final String[] TITLES;
        if (english) {
            TITLES = new String[]{"Service", "Requests", "Profile", "Feedback", "Sales"};
            title.setText("Dashboard");
        } else {
            TITLES = new String[]{"خدمات", "الطلبات", "الملف الشخصي", "ردود الفعل", "مبيعات"};
            title.setText("لوحة البيان");
        }
        // Icon order has to match TITLES and the fragment order in setupViewPager, position for
        // position.
        int[] ICONS = new int[]{
                R.drawable.anim_service,
                R.drawable.anim_request,
                R.drawable.anim_profile,
                R.drawable.anim_alert,
                R.drawable.anim_cart
        };

        // The fixed count of 5 assumes the pager has exactly five pages, since getTabAt(i) is
        // called for each index.
        for (int i = 0; i < 5; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView tabTitle = view.findViewById(R.id.text1);
            ImageView ivIcon = view.findViewById(R.id.ivIcon);
            tabTitle.setText(TITLES[i]);
            ivIcon.setImageDrawable(getResources().getDrawable(ICONS[i]));
            tabLayout.getTabAt(i).setCustomView(view);
        }
    }

    /**
     * Insertion order fixes the tab indices the cards jump to: 0 service, 1 requests, 2 profile, 3
     * feedback, 4 sales. The text shown in each tab is set later by setupTabIcons.
     */
    private void setupViewPager(ViewPager viewPager) {
        DashboardActivity.ViewPagerAdapter adapter = new DashboardActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new ServiceFragment(), "ONE");
        adapter.addFrag(new CollectionActivity(), "TWO");
        adapter.addFrag(new ProfileFragment(), "THREE");
        adapter.addFrag(new FeedBackFragment(), "FOUR");
        adapter.addFrag(new SelectCompanyForSaleOrderFragment(), "FIVE");
        viewPager.setAdapter(adapter);
    }


    /**
     * Checks Wi-Fi first, then mobile, then whatever network is active, and returns true at the
     * first connected one. If there is no ConnectivityManager or nothing is connected, it returns
     * false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = {connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI),
                    connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)};
            if (info[0] != null && info[0].isConnected())
                return true;
            if (info[1] != null && info[1].isConnected())
                return true;
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected())
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // Clearing the flag means a logout tap made before the activity was left must be repeated
        // twice after returning.
        logout = false;
        // The clock check runs on every resume, including the first one right after onCreate.
        RetrieveFeedTask feedTask = new RetrieveFeedTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            feedTask.execute();
    }


    //if back button clicked
    @Override
    public void onBackPressed() {
        // A second press within the 2-second window calls the normal back handling, finishes every
        // activity in the task and then ends the process.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finishAffinity();
            System.exit(0);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The Handler posts to the main thread, which clears the flag after 2000 ms so a lone
        // press does not stay armed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    // shows a non-cancelable alert; exits the app on OK when status is true
    public void showAlertDialog(String title, String msg, final boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                dialog.dismiss();
                if (status == true) {
                    System.exit(0);
                }
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Works in the device's default time zone. For example, a time of 14:30:05.250 becomes
     * 00:00:00.000 on the same calendar day, so any two times on that day compare equal.
     */
    public Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    // user verification
    private class BackgroundTask extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Source tag passed in from refreshContent; only "manualRefresh" changes the behaviour in
         * onPostExecute.
         */
        String from;

        public BackgroundTask(String from) {
            this.from = from;
        }

        @Override
        protected void onPreExecute() {
            // Cancels any earlier progress dialog before replacing the field, so overlapping
            // refreshes never leave an orphaned spinner.
            if (dialog_server != null && dialog_server.isShowing())
                dialog_server.cancel();
            dialog_server = new ProgressDialog(DashboardActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog_server.setMessage("loading...");
            dialog_server.setCanceledOnTouchOutside(false);
            dialog_server.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject result = null;
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            String url = EndPoints.URL_LOGIN;
            String username = prefs.getString("USERNAME", "");
            String password = prefs.getString("PASSWORD", "");
            Date date = new Date();
            String changeStartDate = null;
            String change_format = "yyyy-MM-dd HH:mm:ss";
            DateFormat dateFormat = new SimpleDateFormat(change_format);
            changeStartDate = dateFormat.format(date);
            nameValuePair.add(new BasicNameValuePair("customer_id", username));
            nameValuePair.add(new BasicNameValuePair("password", password));
            // The version name is parsed as a number and sent in Double form, so "2.5" is sent as
            // "2.5" and "3" as "3.0".
            nameValuePair.add(new BasicNameValuePair("version_key", "" + Double.valueOf(pInfo.versionName)));
            // The device's current local time is sent in yyyy-MM-dd HH:mm:ss form.
            nameValuePair.add(new BasicNameValuePair("last_updated_date", changeStartDate));
            try {
                // Any failure here, including a response that is not valid JSON, is swallowed and
                // leaves result null, which onPostExecute treats as a failed login.
                String jsonStr = sh.makeServiceCall(url, 1, nameValuePair);
                if (jsonStr != null) {
                    result = new JSONObject(jsonStr);
                }
            } catch (Exception ignored) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            // A null result covers both no response and an unparseable one; the user stays on the
            // dashboard after OK.
            if (jsonObj == null) {
                dialog_server.cancel();
                showAlertDialog("Login Failed!!", "User permission have issue , Please login again", false);
                return;
            }
            try {

                // When user_exist is true the profile fields are cached. When it is false, the
                // server's msg is shown in the forced-logout alert.
                if (jsonObj.getBoolean("user_exist")) {
                    JSONObject arrData = jsonObj.getJSONObject("arrData");
                    final String company = arrData.getString("company_");
                    final String company_id = arrData.getString("company_id");
                    final String NAME = arrData.getString("name");
                    final String country_id = arrData.getString("country_id");
                    final String otp_verify_mobile_no = arrData.getString("otp_verify_mobile_no");
                    String is_otp = arrData.getString("is_otp");

                    // This is the same private file that prefs reads, so the new NAME is used the
                    // next time the header label is filled in onCreate.
                    SharedPreferences preference = getSharedPreferences("com.westerncustomer", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("NAME", NAME);
                    editor.putString("company", company);
                    editor.putString("company_id", company_id);
                    editor.putString("country_id", country_id);
                    editor.putString("otp_verification_required", is_otp);
                    editor.apply();

                    // A logout is forced only when the server sets is_otp to "1" and the locally
                    // stored verified number differs from the one the server returns. Any other
                    // is_otp value skips the comparison.
                    if (is_otp.equals("1") && !preference.getString("otp_verify_mobile_no", "").equals(otp_verify_mobile_no)) {
                        dialog_server.cancel();
                        showLogoutAlert("Your Phone Number has been changed. Please Re-login to continue.");
                        return;
                    } else {
                        // This pattern must stay identical to the one RetrieveFeedTask uses to
                        // parse LAST_OPENED_DATE; otherwise that parse fails and the day
                        // comparison is skipped.
                        dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        today = new Date();
                        SharedPreferences.Editor editor_date = set.edit();
                        editor_date.putString("LAST_OPENED_DATE", dateFormat.format(today));
                        editor_date.apply();
                        // Only a manual refresh (the button or a settings return) goes on to run
                        // HTTPConnection; the daily check stops after stamping the date.
                        if (from.equals("manualRefresh"))
                            new HTTPConnection(DashboardActivity.this, "reg_btn_login").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    showLogoutAlert(jsonObj.getString("msg"));
                }
            } catch (JSONException e) {
                // Missing keys such as arrData or company_ end up here, and the server message is
                // replaced by the parser's message.
                showAlertDialog("Login Failed!!", e.getMessage(), false);
            }
            // Reached on every path except the two early returns, and those cancel the dialog
            // themselves.
            dialog_server.cancel();

        }
    }

    /**
     * The alert cannot be dismissed without OK. OK sets LOGOUT "yes", blanks phone_verified and
     * otp_verify_mobile_no in the private file, opens the login screen and finishes this activity.
     */
    private void showLogoutAlert(String msg) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.myDialog);
        builder.setMessage(msg).setTitle("Login Failed!!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences.Editor editor = set.edit();
                editor.putString("LOGOUT", "yes");
                editor.apply();
                SharedPreferences.Editor editor_otp = getSharedPreferences("com.westerncustomer", MODE_PRIVATE).edit();
                editor_otp.putString("phone_verified", "");
                editor_otp.putString("otp_verify_mobile_no", "");
                editor_otp.apply();
                Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

    //  viewpager
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two parallel lists share positions; addFrag is the only writer, so they always stay
         * the same length.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public String getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

    }

    // get server date and time
    class RetrieveFeedTask extends AsyncTask<String, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            try {
                String deviceDate, lastOpenedDate;
                SimpleDateFormat sd;
                // dateFormat and today are fields shared with BackgroundTask, which writes them
                // too.
                dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                today = new Date();
                NTPUDPClient timeClient = new NTPUDPClient();
                Date serverTime = null, startDate = null;
                // Servers are tried in order, and the first one that answers ends the loop; if
                // every attempt fails, serverTime and startDate stay null.
                String[] server = {"ntp02.oal.ul.pt", "ntp04.oal.ul.pt", "ntp.xs4all.nl", "time.foo.com", "time.nist.gov"};
                for (String aServer : server) {
                    // Each attempt waits at most 2000 ms for a reply, so five silent servers cost
                    // about ten seconds plus name lookups, all on this background thread.
                    timeClient.setDefaultTimeout(2000);
                    try {
                        InetAddress inetAddress = InetAddress.getByName(aServer);
                        TimeInfo timeInfo = timeClient.getTime(inetAddress);
                        startDate = new Date(timeInfo.getReturnTime());
                        // startDate is the local time when the reply arrived and serverTime is the
                        // server's transmit stamp. Their difference is roughly how far the device
                        // clock lags the server.
                        serverTime = new Date(timeInfo.getMessage().getTransmitTimeStamp().getTime());
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                timeClient.close();
                // Formatting and re-parsing with the same pattern drops the milliseconds, so
                // CurrentDate has the same precision as the stored LAST_OPENED_DATE.
                deviceDate = dateFormat.format(today);
                lastOpenedDate = set.getString("LAST_OPENED_DATE", "");
                sd = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                try {
                    Date CurrentDate = sd.parse(deviceDate);
                    // On a first run the stored value is an empty string, so this parse throws.
                    // The catch below then leaves diffDays unchanged, which is 1 on a fresh
                    // instance, so a refresh follows.
                    Date LastDate = sd.parse(lastOpenedDate);
                    long offset = 0;
                    // If no server answered, the offset stays 0 and the skew test always passes,
                    // so only the day comparison decides.
                    if (serverTime != null && startDate != null) {
                        offset = serverTime.getTime() - startDate.getTime();
                    }
                    // Integer division truncates toward zero. A device 5 min 59 s fast gives an
                    // offset of -359000 ms, or -5, and passes; one 7 minutes fast gives -420000
                    // ms, or -7, and sets diffDays to 2.
                    int timeDifference = (int) ((offset) / (1000 * 60));
                    if (timeDifference <= 5 && timeDifference >= -5) {
                        if ((startOfDay(LastDate)).equals(startOfDay(CurrentDate)))
                            diffDays = 0;
                        else
                            diffDays = 1;

                    } else
                        diffDays = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ignored) {
            }
            return diffDays;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // A skew result shows an alert that exits the process on OK.
            if (result == 2) {
                showAlertDialog("Wrong system date found", "Your device date is incorrect. Please fix it and try again!.", true);
            } else {
                // diffDays holds the value doInBackground just returned, so 1 (a new day or a
                // failed check) starts the daily verification and 0 does nothing.
                if (diffDays == 1)
                    refreshContent("dailyRefresh");
            }
        }
    }


    // sends the customer's alert text to the service center
    public class BackgroundCustomerRequest extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            // A new non-cancelable progress dialog is created for each submit and stays up until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setTitle("Please wait ...");
            progressDialog.setMessage("Customer Request ");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(90);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject result = null;
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String url = EndPoints.URL_send_customer_request;
            Date date = new Date();
            String changeStartDate = null;
            String change_format = "yyyy-MM-dd HH:mm:ss";
            DateFormat dateFormat = new SimpleDateFormat(change_format);
            changeStartDate = dateFormat.format(date);
            // common_id was read from USERNAME when the activity was created.
            params.add(new BasicNameValuePair("customer_id", common_id));
            // Reads the text from the EditText that was captured when SUBMIT was pressed.
            params.add(new BasicNameValuePair("remarks", shop_text.getText().toString()));
            params.add(new BasicNameValuePair("last_updated_date", changeStartDate));
            // A null response or one that is not valid JSON leaves result null, which
            // onPostExecute reports with the generic failure toast.
            String jsonStr = sh.makeServiceCall(url, 1, params);
            if (jsonStr != null) {
                try {
                    result = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {

            // Dismissed before the result is inspected, so the dialog closes on every outcome.
            progressDialog.dismiss();

            if (jsonObj != null) {
                try {

                    // The result value is compared as the text "true"; any other value shows the
                    // failure toast.
                    if (jsonObj.getString("result").equals("true")) {

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DashboardActivity.this, R.style.myDialog);
                        // The empty OK handler only closes the confirmation; nothing else changes.
                        builder.setMessage("Successfully send to customer service..").setTitle("Customer Request!!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        builder.show();
                    } else {

                        Toast.makeText(DashboardActivity.this, "Customer request to service center is failed,Please contact service center (PHP)!!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DashboardActivity.this, "Error,  Customer request to service center is failed,Please contact service center (PHP)!! :  " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                // no response from the server
                Toast.makeText(DashboardActivity.this, "Error, Customer request to service center is failed. ", Toast.LENGTH_LONG).show();

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen's request code with RESULT_OK triggers a manual refresh, which
        // reruns the credential check and then HTTPConnection.
        if (requestCode == 121 && resultCode == RESULT_OK) {
            String newEntry = data.getStringExtra("editTextValue");
            refreshContent("manualRefresh");
        }
    }
}
