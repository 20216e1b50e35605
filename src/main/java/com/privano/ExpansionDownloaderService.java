package com.privano;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Supplies the licensing key, the salt and the alarm receiver class that the downloader library
 * asks for.
 */
public class ExpansionDownloaderService extends DownloaderService  {
    /**
     * Public key used by the licensing library, taken from MainActivity.
     */
    
    public String getPublicKey() {
        return MainActivity.getPublicKey();
    }

    /**
     * Salt shared with the license checker.
     */
    public byte[] getSALT() {
        return GoogleLicenseChecker.SALT; 
    }
    
    /**
     * The library schedules its alarms against this class name, so it must match the receiver
     * class.
     */
    public String getAlarmReceiverClassName() {
        return ExpansionDownloadAlarmReceiver.class.getName();
    }
}
