/*
 * Application-wide holder for one phone string, empty until LoadActivity stores the phonecode from
 * a successful login.
 */
package com.galvetro;

import android.app.Application;

/**
 * Keeps the school's payment phone, which the login answer's phonecode gives.
 */
public class TitleAndPhoneApp extends Application {

	private String phone = "";

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
