package com.jalmevik.socialnetgate.utils;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared thread pool, so that one long request does not hold up the others
 * (plain execute() runs them one after another).
 */
public class TaskHelper {

	@SafeVarargs
	public static <P, Q, R> void execute(AsyncTask<P, Q, R> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
