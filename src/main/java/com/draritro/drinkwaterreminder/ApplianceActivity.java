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
    private ContentValues values;
    private AlertDialog iconDialog = null;
    private FloatingActionButton fabIcon;
    private int iconRes;
    int applianceId = 0;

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

        EditText editTextApplianceName = nameEdit;
        editTextApplianceName.addTextChangedListener(new ApplianceTextWatcher(this, editTextApplianceName));

        descEdit = (EditText) findViewById(R.id.txtApplianceDesc);
        EditText editTextApplianceDesc = descEdit;
        editTextApplianceDesc.addTextChangedListener(new ApplianceTextWatcher(this, editTextApplianceDesc));
        
        typeEdit = (EditText) findViewById(R.id.txtApplianceType);
        EditText editTextApplianceType = typeEdit;
        editTextApplianceType.addTextChangedListener(new ApplianceTextWatcher(this, editTextApplianceType));
                
        compNameEdit = (EditText) findViewById(R.id.txtApplianceCompName);
        EditText editTextApplianceCompName = compNameEdit;
        editTextApplianceCompName.addTextChangedListener(new ApplianceTextWatcher(this, editTextApplianceCompName));
        
        onHomeLayout = (RelativeLayout) findViewById(R.id.viewOnHome);
        onHomeSwitch = (SwitchCompat) findViewById(R.id.chkOnHome);
        fabIcon = (FloatingActionButton) findViewById(R.id.fabIcon);
    }

    public void updateAppliance(ContentValues values) {
        Uri localAppliancUri = Uri.parse(ApplianceContentProvider.CONTENT_URI + "/" + applianceId);
        getContentResolver().update(localAppliancUri, values, null, null);
    }

    public void loadAppliance(int id)
    {
        Appliance localAppliance = Appliance.getById(id);
        if (localAppliance == null ) return;

        this.nameEdit.setText(localAppliance.getName());
        this.toolbarLayout.setTitle(localAppliance.getName());
        this.compNameEdit.setText(localAppliance.getBrand());
        this.descEdit.setText(localAppliance.getDescription());
        this.typeEdit.setText(localAppliance.getType());
        this.iconRes = MyApplication.getApplianceIcon(localAppliance.getIcon());
        this.fabIcon.setImageResource(this.iconRes);        
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void showNameDialog() {
        final AlertDialog localDialog = new AlertDialog.Builder(this).create();
        localDialog.setTitle(getString(R.string.txt_appliance) + " Name");
        View layout_view = LayoutInflater.from(this).inflate(R.layout.input_layout, null, false);
        final EditText editName = (EditText) layout_view.findViewById(R.id.txtInput);
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    localDialog.getWindow().setSoftInputMode(5);
                }
            }
        });
        localDialog.setView(layout_view);
        localDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.txt_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String localName = editName.getText().toString();
                if (localName.trim().length() <= 1) {
                    nameEdit.setText("No Name");
                } else {
                    nameEdit.setText(localName);
                    toolbarLayout.setTitle(localName);
                    AppUtils.maybeShowRatingPrompt(ApplianceActivity.this);
                }

                toolbarLayout.setTitle(nameEdit.getText().toString());
                Appliance localAppliance = new Appliance();
                localAppliance.setName(nameEdit.getText().toString());
                localAppliance.setBrand("Philips");
                localAppliance.setCreatedDateTime(System.currentTimeMillis());
                localAppliance.setDescription("");
                localAppliance.setIsOnHome(true);
                localAppliance.setOrderId(99);
                localAppliance.setType("Stove");
                Appliance.save(localAppliance, "create");
                applianceId = localAppliance.getId();
                Uri localUri = Uri.parse(ApplianceContentProvider.CONTENT_URI + "/" + applianceId);
                loadAppliance(applianceId);

                fabIcon.setVisibility(View.VISIBLE);
                Animation localAnimation = AnimationUtils.loadAnimation(ApplianceActivity.this, R.anim.anim_grow);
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
            case R.id.viewAddTimer:
                Intent intent = new Intent(MyApplication.appContext, TimerActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("applianceid", applianceId);
                intent.putExtras(extras);
                MyApplication.mainActivity.startActivity(intent);
                finish();
                break;
            case R.id.viewDeleteAppliance:
                new AlertDialog.Builder(this).setMessage(MyApplication.appContext.getString(R.string.txt_deleteconfirmation)).setCancelable(false).setPositiveButton(MyApplication.appContext.getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Appliance.deleteById(applianceId);
                        finish();
                    }
                }).setNegativeButton(MyApplication.appContext.getString(R.string.txt_no), null).show();
                break;
            case R.id.fabIcon:
                AlertDialog.Builder iconsDialog = new AlertDialog.Builder(this);
                GridView iconsGrid = new GridView(this);

                IconAdapter iconsAdapter = new IconAdapter(this, MyApplication.getAppliances());
                iconsGrid.setAdapter(iconsAdapter);
                iconsGrid.setNumColumns(3);
                iconsGrid.setChoiceMode(1);
                final GridView.OnItemClickListener onItemClickListener = new GridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        iconRes = MyApplication.getApplianceIcon(position);
                        fabIcon.setImageResource(iconRes);
                        values.clear();
                        values.put("smallicon", Integer.valueOf(position));
                        values.put("bigicon", Integer.valueOf(position));
                        updateAppliance(values);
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

        setContentView(R.layout.activity_appliance);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        toolbarLayout.setTitle(getString(R.string.txt_appliance));
        initViews();

        fabIcon.setOnClickListener(this);

        Bundle localBundle = getIntent() != null ? getIntent().getExtras() : null;

        if (localBundle != null && applianceId == 0) {
            applianceId = localBundle.getInt("recordid", 0);
        }

        if (applianceId > 0) {
            loadAppliance(applianceId);
        } else {
            showNameDialog();
        }
    }    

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
                    toolbarLayout.setTitle(s.toString());
                    break;
                case R.id.txtApplianceType:
                    values.put("type", s.toString());
                    break;
            }
            updateAppliance(values);           
        }
    }
}
