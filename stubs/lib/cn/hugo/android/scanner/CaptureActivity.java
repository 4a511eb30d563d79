/*
 * A non-empty barcode extra returns at once with no screen; a typed code is trimmed, and a blank
 * one leaves the screen open.
 */
package cn.hugo.android.scanner;

// Stand-in for the barcode scanner's CaptureActivity (the camera): there is no camera here, so the
// code is typed into a text field (or comes in the start intent's "barcode" extra) and is returned
// with RESULT_OK in the "barcode" extra, as a scan would be.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	public static final String EXTRA_BARCODE = "barcode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String given = getIntent().getStringExtra(EXTRA_BARCODE);
		if (!TextUtils.isEmpty(given)) {
			finishWithCode(given);
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText code = new EditText(this);
		code.setId(android.R.id.edit);
		code.setHint("输入条码");
		Button ok = new Button(this);
		ok.setId(android.R.id.button1);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = code.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					finishWithCode(text);
				}
			}
		});
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);
	}

	private void finishWithCode(String barcode) {
		Intent result = new Intent();
		result.putExtra(EXTRA_BARCODE, barcode);
		setResult(RESULT_OK, result);
		finish();
	}
}
