package com.pelrovio.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelrovio.activity.R;
import com.pelrovio.util.UserPreferenceUtil;

/**
 * Stand-in for the sign-in service, which this project does not hold: the typed mobile and
 * province are stored as the signed-in user. No password, no server.
 */
public class Login extends Activity {
	private EditText mobile, province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mobile = (EditText) findViewById(R.id.login_mobile);
		province = (EditText) findViewById(R.id.login_province);
		Button login = (Button) findViewById(R.id.login_btn);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = mobile.getText().toString().trim();
				if (TextUtils.isEmpty(number)) {
					Toast.makeText(Login.this, "请输入手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				UserPreferenceUtil.getInstance().saveUser(Login.this, number,
						province.getText().toString().trim(), 1);
				finish();
			}
		});
	}
}
