package com.cyvomex.view;

import android.os.AsyncTask;

class LoadTask extends AsyncTask<String, Void, String> {
	
	final CyvomexView owner;
	
	LoadTask(CyvomexView v) {
		owner = v;
	}

	@Override
	protected String doInBackground(String... values) {
		String url = new String(values[0]);
		owner.loadUrl(url,false,null);
		return "";
	}

	@Override
	protected void onPostExecute(String content) {
		
	}

}
