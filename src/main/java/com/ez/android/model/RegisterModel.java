/*
 * Plain public-field holder for registration input, with no validation or behavior.
 */
package com.ez.android.model;

public class RegisterModel {
    public int type ;
    public String name;
    public String email;
    public String tel;
    public String pwdComfirm;
    public String password;
    public String code;
}
