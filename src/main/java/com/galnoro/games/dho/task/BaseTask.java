/*
 * Base for the app's background server calls; keeps the Context that subclasses set so that msg
 * can show short toasts.
 */
package com.galnoro.games.dho.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public abstract class BaseTask<T1, T2, T3> extends AsyncTask<T1, T2, T3> {

	protected Context mContext;

	public void msg(String msg) {
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

}
