package com.briveria.snapture.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.briveria.snapture.R;

/**
 * The first screen after the logo: its one control lets the user choose a photo by camera or
 * gallery.
 */
public class SelectImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        findViewById(R.id.btn_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialogClass(SelectImageActivity.this).show();
            }
        });
    }
}
