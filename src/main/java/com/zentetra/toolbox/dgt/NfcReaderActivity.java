/*
 * Shows NFC card-read results as a two-line list. onCreate checks NFC through NfcHelper and shows
 * either a ready prompt or the failure code. Only when NFC is ready does it pass the launching
 * intent to onNewIntent, so a start caused by a tag scan reads that tag at once. Tag intents start
 * an NfcReadTask, which rewrites resultItems and notifies resultAdapter; the popup's copy action
 * reads the same list back as text. Foreground dispatch is enabled in onResume and disabled in
 * onPause.
 */
package com.zentetra.toolbox.dgt;

import android.annotation.TargetApi;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.zentetra.toolbox.dgt.core.ApplicationCore;
import com.zentetra.toolbox.dgt.nfc.NfcHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class NfcReaderActivity extends AppCompatActivity
{

	PopupMenu popupMenu;
	NfcHelper nfcHelper;
	
	/**
	 * Holds maps with ItemTitle and ItemText keys made by createResultItem. NfcReadTask and
	 * buildResultText both work on this list.
	 */
	ArrayList resultItems;
	SimpleAdapter resultAdapter;

	/**
	 * Replaces both the list and its adapter with a fresh one-row list and attaches them to the
	 * list view. Later code must reach the list through these fields, since older references point
	 * at the previous list.
	 */
	protected void showResult(String title, String itemText) {
		resultItems = new ArrayList();
		resultItems.add(createResultItem(title, itemText));
		resultAdapter = new SimpleAdapter(this, resultItems,
				android.R.layout.simple_list_item_2, new String[] { "ItemTitle",
						"ItemText" }, new int[] { android.R.id.text1,
						android.R.id.text2 });
		((ListView) findViewById(R.id.listViewNfcReadResult))
				.setAdapter(resultAdapter);
	}

	protected String getLocalizedText(String key) {
		// Looks the key up as a string resource name in this package. getIdentifier returns 0 when
		// there is none, and then the key itself is returned, so unknown codes still display.
		int resId = getResources().getIdentifier(key, "string",
				"com.zentetra.toolbox.dgt");
		if (resId > 0) {
			return getString(resId);
		} else {
			return key;
		}
	}

	protected HashMap createResultItem(String title, String text) {
		HashMap item = new HashMap();
		item.put("ItemTitle", title);
		item.put("ItemText", text);
		return item;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	protected void readNfcIntent(Intent intent) {
		
		Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		// Each tag intent starts a new task that rewrites the shared result list when it finishes.
		new NfcReadTask(this, tagId, tag).execute();

	}

	protected boolean showPopupMenu() {
		// Built and wired to NfcCopyMenuListener on first use, then reused by later calls.
		if (popupMenu == null) {
			popupMenu = new PopupMenu(this,
					findViewById(R.id.menu_action_nfc_reader_popup));
			popupMenu.inflate(R.menu.nfc_reader_popup_menu);
			popupMenu.setOnMenuItemClickListener(new NfcCopyMenuListener(this));
		}
		popupMenu.show();
		return true;
	}

	protected String buildResultText() {
		StringBuilder sb = new StringBuilder();
		int count = resultItems.size();
		for(int i = 0; i < count; i++){
			HashMap item = (HashMap)resultItems.get(i);
			// Each row becomes its title, its text and a dashed separator, each ending in CRLF.
			sb.append(String.format("%s\r\n%s\r\n--------\r\n",item.get("ItemTitle"),item.get("ItemText")));
		}
		return sb.toString();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_reader);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		nfcHelper = new NfcHelper();
		if (nfcHelper.initAdapter(this)) {
			showResult(getString(R.string.NFC_IS_READY),
					getString(R.string.PLEASE_PUT_CARD));
			// Sends the launch intent through the same action filter as later intents.
			onNewIntent(getIntent());
		} else {
			String status = nfcHelper.getStatus();
			showResult(getString(R.string.NFC_NOT_READY),
					String.format("%s\n(CODE:%s)", getLocalizedText(status),
							status));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.nfc_reader, menu);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware menu key opens the same popup as the action-bar item.
		case KeyEvent.KEYCODE_MENU:
			return showPopupMenu();
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		String action = intent.getAction();
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) 
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			readNfcIntent(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_action_nfc_reader_popup:
			return showPopupMenu();
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with enableForeground in onResume, so foreground dispatch is only requested while
		// the activity is in the foreground.
		nfcHelper.disableForeground(this);
		if(ApplicationCore.enableUserImprovement) {
		  MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		nfcHelper.enableForeground(this);
		if(ApplicationCore.enableUserImprovement) {
		  MobclickAgent.onResume(this);
		}
	}

}
