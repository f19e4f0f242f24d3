/*
 * Shows the agreement text and records the user's choice: agreeing stores that the agreement was
 * seen and the user-improvement checkbox state, updates ApplicationCore and opens MainActivity,
 * while disagreeing ends the process.
 */
package com.zentetra.toolbox.dgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zentetra.toolbox.dgt.core.ApplicationCore;
import com.zentetra.util.PreferenceHelper;

public class AgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        TextView display = (TextView) findViewById(R.id.textview_agreement_text);
        ViewTreeObserver observer = display.getViewTreeObserver();
        // The listener is given both the activity and the text view, and it runs on each global
        // layout pass of this view tree.
        observer.addOnGlobalLayoutListener(new AgreementTextLayoutListener(this, display));

        String action = getIntent().getAction();

        // TextUtils.isEmpty guards against a null action; with this action both the checkbox and
        // the button with id displayAgreementButton are hidden.
        if (!TextUtils.isEmpty(action) && action.equals("com.zentetra.toolbox.dgt.SHOW_AGREE_FROM_VERSION_ACT")) {
            findViewById(R.id.checkbox_agree_user_improvement).setVisibility(View.GONE);
            findViewById(R.id.displayAgreementButton).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the stored intent changes here, so the hiding step in onCreate does not run again
        // for a later intent.
        this.setIntent(intent);
    }

    public void triggerDisagreeButton(View view) {
        // Kills this app's own process; System.exit runs only if the kill has not yet taken
        // effect.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void triggerAgreeButton(View view) {
        // commit is synchronous, so the flag is already stored when MainActivity starts.
        PreferenceHelper.putBoolean("is_show_agreement", true);

        // A checkbox with GONE visibility is still in the layout, so reading its checked state
        // still works.
        boolean enableUserImprovement = ((CheckBox) findViewById(R.id.checkbox_agree_user_improvement)).isChecked();
        PreferenceHelper.putBoolean("enable_user_improvement", enableUserImprovement);
        ApplicationCore.setEnableUserImprovement(enableUserImprovement);

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        finish();
    }
}
