// Stand-in for iFlytek MSC's SpeechError: the error a finished synthesis reports (none here).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
