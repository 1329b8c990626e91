/*
 * Data holder for an entry of AppConstants.list_Serverframes, with a frame name, an icon URL, a
 * frame URL and a downloaded flag, each changeable through setters.
 */
package com.briveria.snapture.utils;

public class Frames {
    /**
     * The fields are package-private, so classes in this package can use them without going
     * through the accessors.
     */
    String framename;
    String frameiconurl;
    String frameurl;
    boolean alreadydownloaded;

    public Frames(String framename, String frameiconurl,String frameurl,boolean alreadydownloaded)
    {
        this.framename = framename;
        this.frameiconurl = frameiconurl;
        this.frameurl = frameurl;
        this.alreadydownloaded=alreadydownloaded;

    }

    /**
     * Holds the value passed to the constructor until setAlreadydownloaded replaces it.
     */
    public boolean isAlreadydownloaded() {
        return alreadydownloaded;
    }

    public void setAlreadydownloaded(boolean alreadydownloaded) {
        this.alreadydownloaded = alreadydownloaded;
    }

    public String getFramename() {
        return framename;
    }

    public void setFramename(String framename) {
        this.framename = framename;
    }

    public String getFrameiconurl() {
        return frameiconurl;
    }

    public void setFrameiconurl(String frameiconurl) {
        this.frameiconurl = frameiconurl;
    }

    public String getFrameurl() {
        return frameurl;
    }

    public void setFrameurl(String frameurl) {
        this.frameurl = frameurl;
    }
}
