package com.welmetia.voicecall.utils;

import android.os.AsyncTask;

public class TaskRunner {

    // Runs the task on the shared thread pool, so tasks do not wait on each other.
    public static <Params> void execute(AsyncTask<Params, ?, ?> task, Params[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
