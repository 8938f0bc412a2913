/*
 * Holds one user's settings as plain String fields, each with a getter and a setter, and does no
 * parsing, validation or defaulting. Every field starts as null and stays null until its setter
 * runs. SessionManager.getUserDetails sets only the user id on the Helpers.user object and returns
 * it. The other fields keep whatever earlier code set on that same object.
 */
package quaretor.bilimbephotobooth.Data;

public class User {

    /**
     * Every field is a String, including the ones whose names start with is and the timer and
     * delay values. Callers must compare or parse the text themselves, and a null means the value
     * was never set.
     */
    private String user_id, fb, friendstag, multi_image, twitter, sms, issingleframe, isgif, issinglegif, ismultiframe,
          iscollage, isgreenscreen, isfullscreen, fbcontent, twcontent, timedelay, timer, is_active_signature, signature_color, signature_size, isprint;

    /**
     * Only the id accessors use camel case; the other accessors keep the underscores of their
     * field names, such as getMulti_image and getIs_active_signature.
     */
    public String getUserId() {
        return user_id;
    }

    /**
     * Stores the value as given, with no trim or null check; SessionManager passes null here when
     * no user id is saved.
     */
    public void setUserId(String userId) {
        this.user_id = userId;
    }


    public String getIsprint() {
        return isprint;
    }

    public void setIsprint(String isprint) {
        this.isprint = isprint;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getFriendstag() {
        return friendstag;
    }

    public void setFriendstag(String friendstag) {
        this.friendstag = friendstag;
    }

    public String getMulti_image() {
        return multi_image;
    }

    public void setMulti_image(String multi_image) {
        this.multi_image = multi_image;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getIssingleframe() {
        return issingleframe;
    }

    public void setIssingleframe(String issingleframe) {
        this.issingleframe = issingleframe;
    }

    public String getIsgif() {
        return isgif;
    }

    public void setIsgif(String isgif) {
        this.isgif = isgif;
    }

    public String getIssinglegif() {
        return issinglegif;
    }

    public void setIssinglegif(String issinglegif) {
        this.issinglegif = issinglegif;
    }

    public String getIsmultiframe() {
        return ismultiframe;
    }

    public void setIsmultiframe(String ismultiframe) {
        this.ismultiframe = ismultiframe;
    }

    public String getIscollage() {
        return iscollage;
    }

    public void setIscollage(String iscollage) {
        this.iscollage = iscollage;
    }

    public String getIsgreenscreen() {
        return isgreenscreen;
    }

    public void setIsgreenscreen(String isgreenscreen) {
        this.isgreenscreen = isgreenscreen;
    }

    public String getIsfullscreen() {
        return isfullscreen;
    }

    public void setIsfullscreen(String isfullscreen) {
        this.isfullscreen = isfullscreen;
    }

    public String getFbcontent() {
        return fbcontent;
    }

    public void setFbcontent(String fbcontent) {
        this.fbcontent = fbcontent;
    }

    public String getTwcontent() {
        return twcontent;
    }

    public void setTwcontent(String twcontent) {
        this.twcontent = twcontent;
    }

    /**
     * Both timing values are kept as raw text, and no unit or number format is enforced here.
     */
    public String getTimedelay() {
        return timedelay;
    }

    public void setTimedelay(String timedelay) {
        this.timedelay = timedelay;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getIs_active_signature() {
        return is_active_signature;
    }

    public void setIs_active_signature(String is_active_signature) {
        this.is_active_signature = is_active_signature;
    }

    public String getSignature_color() {
        return signature_color;
    }

    public void setSignature_color(String signature_color) {
        this.signature_color = signature_color;
    }

    public String getSignature_size() {
        return signature_size;
    }

    public void setSignature_size(String signature_size) {
        this.signature_size = signature_size;
    }
}
