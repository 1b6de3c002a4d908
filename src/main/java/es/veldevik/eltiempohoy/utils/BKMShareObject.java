/*
 * Holds the text, link, email address, email subject and phone number that a share builds its
 * Intent from, with plain getters and setters.
 */
package es.veldevik.eltiempohoy.utils;

public class BKMShareObject {

    // Share in apps
    private String mText;
    private String mUrl;

    // Share in email
    private String mEmailAddress;
    private String mEmailSubject;

    // Share in sms
    private String mPhoneNumber;

    /**
     * Every field starts as an empty string, so no getter returns null until a setter stores one.
     */
    public BKMShareObject() {
        mText = "";
        mUrl = "";
        mEmailAddress = "";
        mEmailSubject = "";
        mPhoneNumber = "";
    }

    /**
     * Only text and url are set here, so the email and phone fields stay null.
     */
    public BKMShareObject(String text, String url) {
        this.mText = text;
        this.mUrl = url;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public void setEmailAddress(String mEmailAddress) {
        this.mEmailAddress = mEmailAddress;
    }

    public String getEmailSubject() {
        return mEmailSubject;
    }

    public void setEmailSubject(String mEmailSubject) {
        this.mEmailSubject = mEmailSubject;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }
}
