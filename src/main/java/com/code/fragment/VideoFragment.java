/*
 * Shows a paged list of videos of one content type, latest or popular, in a RecyclerView, loading
 * ten items per request. onViewCreated binds the views, builds the adapter and its click handling,
 * attaches a scroll paginator and loads the first page. After that the paginator calls loadVideos
 * as the user nears the end of the list. loadVideos advances the shared page offset and enqueues a
 * GET, and its VideoLoadCallback appends the results on the UI thread and clears the loading flag.
 * Pull-to-refresh clears the list, resets the offset, replaces the paginator and starts again from
 * offset zero.
 */
package com.code.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.DrawerActivity;
import com.code.MainActivity;
import com.code.VideoDetailActivity;
import com.code.adapter.VideoAdapter;
import com.code.model.VideoListResponse;
import com.code.util.AppUtils;
import com.code.util.HttpHelper;
import com.code.util.LogUtil;
import com.code.util.RequestBuilders;
import com.code.util.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldero.LoadMoreCallbacks;
import com.peldero.ScrollFactory;
import com.peldero.trigger.LoadMoreTrigger;
import com.vclip.videostatus.songs.R;

import okhttp3.HttpUrl;

public class VideoFragment extends BaseFragment
{
    @BindView(R.id.recyclerSearchResult)
    RecyclerView mRecyclerView;

    @BindView(R.id.llPlaceHolder)
    View llPlaceHolder;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Scroll trigger that asks for more pages. It is replaced on each refresh, and each callback
     * compares its own trigger against this field to drop stale results.
     */
    LoadMoreTrigger paginator;
    /**
     * True from the moment a request is sent until its items are added. The paginator reads it
     * through isLoading and does not ask for another page in the meantime. It stays true after an
     * empty or failed response; in those cases the trigger is disabled instead.
     */
    boolean loading = false;
    /**
     * page is the item offset of the last requested page. It starts at -10 because loadVideos adds
     * 10 before building the URL, so the first request asks for offset 0, then 10, 20 and so on.
     */
    int contentType, page = -10;

    private VideoAdapter adapter;

    public VideoFragment()
    {
    }

    /**
     * Stores both values as arguments. onViewCreated reads back only "type", and onCreateView
     * inflates frag_home whatever layoutid holds.
     */
    public static VideoFragment newInstance(int layoutId, int contentType)
    {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", layoutId);
        args.putInt("type", contentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come first because every view field used below is filled here through the
        // generated VideoFragment_ViewBinding.
        ButterKnife.bind(this, view);

        // A missing "type" argument yields 0.
        contentType = getArguments().getInt("type", 0);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLayoutAnimation(AppUtils.createListAnimation(getActivity()));
        // A zero change duration turns off the cross-fade when an item is rebound.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        adapter = new VideoAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        // Order matters here. The list and offset are cleared first, then a new paginator replaces
        // the old one so callbacks holding the old one stop touching the adapter, and only then is
        // offset 0 requested with the spinner shown.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                resetList();
                setupPaginator();
                loadVideos(true);
            }
        });

        adapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // The item is looked up by position in the adapter, and its id is passed to the
                // detail screen as a string extra named videoId.
                VideoListResponse.VideoItem videoItem = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("videoId", videoItem.id + "");
                startActivity(intent);
            }
        });

        // For the latest and popular types the adapter is replaced with a fresh one whose click
        // also asks the host to show an interstitial ad, so the host must be a DrawerActivity.
        // Other types keep the adapter set up above.
        if (contentType == MainActivity.LATEST_TYPE)
        {
            adapter = new VideoAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    VideoListResponse.VideoItem videoItem = adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    intent.putExtra("videoId", videoItem.id + "");
                    startActivity(intent);
                    ((DrawerActivity) getActivity()).showInterstitialAd();
                }
            });

        }
        else if (contentType == MainActivity.POPULAR_TYPE)
        {
            adapter = new VideoAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    VideoListResponse.VideoItem videoItem = adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    intent.putExtra("videoId", videoItem.id + "");
                    startActivity(intent);
                    ((DrawerActivity) getActivity()).showInterstitialAd();
                }
            });
        }

        // The first load runs after the paginator exists, so its scroll listener is in place
        // before the first response arrives.
        setupPaginator();
        loadVideos(true);
    }

    /**
     * Removes every scroll listener from the RecyclerView before attaching a new trigger, so
     * repeated refreshes do not stack triggers. The trigger fires onLoadMore when the user scrolls
     * within 10 items of the end and is held back while loading is true. It never reports
     * completion; the end of the data is handled by disabling it from the response callback.
     */
    private void setupPaginator()
    {
        try
        {
            mRecyclerView.clearOnScrollListeners();
            paginator = ScrollFactory.create(mRecyclerView, new LoadMoreCallbacks()
            {
                @Override
                public void onLoadMore()
                {
                    loadVideos(false);
                }

                @Override
                public boolean isLoading()
                {
                    try
                    {
                        return loading;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean isComplete()
                {
                    return false;
                }
            }).start();
            paginator.setTriggerOffset(10);
            paginator.setEnabled(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Puts the offset back to -10 so that the next loadVideos requests offset 0.
     */
    private void resetList()
    {
        page = -10;

        adapter.clearItems();
    }

    /**
     * Advances page by 10 before building the URL, so with page at 0 the request path ends in
     * "0/10" and the next one ends in "10/10". The latest type uses one base URL and every other
     * type uses the popular one. Only show=true turns the spinner on, so scroll-triggered loads
     * run without it. The call is asynchronous, and an exception while building it is only
     * printed.
     */
    public void loadVideos(boolean show)
    {
        try
        {
            if (show)
                mSwipeRefreshLayout.setRefreshing(true);

            // Set before sending so the paginator cannot start a second request while this one is
            // pending.
            loading = true;
            page += 10;
            // Both base URLs are kept Base64-encoded and are decoded on every call.
            byte[] latestBytes = Base64.decode("aHR0cDovL2FwaS1zdGF0dXMuc2hyZWVjb2RlLmNvbS9hcGkvdmlkZW9zLw==", Base64.DEFAULT);
            String latestBaseUrl = new String(latestBytes, "UTF-8");
            byte[] popularBytes = Base64.decode("aHR0cDovL2FwaS1zdGF0dXMuc2hyZWVjb2RlLmNvbS9hcGkvdmlkZW9zL3BvcHVsYXIv", Base64.DEFAULT);
            String popularBaseUrl = new String(popularBytes, "UTF-8");

            String url;
            if (contentType == MainActivity.LATEST_TYPE)
            {
                url = latestBaseUrl + page + "/10";
            }
            else
            {
                url = popularBaseUrl + page + "/10";
            }

            LogUtil.log("api", url);
            // The URL goes through RequestBuilders before the GET is enqueued. The callback is
            // created at this point, so it captures whichever paginator is current now.
            HttpUrl.Builder urlBuilder = RequestBuilders.newUrlBuilder(getActivity(), url);
            HttpHelper.newGetCall(getActivity(), urlBuilder.build().toString()).enqueue(new VideoLoadCallback(getActivity()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles the response to one page request. onStart dismisses any dialog and stops the refresh
     * spinner. onSuccess parses the JSON and either appends the items or disables its trigger, and
     * onError disables its trigger and stops the spinner. UI work is posted to the main thread and
     * is skipped when the activity is gone or finishing.
     */
    private class VideoLoadCallback extends ResponseCallback
    {
        // A refresh attaches a new paginator; a page asked for before it is not shown.
        final LoadMoreTrigger trigger = paginator;

        public VideoLoadCallback(Activity activity)
        {
            super(activity);
        }

        @Override
        public void onStart()
        {
            try
            {
                dismissDialog();
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(String response)
        {
            try
            {
                LogUtil.log("getVideo", response);
                if (response != null && response.length() > 0)
                {
                    // A false flag, a null data list or an empty list each mean there are no more
                    // items. In those cases the trigger is switched off and loading stays true.
                    // The latest and popular branches below do the same work.
                    final VideoListResponse videoListResponse = new Gson().fromJson(response, new TypeToken<VideoListResponse>()
                    {
                    }.getType());

                    if (contentType == MainActivity.LATEST_TYPE)
                    {
                        if (!videoListResponse.flag)
                        {
                            trigger.setEnabled(false);
                        }
                        else if (videoListResponse.data != null && !videoListResponse.data.isEmpty())
                        {
                            if (getActivity() != null && !getActivity().isFinishing())
                            {
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // A response for a paginator that a refresh has since
                                        // replaced is dropped, so an old page is not appended to
                                        // the new list.
                                        if (trigger != paginator) return;
                                        adapter.addItems(videoListResponse.data);
                                        // Clearing loading only after the items are in lets the
                                        // paginator ask for the next page.
                                        loading = false;
                                    }
                                });
                            }
                        }
                        else
                        {
                            trigger.setEnabled(false);
                        }
                    }
                    else if (contentType == MainActivity.POPULAR_TYPE)
                    {
                        if (!videoListResponse.flag)
                        {
                            trigger.setEnabled(false);
                        }
                        else if (videoListResponse.data != null && !videoListResponse.data.isEmpty())
                        {
                            if (getActivity() != null && !getActivity().isFinishing())
                            {
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (trigger != paginator) return;
                                        adapter.addItems(videoListResponse.data);
                                        loading = false;
                                    }
                                });
                            }
                        }
                        else
                        {
                            trigger.setEnabled(false);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable t, String errMsg)
        {
            // Disabling the trigger stops further scroll loads until a refresh builds a new one.
            LogUtil.log("getVideo", errMsg);
            if (getActivity() != null && !getActivity().isFinishing())
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        trigger.setEnabled(false);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }
}
