/*
 * Shows the feedback popup in a window without a title and resets the stored "launch_count" to 0
 * as soon as it opens. Its close button shows a long thank-you toast pinned to the top of the
 * screen, then finishes the activity.
 */
package com.draritro.drinkwaterreminder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class FeedbackPopupActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_popup);
        // commit writes the reset to storage synchronously, before the popup is shown.
        MyApplication.preferences.edit().putLong("launch_count", 0L).commit();
        findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast toast = Toast.makeText(FeedbackPopupActivity.this, getString(R.string.txt_Thanks), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
                finish();
            }
        });
    }
}
