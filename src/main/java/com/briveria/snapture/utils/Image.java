/*
 * Describes one picture item either by a drawable resource id or by a URL with a name, a lock flag
 * and an unlock time kept as text.
 */
package com.briveria.snapture.utils;

public class Image {
    int drawableId;
    String mydrawableurl;
    String name;
    boolean isLocked;
    String unlocktime;


    /**
     * The URL form leaves drawableId at 0, so callers must know which constructor made the object.
     */
    public Image(String mydrawableurl,String name,boolean isLocked,String unlocktime)
    {
        this.mydrawableurl = mydrawableurl;
        this.name = name;
        this.isLocked=isLocked;
        this.unlocktime=unlocktime;
    }
    /**
     * The id form leaves the strings null and isLocked false.
     */
    public Image(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getUnlocktime() {
        return unlocktime;
    }

    public void setUnlocktime(String unlocktime) {
        this.unlocktime = unlocktime;
    }

    public void setMydrawableurl(String mydrawableurl) {
        this.mydrawableurl = mydrawableurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getMydrawableurl() {
        return mydrawableurl;
    }

    /**
     * Writes the same field as setMydrawableurl.
     */
    public void setMydrawable(String mydrawableurl) {
        this.mydrawableurl = mydrawableurl;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
