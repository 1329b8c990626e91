/*
 * Pairs a file name with a file path for an entry of AppConstants.list_Downloadedclips; setters
 * can change both values after construction.
 */
package com.briveria.snapture.utils;

public class DownloadedClips {

    /**
     * Package-private, so classes in this package can reach these fields without the accessors.
     */
    String downloadedFilename;
    String downloadedFilepath;
    public DownloadedClips(String downloadedFilename, String downloadedFilepath)
    {
        this.downloadedFilename = downloadedFilename;
        this.downloadedFilepath = downloadedFilepath;

    }


    public String getDownloadedFilename() {
        return downloadedFilename;
    }

    public void setDownloadedFilename(String downloadedFilename) {
        this.downloadedFilename = downloadedFilename;
    }

    public String getDownloadedFilepath() {
        return downloadedFilepath;
    }

    public void setDownloadedFilepath(String downloadedFilepath) {
        this.downloadedFilepath = downloadedFilepath;
    }
}
