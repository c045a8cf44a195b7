/*
 * Shows a popup screen that puts the integer from the starting intent's "RANK" extra into a fixed
 * Korean sentence.
 */
package com.jaldenix.colormatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class Rank_Popup extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_popup);
		
		Intent intent = getIntent();
		// A missing extra gives 0, which is shown as is.
		int rank = intent.getIntExtra("RANK", 0);
		
		TextView popup_text = (TextView)findViewById(R.id.popup_text);
		popup_text.setText("당신의 절대색감 순위는 "+rank+"위 입니다!");
	}

}
