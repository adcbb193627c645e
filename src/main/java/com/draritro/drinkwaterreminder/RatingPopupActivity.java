/*
 * Shows a title-less rating dialog that zeroes the stored launch counter, then sends the user to
 * the app's store page or to a feedback popup depending on the stars chosen.
 */
package com.draritro.drinkwaterreminder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

public class RatingPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rating_popup);
        // Zeroing launch_count as soon as the popup appears restarts the counter even if the user
        // leaves without closing or rating.
        MyApplication.preferences.edit().putLong("launch_count",0).commit();
        findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.preferences.edit().putLong("launch_count",0).commit();
                finish();
            }
        });
        RatingBar ratingclick = (RatingBar)findViewById(R.id.ratingbar);
        ratingclick.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating change, whether made by the user or not, records that the rating was
                // clicked.
                MyApplication.preferences.edit().putBoolean("isRateclicked",true).commit();
                // Only a user-made rating above two opens the store page; 2.0 or less goes to the
                // feedback popup shown on the main activity.
                if(fromUser && rating>2)
                    AppUtils.openOwnPlayStorePage(RatingPopupActivity.this);
                else
                    AppUtils.openFeedbackPopup(MyApplication.mainActivity);
                finish();
            }
        });
    }
}
