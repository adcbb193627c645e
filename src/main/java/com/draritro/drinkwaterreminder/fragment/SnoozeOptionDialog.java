/*
 * Lets the user edit six snooze durations in minutes, kept in shared preferences under the keys
 * snooze1minutes to snooze6minutes. onCreateView fills each field with its stored value or its
 * default (1, 2, 4, 5, 8, 10). The done button then makes onClick refill empty fields with those
 * same defaults, save all six in one commit and close the dialog. The defaults are written in both
 * methods and must be kept matching.
 */
package com.draritro.drinkwaterreminder.fragment;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.draritro.drinkwaterreminder.MyApplication;
import com.draritro.drinkwaterreminder.R;

public class SnoozeOptionDialog extends DialogFragment implements View.OnClickListener{

    private Button doneButton;
    /**
     * Assigned in onCreateView; onClick reads them, which works because the done button only
     * exists once that view is built.
     */
    private EditText snoozeEdit1,snoozeEdit2,snoozeEdit3,snoozeEdit4,snoozeEdit5,snoozeEdit6;

    @Override
    public void onClick(View v) {
        // Only the done button has this listener, so this check ignores any other view.
        if(v.getId()==R.id.btnDone){
            // Empty fields fall back to the default snooze minutes
            if(snoozeEdit1.getText().length() == 0){
                snoozeEdit1.setText("1");
            }
            if(snoozeEdit2.getText().length() == 0){
                snoozeEdit2.setText("2");
            }
            if(snoozeEdit3.getText().length() == 0){
                snoozeEdit3.setText("4");
            }
            if(snoozeEdit4.getText().length() == 0){
                snoozeEdit4.setText("5");
            }
            if(snoozeEdit5.getText().length() == 0){
                snoozeEdit5.setText("8");
            }
            if(snoozeEdit6.getText().length() == 0){
                snoozeEdit6.setText("10");
            }
            SharedPreferences.Editor editor = MyApplication.preferences.edit();
            // Each field is parsed to an int, so a field left empty for slot 3 is saved as 4.
            editor.putInt("snooze1minutes", Integer.valueOf(snoozeEdit1.getText().toString()));
            editor.putInt("snooze2minutes", Integer.valueOf(snoozeEdit2.getText().toString()));
            editor.putInt("snooze3minutes", Integer.valueOf(snoozeEdit3.getText().toString()));
            editor.putInt("snooze4minutes", Integer.valueOf(snoozeEdit4.getText().toString()));
            editor.putInt("snooze5minutes", Integer.valueOf(snoozeEdit5.getText().toString()));
            editor.putInt("snooze6minutes",Integer.valueOf(snoozeEdit6.getText().toString()));
            // commit writes synchronously before dismiss, so code reading the preferences after
            // the dialog closes sees the new values.
            editor.commit();
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        View view = inflater.inflate(R.layout.snooze_option_dialog, container,false);
        getDialog().setTitle(getString(R.string.txt_snooze_config_title));

        snoozeEdit1 = (EditText) view.findViewById(R.id.txtSnoozeEdit1);
        snoozeEdit2 = (EditText) view.findViewById(R.id.txtSnoozeEdit2);
        snoozeEdit3 = (EditText) view.findViewById(R.id.txtSnoozeEdit3);
        snoozeEdit4 = (EditText) view.findViewById(R.id.txtSnoozeEdit4);
        snoozeEdit5 = (EditText) view.findViewById(R.id.txtSnoozeEdit5);
        snoozeEdit6 = (EditText) view.findViewById(R.id.txtSnoozeEdit6);

        // Concatenating with "" passes a String; setText with a bare int would be read as a string
        // resource id. With no stored key, this shows "1".
        snoozeEdit1.setText("" + MyApplication.preferences.getInt("snooze1minutes", 1));
        snoozeEdit2.setText("" + MyApplication.preferences.getInt("snooze2minutes",2));
        snoozeEdit3.setText("" + MyApplication.preferences.getInt("snooze3minutes",4));
        snoozeEdit4.setText("" + MyApplication.preferences.getInt("snooze4minutes",5));
        snoozeEdit5.setText("" + MyApplication.preferences.getInt("snooze5minutes",8));
        snoozeEdit6.setText("" + MyApplication.preferences.getInt("snooze6minutes",10));
        doneButton = (Button) view.findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);

        return view;

    }

}
