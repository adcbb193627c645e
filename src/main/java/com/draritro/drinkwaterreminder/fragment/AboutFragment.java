/*
 * Builds the About screen in code as one centred TextView: the app name, the subtitle, a blank
 * line, then the version label followed by the installed versionName.
 */
package com.draritro.drinkwaterreminder.fragment;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.R;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String version;
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception must be handled here; if the lookup fails, the version shows
            // as "?".
            version = "?";
        }
        TextView aboutText = new TextView(getActivity());
        aboutText.setGravity(Gravity.CENTER);
        aboutText.setText(getString(R.string.app_name) + "\n" + getString(R.string.app_subtitle) + "\n\n"
                + getString(R.string.txt_Version) + version);
        return aboutText;
    }
}
