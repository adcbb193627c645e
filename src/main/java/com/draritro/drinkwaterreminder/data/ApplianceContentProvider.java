/*
 * Binds TableContentProvider to the ApplianceMaster table and exposes the URI that Appliance uses.
 */
package com.draritro.drinkwaterreminder.data;

import android.net.Uri;

public class ApplianceContentProvider extends TableContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.draritro.drinkwaterreminder.appliances/ApplianceMaster");

    public ApplianceContentProvider() {
        super("ApplianceMaster", CONTENT_URI);
    }
}
