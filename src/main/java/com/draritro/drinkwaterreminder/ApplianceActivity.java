/*
 * Shows and edits one appliance record, writing each field change straight back through the
 * appliance content provider. onCreate picks the theme, sets up the collapsing toolbar and wires
 * the views in initViews. It then either loads the record whose id arrives in the "recordid" extra
 * or, when there is none, opens a name dialog that the user cannot dismiss without choosing; OK
 * creates a new record. The applianceId field is the shared key that the text watchers, icon
 * picker, timer launch and delete all use. The shared values buffer is cleared before each update,
 * so it carries only the latest change.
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
import android.support.v7.widget.SwitchCompat;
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
import android.widget.RelativeLayout;

import com.draritro.drinkwaterreminder.adapter.IconAdapter;
import com.draritro.drinkwaterreminder.data.Appliance;
import com.draritro.drinkwaterreminder.data.ApplianceContentProvider;

public class ApplianceActivity extends AppCompatActivity implements View.OnClickListener {

    private CollapsingToolbarLayout toolbarLayout;

    private EditText nameEdit, descEdit, typeEdit, compNameEdit;
    private RelativeLayout onHomeLayout;
    private SwitchCompat onHomeSwitch;

    private LinearLayout deleteLayout, imageLayout, addTimerLayout;
    /**
     * Scratch buffer shared by the text watchers and the icon picker; each user clears it first,
     * so an update sends only the columns just put.
     */
    private ContentValues values;
    /**
     * Kept as a field because the grid's item click listener is built before the dialog exists and
     * must dismiss it later.
     */
    private AlertDialog iconDialog = null;
    private FloatingActionButton fabIcon;
    /**
     * Drawable resource id shown on the fab, mapped from the stored icon index by
     * MyApplication.getApplianceIcon.
     */
    private int iconRes;
    /**
     * Zero means no record yet; onCreate sets it from the extras and the name dialog sets it after
     * creating a record.
     */
    int applianceId = 0;

    /**
     * Must run after setContentView because every lookup uses findViewById. values is created
     * before any watcher is attached, because the watchers write into it.
     */
    private void initViews()
    {
        deleteLayout = (LinearLayout) findViewById(R.id.viewDeleteAppliance);
        deleteLayout.setOnClickListener(this);
        addTimerLayout = (LinearLayout) findViewById(R.id.viewAddTimer);
        addTimerLayout.setOnClickListener(this);
        values = new ContentValues();

        imageLayout = (LinearLayout) findViewById(R.id.viewImage);
        imageLayout.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.txtApplianceName);

        // Each field gets its own watcher bound to that EditText, so afterTextChanged can switch
        // on the view id to pick the column.
        nameEdit.addTextChangedListener(new ApplianceTextWatcher(this, nameEdit));

        descEdit = (EditText) findViewById(R.id.txtApplianceDesc);
        descEdit.addTextChangedListener(new ApplianceTextWatcher(this, descEdit));
        
        typeEdit = (EditText) findViewById(R.id.txtApplianceType);
        typeEdit.addTextChangedListener(new ApplianceTextWatcher(this, typeEdit));
                
        compNameEdit = (EditText) findViewById(R.id.txtApplianceCompName);
        compNameEdit.addTextChangedListener(new ApplianceTextWatcher(this, compNameEdit));
        
        // The on-home row and switch are only looked up here; no listener is attached to them.
        onHomeLayout = (RelativeLayout) findViewById(R.id.viewOnHome);
        onHomeSwitch = (SwitchCompat) findViewById(R.id.chkOnHome);
        fabIcon = (FloatingActionButton) findViewById(R.id.fabIcon);
    }

    /**
     * Builds the item URI by appending the id, so id 7 gives CONTENT_URI + "/7". No selection is
     * passed, so the row comes from the URI alone, and the returned count is ignored.
     */
    public void updateAppliance(ContentValues values) {
        Uri uri = Uri.parse(ApplianceContentProvider.CONTENT_URI + "/" + applianceId);
        getContentResolver().update(uri, values, null, null);
    }

    /**
     * Leaves the screen untouched when getById returns null. Each setText here fires that field's
     * watcher, which writes the same value back to the provider.
     */
    public void loadAppliance(int id)
    {
        Appliance appliance = Appliance.getById(id);
        if (appliance == null ) return;

        this.nameEdit.setText(appliance.getName());
        this.toolbarLayout.setTitle(appliance.getName());
        this.compNameEdit.setText(appliance.getBrand());
        this.descEdit.setText(appliance.getDescription());
        this.typeEdit.setText(appliance.getType());
        // The record stores an icon index, which is mapped to a drawable the same way the picker
        // maps a grid position.
        this.iconRes = MyApplication.getApplianceIcon(appliance.getIcon());
        this.fabIcon.setImageResource(this.iconRes);        
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Only reached when there is no record id, so confirming the dialog is what creates the
     * record.
     */
    public void showNameDialog() {
        final AlertDialog nameDialog = new AlertDialog.Builder(this).create();
        nameDialog.setTitle(getString(R.string.txt_appliance) + " Name");
        View layout_view = LayoutInflater.from(this).inflate(R.layout.input_layout, null, false);
        final EditText editName = (EditText) layout_view.findViewById(R.id.txtInput);
        // Forces the soft keyboard open once the input gets focus, so typing can start at once.
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        nameDialog.setView(layout_view);
        nameDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.txt_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editName.getText().toString();
                // Names of zero or one non-space characters become "No Name". For example " a "
                // trims to length 1 and is replaced, while "Ab" is kept. Only a kept name triggers
                // the rating prompt.
                if (name.trim().length() <= 1) {
                    nameEdit.setText("No Name");
                } else {
                    nameEdit.setText(name);
                    toolbarLayout.setTitle(name);
                    AppUtils.maybeShowRatingPrompt(ApplianceActivity.this);
                }

                // Retitles from nameEdit so both branches end with the toolbar matching the field.
                toolbarLayout.setTitle(nameEdit.getText().toString());
                // New record with fixed defaults: a preset brand, empty description, on-home set,
                // order 99 and type "Stove". It is saved with the "create" mode.
                Appliance appliance = new Appliance();
                appliance.setName(nameEdit.getText().toString());
                appliance.setBrand("Philips");
                appliance.setCreatedDateTime(System.currentTimeMillis());
                appliance.setDescription("");
                appliance.setIsOnHome(true);
                appliance.setOrderId(99);
                appliance.setType("Stove");
                Appliance.save(appliance, "create");
                // The id is read back after save, so save must have assigned it; loadAppliance
                // then refills the screen from storage.
                applianceId = appliance.getId();
                loadAppliance(applianceId);

                // The fab appears, with the grow animation, only once a record exists for it to
                // change.
                fabIcon.setVisibility(View.VISIBLE);
                Animation growAnimation = AnimationUtils.loadAnimation(ApplianceActivity.this, R.anim.anim_grow);
                fabIcon.startAnimation(growAnimation);
            }
        });
        nameDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.txt_Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the screen because it has no record to edit. setCancelable(false)
                // below stops back or an outside tap from skipping this choice.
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
            case R.id.viewAddTimer:
                // Starts the timer screen through MyApplication.mainActivity with the id under
                // "applianceid", then closes this screen.
                Intent intent = new Intent(MyApplication.appContext, TimerActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("applianceid", applianceId);
                intent.putExtras(extras);
                MyApplication.mainActivity.startActivity(intent);
                finish();
                break;
            case R.id.viewDeleteAppliance:
                // Asks for confirmation first. Yes deletes the record by id and closes the screen;
                // No only dismisses the prompt.
                new AlertDialog.Builder(this).setMessage(MyApplication.appContext.getString(R.string.txt_deleteconfirmation)).setCancelable(false).setPositiveButton(MyApplication.appContext.getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Appliance.deleteById(applianceId);
                        finish();
                    }
                }).setNegativeButton(MyApplication.appContext.getString(R.string.txt_no), null).show();
                break;
            case R.id.fabIcon:
                // Builds the icon picker as a three-column, single-choice grid over
                // MyApplication.getAppliances().
                AlertDialog.Builder iconsDialog = new AlertDialog.Builder(this);
                GridView iconsGrid = new GridView(this);

                IconAdapter iconsAdapter = new IconAdapter(this, MyApplication.getAppliances());
                iconsGrid.setAdapter(iconsAdapter);
                iconsGrid.setNumColumns(3);
                iconsGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                final GridView.OnItemClickListener onItemClickListener = new GridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The grid position serves as both the drawable index and the stored
                        // value. Tapping the fourth cell stores 3 in both smallicon and bigicon.
                        iconRes = MyApplication.getApplianceIcon(position);
                        fabIcon.setImageResource(iconRes);
                        values.clear();
                        values.put("smallicon", position);
                        values.put("bigicon", position);
                        updateAppliance(values);
                        // iconDialog is assigned just before show, so it is set by the time a cell
                        // can be tapped.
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
        // The theme must be set before super.onCreate so the dark style applies to the layout
        // inflated next.
        if (MyApplication.preferences.getBoolean("isDarkTheme", false)) {
            setTheme(R.style.ThemeBaseDark);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appliance);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar set just above, so these calls need
        // setSupportActionBar first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        toolbarLayout.setTitle(getString(R.string.txt_appliance));
        initViews();

        // The fab's click listener is attached here rather than in initViews.
        fabIcon.setOnClickListener(this);

        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

        // A missing "recordid" extra yields 0, which leads to the name dialog below.
        if (extras != null && applianceId == 0) {
            applianceId = extras.getInt("recordid", 0);
        }

        // A positive id loads an existing record; otherwise the user is prompted to create one.
        if (applianceId > 0) {
            loadAppliance(applianceId);
        } else {
            showNameDialog();
        }
    }    

    /**
     * Only afterTextChanged does any work; it sends the edited field to the provider.
     */
    public class ApplianceTextWatcher implements TextWatcher {
        EditText editText;
        private Context context;

        public ApplianceTextWatcher(Context context, EditText editText) {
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
            // Clearing first means only this field's column is sent; typing in the description
            // sends just "description".
            values.clear();
            switch (editText.getId()) {
                case R.id.txtApplianceCompName:                    
                    values.put("brand", s.toString());
                    break;
                case R.id.txtApplianceDesc:
                    values.put("description", s.toString());
                    break;
                case R.id.txtApplianceName:
                    values.put("name", s.toString());
                    // Name edits also retitle the collapsing toolbar as the user types.
                    toolbarLayout.setTitle(s.toString());
                    break;
                case R.id.txtApplianceType:
                    values.put("type", s.toString());
                    break;
            }
            // Runs on every text change, including those caused by setText in loadAppliance and
            // the name dialog.
            updateAppliance(values);           
        }
    }
}
