/*
 * Shows a title-less invite screen with two tappable views: one closes the activity, the other
 * records a click flag in the shared preferences and opens an external page.
 */
package com.draritro.drinkwaterreminder.marketing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.draritro.drinkwaterreminder.AppUtils;
import com.draritro.drinkwaterreminder.MyApplication;
import com.draritro.drinkwaterreminder.R;

public class GoogleCommunityInviteActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(
                Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_google_community);
        setTitle("");

        findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.invite_friends_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes the flag synchronously before the page opens, so later reads see
                // true.
                MyApplication.preferences.edit().putBoolean("isGPlusclicked2", true).commit();
                AppUtils.openUrl("https://www.facebook.com/pg/sample-page/posts/",GoogleCommunityInviteActivity.this);
            }
        });


    }
}
