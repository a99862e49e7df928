/*
 * Base for screens with a back control: after BaseActivity's setup it calls initView then
 * initData, and both a click on the back view and the Back key close the screen with the
 * pre_in/pre_out transition.
 */
package com.ralrolix.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ralrolix.android.R;

public abstract class BackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are set up before data is loaded, so initData runs with the views already in
        // place.
        initView();
        initData();
    }


    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root_back:
                finish();
                overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pre_in, R.anim.pre_out);
            // Returning true consumes the key, so the default back handling in super never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
