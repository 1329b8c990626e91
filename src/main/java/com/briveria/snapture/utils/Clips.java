/*
 * Data holder for an entry of AppConstants.list_Serverclips, with a name, an icon URL, a download
 * URL and a downloaded flag, each settable after construction.
 */
package com.briveria.snapture.utils;

public class Clips {
 /**
  * The fields are package-private, so classes in this package can read and write them without the
  * accessors.
  */
 String clipname;
 String clipiconurl;
 String clipurl;
 boolean alreadydownloaded;
 public Clips(String clipname, String clipiconurl,String clipurl,boolean alreadydownloaded)
 {
this.clipname = clipname;
this.clipiconurl = clipiconurl;
  this.clipurl = clipurl;
  this.alreadydownloaded=alreadydownloaded;

 }
    /**
     * Starts at whatever the constructor was given and changes only through setAlreadydownloaded.
     */
    public boolean isAlreadydownloaded() {
        return alreadydownloaded;
    }

    public void setAlreadydownloaded(boolean alreadydownloaded) {
        this.alreadydownloaded = alreadydownloaded;
    }

    public String getclipname() {
        return clipname;
    }

    public void setclipname(String clipname) {
        this.clipname = clipname;
    }

    public String getclipiconurl() {
        return clipiconurl;
    }

    public void setclipiconurl(String clipiconurl) {
        this.clipiconurl = clipiconurl;
    }

    public String getclipurl() {
        return clipurl;
    }

    public void setclipurl(String clipurl) {
        this.clipurl = clipurl;
    }
}
