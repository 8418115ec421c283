package zenvino.diary.agenda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.enya.lock.PasswordEncoder;

/**
 * The start's lock for a number password ("pin").
 */
public class LockNumberActivity extends Activity implements View.OnClickListener {

    private EditText numberField;
    private TextView hintText;

    private Bitmap background;

    private SettingsStore settingsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        settingsStore = new SettingsStore(this);
        setContentView(R.layout.activity_lock_number);
        loadBackground();
        numberField = (EditText) findViewById(R.id.et_number_password);
        hintText = (TextView) findViewById(R.id.tv_number_hint);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private void loadBackground() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lock_number_main);
        if (settingsStore.getBitmapPath() != null) {
            background = BitmapFactory.decodeFile(settingsStore.getBitmapPath());
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
        }
        layout.setBackground(new BitmapDrawable(getResources(), background));
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.equals(PasswordEncoder.encode(numberField.getText().toString()),
                settingsStore.getPinPassword())) {
            startActivity(new Intent(this, AaMainActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            hintText.setText(R.string.password_wrong);
            numberField.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        background = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
