/*
 * Shows a smaller menu of six rows, each opening an activity or a store page when tapped. It does
 * this without the ads, the connectivity check or the notification-access check that HomeFragment
 * applies. newInstance packs a string into the arguments bundle under "msg", and the empty public
 * constructor lets the framework recreate the fragment.
 */
package app.photo.video.editor.pipscreenlock.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.ui.activity.FavouriteAppActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.NotificationSettingActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.PIPActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.SettingActivity;

public class Menu1Fragment extends Fragment implements View.OnClickListener {
    LinearLayout lin_settings, lin_quick_lunch, lin_background, lin_notification, lin_app1, lin_app2;
    private Context mContext;

    public Menu1Fragment() {
    }

    public static Menu1Fragment newInstance(String str) {
        Menu1Fragment f = new Menu1Fragment();
        Bundle args = new Bundle();
        args.putString("msg", str);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_menu1, container, false);
        // mContext is set before InitView, and every Intent built in onClick uses it.
        mContext = getActivity();
        InitView(mView);
        return mView;
    }

    private void InitView(View view) {
        lin_settings = view.findViewById(R.id.lin_settings);
        lin_quick_lunch = view.findViewById(R.id.lin_quick_lunch);
        lin_background = view.findViewById(R.id.lin_background);
        lin_notification = view.findViewById(R.id.lin_notification);
        lin_app1 = view.findViewById(R.id.lin_app1);
        lin_app2 = view.findViewById(R.id.lin_app2);

        // All six rows share this fragment as their listener, and onClick picks the action by view
        // id.
        lin_settings.setOnClickListener(this);
        lin_quick_lunch.setOnClickListener(this);
        lin_background.setOnClickListener(this);
        lin_notification.setOnClickListener(this);
        lin_app1.setOnClickListener(this);
        lin_app2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_settings:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.lin_quick_lunch:
                startActivity(new Intent(mContext, FavouriteAppActivity.class));
                break;
            case R.id.lin_background:
                startActivity(new Intent(mContext, PIPActivity.class).putExtra("fromStart", false));
                break;
            case R.id.lin_notification:
                // Unlike HomeFragment, this opens the notification screen directly without
                // checking whether listener access has been granted.
                startActivity(new Intent(mContext, NotificationSettingActivity.class));
                break;
            case R.id.lin_app1:
                OpenApp("com.amazing.secreateapplock");
                break;
            case R.id.lin_app2:
                OpenApp("com.secretapplock.weather");
                break;
        }
    }

    // Opens the store page, falling back to the web page when no store app is installed
    public void OpenApp(String package_name) {
        // When no app handles the market: link, the https page opens instead; a failure to open
        // that page is not caught.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
        }
    }
}
