/*
 * Activity that shows an update prompt, taking its text and confirm action from
 * UpdateService.instance. That instance and its model must exist before this activity starts.
 * Confirm calls getNewVersion and closes the dialog; cancel only closes it.
 */
package com.teldetor.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e.R;

public class UpdateDialog extends Activity {

    TextView mTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);

        mTxt = (TextView) findViewById(R.id.txt);

        /** 确定 */
        findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateService.instance.getNewVersion();
                finish();
            }
        });

        /** 取消 */
        findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // Shows model.desc, falling back to strNotifyContent when desc is null or empty. The
            // intent is only checked for null, and none of its extras are read.
            mTxt.setText(TextUtils.isEmpty(UpdateService.instance.model.desc) ? UpdateService.instance.strNotifyContent : UpdateService.instance.model.desc);
        }
    }

}
