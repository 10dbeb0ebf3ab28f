/*
 * Lists saved downloads whose files still exist on disk, and removes entries when the detail
 * screen asks for it. loadDownloads takes the saved list from AppUtils.getDownloadList, keeps each
 * entry that existsInStorage finds by file name, and fills the adapter. Tapping an item opens
 * DownloadedVideoDetailActivity with request code 1. A RESULT_OK reply that carries a video drops
 * every entry with that title, deletes the matching files, saves the list under "download_data"
 * and reloads. On Android M and later, loading waits until the storage permissions are granted
 * (request code 112).
 */
package com.code;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.adapter.DownloadedVideoAdapter;
import com.code.model.DownloadedVideo;
import com.code.util.AppUtils;
import com.code.util.StoragePaths;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vclip.videostatus.songs.R;

import java.io.File;
import java.util.List;

/**
 * Displays a list of downloaded videos
 */
public class DownloadedVideoListActivity extends DrawerActivity {

    /**
     * Holds the "catId" extra when it is present; otherwise it stays null.
     */
    String catId;

    private RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.recyclerSearchResult)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.llPlaceHolder)
    View llPlaceHolder;
    private DownloadedVideoAdapter adapter;

    /**
     * Compares only the file's name, ignoring case and ignoring the file's own directory. The
     * folder is the external video path when storage is mounted, and otherwise "Video status"
     * under the system root directory. It returns false when the folder cannot be listed and
     * listFiles gives null.
     */
    private boolean existsInStorage(File file) {

        File folder;
        if (AppUtils.isExternalStorageMounted())
            folder = new File(StoragePaths.videoStatusRootPath);
        else
            folder = new File(Environment.getRootDirectory(), "Video status");


        File[] folderEntries = folder.listFiles();
        if (folderEntries != null) {
            for (int index = 0; index < folderEntries.length; index++) {
                if (file.getName().equalsIgnoreCase(folderEntries[index].getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same folder choice as existsInStorage. It deletes every entry whose name matches
     * ignoring case, so "a.mp4" and "A.MP4" both go, and it ignores the result of delete.
     */
    private void deleteFromStorage(File file) {

        File folder;
        if (AppUtils.isExternalStorageMounted())
            folder = new File(StoragePaths.videoStatusRootPath);
        else
            folder = new File(Environment.getRootDirectory(), "Video status");


        File[] folderEntries = folder.listFiles();
        if (folderEntries != null) {
            for (int index = 0; index < folderEntries.length; index++) {
                if (file.getName().equalsIgnoreCase(folderEntries[index].getName())) {
                    folderEntries[index].delete();
                }
            }
        }
    }

    private void readCatId() {
        try {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("catId")) {
                catId = getIntent().getStringExtra("catId");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the list UI. The adapter must be set before updatePlaceholder, which reads
     * mRecyclerView.getAdapter().
     */
    private void setupRecycler() {

        setToolbarTitle("Downloaded Video");
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLayoutAnimation(AppUtils.createListAnimation(getActivity()));
        adapter = new DownloadedVideoAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        // Pull-to-refresh stays off, and the empty listener does nothing. loadDownloads uses the
        // layout only as a progress indicator.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        adapter.setOnItemClickListener(new DownloadedVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                DownloadedVideo video = adapter.getItem(position);

                Intent intent = new Intent(getActivity(), DownloadedVideoDetailActivity.class);
                intent.putExtra("data", new Gson().toJson(video));
                // Request code 1 is the only one that onActivityResult acts on.
                startActivityForResult(intent, 1);
                showInterstitialAd();
            }


        });
        updatePlaceholder();
        // Either loads right away or leaves loading to onRequestPermissionsResult once the user
        // answers.
        checkPermissions();

    }

    private void checkPermissions() {
        // Runtime permission prompts exist only from API 23. Earlier versions grant them at
        // install, so loading starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!AppUtils.hasPermissions(getActivity(), perms)) {
                // Request code 112 must match the check in onRequestPermissionsResult.
                android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), perms, 112);
            } else {
                loadDownloads();
            }
        } else {
            loadDownloads();
        }
    }

    /**
     * Clears the adapter and then rebuilds it. Entries with a null file, or whose name is not in
     * the folder, are skipped. For example, a saved list of three where one has no file and one
     * has been deleted from disk shows one item and hides the placeholder.
     */
    private void loadDownloads() {
        try {
            if (adapter != null)
                adapter.clearItems();
            mSwipeRefreshLayout.setRefreshing(true);
            List<DownloadedVideo> downloads = AppUtils.getDownloadList(getActivity());
            if (downloads != null) {
                for (int i = 0; i < downloads.size(); i++) {
                    if (downloads.get(i).file != null) {

                        if (existsInStorage(downloads.get(i).file))
                            adapter.addItem(downloads.get(i));
                    }

                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Runs after all additions, so the placeholder reflects the final count.
            updatePlaceholder();

        } catch (Exception e) {
            e.printStackTrace();
            mSwipeRefreshLayout.setRefreshing(false);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a reply from the detail screen (code 1) that has OK and data leads to a deletion.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {

            try {
                if (data.getExtras().containsKey("data")) {
                    DownloadedVideo delItem = new Gson().fromJson(data.getStringExtra("data"), new TypeToken<DownloadedVideo>() {
                    }.getType());
                    List<DownloadedVideo> downloads = AppUtils.getDownloadList(getActivity());
                    for (int i = 0; i < downloads.size(); i++) {
                        // Matches by title ignoring case, so every entry with that title is
                        // removed, not only the tapped one.
                        if (downloads.get(i).title.equalsIgnoreCase(delItem.title)) {
                            if (existsInStorage(downloads.get(i).file))
                                deleteFromStorage(downloads.get(i).file);
                            // The i-- keeps the index on the element that shifts into the removed
                            // slot. With titles [A, a, B] and "A" to delete, i=0 removes A, then i
                            // returns to 0 and removes "a", and B stays at index 0.
                            downloads.remove(i--);
                        }
                    }
                    // Saves the trimmed list under "download_data" before loadDownloads rebuilds
                    // the view.
                    AppUtils.savePreference(getActivity(), "download_data", new Gson().toJson(downloads));
                    loadDownloads();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_list);
        ButterKnife.bind(this);
        setupDrawer();
        readCatId();
        loadBannerAd();
        loadInterstitialAd(false);
        // Runs last because it needs the bound views and starts the permission check and the load.
        setupRecycler();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            // Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE, the first entry in
            // perms.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadDownloads();
            } else {
                Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_LONG).show();
            }
        }

    }


    public void updatePlaceholder() {
        // Hides the placeholder when getAdapter().getItemCount() is above 0. The adapter must already be set.
        if (mRecyclerView.getAdapter().getItemCount() > 0)
            llPlaceHolder.setVisibility(View.GONE);
        else
            llPlaceHolder.setVisibility(View.VISIBLE);

    }
}
