/*
 * Home screen with a drawer and a three-page tabbed pager: categories, latest videos and popular
 * videos. onCreate binds the views, loads ads and builds the pager. An interstitial is shown at
 * creation, again 2000 ms later, and each time the pager creates the category fragment. Back
 * closes an open drawer first; otherwise exiting needs a second press while the TimedFlag set by
 * the first press is still active.
 */
package com.code;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.fragment.CategoryFragment;
import com.code.fragment.VideoFragment;
import com.code.util.TimedFlag;
import com.vclip.videostatus.songs.R;

public class MainActivity extends DrawerActivity {

    /**
     * Type codes passed to VideoFragment to pick the latest or the popular list. They are static
     * and not final, so changing them changes what fragments created later receive.
     */
    public static int LATEST_TYPE = 1;
    public static int POPULAR_TYPE = 2;

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.pager)
    ViewPager pager;
    MainPagerAdapter pagerAdapter;

    private int[] tabIcons = {
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_ondemand_video_black_24dp,
            R.drawable.ic_ondemand_video_black_24dp_,
            R.drawable.ic_file_download_black_24dp
    };

    /**
     * Sets up the toolbar, the pager and the tabs. Tab labels come from MainPagerAdapter.getPageTitle.
     */
    private void setupTabs() {

        setToolbarTitle("Video Status");

        com.marcoscg.ratedialog.RateDialog.with(getActivity());

        // setupTabs binds the pager to the tabs with setupWithViewPager, which takes the tab
        // labels from getPageTitle.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals getCount(), which is currently 3 from titles.length.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);
        tab_layout.setupWithViewPager(pager);
    }


    @Override
    public void onBackPressed() {
        try {
            // drawer comes from DrawerActivity. An open drawer uses up the back press without
            // exiting.
            if (drawer.isDrawerOpen())
                drawer.closeDrawer();
            else {
                // A press exits only while TimedFlag reports active. Otherwise the flag is
                // activated for 2000 ms and the exit message is shown, so a second press is
                // needed.
                if (TimedFlag.isActive()) {
                    super.onBackPressed();
                } else {
                    TimedFlag.activateFor(2000L);
                    Toast.makeText(getActivity(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);
        setupDrawer();
        loadBannerAd();
        loadInterstitialAd(false);
        // Posts to the main thread's looper, so the second interstitial call runs 2000 ms after
        // creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitialAd();
            }
        }, 2000);

        showInterstitialAd();
        setupTabs();
    }


    /**
     * FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so getItem
     * runs only when a page's fragment does not exist yet.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        String[] titles = {
                "Category",
                "Latest",
                "Popular"
        };

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions above 2 return null. The titles array and getCount() must stay in step with these
            // cases.
            switch (position) {
                case 0:
                    fragment = new CategoryFragment();
                    // The interstitial is requested each time the category page's fragment is
                    // created, not each time the tab is shown.
                    showInterstitialAd();
                    break;
                case 1:
                    fragment = VideoFragment.newInstance(R.layout.frag_home, LATEST_TYPE);
                    break;
                case 2:
                    fragment = VideoFragment.newInstance(R.layout.frag_home, POPULAR_TYPE);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position beyond the titles array throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }

    }

}
