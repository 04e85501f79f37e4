/*
 * Holds one store's settings: its name, API key and secret, domain, background and payment account
 * fields, each set and read on its own.
 */
package com.prisalor.fragments.shoppingcart;

import android.graphics.drawable.Drawable;

public class Store {

	/**
	 * Every field stays null until its setter runs.
	 */
	private String storeName;
	private String apiSecret;
	private String apikey;
	private String domain;
	/**
	 * The background is held both as its URL and, apart, as a loaded Drawable; setting one does
	 * not change the other.
	 */
	private String backgroundURL;
	private Drawable backgroundDrawable;
	private String paypalApplicationID;
	private String paypalUsername;
	private String paypalPassword;
	private String paypalSignature;
	private String googleCheckoutMerchantID;
	private String googleCheckoutMerchantKey;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getApiSecret() {
		return apiSecret;
	}

	public void setApiSecret(String apiSecret) {
		this.apiSecret = apiSecret;
	}

	public String getApikey() {
		return apikey;
	}

	public void setApikey(String apikey) {
		this.apikey = apikey;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getBackgroundURL() {
		return backgroundURL;
	}

	public void setBackgroundURL(String backgroundURL) {
		this.backgroundURL = backgroundURL;
	}

	public Drawable getBackgroundDrawable() {
		return backgroundDrawable;
	}

	public void setBackgroundDrawable(Drawable backgroundDrawable) {
		this.backgroundDrawable = backgroundDrawable;
	}

	public void setPaypalApplicationID(String paypalApplicationID) {
		this.paypalApplicationID = paypalApplicationID;
	}

	public void setPaypalUsername(String paypalUsername) {
		this.paypalUsername = paypalUsername;
	}

	public void setPaypalPassword(String paypalPassword) {
		this.paypalPassword = paypalPassword;
	}

	public void setPaypalSignature(String paypalSignature) {
		this.paypalSignature = paypalSignature;
	}

	public void setGoogleCheckoutMerchantID(String googleCheckoutMerchantID) {
		this.googleCheckoutMerchantID = googleCheckoutMerchantID;
	}

	public void setGoogleCheckoutMerchantKey(String googleCheckoutMerchantKey) {
		this.googleCheckoutMerchantKey = googleCheckoutMerchantKey;
	}
}
