/*
 * Extends Status with an int address type and a MyAddress value, both held as plain fields.
 */
package com.zalvazo.car.bean;

public class QianDaoBean extends Status {

	int addresstype;
	MyAddress useraddress;

	public int getAddresstype() {
		return addresstype;
	}

	public void setAddresstype(int addresstype) {
		this.addresstype = addresstype;
	}

	public MyAddress getUseraddress() {
		return useraddress;
	}

	public void setUseraddress(MyAddress useraddress) {
		this.useraddress = useraddress;
	}
}
