/*
 * Binds TableContentProvider to the DishMaster table under the dishes authority URI.
 */
package com.draritro.drinkwaterreminder.data;

import android.net.Uri;

public class DishContentProvider extends TableContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.draritro.drinkwaterreminder.dishes/DishMaster");

    public DishContentProvider() {
        super("DishMaster", CONTENT_URI);
    }
}
