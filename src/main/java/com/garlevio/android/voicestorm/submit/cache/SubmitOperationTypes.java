package com.garlevio.android.voicestorm.submit.cache;

/** States of the one submit operation the submit screens follow. */
public class SubmitOperationTypes {
    public enum SubmitOperation {
        OpNone,
        OpStarted,
        OpSucceeded,
        OpFailed
    }
}
