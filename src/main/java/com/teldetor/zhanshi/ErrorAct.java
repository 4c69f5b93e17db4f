/*
 * Shows the load_error layout; its button starts zhanshiban again and finishes this activity, so
 * the reloaded page replaces the error screen.
 */
package com.teldetor.zhanshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e.R;

/**
 * 页面加载失败时显示，点击按钮重新加载
 */
public class ErrorAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_error);

		findViewById(R.id.button_error).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ErrorAct.this, zhanshiban.class));
				// Finishing keeps the error screen out of the back stack.
				finish();
			}
		});
	}
}
