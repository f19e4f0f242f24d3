/*
 * Reads an ISO-DEP card in a fixed order, filling a fresh CardInfo. It selects a directory
 * application, then selects a second application whose response holds the card number and validity
 * dates, then sends a balance command, and last reads transaction records one by one. Each failed
 * step stores a code in lastError and stops the read, and a thrown exception is kept in exception.
 * Callers check the result of readCard and then call getCardInfo, getLastError or getException.
 */
package com.zentetra.toolbox.dgt.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.zentetra.util.ByteUtils;

import java.io.IOException;
import java.util.HashMap;

public class CardReader {
	protected byte[]	ddfAid = {0x31, 0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53, 0x2E, 0x44, 0x44, 0x46, 0x30, 0x31};
	protected byte[]	recordSelectData = {(byte) 0xA0, (byte) 0x0, (byte) 0x0, (byte) 0x0, 0x3, (byte) 0x86, (byte) 0x98, (byte) 0x07, 0x1};
	protected byte[]	balanceCommand = {(byte) 0x80, 0x5C, 0x00, 0x02, 0x04};

	protected CardInfo	cardInfo;
	protected String	lastError;
	protected Exception exception;

	public CardInfo getCardInfo() {
		return cardInfo;
	}
	
	/**
	 * Builds a SELECT-by-name command from the header, a length byte set to the data size, the
	 * data itself and one trailing zero byte. For a 14-byte AID this gives 5 + 14 + 1 = 20 bytes.
	 */
	protected byte[] buildApdu(byte[] paramSelectData) {
		byte[] header = { 0x0, (byte) 0xA4, 0x04, 0x0, 0x0 };
		header[4] = (byte) paramSelectData.length;

		return ByteUtils.concat(header, new byte[][]{paramSelectData, new byte[1]});
	}

	protected void readRecords(IsoDep iso) throws IOException {
		// Record numbers start at 1. The loop ends after MAX_RECORDS (10) reads or at the first
		// response that parseRecord rejects.
		int index = 1;
		byte[] recordCommand;

		while (index <= CardInfo.MAX_RECORDS) {
			recordCommand = new byte[]{0x0, (byte) 0xB2, (byte) index, (byte)0xC4, 0x0};

			if (!(parseRecord(iso.transceive(recordCommand)))) {
				break;
			}
			index++;
		}
	}

	protected boolean parseCardInfo(byte[] cardBytesBuffer) {
		byte[] infoSection;

		// At least 56 bytes are needed because 34 bytes are copied from offset 22 (22 + 34 = 56).
		if (cardBytesBuffer.length < 56) {
			this.lastError = "APDU_RESPOND_AID_TOO_SHORT";
			return false;
		}

		infoSection = new byte[34];
		try {
			System.arraycopy(cardBytesBuffer, 22, infoSection, 0, 34);
		} catch (Exception e) {
			this.lastError = "APDU_RESPOND_AID_SFI_0X15_PICKUP_FAIL";
			return false;
		}
		
		if (infoSection[2] != 0x52 || infoSection[3] != 0x30) {	// 'R0'
			this.lastError = "APDU_RESPOND_SFI_0X15_NOT_DGT";
			return false;
		}

		// Only the low 32 bits of the ByteUtils.toInt result are kept and printed as an unsigned
		// decimal, so a negative int shows no minus sign.
		byte[] cardId = new byte[]{infoSection[15], infoSection[16], infoSection[17], infoSection[18], infoSection[19]};
		this.cardInfo.setCardId(String.format("%d", 0xFFFFFFFFL & ByteUtils.toInt(cardId)));

		// Each byte prints as two hex digits, so bytes 0x12 0x34 0x05 0x06 print as 1234-05-06.
		// The start date comes from bytes 20–23 and the end date from bytes 24–27.
		String vr = String.format(
				"%02X%02X-%02X-%02X ~ %02X%02X-%02X-%02X",
				infoSection[20], infoSection[21], infoSection[22],infoSection[23],
				infoSection[24], infoSection[25], infoSection[26],infoSection[27]);
		this.cardInfo.setValidRange(vr);
		
		return true;
	}

	protected boolean parseBalance(byte[] balanceBytesBuffer) {
		// The balance comes from bytes 0–3. A null response, or one of 4 bytes or fewer, fails.
		if (balanceBytesBuffer != null && balanceBytesBuffer.length > 4) {
			this.cardInfo.setBalance(ByteUtils.toIntAt(balanceBytesBuffer, 0, 4));

			return true;
		}
		lastError = "APDU_RESPOND_BALANCE_PARSE_ERROR";

		return false;
	}

	protected boolean parseRecord(byte[] record) {
		// A response under 23 bytes counts as no record, and returning false ends the loop in
		// readRecords.
		if (record.length < 23) {
			return false;
		}
		HashMap map = new HashMap();

		map.put("tid", ByteUtils.toIntAt(record, 0, 2));
		map.put("posid", ByteUtils.toHexString(record, 10, 6));
		map.put("type", record[9]);
		String time = String.format("%02X%02X-%02X-%02X %02X:%02X:%02X",
				record[16], record[17],
				record[18], record[19],
				record[20], record[21],
				record[22]);
		map.put("datetime", time);
		
		int amount = ByteUtils.toIntAt(record, 5, 4);
		// Type 2 keeps the amount positive and every other type stores it negated, so 500 with
		// type 6 becomes -500.
		map.put("amount", record[9] == 2 ? amount : (amount * -1));
		cardInfo.addRecord(map);
		
		return true;
	}

	public boolean readCard(Tag tag) {
		boolean isFinished = false;
		boolean connected = false;
		byte[] aid1CmdBytes;
		byte[] aid1ResBytes;
		// Each call creates a new CardInfo, so an earlier card's data never mixes in. It is
		// replaced even when this read fails.
		this.cardInfo = new CardInfo();

		IsoDep iso = IsoDep.get(tag);
		if (iso == null) {
			this.lastError = "PHONE_NOT_SUPPORT_CARD_TYPE_ISODEP";
			return false;
		}
		try {
			iso.connect();
			connected = true;
			aid1CmdBytes = buildApdu(ddfAid); //AID 1: 1PAY.SYS.DDF01
			aid1ResBytes = iso.transceive(aid1CmdBytes);
			if (aid1ResBytes.length < 20) {
				this.lastError = "APDU_RESPOND_1PAS_READ_FAIL";
				return false;
			}
			if (!(parseCardInfo(iso.transceive(buildApdu(recordSelectData))))) {
				return false;
			}
			if (!(parseBalance(iso.transceive(balanceCommand)))) {
				return false;
			}
			readRecords(iso);
			isFinished = true;
		} catch (Exception e) {
			this.lastError = "EXCEPTION_READ_ERROR";
			this.exception = e;
		} finally {
			// only a connected tag is closed
			try {
				if (connected) {
					iso.close();
				}
			} catch (Exception e) {
			}
		}

		// True only when every step finished without an exception. Stopping the record loop early
		// still counts as finished.
		return isFinished;
	}

	
	public String getLastError() {
		return lastError;
	}

	public Exception getException() {
		return exception;
	}
}
