/*
 * Builds the screen shown when the user is about to leave the app: a grid of listed apps, a
 * privacy link, and Yes/No choices, with an interstitial and a native ad loaded in advance.
 * setNetworkdetail picks the data source. When online, it shows any cached Globals.exitAppList and
 * requests a fresh list, which OnAppListReceived puts in the grid. When offline, it parses the
 * saved "exit_json" preference. Yes leads to the thank-you dialog, whose exit button finishes with
 * RESULT_OK. A connectivity receiver is registered only between onResume and onPause.
 */
package app.photo.video.editor.pipscreenlock.splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.splashexit.adapter.AppListAdapterBack;
import app.photo.video.editor.pipscreenlock.splashexit.global.Globals;
import app.photo.video.editor.pipscreenlock.splashexit.model.AppList;
import app.photo.video.editor.pipscreenlock.splashexit.parser.AppListJSONParser;
import app.photo.video.editor.pipscreenlock.splashexit.reciever.NetworkChangeReceiver;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the requested app list through the parser's listener callback, OnAppListReceived.
 */
public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    AppListJSONParser objAppListJSONParser;
    BroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Backing list for the grid adapter. setRecyclerView refills it in place, and grid clicks look
     * items up in it by position, so it must match what the adapter shows.
     */
    ArrayList<AppList> appList;
    private InterstitialAd mInterstitialAdMob;
    private TextView txtPrivacyPolicy, yes, no;
    GridView grid_list;
    private LinearLayout llBottom;
    private NativeAd nativeAd;
    /**
     * Kept in a field so the exit button's listener can dismiss it. Each thanksDialog call
     * replaces it with a new dialog.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Only builds the interstitial and its listener. Loading starts on the next line, and
        // until the load finishes, Yes goes straight to the thank-you dialog.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        objAppListJSONParser = new AppListJSONParser();
        bindConfirmExit();
        // Must run after bindConfirmExit, because it may fill grid_list and it relies on appList
        // already existing.
        setNetworkdetail();
    }

    private void bindConfirmExit() {
        appList = new ArrayList<>();
        grid_list = (GridView) findViewById(R.id.gvAppList);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdmobInterstitial();
            }
        });

        txtPrivacyPolicy = (TextView) findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before WebActivity opens. Otherwise the same no-connection
                // toast appears, including when only the link has not been set.
                if (Globals.CheckNet(ExitActivity.this) && Globals.privacyPolicy != null) {
                    Intent intent = new Intent(ExitActivity.this, WebActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SplashActivity without calling finish, so this exit screen stays on the
                // back stack beneath it.
                Intent intent = new Intent(ExitActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        });

        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Opens the item's URL with a generic view intent. If no installed app can
                    // handle it, the catch shows a toast instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void requestAppListExit() {
        // The request is asynchronous, and its result comes back through OnAppListReceived.
        objAppListJSONParser.SelectAllApps(this, "app_link/link_aadharcard_to_mobile_exit", true);
    }

    private void setRecyclerView(ArrayList<AppList> listApp) {
        // Clearing first means repeated calls (the cached list, then the fresh one) replace the
        // grid contents instead of appending to them.
        appList.clear();

        for (int i = 0; i < listApp.size(); i++) {
            appList.add(listApp.get(i));
            Log.d("size", "setRecyclerView: " + appList.size());
        }
        // The adapter is given the same appList object, so a later clear-and-refill changes the
        // data it is bound to.
        final AppListAdapterBack adapter = new AppListAdapterBack(this, appList);
        // Going through runOnUiThread makes the adapter change run on the main thread, whichever
        // thread delivered the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                grid_list.setAdapter(adapter);
            }
        });
        grid_list.setVisibility(View.VISIBLE);
    }

    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad opens the same dialog that is shown when no ad is ready, so every
                // path from Yes ends in thanksDialog.
                thanksDialog();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("error", " " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

        });
        return interstitialAd;
    }


    /**
     * Falls back to the dialog when the ad is null or not yet loaded. For example, if the load
     * failed, Yes opens the dialog at once.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            } else {
                thanksDialog();
            }
        } else {
            thanksDialog();
        }
    }

    private void showMoreApps() {
        // Offline fallback that reads the last saved response. An empty or missing value leaves
        // the grid as it is.
        String json = Globals.getPrefString(this, "exit_json");
        JSONObject jobj;
        if (!TextUtils.isEmpty(json)) {

            try {
                jobj = new JSONObject(json);
                // The response is used only when "status" is true. A missing key makes getBoolean
                // throw JSONException, which the catch below only prints.
                if (jobj.getBoolean("status")) {

                    // optString returns an empty string for a missing key, so the isEmpty test
                    // stops a blank value from replacing a link that was set earlier.
                    if (jobj.optString("ac_link") != null && !TextUtils.isEmpty(jobj.optString("ac_link"))) {
                        Globals.accountLink = jobj.optString("ac_link");
                    }

                    if (jobj.optString("privacy_link") != null && !TextUtils.isEmpty(jobj.optString("privacy_link"))) {
                        Globals.privacyPolicy = jobj.optString("privacy_link");
                    }
                    JSONArray jsonArray = jobj.getJSONArray("data");
                    // An empty "data" array returns and keeps whatever the grid already shows.
                    // Otherwise the parsed list replaces it.
                    if (jsonArray.length() != 0) {
                        ArrayList<AppList> appList = new ArrayList<>();
                        appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                        setRecyclerView(appList);
                    } else {
                        return;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void thanksDialog() {
        // Each call builds a new full-screen translucent dialog with its own layout, sized to
        // match its parent.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dailog_thank_you);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returns false only when the Back key is released, which leaves that event to the
                // dialog's default handling. Every other key event, including the Back press, is
                // consumed here.
                return keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP;
            }
        });
        Typeface tf = Typeface.createFromAsset(getAssets(), "Sansation-Bold.ttf");

        LinearLayout linearLayout = dialog.findViewById(R.id.native_ad_container);

        TextView txtExit = dialog.findViewById(R.id.exit_msg);
        TextView txt1 = dialog.findViewById(R.id.txt1);
        txtExit.setTypeface(tf);
        txt1.setTypeface(tf);
        txtExit.setText("For using " + getString(R.string.app_name));

        TextView exit_dialog = dialog.findViewById(R.id.exit_dialog);
        exit_dialog.setTypeface(tf);
        exit_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog's window from outliving the activity.
                dialog.dismiss();
                // Reports RESULT_OK to a caller that started this screen for a result, then closes
                // it.
                setResult(RESULT_OK);
                finish();
            }
        });
        TextView send_feedback = dialog.findViewById(R.id.send_feedback);
        send_feedback.setTypeface(tf);
        send_feedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoStoreRate();
            }
        });
        // The native ad is placed only if it has finished loading by the time the dialog opens.
        // Otherwise the container is not filled.
        if (nativeAd != null) {
            if (nativeAd.isAdLoaded()) {
                showNativeAd(linearLayout);
            }
        }
        dialog.show();
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isSuccess) {
        // A null or empty result resets the global cache to an empty list, and the grid is then
        // cleared, which replaces any cached list shown earlier.
        if (arrayList != null && arrayList.size() > 0) {
            // Caches a non-empty list globally so that setNetworkdetail can show it immediately on
            // a later visit.
            Globals.exitAppList = arrayList;
        } else {
            Globals.exitAppList = new ArrayList<>();
            arrayList = Globals.exitAppList;
        }
        setRecyclerView(arrayList);
    }

    public void gotoStoreRate() {
        // A market URI that points at this package's store listing. If no app handles it, the
        // catch shows a toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Only requests the ad. thanksDialog displays it later if it has loaded by then, and the
     * listener only logs errors.
     */
    public void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.native_fb));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("jj", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }


    @Override
    public void onBackPressed() {
        // Back never closes this screen. It slides in the bottom bar when that bar is hidden, and
        // does nothing once the bar is visible.
        if (llBottom.getVisibility() == View.GONE) {
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, which creates a new receiver instance on every
        // resume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            loadNativeAd();
            // Shows the cached list right away so the grid is not empty while the request runs. A
            // fresh request still goes out every time the device is online.
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppListExit();
        } else {
            showMoreApps();
        }
    }

    public void showNativeAd(LinearLayout linearLayout) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating against the container without attaching it gives the ad unit the container's
        // layout parameters. The unit is then added explicitly.
        LinearLayout Adview = (LinearLayout) inflater.inflate(R.layout.ad_unit, linearLayout, false);
        if (linearLayout != null) {
            // Removing earlier children leaves exactly one ad unit in the container.
            linearLayout.removeAllViews();
        }
        linearLayout.addView(Adview);
        ImageView nativeAdIcon = Adview.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = Adview.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = Adview.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = Adview.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = Adview.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = Adview.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        nativeAdMedia.setNativeAd(nativeAd);

        LinearLayout adChoicesContainer = Adview.findViewById(R.id.ad_choices_container);
        // Adds the ad-choices view into its slot inside the inflated unit.
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action are registered as clickable. The rest of the
        // container responds to display only.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Title and Call To Action views to allow them to respond to clicks.
        nativeAd.registerViewForInteraction(linearLayout, clickableViews);
    }
}
