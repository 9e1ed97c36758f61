package com.rc.base.dataprocess;

/**
 * Receives every module's JSON report. data_info returns the server's device id (or null) and
 * data_bug whether the server accepted the crash.
 */
public interface IDataProcess {
    String data_info(String data);

    void data_detection(String data);

    boolean data_bug(String data);

    void data_behavior(String data);
}
