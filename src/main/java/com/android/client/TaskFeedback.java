/*
 * Declares the single failure callback that a recording task reports through.
 */
package com.android.client;

/**
 * Outcome of a recording task.
 */
public interface TaskFeedback {
    void onFail();
}
