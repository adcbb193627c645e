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

    private CollapsingToolbarLayout ctl;

    private EditText nameEditText;
    private EditText descEditText;
    private EditText typeEditText;

    private TextView durText;
    private LinearLayout deleteLayout;
    private LinearLayout addTimerLayout;
    private LinearLayout imageLayout, durationLayout;
    private ContentValues values;
    private AlertDialog iconDialog = null;
    private FloatingActionButton fabIcon;
    private int iconRes;
    int dishId = 0;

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
        EditText editTextDishName = nameEditText;
        editTextDishName.addTextChangedListener(new DishTextWatcher(this, editTextDishName));

        descEditText = (EditText) findViewById(R.id.txtDishDesc);
        EditText editTextDishDesc = descEditText;
        editTextDishDesc.addTextChangedListener(new DishTextWatcher(this, editTextDishDesc));

        typeEditText = (EditText) findViewById(R.id.txtDishType);
        EditText editTextDishType = typeEditText;
        editTextDishType.addTextChangedListener(new DishTextWatcher(this, editTextDishType));

        durationLayout = (LinearLayout) findViewById(R.id.viewDuration);
        durationLayout.setOnClickListener(this);
        fabIcon = (FloatingActionButton) findViewById(R.id.fabIcon);        
    }

    public void updateDish(ContentValues values) {
        Uri uri = Uri.parse(DishContentProvider.CONTENT_URI + "/" + dishId);
        getContentResolver().update(uri, values, null, null);
    }

    public void setDurationText(String dishType, int hours, int minutes, int seconds)
    {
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

        durText.setText(txt1 + "h "
                + txt2 + "m "
                + txt3 + "s");
    }

    public void loadDish(int id)
    {
        Dish localDish = Dish.getById(id);
        if (localDish == null ) return;

        nameEditText.setText(localDish.getName());
        ctl.setTitle(localDish.getName());
        descEditText.setText(localDish.getDescription());
        typeEditText.setText(localDish.getType());
        iconRes = MyApplication.getActionIcon(localDish.getBigIcon());
        fabIcon.setImageResource(iconRes);

        int hours = localDish.getTimeHours();
        int minutes = localDish.getTimeMinutes();
        int seconds = localDish.getTimeSeconds();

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

    public void showNameDialog() {
        final AlertDialog localDialog = new AlertDialog.Builder(this).create();
        localDialog.setTitle(getString(R.string.txt_Activities) + " Name");
        View view = LayoutInflater.from(this).inflate(R.layout.input_layout, null, false);
        final EditText editName = (EditText) view.findViewById(R.id.txtInput);
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    localDialog.getWindow().setSoftInputMode(5);
                }
            }
        });
        localDialog.setView(view);
        localDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.txt_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String localName = editName.getText().toString();
                if (localName.trim().length() <= 1) {
                    nameEditText.setText("No Name");
                } else {
                    nameEditText.setText(localName);
                    ctl.setTitle(localName);
                    AppUtils.maybeShowRatingPrompt(DishActivity.this);
                }

                ctl.setTitle(nameEditText.getText().toString());
                Dish localDish = new Dish();
                localDish.setName(nameEditText.getText().toString());
                localDish.setCreatedDateTime(System.currentTimeMillis());
                localDish.setDescription("");
                localDish.setIsOnHome(true);
                localDish.setOrderId(99);
                localDish.setType("Daily");

                localDish.setTimeHours(0);
                localDish.setTimeMinutes(5);
                localDish.setTimeSeconds(0);
                localDish.setImgPath("2");
                localDish.setBigIcon(2);
                localDish.setSmallIcon(2);
                localDish.setTimeNeededInMili(TimeDurationUtil.durationOf(0, 5, 0));
                Dish.save(localDish, "create");
                dishId = localDish.getId();
                Uri localUri = Uri.parse(DishContentProvider.CONTENT_URI + "/" + dishId);
                loadDish(dishId);

                fabIcon.setVisibility(View.VISIBLE);
                Animation localAnimation = AnimationUtils.loadAnimation(DishActivity.this, R.anim.anim_grow);
                fabIcon.startAnimation(localAnimation);
            }
        });
        localDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.txt_Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        localDialog.setCancelable(false);
        localDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.viewDuration:
                DurationPickerFragment fragment = new DurationPickerFragment();
                fragment.setDishId(dishId);
                fragment.show(getFragmentManager(), "dialog");
                break;
            case R.id.viewAddTimer:
                Intent intent = new Intent(MyApplication.appContext, TimerActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("dishid", dishId);
                intent.putExtras(extras);
                MyApplication.mainActivity.startActivity(intent);
                finish();
                break;
            case R.id.viewDeleteDish:
                new AlertDialog.Builder(this).setMessage(MyApplication.appContext.getString(R.string.txt_deleteconfirmation)).setCancelable(false).setPositiveButton(MyApplication.appContext.getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Dish.deleteById(dishId);
                        finish();
                    }
                }).setNegativeButton(MyApplication.appContext.getString(R.string.txt_no), null).show();
                break;
            case R.id.fabIcon:
                AlertDialog.Builder iconsDialog = new AlertDialog.Builder(this);
                GridView iconsGrid = new GridView(this);

                IconAdapter iconsAdapter = new IconAdapter(this, MyApplication.getActions());
                iconsGrid.setAdapter(iconsAdapter);
                iconsGrid.setNumColumns(3);
                iconsGrid.setChoiceMode(1);
                final GridView.OnItemClickListener onItemClickListener = new GridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        iconRes = MyApplication.getActionIcon(position);
                        fabIcon.setImageResource(iconRes);
                        values.clear();
                        values.put("smallicon", Integer.valueOf(position));
                        values.put("bigicon", Integer.valueOf(position));
                        updateDish(values);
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
        if (MyApplication.preferences.getBoolean("isDarkTheme", false)) {
            setTheme(R.style.ThemeBaseDark);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dish);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ctl = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        ctl.setTitle(getString(R.string.txt_dish));
        initViews();

        fabIcon.setOnClickListener(this);

        if (savedInstanceState != null) {
            dishId = savedInstanceState.getInt("recordid", 0);
        }

        Bundle localBundle = getIntent() != null ? getIntent().getExtras() : null;

        if (localBundle != null && dishId == 0) {
            dishId = localBundle.getInt("recordid", 0);
        }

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
            values.clear();
            switch (editText.getId()) {
                case R.id.txtDishDesc:
                    values.put("description", s.toString());
                    break;
                case R.id.txtDishName:
                    values.put("name", s.toString());
                    ctl.setTitle(s.toString());
                    break;
                case R.id.txtDishType:
                    values.put("type", s.toString());
                    break;
            }
            updateDish(values);
        }
    }

    //endregion
}
