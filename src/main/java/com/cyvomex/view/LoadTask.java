/*
 * AsyncTask that passes its first argument to the owner's loadUrl with false and null; its empty
 * string result is not used.
 */
package com.cyvomex.view;

import android.os.AsyncTask;

class LoadTask extends AsyncTask<String, Void, String> {
	
	final CyvomexView owner;
	
	LoadTask(CyvomexView v) {
		owner = v;
	}

	@Override
	protected String doInBackground(String... values) {
		// execute needs at least one argument, or values[0] throws.
		owner.loadUrl(values[0],false,null);
		return "";
	}

	@Override
	protected void onPostExecute(String content) {
		
	}

}
