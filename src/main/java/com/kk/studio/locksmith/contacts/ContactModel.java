package com.kk.studio.locksmith.contacts;

/**
 * One entry of the phone book kept as a JSON list under LocalConstants.PHONE_BOOK: a locksmith's
 * name and phone number.
 */
public class ContactModel {
    private String name;
    private String phoneNum;

    public ContactModel(String name, String phoneNum) {
        this.name = name;
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
