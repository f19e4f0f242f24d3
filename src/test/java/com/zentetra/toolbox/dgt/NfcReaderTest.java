/*
 * Tests the NFC card reader against a scripted card: a shadow IsoDep answers each transceive from
 * a queue. The activity is driven through the adapter states, a delivered tag, each read failure
 * and the copy-to-clipboard popup. read queues the answers, delivers the tag as a new intent,
 * waits out the progress dialog and flattens the listed rows to text with the read time masked.
 * Answers are queued in the order of the reader's commands: select, card info, balance, then
 * records until an end answer or ten records.
 */
package com.zentetra.toolbox.dgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.text.ClipboardManager;

import com.zentetra.toolbox.dgt.nfc.CardReader;
import com.zentetra.util.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

/** The NFC reader: the adapter's state, reading a card, its errors and copying the result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcReaderTest.CardAnswers.class)
public class NfcReaderTest extends AppTestSupport {

    /** The card: CardReader makes its own IsoDep, so every IsoDep answers from this queue. */
    @Implements(IsoDep.class)
    public static class CardAnswers extends ShadowIsoDep {
        /**
         * Static and shared by every IsoDep the reader creates; each test that reads a card clears
         * it first so that leftovers cannot leak in.
         */
        static final Deque<Object> answers = new ArrayDeque<>();

        @Implementation
        @Override
        protected byte[] transceive(byte[] command) throws IOException {
            // Each command takes the next answer in order. An empty queue gives null, and a queued
            // IOException is thrown as the card's failure.
            Object answer = answers.poll();
            if (answer instanceof IOException) {
                throw (IOException) answer;
            }
            return (byte[]) answer;
        }
    }

    /**
     * A 22-byte answer to the first command is accepted, while the 19-byte one in the failure
     * cases gives APDU_RESPOND_1PAS_READ_FAIL.
     */
    static final byte[] SELECT = new byte[22];
    static final byte[] BALANCE = {0x00, 0x00, 0x04, (byte) 0xD2, (byte) 0x90, 0x00};
    /**
     * Answering a record request with this ends the record list.
     */
    static final byte[] END = {0x6A, (byte) 0x83};

    /** The card-info answer: 'R0' at 24, card number at 37-41, validity at 42-49. */
    static byte[] cardInfo(char r) {
        // 58 bytes is long enough; the 55-byte answer in the failure cases gives
        // APDU_RESPOND_AID_TOO_SHORT.
        byte[] info = new byte[58];
        // 'R' here is accepted, while cardInfo('X') gives APDU_RESPOND_SFI_0X15_NOT_DGT.
        info[24] = (byte) r;
        info[25] = '0';
        byte[] fields = {0x01, (byte) 0x80, 0x00, 0x00, 0x01, 0x20, 0x20, 0x01, 0x01, 0x20, 0x30, 0x12, 0x31};
        System.arraycopy(fields, 0, info, 37, fields.length);
        return info;
    }

    /** A record: sequence, amount at 5, type at 9, POS id at 10, date and time at 16. */
    static byte[] record(int sequence, int amount, int type) {
        // Only the low two bytes of the amount are written, big-endian at 7 and 8, so amounts
        // above 65535 wrap; 5000 is stored as 0x13 0x88 and listed as 50.00.
        byte[] record = new byte[25];
        record[1] = (byte) sequence;
        record[7] = (byte) (amount >> 8);
        record[8] = (byte) amount;
        record[9] = (byte) type;
        byte[] fields = {0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC, 0x20, 0x26, 0x12, 0x01, 0x08, 0x30, 0x05};
        System.arraycopy(fields, 0, record, 10, fields.length);
        return record;
    }

    static Tag tag(int technology) {
        // A mock tag with one technology and an empty extras bundle; NFC_A makes it a non-IsoDep
        // card.
        return Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{technology}, new Bundle[]{new Bundle()}, 0L);
    }

    static ActivityController<NfcReaderActivity> reader(boolean exists, boolean enabled) {
        Context app = RuntimeEnvironment.getApplication();
        // NFC is declared as a system feature, and hardware presence decides whether an adapter
        // exists, so enabled is set only when there is one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(exists);
        if (exists) {
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(enabled);
        }
        return Robolectric.buildActivity(NfcReaderActivity.class).setup();
    }

    /** Holds the tag to the running reader, as Android delivers it, and returns the listed rows. */
    static String read(ActivityController<NfcReaderActivity> reader, Tag tag, Object... answers) {
        CardAnswers.answers.clear();
        for (Object answer : answers) {
            CardAnswers.answers.add(answer);
        }
        // newIntent delivers the tag the way a running activity receives it. The read's background
        // work has already run inline, so only its result waits on the looper and the progress
        // dialog is still showing.
        reader.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        idle();
        // idle runs the posted result, which dismisses the dialog and fills resultItems.
        assertFalse(progress.isShowing());

        StringBuilder rows = new StringBuilder();
        for (Object item : reader.get().resultItems) {
            HashMap row = (HashMap) item;
            rows.append(row.get("ItemTitle")).append(" = ").append(row.get("ItemText")).append('\n');
        }
        // The last row's timestamp (a ten-character date and an eight-character time) is masked so
        // expectations do not depend on the clock; that row must still be the last one.
        return rows.toString().replaceFirst("读卡时间 = [-0-9]{10} [:0-9]{8}\n$", "读卡时间\n");
    }

    /**
     * buildResultText reports no hardware, hardware switched off, or ready, each with its message,
     * and adds the code for the two failures.
     */
    @Test
    public void theReaderShowsTheAdaptersState() {
        assertEquals("NFC 未就绪\r\n手机不支持 NFC\n(CODE:PHONE_DOES_NOT_SUPPORT_NFC)\r\n--------\r\n",
                reader(false, false).get().buildResultText());
        assertEquals("NFC 未就绪\r\n手机的 NFC 没有打开，请在系统设置中打开\n(CODE:PHONE_DISABLE_NFC)\r\n--------\r\n",
                reader(true, false).get().buildResultText());
        assertEquals("NFC 已就绪\r\n请把公交卡贴近手机背面\r\n--------\r\n", reader(true, true).get().buildResultText());
    }

    @Test
    public void foregroundDispatchIsOnOnlyWhileResumed() {
        ActivityController<NfcReaderActivity> controller = reader(true, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(controller.get());

        // Foreground dispatch is enabled for the activity after resume and disabled on pause.
        assertEquals(controller.get(), shadowOf(adapter).getEnabledActivity());
        controller.pause();
        assertEquals(controller.get(), shadowOf(adapter).getDisabledActivity());
    }

    @Test
    public void aCardIsReadAndListed() {
        // Answers are in command order; the END after three records ends the list.
        String rows = read(reader(true, true), tag(TagTechnology.ISO_DEP), SELECT, cardInfo('R'), BALANCE,
                record(3, 5000, 2), record(4, 200, 6), record(5, 0, 9), END);

        // Type 2 is listed as a top-up with a positive amount and type 6 as a charge shown
        // negative, e.g. 200 as -2.00. Type 9 adds the segment-fare note even at zero.
        assertEquals("卡号 = 2147483649\n"
                + "有效期 = 2020-01-01 ~ 2030-12-31\n"
                + "余额（元） = 12.34\n"
                + "2026-12-01 08:30:05 : 50.00 = 充值序号:3 / Pos:123456789abc\n"
                + "2026-12-01 08:30:05 : -2.00 = 消费序号:4 / Pos:123456789abc\n"
                + "2026-12-01 08:30:05 : 0.00 = 消费序号:5 / Pos:123456789abc / 分段收费上车\n"
                + "读卡时间\n", rows);
    }

    @Test
    public void aCardThatAnswersWronglyGivesItsErrorCode() {
        ActivityController<NfcReaderActivity> activity = reader(true, true);

        // An NFC_A tag fails before any command, so no answers are queued.
        assertEquals("读卡失败 = 不支持这种卡片（不是 IsoDep 卡）\n(CODE:PHONE_NOT_SUPPORT_CARD_TYPE_ISODEP)\n读卡时间\n",
                read(activity, tag(TagTechnology.NFC_A)));
        // Each case gives its expected code first, then the answers that stop the read at that
        // step.
        Object[][] cards = {
                {"APDU_RESPOND_1PAS_READ_FAIL", new byte[19]},
                {"APDU_RESPOND_AID_TOO_SHORT", SELECT, new byte[55]},
                {"APDU_RESPOND_SFI_0X15_NOT_DGT", SELECT, cardInfo('X')},
                {"APDU_RESPOND_BALANCE_PARSE_ERROR", SELECT, cardInfo('R'), new byte[4]}};
        for (Object[] card : cards) {
            String code = (String) card[0];
            // The localized text comes from the activity itself, so only the code and the layout
            // are fixed here.
            Object[] answers = java.util.Arrays.copyOfRange(card, 1, card.length);
            assertEquals("读卡失败 = " + activity.get().getLocalizedText(code) + "\n(CODE:" + code + ")\n读卡时间\n",
                    read(activity, tag(TagTechnology.ISO_DEP), answers));
        }

        // The IOException is built inside this test method, so the top frame of its stack trace is
        // here, and the reader reports that class, method and line in the message row.
        String rows = read(activity, tag(TagTechnology.ISO_DEP), SELECT, new IOException("card moved away"));
        assertTrue(rows, rows.matches("读卡失败 = 读卡时出错，请重新贴卡\n\\(CODE:EXCEPTION_READ_ERROR\\)\n"
                + "异常信息 = java.io.IOException: card moved away \\(Throw At com.zentetra.toolbox.dgt.NfcReaderTest"
                + ".aCardThatAnswersWronglyGivesItsErrorCode / NfcReaderTest.java:\\d+\\)\n读卡时间\n"));
    }

    @Test
    public void recordsStopAfterTheTenth() {
        // Calls CardReader directly, without the activity, so the answers it consumes can be
        // counted.
        CardReader reader = new CardReader();
        CardAnswers.answers.clear();
        CardAnswers.answers.add(SELECT);
        CardAnswers.answers.add(cardInfo('R'));
        CardAnswers.answers.add(BALANCE);
        // Eleven records are queued with no END answer.
        for (int sequence = 1; sequence <= 11; sequence++) {
            CardAnswers.answers.add(record(sequence, 100, 6));
        }

        assertTrue(reader.readCard(tag(TagTechnology.ISO_DEP)));
        assertEquals(10, reader.getCardInfo().getRecords().size());
        // Ten records are read and the eleventh answer is left unread, so the reader stops asking
        // after ten.
        assertEquals(1, CardAnswers.answers.size());
    }

    @Test
    public void byteUtilsReadAtAnOffsetPadHexAndConcatInOrder() {
        // toIntAt reads length bytes big-endian from the offset: 0xFF 0xFE gives 0xFFFE, 65534,
        // not a negative number.
        assertEquals(0xFFFE, ByteUtils.toIntAt(new byte[]{0x00, (byte) 0xFF, (byte) 0xFE}, 1, 2));
        // toHexString gives two lower-case digits per byte, keeping the leading zero of 0x0A.
        assertEquals("0aff", ByteUtils.toHexString(new byte[]{0x00, 0x0A, (byte) 0xFF}, 1, 2));
        assertEquals("[1, 2, 3]", java.util.Arrays.toString(ByteUtils.concat(new byte[]{1}, new byte[]{2}, new byte[]{3})));
    }

    @Test
    public void thePopupCopiesTheWholeListAsText() {
        NfcReaderActivity activity = reader(true, true).get();

        activity.findViewById(R.id.menu_action_nfc_reader_popup).performClick();
        clickPopupItem(R.id.menu_action_nfc_reader_popup_copytext);
        // This is the text clipboard of android.text; the copy holds the same text that
        // buildResultText gives for the ready state.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NFC 已就绪\r\n请把公交卡贴近手机背面\r\n--------\r\n", clipboard.getText().toString());
        assertEquals(activity.getString(R.string.copyed), ShadowToast.getTextOfLatestToast());
    }
}
