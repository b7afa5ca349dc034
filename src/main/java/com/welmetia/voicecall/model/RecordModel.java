package com.welmetia.voicecall.model;

/**
 * One recording: the phone number of the call, the audio file, when it was made (milliseconds
 * since the epoch) and how long it lasts (seconds).
 */
public class RecordModel {
    public String phoneNumber;
    public String filePath;
    public long date;
    public long duration;

    public RecordModel(String phoneNumber, String filePath, long date, long duration) {
        this.phoneNumber = phoneNumber;
        this.filePath = filePath;
        this.date = date;
        this.duration = duration;
    }
}
