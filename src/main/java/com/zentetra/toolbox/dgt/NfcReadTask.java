/*
 * Reads a transit card from an NFC tag off the main thread and fills the reader activity's result
 * list. The constructor runs on the calling thread, shows a cancelable progress dialog and creates
 * a CardReader. doInBackground calls readCard. onPostExecute, back on the UI thread, rebuilds
 * activity.resultItems from either the error or the card data, adds the read time and refreshes
 * the activity's adapter. The dialog and reader are released at the end, so each instance serves
 * one execute.
 */
package com.zentetra.toolbox.dgt;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.nfc.Tag;
import android.os.AsyncTask;

import com.zentetra.toolbox.dgt.nfc.CardInfo;
import com.zentetra.toolbox.dgt.nfc.CardReader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

class NfcReadTask extends AsyncTask<Void, Float, Boolean> {
    final NfcReaderActivity activity;
    CardReader cardReader;
    byte[] tagId;
    Tag tag;

    ProgressDialog progressDialog;

    public NfcReadTask(NfcReaderActivity readerActivity,
                       byte[] tagId, Tag tag) {

        this.activity = readerActivity;
        this.progressDialog = ProgressDialog.show(this.activity,
                this.activity.getString(R.string.please_wait),
                this.activity.getString(R.string.reading_card), true, true);

        this.tag = tag;
        this.tagId = tagId;

        cardReader = new CardReader();
    }

    protected Boolean readCard(Void... params) {
        return cardReader.readCard(this.tag);
    }

    protected void showReadResult(Boolean result) {
        // Clears the list in place rather than replacing it, because resultAdapter wraps this same
        // list object and notifyDataSetChanged below redraws it.
        this.activity.resultItems.clear();
        if (!result) {
            // The error code doubles as a string resource name. getLocalizedText shows that
            // resource's text if one exists, or the code itself otherwise, and the code is also
            // shown in brackets.
            String retCode = cardReader.getLastError();
            this.activity.resultItems.add(this.activity.createResultItem(
                    this.activity.getString(R.string.NFC_PROCESS_READ_ERROR),
                    String.format("%s\n(CODE:%s)",
                            this.activity.getLocalizedText(retCode), retCode)));

            // Only for this code does the reader hold an exception. Its class, its message and the
            // top stack frame go into a second result row.
            if (retCode.equals("EXCEPTION_READ_ERROR")) {
                Exception ex = cardReader.getException();
                StackTraceElement[] elements = ex.getStackTrace();

                String message = String.format("%s: %s (Throw At %s.%s / %s:%d)",
                                ex.getClass().getName(),ex.getMessage(),
                                elements[0].getClassName(),
                                elements[0].getMethodName(),
                                elements[0].getFileName(),
                                elements[0].getLineNumber());

                this.activity.resultItems.add(this.activity.createResultItem(
                        this.activity.getString(R.string.NFC_PROCESS_READ_ERROR_EXCEPTION),message));
            }
        } else {
            // Three fixed rows come first: card number, validity range and balance. Each
            // transaction record follows as its own row.
            CardInfo cardInfo = cardReader.getCardInfo();
            this.activity.resultItems.add(this.activity.createResultItem(
                    this.activity.getString(R.string.CARD_NO),
                    cardInfo.getCardId()));
            this.activity.resultItems.add(this.activity.createResultItem(
                    this.activity.getString(R.string.VALID_DATA),
                    cardInfo.getValidRange()));
            // Balance is kept in hundredths, so 1234 displays as 12.34.
            this.activity.resultItems.add(this.activity.createResultItem(
                    this.activity.getString(R.string.BALANCE),
                    Float.toString((float) cardInfo.getBalance() / 100)));

            // Each record is a map whose amount and tid must be Integer, datetime and posid
            // String, and type Byte, or the casts below fail.
            for (HashMap record : (ArrayList<HashMap>) cardInfo.getRecords()) {
                Integer intAmount = (Integer) record.get("amount");
                // The title is the record time plus the amount in currency units with two
                // decimals, so 250 shows as 2.50.
                String title = String.format("%s : %.2f",
                        (String) record.get("datetime"), intAmount / 100.00F);
                Integer tid = (Integer) record.get("tid");
                String posid = (String) record.get("posid");
                Byte type = (Byte) record.get("type");
                String detail;
                // type 2 is a recharge, an amount of 0 marks boarding with sectional fare
                if (type == 0x02) {
                    detail = String
                            .format("%s:%d / Pos:%s", this.activity
                                    .getString(R.string.recharge_sequence), tid,
                                    posid);
                } else {
                    // Applies to non-recharge records only: a zero amount gets the sectional-fare
                    // boarding note, and any other amount gets just the pay sequence and POS.
                    if (intAmount == 0) {
                        detail = String.format("%s:%d / Pos:%s / %s",
                                this.activity.getString(R.string.pay_sequence),
                                tid, posid, this.activity
                                        .getString(R.string.sectional_fare_get_on_the_bus));
                    } else {
                        detail = String.format("%s:%d / Pos:%s", this.activity
                                .getString(R.string.pay_sequence), tid, posid);
                    }
                }

                this.activity.resultItems.add(this.activity
                        .createResultItem(title, detail));
            }

        }

        // Comes after both the success and the error branches, so the read time is always the last
        // row.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        this.activity.resultItems.add(this.activity.createResultItem(
                this.activity.getString(R.string.CARD_READ_TIME),
                dateFormat.format(new Date())));
        this.activity.resultAdapter.notifyDataSetChanged();

        // Dismissed only once the results are in the list, so the spinner covers the whole read.
        this.progressDialog.dismiss();
        this.progressDialog = null;
        this.cardReader = null;
    }

    protected void updateProgress(Float... progress) {

    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return this.readCard(voids);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        this.showReadResult(aBoolean);
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        this.updateProgress(values);
    }
}
