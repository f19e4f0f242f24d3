/*
 * Handles the NFC reader's popup menu. Its one known item copies the activity's current results,
 * as built by buildResultText, to the clipboard and shows a short confirmation. Other items return
 * false.
 */
package com.zentetra.toolbox.dgt;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.widget.Toast;

class NfcCopyMenuListener implements PopupMenu.OnMenuItemClickListener {
    final NfcReaderActivity activity;

    NfcCopyMenuListener(NfcReaderActivity readerActivity){
        this.activity = readerActivity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onMenuItemClick(MenuItem item){

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_action_nfc_reader_popup_copytext:
                // Uses the older android.text ClipboardManager, whose setText is deprecated, hence
                // the suppression on the method. It stores plain text only.
                ClipboardManager clipboard=(ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(this.activity.buildResultText());
                Toast.makeText(this.activity.getApplicationContext(), R.string.copyed,Toast.LENGTH_SHORT).show();
                break;
            default:
                result = false;
                break;
        }
        return result;

    }

}
