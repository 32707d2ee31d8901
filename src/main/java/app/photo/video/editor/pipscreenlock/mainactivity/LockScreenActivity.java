package app.photo.video.editor.pipscreenlock.mainactivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;

/**
 * Preview of the lock screen: the chosen background behind the three pages, opening on the
 * slider. The statics are shared with the overlay pages and the weather screens.
 */
public class LockScreenActivity extends AppCompatActivity {
    public static Activity activity;
    public static String currentLat, currentLongi;
    // Bundled backgrounds; PRF_BACKGROUND_NO is an index into this array.
    public static final int[] BACKGROUNDS = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_lock_screen);

        // Same choice as LockScreenService: the saved photo when there is one, else the bundled
        // background by its number.
        ImageView ivBackground = (ImageView) findViewById(R.id.iv_lock_background);
        String imgPath = PreferenceHelper.getValue(this, "PRF_FILE_PATH", "");
        if (imgPath.isEmpty()) {
            // Background 0 is used when none was chosen. getLockScreenBG takes the number as a
            // string and parses it back.
            int bgNo = PreferenceHelper.getIntValue(this, "PRF_BACKGROUND_NO", 0);
            ivBackground.setImageResource(getLockScreenBG(this, String.valueOf(bgNo)));
        } else {
            // decodeFile returns null if the file was deleted after it was chosen, which leaves
            // the background empty.
            ivBackground.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        }

        ViewPager pager = (ViewPager) findViewById(R.id.lock_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
                // position; after a restore, the old fragments are reused.
                if (position == 0) {
                    return FirstFragment.newInstance("First");
                } else if (position == 1) {
                    return SecondFragment.newInstance("Slider");
                }
                return ThardFragment.newInstance("Weather");
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // A limit of 2 keeps all three pages alive from any position, so swiping never recreates a
        // page.
        pager.setOffscreenPageLimit(2);
        // Page 1 is the slider, so the preview opens in the middle with one page on each side.
        pager.setCurrentItem(1);
    }

    public static int getLockScreenBG(Context context, String bgNo) {
        // "2" gives BACKGROUNDS[2]. A number outside 0..BACKGROUNDS.length - 1 throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return BACKGROUNDS[Integer.parseInt(bgNo)];
    }
}
