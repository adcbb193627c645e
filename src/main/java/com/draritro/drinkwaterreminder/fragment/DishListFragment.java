/*
 * Shows all dish rows from the dish content provider in a list, loaded through loader id 3.
 * onCreateView builds the views, creates an empty adapter and starts the loader. Each finished
 * load swaps the new cursor into the adapter and stops the refresh animation. Pulling to refresh
 * restarts the same loader, and the floating button opens DishActivity.
 */
package com.draritro.drinkwaterreminder.fragment;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draritro.drinkwaterreminder.DishActivity;
import com.draritro.drinkwaterreminder.R;
import com.draritro.drinkwaterreminder.adapter.DishAdapter;
import com.draritro.drinkwaterreminder.data.DishContentProvider;
import com.draritro.drinkwaterreminder.data.KitchenTimerDbHelper;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class DishListFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    private ListView listView;
    private WaveSwipeRefreshLayout refreshLayout;
    private DishAdapter adapter;
    private FloatingActionButton addButton;

    /**
     * Called from onLoadFinished. Only loader id 3 feeds the adapter, but the refresh spinner is
     * cleared for any loader id, so every finished pull-to-refresh stops the wave animation.
     */
    public void updateCursor(Loader<Cursor> loader, Cursor newCursor) {
        switch (loader.getId()) {
            case 3:
                adapter.swapCursor(newCursor);
                break;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        String[] PROJECTION = KitchenTimerDbHelper.dishColumns;
        // Only id 3 gets a CursorLoader, which queries every dish row with no selection and no
        // sort order; any other id returns null.
        switch (id) {
            case 3:
                loader = new CursorLoader(getActivity(), DishContentProvider.CONTENT_URI, PROJECTION, null, null, null);
                break;
        }
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dish_list, container, false);
        refreshLayout = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);
        listView = (ListView) rootView.findViewById(R.id.listSchedule);

        listView.setFadingEdgeLength(0);
        // The adapter starts with no cursor, so the list stays empty until loader 3 delivers one.
        adapter = new DishAdapter(getActivity(), null, true);
        listView.setAdapter(adapter);

        refreshLayout.setRefreshing(false);
        // Destroying before init makes initLoader create a new loader and run a fresh query
        // instead of reusing one the activity's LoaderManager may still hold.
        getActivity().getLoaderManager().destroyLoader(3);
        getActivity().getLoaderManager().initLoader(3, null, this);
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // restartLoader discards the current loader and queries again; the spinner is
                // stopped in updateCursor when the result arrives.
                getActivity().getLoaderManager().restartLoader(3, null, DishListFragment.this);
            }
        });

        addButton = (FloatingActionButton) rootView.findViewById(R.id.fabAddNew);
        addButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        switch (loader.getId()) {
            case 3:
                // Passing null removes the adapter's reference to the cursor that the loader is
                // about to release.
                adapter.swapCursor(null);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the add button is registered with this listener.
            case R.id.fabAddNew:
                Intent intent = new Intent(getActivity(), DishActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Only the superclass behaviour runs on pause.
     */
    @Override
    public void onPause() {
        super.onPause();

    }
}
