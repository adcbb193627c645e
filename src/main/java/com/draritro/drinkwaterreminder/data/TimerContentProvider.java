/*
 * Binds TableContentProvider to the TimerMaster table under the timers authority URI.
 */
package com.draritro.drinkwaterreminder.data;

import android.net.Uri;

public class TimerContentProvider extends TableContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.draritro.drinkwaterreminder.timers/TimerMaster");

    public TimerContentProvider() {
        super("TimerMaster", CONTENT_URI);
    }
}
