/*
 * Shows the installed app's version name and offers actions to view the agreement and to open
 * three web pages. The three web actions each log their own analytics event first when user
 * improvement is enabled. The agreement action instead sets a custom action on its intent.
 * Analytics pause and resume follow the same setting.
 */
package com.zentetra.toolbox.dgt;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zentetra.toolbox.dgt.core.ApplicationCore;

public class VersionActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView view = (TextView) this.findViewById(R.id.TextviewVersion);
		PackageManager pm = this.getPackageManager();
		try {
			// Flag 0 asks for no extra package details, since only versionName is read.
			PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(), 0);
			view.setText(pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The checked exception must be caught, and in that case a fixed text replaces the
			// version.
			view.setText("UNKNOWN_VERSION");
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(ApplicationCore.enableUserImprovement){
			MobclickAgent.onPause(this);
		}
	}
	
	@Override
	public void onResume()
	{
		 super.onResume();
		 if(ApplicationCore.enableUserImprovement){
			 MobclickAgent.onResume(this);
		 }
	}
	
	public void triggerToAgreement(View view)
	{
		Intent intent = new Intent(this, AgreementActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Sets a custom action on the explicit intent so the opened AgreementActivity can see,
		// through its intent, that it was started from this screen.
		intent.setAction("com.zentetra.toolbox.dgt.SHOW_AGREE_FROM_VERSION_ACT");
		this.startActivity(intent);
	}
	
	public void triggerToDonate(View view)
	{
		if(ApplicationCore.enableUserImprovement){
			MobclickAgent.onEvent(this, "to_donate");
		}
		// Opens the page in whatever app handles ACTION_VIEW for web links, after the optional
		// donate event.
		this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://app-site.example/app/donate.html")));
	}	
	
	public void triggerToRecommend(View view)
	{
		if(ApplicationCore.enableUserImprovement){
			MobclickAgent.onEvent(this, "to_recommend");
		}
		this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://app-site.example/app/recommend.html")));
	}	
	
	public void triggerToSite(View view)
	{
		if(ApplicationCore.enableUserImprovement){
			MobclickAgent.onEvent(this, "to_public_site");
		}
		this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://app-site.example/")));
	}	
	
}
