/*
 * Shows an untitled invite screen: the close control just finishes it, while tapping the image
 * starts sharing the app through AppUtils.shareApp and then finishes.
 */
package com.draritro.drinkwaterreminder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class InviteFriendsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_invite_friends);
        findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.invite_friends_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.shareApp(InviteFriendsActivity.this);
                finish();
            }
        });
    }
}
