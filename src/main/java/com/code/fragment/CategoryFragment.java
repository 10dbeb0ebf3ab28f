/*
 * Shows a two-column grid of categories fetched from the server, and opens a video list when a
 * category is tapped. onViewCreated binds the views, asks the host activity for an interstitial
 * ad, and sets up the grid, its divider and fade-in animation, and a swipe-refresh spinner that
 * serves only as a loading indicator. It then calls loadCategories. That method shows the spinner
 * and enqueues a GET request. The request's CategoryCallback runs on an OkHttp background thread,
 * so every UI change is posted back with runOnUiThread and skipped once the activity is gone or
 * finishing. The adapter field is shared by the click listener and the callback, so it must exist
 * before loadCategories runs.
 */
package com.code.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.DrawerActivity;
import com.code.VideoListActivity;
import com.code.adapter.CategoryAdapter;
import com.code.model.CategoryListResponse;
import com.code.util.HttpHelper;
import com.code.util.LogUtil;
import com.code.util.RequestBuilders;
import com.code.util.AppUtils;
import com.code.util.ResponseCallback;
import com.common.view.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vclip.videostatus.songs.R;

import okhttp3.HttpUrl;

public class CategoryFragment extends BaseFragment {
    @BindView(R.id.recyclerSearchResult)
    RecyclerView mRecyclerView;
    @BindView(R.id.llPlaceHolder)
    View llPlaceHolder;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onViewCreated and kept only so the grid can be configured there.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Written once in onViewCreated; read both by the click listener and by CategoryCallback when
     * results arrive.
     */
    private CategoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain the three IDs bound below, or binding throws.
        View view = inflater.inflate(R.layout.frag_home, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.log("onviewCreated", "onviewCreated");
        // Must run before any bound field is touched; until then mRecyclerView, llPlaceHolder and
        // mSwipeRefreshLayout are null.
        ButterKnife.bind(this, view);
        ((DrawerActivity) getActivity()).showInterstitialAd();
        // Two cells per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setLayoutAnimation(AppUtils.createListAnimation(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources()
                .getDrawable(R.drawable.list_divider), true));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        // Disabled so the user cannot pull to refresh; setRefreshing still shows the spinner from
        // code.
        mSwipeRefreshLayout.setEnabled(false);
        // The listener is empty; with the layout disabled, loading is started only by calling
        // loadCategories.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        adapter = new CategoryAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the clicked adapter position to its category.
                CategoryListResponse.CategoryItem item = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                // Both extras are sent as strings built by concatenation, so a null name arrives
                // as the text "null".
                intent.putExtra("catId", "" + item.id);
                intent.putExtra("catName", "" + item.name);
                startActivity(intent);
            }
        });

        loadCategories();
    }

    /**
     * Starts an asynchronous load and returns at once; results reach the adapter through
     * CategoryCallback.
     */
    public void loadCategories() {
        try {
            // The spinner is switched off again in CategoryCallback.onStart or onError.
            mSwipeRefreshLayout.setRefreshing(true);
            // Decodes the Base64 constant as UTF-8 and uses the text as the request URL.
            String strUrl = new String(
                    Base64.decode("aHR0cDovL2FwaS1zdGF0dXMuc2hyZWVjb2RlLmNvbS9hcGkvY2F0ZWdvcmllcw==",
                            Base64.DEFAULT), "UTF-8");
            // Parsed into a builder but given no query parameters, so the built URL matches the
            // decoded text.
            HttpUrl.Builder urlBuilder = RequestBuilders.newUrlBuilder(getActivity(),
                    strUrl
            );

            // enqueue sends the request on an OkHttp worker thread; the callback methods run
            // there, not on the UI thread.
            HttpHelper.newGetCall(getActivity(), urlBuilder.build().toString())
                    .enqueue(new CategoryCallback(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the category response; ResponseCallback calls onStart before either onSuccess or
     * onError.
     */
    private class CategoryCallback extends ResponseCallback {

        public CategoryCallback(Activity activity) {
            super(activity);
        }

        /**
         * Runs first for every outcome, so the spinner is hidden before the body is parsed.
         */
        @Override
        public void onStart() {
            try {
                // Once the fragment is detached or the activity is finishing, there is no UI to
                // update.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onSuccess(String result) {
            try {
                LogUtil.log("getCategory", result);

                // An empty body is ignored, and the grid keeps whatever it showed.
                if (result != null && result.length() > 0) {
                    // Malformed JSON makes Gson throw, and the catch below prints the exception.
                    final CategoryListResponse response = new Gson().fromJson(result,
                            new TypeToken<CategoryListResponse>() {
                            }.getType());

                    // When flag is false, the server's message is shown instead of a list.
                    if (response.flag) {
                        // A null or empty item list leaves the adapter unchanged.
                        if (response.items != null
                                && !response.items.isEmpty()) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.setItems(response.items);
                                    }
                                });
                            }

                        }
                    } else {
                        // Called from the OkHttp thread; showToast comes from BaseFragment.
                        showToast(response.message, Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Reached for transport failures, for non-2xx responses, and for 401 responses with a
         * body.
         */
        @Override
        public void onError(Throwable throwable, String error) {
            LogUtil.log("getCategory", error);

            // onStart has already hidden the spinner; this repeats it for the error path.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

}
