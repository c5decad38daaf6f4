package com.zenterix.wms.rf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.provider.LoginProvider;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.activity.MainActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.xue.http.impl.DataHull;

/**
 * The module's sign-in (after a logout): user name and password through /user/login; the signed-in
 * user is kept and the menu opens with its id, token, warehouse and name.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtUserName;
    private EditText mEtPassword;

    /** Opens the sign-in in place of the screens of the signed-out user. */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_login);
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "登录");
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = mEtUserName.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            ToastTool.show(this, "请输入用户名和密码");
        } else {
            new LoginTask(name, password).start();
        }
    }

    private class LoginTask extends HttpAsyncTask<User> {
        private final String name;
        private final String password;

        LoginTask(String name, String password) {
            super(LoginActivity.this, true, true, false);
            this.name = name;
            this.password = password;
        }

        @Override
        public DataHull<User> doInBackground() {
            return LoginProvider.request(LoginActivity.this, name, password, Url.getWarehouseCode());
        }

        @Override
        public void onPostExecute(int code, User user) {
            BaseApplication.get().setUser(user);
            MainActivity.launch(LoginActivity.this, user.getUid(), user.getToken(), user.getUserName(), user.getWarehouseCode());
            finish();
        }
    }
}
