package com.selrelor.eziclean.service;

/**
 * State of the app-update download: isDownloading is true while a download writes its ".temp"
 * file, which must then be left alone.
 */
public class UpdateService {
    public static volatile boolean isDownloading;
}
