/*
 * Failure screen for a scene push demo. The "page" extra picks the title for the scene: headphones
 * connected, do-not-disturb ended, staying still, or walking. Both retry and back simply close it,
 * returning to the previous screen.
 */
package push.notification.huawei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class SceneFailActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "sss  ";
    ImageView iv_back;
    TextView tv_title;
    Button bt_retry;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_fail);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        bt_retry = findViewById(R.id.bt_retry);
        Intent intent = getIntent();
        int start = intent.getIntExtra("page", 0);
        // A missing extra defaults to 0, the headphone title; any other value outside 0 to 3
        // leaves the layout's own title.
        switch (start) {
            case 0:
                tv_title.setText("耳机插入/连接时推送");
                break;
            case 1:
                tv_title.setText("取消免打扰时推送");
                break;
            case 2:
                tv_title.setText("静止时推送");
                break;
            case 3:
                tv_title.setText("步行时推送");
                break;
        }
        iv_back.setOnClickListener(this);
        bt_retry.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Retry falls through to back: both finish, so retrying means starting the scene again
            // from the screen underneath.
            case R.id.bt_retry:
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
