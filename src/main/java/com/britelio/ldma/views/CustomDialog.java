/*
 * Activity that only inflates the custom_dialog layout as its content, with no further behavior.
 */
package com.britelio.ldma.views;

import android.app.Activity;
import android.os.Bundle;

import com.britelio.ldma.R;

public class CustomDialog extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
	}
}
