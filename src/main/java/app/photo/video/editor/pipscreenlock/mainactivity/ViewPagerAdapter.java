/*
 * Supplies the custom pager with pages built on demand: positions 0, 1 and 2 come from
 * FirstViewClass, SecondViewClass and ThardViewClass, and any other position builds another
 * SecondViewClass page. Each builder adds its root to the container and returns that same root, so
 * isViewFromObject matches pages by identity and destroyItem removes exactly that view.
 */
package app.photo.video.editor.pipscreenlock.mainactivity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.widgets.CustomViewPager;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    CustomViewPager pager;
    Context mContext;

    CharSequence Titles[];
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
    ArrayList<ViewGroup> view = new ArrayList<ViewGroup>();

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapter(int mNumbOfTabsumb, CustomViewPager view, Context mContext) {
        Log.e("TAG", "ViewPagerAdapter: "+mNumbOfTabsumb);
        this.mContext = mContext;
        this.NumbOfTabs = mNumbOfTabsumb;
        this.pager = view;

    }


    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the root that instantiateItem returned, which the builders had already added to
        // this container.
        container.removeView((View) object);
    }


    public int getCount() {
        return NumbOfTabs;
    }


    public boolean isViewFromObject(View pageView, Object object) {
        return pageView == object;
    }

    /**
     * The returned root is already attached to collection by its builder, so it is not added again
     * here.
     */
    public Object instantiateItem(ViewGroup collection, int position) {

        ViewGroup layoutView = null;
        if (position == 0) {
           Log.e("TAG", "instantiateItem: 00 "+position);
            layoutView = new FirstViewClass(mContext).FirstViewClass(collection);
        } else if (position == 1) {
            Log.e("TAG", "instantiateItem: 11 "+position);
            layoutView = new SecondViewClass(mContext).SecondViewClassView(collection, pager);
        } else if (position == 2) {
            Log.e("TAG", "instantiateItem: 22 "+position);
            layoutView = new ThardViewClass(mContext).ThardViewClass(collection);
        } else {
            Log.e("TAG", "instantiateItem: 33 "+position);
            layoutView = new SecondViewClass(mContext).SecondViewClassView(collection, pager);
        }

        return layoutView;
    }

    /**
     * Wraps fragment_slider in the same two MATCH_PARENT layers that the page builders use and
     * attaches the result to parent; no views inside it are wired.
     */
    public ViewGroup getSliderView(ViewGroup parent) {
        LinearLayout rootLinearLayout = new LinearLayout(parent.getContext());
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        LinearLayout mainLinearLayout = new LinearLayout(parent.getContext());
        LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflatedLayout = inflater.inflate(R.layout.fragment_slider, null, false);
        Context mContext = parent.getContext();

        mainLinearLayout.addView(inflatedLayout);
        mainLinearLayout.setLayoutParams(llparam);

        rootLinearLayout.addView(mainLinearLayout);

        parent.addView(rootLinearLayout);
        return rootLinearLayout;
    }
}
