/*
 * Serializable set of a user's account fields, such as name, login, phone, area, money, medal,
 * picture and registration time. Apart from the int userid and the untyped clubList, they are
 * stored as strings. No parsing or logic is here; values come and go only through getters and
 * setters.
 */
package com.ez.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OwnerEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits; changing it breaks reading old data.
	 */
	private static final long serialVersionUID = -1489343454802162632L;
	
	private String areaname;
	private String authority ;
	/**
	 * Raw ArrayList without an element type, so items come back as Object and callers must cast
	 * them; it starts null.
	 */
	private ArrayList clubList;
	/**
	 * Flags such as this and isphoneauth are strings, not booleans, so checks on them must compare
	 * text.
	 */
	private String iscarowner;
	private String isphoneauth;
	private String key;
	private String loginName;
	private String medal;
	/**
	 * Marked as header; it is the only field with a non-null default, an empty string.
	 */
	private String minpic = ""; // header
	private String mobilephone;
	private String money;
	private String pwd;
	private String regtime;
	private String returnCode;
	private String sex;
	private String userName;
	/**
	 * Stays 0 until setUserid is called.
	 */
	private int userid;
	private String verifycode;

	
	public String getAreaname() {
		return areaname;
	}

	public String getAuthority() {
		return authority;
	}

	public ArrayList getClubList() {
		return clubList;
	}

	public String getIscarowner() {
		return iscarowner;
	}

	public String getIsphoneauth() {
		return isphoneauth;
	}

	public String getKey() {
		return key;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getMedal() {
		return medal;
	}

	public String getMinpic() {
		return minpic;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getMoney() {
		return money;
	}

	public String getPwd() {
		return pwd;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getSex() {
		return sex;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserid() {
		return userid;
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public void setClubList(ArrayList clubList) {
		this.clubList = clubList;
	}

	public void setIscarowner(String iscarowner) {
		this.iscarowner = iscarowner;
	}

	public void setIsphoneauth(String isphoneauth) {
		this.isphoneauth = isphoneauth;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public void setMinpic(String minpic) {
		this.minpic = minpic;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	
}
