/*
 * Lists the promoted apps from MyApplication.adManager in a RecyclerView built in code, with
 * AppsAdapter drawing the rows and getting this activity. Nothing here assigns timer; onDestroy
 * cancels any Timer that has been set on it, so its tasks stop with the activity.
 */
package com.draritro.drinkwaterreminder.marketing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.draritro.drinkwaterreminder.MyApplication;

import java.util.Timer;

// The other apps of the catalogue (assets/appspromotion.xml), each opening its store listing.
public class BhanuFamilyActivity extends AppCompatActivity {

    // turns the header picture (AppsAdapter)
    public Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView appsList = new RecyclerView(this);
        appsList.setLayoutManager(new LinearLayoutManager(this));
        appsList.setAdapter(new AppsAdapter(MyApplication.adManager.getApps(), this));
        setContentView(appsList);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
