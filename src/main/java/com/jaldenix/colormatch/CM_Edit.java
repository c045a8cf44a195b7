/*
 * Asks for a name and returns it to the caller. The first button refuses empty text with a toast.
 * Otherwise it puts the text under the NAME extra, sets RESULT_OK and finishes. The second button
 * finishes without setting a result, so the caller gets a cancelled result and keeps its old name.
 */
package com.jaldenix.colormatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class CM_Edit extends Activity {

	EditText edittext;
	Button edit_btn1, edit_btn2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_edit);

		edittext = (EditText) findViewById(R.id.edittext);
		edit_btn1 = (Button) findViewById(R.id.edit_btn1);
		edit_btn2 = (Button) findViewById(R.id.edit_btn2);

		edit_btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (edittext.getText().toString().equals("")
						|| edittext.getText().toString() == null) {
					Toast.makeText(CM_Edit.this, "이름을 입력해주세요.", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent i = new Intent();
					i.putExtra("NAME", edittext.getText().toString());
					setResult(RESULT_OK, i);
					finish();
				}

			}
		});

		edit_btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
	}

}
