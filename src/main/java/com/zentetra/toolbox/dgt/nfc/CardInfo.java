/*
 * Holds what CardReader reads from one card: the balance as an integer, the card number and
 * validity range as display strings, and the transaction records that parseRecord adds.
 */
package com.zentetra.toolbox.dgt.nfc;

import java.util.ArrayList;
import java.util.HashMap;

public class CardInfo {
	public final static Integer MAX_RECORDS = 10;
	
	protected int	balance = 0;
	protected String cardId = "";
	protected String validRange = "";
	/**
	 * Each entry is a HashMap with the keys tid, posid, type, datetime and amount. getRecords
	 * returns this list itself.
	 */
	protected ArrayList records = new ArrayList();
	
	public int getBalance() {
		return balance;
	}

	public void setBalance(int paramBalance) {
		this.balance = paramBalance;
	}
	
	public void setCardId(String paramCardId) {
		this.cardId = paramCardId;
	}
	
	public void addRecord(HashMap record) {
		this.records.add(record);
	}
	
	public String getCardId() {
		return cardId;
	}
	
	public void setValidRange(String vr) {
		this.validRange = vr;
	}

	public String getValidRange() {
		return validRange;
	}
	
	public ArrayList getRecords() {
		return records;
	}
}
