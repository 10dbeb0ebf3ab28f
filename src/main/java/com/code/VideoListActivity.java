/*
 * Lists the videos of one category in pages of ten. The category id and name come from the intent;
 * loadVideos posts the category, the page size and a growing skip offset, and VideoListCallback
 * appends each page to the adapter. An endless-scroll trigger calls loadVideos(false) near the
 * bottom while the loading flag is false, and an empty page, a false flag or an error disables
 * that trigger. Pull-to-refresh resets the offset, clears the list and attaches a fresh trigger,
 * and each callback drops page data requested for a trigger that has since been replaced.
 */
package com.code;

import com.code.model.VideoListResponse;
import com.peldero.LoadMoreCallbacks;
import com.peldero.ScrollFactory;
import com.peldero.trigger.LoadMoreTrigger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.adapter.VideoAdapter;
import com.code.util.AppUtils;
import com.code.util.HttpHelper;
import com.code.util.LogUtil;
import com.code.util.RequestBuilders;
import com.code.util.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vclip.videostatus.songs.R;

import okhttp3.FormBody;

public class VideoListActivity extends DrawerActivity {

    String categoryId;
    String categoryName;

    @BindView(R.id.recyclerSearchResult)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.llPlaceHolder)
    View llPlaceHolder;

    /**
     * Read by the paginator through isLoading to avoid overlapping requests; set before each
     * request and cleared only after a non-empty page is added.
     */
    boolean loading = false;
    /**
     * Ten less than the offset of the next page: loadVideos adds 10 before sending, so the first
     * request sends 0, the next 10, then 20, and so on.
     */
    int skip = -10;//pagination to load more items

    private RecyclerView.LayoutManager layoutManager;
    private VideoAdapter adapter;
    /**
     * Current endless-scroll trigger; replaced on refresh, and callbacks compare their captured
     * copy against it to spot stale responses.
     */
    LoadMoreTrigger paginator;


    /**
     * Reads the category id and category name from the intent
     */
    private void readCategoryFromIntent() {
        try {
            if (getIntent().getExtras() != null) {

                // Each extra is copied only when present; a missing one leaves its field null.
                if (getIntent().getExtras().containsKey("catId")) {
                    categoryId = getIntent().getStringExtra("catId");
                }
                if (getIntent().getExtras().containsKey("catName")) {
                    categoryName = getIntent().getStringExtra("catName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method sets up the video list on the screen
     */
    private void setupList() {

        //set screen title
        setToolbarTitle(categoryName);

        //Setup video list
        layoutManager = new LinearLayoutManager(getActivity());
        // One video per row.
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLayoutAnimation(AppUtils.createListAnimation(getActivity()));
        adapter = new VideoAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The order matters: reset the offset and the list, attach a new trigger (which
                // makes earlier callbacks stale), then fetch the first page with the spinner
                // showing.
                resetPaging();
                setupEndlessScroll();
                loadVideos(true);
            }
        });
        adapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                VideoListResponse.VideoItem videoItem = adapter.getItem(position);
                Intent intentDetails = new Intent(getActivity(), VideoDetailActivity.class);
                intentDetails.putExtra("videoId", videoItem.id + "");
                startActivity(intentDetails);

                //Show interstitial when any video clicked
                showInterstitialAd();
            }
        });

        setupEndlessScroll();
        loadVideos(true);
    }

    private void setupEndlessScroll() {
        try {
            // Removes the previous trigger's scroll listener so that only the new trigger drives
            // loading.
            mRecyclerView.clearOnScrollListeners();
            paginator = ScrollFactory.create(mRecyclerView, new LoadMoreCallbacks() {
                @Override
                public void onLoadMore() {
                    loadVideos(false);
                }

                @Override
                public boolean isLoading() {
                    try {
                        return loading;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                public boolean isComplete() {
                    // Never reports completion; the end of the list is signalled instead by
                    // disabling the trigger in the callback.
                    return false;
                }
            }).start();
            paginator.setTriggerOffset(10);
            paginator.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetPaging() {
        skip = -10;
        // Together with skip = -10, the next loadVideos starts again from offset 0 on an empty
        // list.
        adapter.clearItems();
    }


    /**
     * showLoading turns the spinner on for the first load and for refresh; scroll-triggered loads
     * pass false.
     */
    public void loadVideos(boolean showLoading) {
        try {
            if (showLoading) {
                mSwipeRefreshLayout.setRefreshing(true);
            }

            //mark user is fetching the data
            loading = true;

            //load total result with pagination
            skip = (skip + 10);

            // The form carries the category, a fixed page size of 10 and the current offset; an
            // exception anywhere in this method is printed and no request is sent.
            FormBody.Builder formBuilder = RequestBuilders.newFormBuilder(getActivity());
            formBuilder.add("category_id", categoryId);
            formBuilder.add("count", "10");
            formBuilder.add("skip", skip + "");
            // The endpoint URL is kept Base64-encoded and decoded as UTF-8 on each call.
            byte[] data = Base64.decode("aHR0cDovL2FwaS1zdGF0dXMuc2hyZWVjb2RlLmNvbS9hcGkvc2VhcmNoLXZpZGVvcw==", Base64.DEFAULT);
            String url = new String(data, "UTF-8");
            HttpHelper.newPostCall(getActivity(), formBuilder.build(), url).enqueue(new VideoListCallback(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_list);
        ButterKnife.bind(this);

        setupBackButton();
        readCategoryFromIntent();
        loadBannerAd();
        loadInterstitialAd(false);
        setupList();
    }

    private class VideoListCallback extends ResponseCallback {
        // A refresh attaches a new paginator; a page asked for before it is not shown.
        final LoadMoreTrigger trigger = paginator;

        public VideoListCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onStart() {

            try {
                // When the callback's onStart runs, any dialog is dismissed and the spinner is
                // stopped.
                dismissDialog();

                if (VideoListActivity.this.getActivity() != null && !VideoListActivity.this.getActivity().isFinishing()) {
                    VideoListActivity.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(String result) {

            try {
                LogUtil.log("getVideo", result);
                if (result != null && result.length() > 0) {
                    final Gson gson = new Gson();
                    final VideoListResponse response = gson.fromJson(result, new TypeToken<VideoListResponse>() {
                    }.getType());
                    // A false flag is treated as the end of the list.
                    if (response.flag) {

                        if (response.data != null && !response.data.isEmpty()) {

                            if (VideoListActivity.this.getActivity() != null && !VideoListActivity.this.getActivity().isFinishing()) {
                                VideoListActivity.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (trigger != paginator) return;
                                        adapter.addItems(response.data);
                                        //update loading flag
                                        loading = false;
                                    }
                                });
                            }
                        } else {
                            // An empty page means there is nothing more, so this trigger stops
                            // asking for further pages.
                            trigger.setEnabled(false);
                        }
                    } else {
                        trigger.setEnabled(false);   //No more items to load
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable error, String response) {
            LogUtil.log("getVideo", response);
            if (VideoListActivity.this.getActivity() != null && !VideoListActivity.this.getActivity().isFinishing()) {
                VideoListActivity.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The trigger is disabled on error too, so scrolling does not retry; a
                        // pull-to-refresh attaches a new trigger.
                        trigger.setEnabled(false);   //No more items to load
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }
}
