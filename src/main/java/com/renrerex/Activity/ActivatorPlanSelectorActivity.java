/*
 * Menu screen with three tap targets in a toolbar-coloured layout: back, a plan list opened
 * through ActivatorPlanActivity, and a tabbed plan view opened through ActivatoPlanSelectorTAB.
 */
package com.renrerex.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.R;

public class ActivatorPlanSelectorActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back;
    RelativeLayout Rel_myTask, Rel_AllTask;


    TextView txtHeader;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activator_plan_selector);
        String color_code = HomeActivity.homesetting.getString("coloradmin", "");

        toolbar = findViewById(R.id.toolbar_ActPlanSelector);
        // The toolbar is recoloured only when the "coloradmin" setting is non-empty; the value
        // must be a string Color.parseColor accepts.
        if (!color_code.equals("")) toolbar.setBackgroundColor(Color.parseColor(color_code));
        back = toolbar.findViewById(R.id.img_back_ActPlanSelector);
        txtHeader = toolbar.findViewById(R.id.grpname_ActPlanSelector);
        Rel_myTask = findViewById(R.id.Rel_MyTask_ActPlan);
        Rel_AllTask = findViewById(R.id.Rel_AllTask_ActPlan);

        // One listener, the activity itself, serves all three views, and onClick tells them apart
        // by view id.
        back.setOnClickListener(this);
        Rel_AllTask.setOnClickListener(this);
        Rel_myTask.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Each id starts its own screen on top of this one without finishing it, so Back returns
        // here.
        switch (view.getId()) {
            case R.id.img_back_ActPlanSelector:
                onBackPressed();
                break;

            case R.id.Rel_AllTask_ActPlan:
                startActivity(new Intent(getApplicationContext(), ActivatorPlanActivity.class));
                break;

            case R.id.Rel_MyTask_ActPlan:
                startActivity(new Intent(getApplicationContext(), ActivatoPlanSelectorTAB.class));
                break;


        }
    }
}
