/*
 * Shows and edits one dish record (name, description, type, icon and a duration), saving each
 * change through the dish content provider. onCreate first restores dishId from saved state, then
 * from the "recordid" extra. It loads that record, or prompts for a name and creates a new record
 * with a five-minute default duration. dishId is the shared key used by the watchers, icon picker,
 * duration picker, timer launch and delete. It is written back in onSaveInstanceState, so a
 * recreated screen keeps editing the same record instead of prompting again. Durations show as
 * two-digit "00h 00m 00s" text, built by loadDish or setDurationText.
 */
package com.draritro.drinkwaterreminder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.adapter.IconAdapter;
import com.draritro.drinkwaterreminder.data.Dish;
import com.draritro.drinkwaterreminder.data.DishContentProvider;
import com.draritro.drinkwaterreminder.fragments.dialogs.DurationPickerFragment;

import mobi.upod.timedurationpicker.TimeDurationUtil;

public class DishActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Collapsing toolbar whose title follows the dish name.
     */
    private CollapsingToolbarLayout ctl;

    private EditText nameEditText;
    private EditText descEditText;
    private EditText typeEditText;

    /**
     * Shows the duration as hours, minutes and seconds text.
     */
    private TextView durText;
    private LinearLayout deleteLayout;
    private LinearLayout addTimerLayout;
    /**
     * Clicking durationLayout opens the duration picker.
     */
    private LinearLayout imageLayout, durationLayout;
    /**
     * Scratch buffer shared by the watchers and the icon picker; it is cleared before each use.
     */
    private ContentValues values;
    private AlertDialog iconDialog = null;
    private FloatingActionButton fabIcon;
    private int iconRes;
    /**
     * Zero means no record yet; set from saved state, the extras, or the name dialog.
     */
    int dishId = 0;

    /**
     * Must run after setContentView. values is created before the watchers are attached because
     * they write into it.
     */
    private void initViews()
    {
        durText = (TextView) findViewById(R.id.txtDuration);
        deleteLayout = (LinearLayout) findViewById(R.id.viewDeleteDish);
        deleteLayout.setOnClickListener(this);
        addTimerLayout = (LinearLayout) findViewById(R.id.viewAddTimer);
        addTimerLayout.setOnClickListener(this);
        values = new ContentValues();

        imageLayout = (LinearLayout) findViewById(R.id.viewImage);
        imageLayout.setOnClickListener(this);

        nameEditText = (EditText) findViewById(R.id.txtDishName);
        // One watcher per field, bound to its EditText, so its view id selects the column.
        nameEditText.addTextChangedListener(new DishTextWatcher(this, nameEditText));

        descEditText = (EditText) findViewById(R.id.txtDishDesc);
        descEditText.addTextChangedListener(new DishTextWatcher(this, descEditText));

        typeEditText = (EditText) findViewById(R.id.txtDishType);
        typeEditText.addTextChangedListener(new DishTextWatcher(this, typeEditText));

        durationLayout = (LinearLayout) findViewById(R.id.viewDuration);
        durationLayout.setOnClickListener(this);
        fabIcon = (FloatingActionButton) findViewById(R.id.fabIcon);        
    }

    /**
     * Item URI is CONTENT_URI plus "/" plus the id, so id 12 targets ".../12". No selection is
     * passed, and the returned count is ignored.
     */
    public void updateDish(ContentValues values) {
        Uri uri = Uri.parse(DishContentProvider.CONTENT_URI + "/" + dishId);
        getContentResolver().update(uri, values, null, null);
    }

    /**
     * Pads each part to two digits, and zero or negative values show as "00". For example (1, 5,
     * 30) gives "01h 05m 30s"; values above 99 print in full, so 120 hours gives "120h".
     */
    public void setDurationText(String dishType, int hours, int minutes, int seconds)
    {
        String txt1="", txt2="", txt3="";

        // 10 and up print as is; 1 to 9 get a leading "0".
        if(hours>0){
            if(hours>9) { txt1 = hours + ""; }
            else { txt1 = "0" + hours; }
        } else txt1 = "00";

        if(minutes>0){
            if(minutes>9) { txt2 = minutes + ""; }
            else { txt2 = "0" + minutes; }
        } else txt2 = "00";

        if(seconds>0){
            if(seconds>9) { txt3 = seconds + ""; }
            else { txt3 = "0" + seconds; }
        } else txt3 = "00";

        durText.setText(txt1 + "h "
                + txt2 + "m "
                + txt3 + "s");
    }

    /**
     * Leaves the screen untouched when getById returns null. Each setText fires the matching
     * watcher, which writes the value back.
     */
    public void loadDish(int id)
    {
        Dish dish = Dish.getById(id);
        if (dish == null ) return;

        nameEditText.setText(dish.getName());
        ctl.setTitle(dish.getName());
        descEditText.setText(dish.getDescription());
        typeEditText.setText(dish.getType());
        // The fab icon comes from the stored big icon index through getActionIcon, the same
        // mapping the picker uses.
        iconRes = MyApplication.getActionIcon(dish.getBigIcon());
        fabIcon.setImageResource(iconRes);

        // The duration is stored as three separate fields rather than one total.
        int hours = dish.getTimeHours();
        int minutes = dish.getTimeMinutes();
        int seconds = dish.getTimeSeconds();

        // Same padding as setDurationText, so a five-minute dish shows "00h 05m 00s".
        String txt1="", txt2="", txt3="";
        if(hours>0){
            if(hours>9) { txt1 = hours + ""; }
            else { txt1 = "0" + hours; }
        } else txt1 = "00";

        if(minutes>0){
            if(minutes>9) { txt2 = minutes + ""; }
            else { txt2 = "0" + minutes; }
        } else txt2 = "00";

        if(seconds>0){
            if(seconds>9) { txt3 = seconds + ""; }
            else { txt3 = "0" + seconds; }
        } else txt3 = "00";

        durText.setText(txt1 + "h"
                    + " " + txt2 + "m"
                    + " " + txt3 + "s");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Only reached when there is no dish id; confirming creates the record.
     */
    public void showNameDialog() {
        final AlertDialog nameDialog = new AlertDialog.Builder(this).create();
        nameDialog.setTitle(getString(R.string.txt_Activities) + " Name");
        View view = LayoutInflater.from(this).inflate(R.layout.input_layout, null, false);
        final EditText editName = (EditText) view.findViewById(R.id.txtInput);
        // Opens the soft keyboard once the input is focused.
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        nameDialog.setView(view);
        nameDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.txt_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String name = editName.getText().toString();
                // Trimmed names of one character or fewer become "No Name"; only accepted names
                // trigger the rating prompt.
                if (name.trim().length() <= 1) {
                    nameEditText.setText("No Name");
                } else {
                    nameEditText.setText(name);
                    ctl.setTitle(name);
                    AppUtils.maybeShowRatingPrompt(DishActivity.this);
                }

                // Retitles from the field so both branches leave title and field equal.
                ctl.setTitle(nameEditText.getText().toString());
                // New record defaults: type "Daily", on-home set, order 99, and icon index 2 for
                // the image path, big icon and small icon.
                Dish dish = new Dish();
                dish.setName(nameEditText.getText().toString());
                dish.setCreatedDateTime(System.currentTimeMillis());
                dish.setDescription("");
                dish.setIsOnHome(true);
                dish.setOrderId(99);
                dish.setType("Daily");

                // Default duration is 0h 5m 0s, stored both as separate fields and as one total
                // from TimeDurationUtil.durationOf, so the two must describe the same time.
                dish.setTimeHours(0);
                dish.setTimeMinutes(5);
                dish.setTimeSeconds(0);
                dish.setImgPath("2");
                dish.setBigIcon(2);
                dish.setSmallIcon(2);
                dish.setTimeNeededInMili(TimeDurationUtil.durationOf(0, 5, 0));
                Dish.save(dish, "create");
                // The id is read back after save, then loadDish refills the screen and the
                // duration text from storage.
                dishId = dish.getId();
                loadDish(dishId);

                // The fab is shown only after a record exists for the icon choice to update.
                fabIcon.setVisibility(View.VISIBLE);
                Animation growAnimation = AnimationUtils.loadAnimation(DishActivity.this, R.anim.anim_grow);
                fabIcon.startAnimation(growAnimation);
            }
        });
        nameDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.txt_Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the screen since there is no record to edit; setCancelable(false)
                // blocks back and outside taps.
                finish();
            }
        });
        nameDialog.setCancelable(false);
        nameDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.viewDuration:
                // The picker fragment is given dishId so it works on this record; it is shown with
                // the platform fragment manager under the tag "dialog".
                DurationPickerFragment fragment = new DurationPickerFragment();
                fragment.setDishId(dishId);
                fragment.show(getFragmentManager(), "dialog");
                break;
            case R.id.viewAddTimer:
                // Opens the timer screen through MyApplication.mainActivity with the id under
                // "dishid", then closes this screen.
                Intent intent = new Intent(MyApplication.appContext, TimerActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("dishid", dishId);
                intent.putExtras(extras);
                MyApplication.mainActivity.startActivity(intent);
                finish();
                break;
            case R.id.viewDeleteDish:
                // Yes deletes the dish by id and closes the screen; No only dismisses the prompt.
                new AlertDialog.Builder(this).setMessage(MyApplication.appContext.getString(R.string.txt_deleteconfirmation)).setCancelable(false).setPositiveButton(MyApplication.appContext.getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Dish.deleteById(dishId);
                        finish();
                    }
                }).setNegativeButton(MyApplication.appContext.getString(R.string.txt_no), null).show();
                break;
            case R.id.fabIcon:
                // Three-column single-choice grid over MyApplication.getActions(), matching the
                // mapping loadDish uses.
                AlertDialog.Builder iconsDialog = new AlertDialog.Builder(this);
                GridView iconsGrid = new GridView(this);

                IconAdapter iconsAdapter = new IconAdapter(this, MyApplication.getActions());
                iconsGrid.setAdapter(iconsAdapter);
                iconsGrid.setNumColumns(3);
                iconsGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                final GridView.OnItemClickListener onItemClickListener = new GridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The tapped position is both the drawable index and the stored value; the
                        // sixth cell stores 5 in smallicon and bigicon.
                        iconRes = MyApplication.getActionIcon(position);
                        fabIcon.setImageResource(iconRes);
                        values.clear();
                        values.put("smallicon", position);
                        values.put("bigicon", position);
                        updateDish(values);
                        // iconDialog is assigned before show, so it is set when a cell is tapped.
                        iconDialog.dismiss();
                    }
                };
                iconsGrid.setOnItemClickListener(onItemClickListener);
                iconsDialog.setView(iconsGrid);
                iconDialog = iconsDialog.create();
                iconDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to take effect on the inflated layout.
        if (MyApplication.preferences.getBoolean("isDarkTheme", false)) {
            setTheme(R.style.ThemeBaseDark);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dish);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // These need setSupportActionBar above, otherwise getSupportActionBar has no toolbar to
        // return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ctl = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        ctl.setTitle(getString(R.string.txt_dish));
        initViews();

        fabIcon.setOnClickListener(this);

        // Saved state wins over the extras. After recreation the saved id is kept, and the extra
        // is read only when the id is still 0.
        if (savedInstanceState != null) {
            dishId = savedInstanceState.getInt("recordid", 0);
        }

        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

        if (extras != null && dishId == 0) {
            dishId = extras.getInt("recordid", 0);
        }

        // A positive id loads that dish; otherwise the name dialog creates one.
        if (dishId > 0) {
            loadDish(dishId);
        } else {
            showNameDialog();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("recordid", dishId);
    }

    //region Extra Classes

    public class DishTextWatcher implements TextWatcher {
        /**
         * The view this watcher reports for; its id decides which column is written.
         */
        EditText editText;
        private Context context;

        public DishTextWatcher(Context context, EditText editText) {
            this.context = context;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing means each update carries one column; editing the type sends only "type".
            values.clear();
            switch (editText.getId()) {
                case R.id.txtDishDesc:
                    values.put("description", s.toString());
                    break;
                case R.id.txtDishName:
                    values.put("name", s.toString());
                    // Name edits retitle the toolbar live.
                    ctl.setTitle(s.toString());
                    break;
                case R.id.txtDishType:
                    values.put("type", s.toString());
                    break;
            }
            // Runs on every change, including those caused by setText in loadDish and the name
            // dialog.
            updateDish(values);
        }
    }

    //endregion
}
