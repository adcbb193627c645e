/*
 * Shows a dialog for choosing a dish. Rows from DishContentProvider are loaded through the
 * activity's LoaderManager under loader id 3 and fill a SelectDishAdapter, and pull-to-refresh
 * restarts the query. onLoadFinished passes each cursor to updateCursor, which swaps it in and
 * stops the spinner, while onLoaderReset clears it. The caller sets an anchor view and a
 * DishActionListener before showing the dialog. onSaveInstanceState and onCreate carry the
 * anchor's id and tag across recreation, and onResume then finds a listener again.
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
import com.draritro.drinkwaterreminder.adapter.SelectDishAdapter;
import com.draritro.drinkwaterreminder.data.DishContentProvider;
import com.draritro.drinkwaterreminder.data.KitchenTimerDbHelper;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class DishListDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {
    private ListView listView;
    private WaveSwipeRefreshLayout refreshLayout;
    private Button cancelButton;
    private SelectDishAdapter adapter;
    public View anchorView;
    public DishActionListener listener;

    public void updateCursor(Loader<Cursor> loader, Cursor newCursor) {
        switch (loader.getId()) {
            // Only id 3 feeds the adapter, but the spinner stops for every finished load.
            case 3:
                adapter.swapCursor(newCursor);
                break;
        }
        refreshLayout.setRefreshing(false);
    }
    /**
     * Call this before the dialog can be saved, because onSaveInstanceState dereferences
     * anchorView without a null check.
     */
    public void setViewAndListener(View anchor, DishActionListener listener) {
        this.anchorView = anchor;
        this.listener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        String[] PROJECTION = KitchenTimerDbHelper.dishColumns;
        switch (id) {
            case 3:
                // Null selection, arguments and sort order request every dish row in the
                // provider's default order.
                loader = new CursorLoader(getActivity(), DishContentProvider.CONTENT_URI, PROJECTION, null, null, null);
                break;
        }
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dish_list_dialog, container, false);
        refreshLayout = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DishListDialog.this.dismiss();
            }
        });
        listView = (ListView) rootView.findViewById(R.id.listSchedule);

        listView.setFadingEdgeLength(0);
        adapter = new SelectDishAdapter(getActivity(), null, true, this);
        listView.setAdapter(adapter);

        refreshLayout.setRefreshing(false);
        // The appliance dialog uses id 3 in the same activity LoaderManager. Destroying it first
        // keeps initLoader from reusing that loader and its appliance query.
        getActivity().getLoaderManager().destroyLoader(3);
        getActivity().getLoaderManager().initLoader(3, null, this);
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivity().getLoaderManager().restartLoader(3, null, DishListDialog.this);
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
                // Releases the adapter's hold on the cursor that the loader is about to close.
                adapter.swapCursor(null);
                break;
        }
    }

    public interface DishActionListener {
        public void onDishAction(int action, View view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation, anchorView is a new detached View that carries only the saved id
            // and tag. Code reading it gets those two values, but not the original view's parent
            // or position.
            anchorView = new View(getActivity());
            anchorView.setId(savedInstanceState.getInt("anchorId"));
            anchorView.setTag(savedInstanceState.getString("anchorTag"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needs anchorView to be set, since its id is read unconditionally. The tag is stored in
        // its toString form, so after recreation the tag is a String or null.
        outState.putInt("anchorId", anchorView.getId());
        outState.putString("anchorTag", anchorView.getTag() == null ? null : anchorView.getTag().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // recreated by the system: the listener is this screen, or the adapter of the reminder list for a row, or else the reminder list
        if (listener == null) listener = getActivity() instanceof DishActionListener ? (DishActionListener) getActivity()
                : anchorView.getTag() != null ? (DishActionListener) ((ListView) getActivity().findViewById(R.id.listTimers)).getAdapter()
                : (DishActionListener) getFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
