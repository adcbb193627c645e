/*
 * Shows a dialog that lists appliance rows from ApplianceContentProvider. The rows are queried
 * through the activity's LoaderManager under loader id 3 and bound to an ApplianceAdapter.
 * onCreateView builds the views, resets the loader and starts it. onLoadFinished hands each cursor
 * to updateCursor, which swaps it into the adapter and stops the pull-to-refresh spinner, and
 * onLoaderReset clears it. A caller passes an anchor view and an ApplianceActionListener through
 * setViewAndListener before showing the dialog, and after the system recreates it, onResume looks
 * the listener up again.
 */
package com.draritro.drinkwaterreminder.fragment;

import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.draritro.drinkwaterreminder.R;
import com.draritro.drinkwaterreminder.adapter.ApplianceAdapter;
import com.draritro.drinkwaterreminder.data.ApplianceContentProvider;
import com.draritro.drinkwaterreminder.data.KitchenTimerDbHelper;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class ApplianceListDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {
    private ListView listView;
    private WaveSwipeRefreshLayout refreshLayout;
    private Button cancelButton;
    private ApplianceAdapter adapter;
    public View anchorView;
    public ApplianceActionListener listener;

    /**
     * Swaps the cursor only for loader id 3, but stops the refresh spinner for any id, so a
     * pull-to-refresh ends whenever a load finishes.
     */
    public void updateCursor(Loader<Cursor> loader, Cursor newCursor) {
        switch (loader.getId()) {
            case 3:
                adapter.swapCursor(newCursor);
                break;
        }
        refreshLayout.setRefreshing(false);
    }
    public void setViewAndListener(View anchor, ApplianceActionListener listener) {
        this.anchorView = anchor;
        this.listener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any id other than 3 yields a null loader, so this dialog only ever asks the
        // LoaderManager for id 3.
        Loader<Cursor> loader = null;
        String[] PROJECTION = KitchenTimerDbHelper.applianceColumns;
        switch (id) {
            case 3:
                loader = new CursorLoader(getActivity(), ApplianceContentProvider.CONTENT_URI, PROJECTION, null, null, null);
                break;
        }
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.appliance_list_dialog, container, false);
        refreshLayout = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplianceListDialog.this.dismiss();
            }
        });
        listView = (ListView) rootView.findViewById(R.id.listSchedule);

        listView.setFadingEdgeLength(0);
        adapter = new ApplianceAdapter(getActivity(), null, true, this);
        listView.setAdapter(adapter);

        refreshLayout.setRefreshing(false);
        // The loader lives in the activity's LoaderManager, where the dish dialog also uses id 3.
        // Destroying it first makes initLoader build a fresh appliance query with this dialog as
        // callbacks, instead of reusing an existing loader and its query.
        getActivity().getLoaderManager().destroyLoader(3);
        getActivity().getLoaderManager().initLoader(3, null, this);
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reruns the query; updateCursor turns the spinner off once the new cursor
                // arrives.
                getActivity().getLoaderManager().restartLoader(3, null, ApplianceListDialog.this);
            }
        });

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
                // Detaches the cursor the loader is about to close, so the list no longer reads
                // from it.
                adapter.swapCursor(null);
                break;
        }
    }

    public interface ApplianceActionListener {
        public void onApplianceAction(int action, View view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // recreated by the system: the listener is the reminder list now shown
        if (listener == null) listener = (ApplianceActionListener) getFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
