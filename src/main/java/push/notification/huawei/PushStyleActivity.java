/*
 * Lists four notification style cards and opens PushDetailActivity for the card that is tapped,
 * passing its position as the "page" extra. The values 0 to 3 follow the order of
 * PushDetailActivity's fragments array: normal, big text, inbox, button. The back arrow finishes
 * this screen.
 */
package push.notification.huawei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.uikit.hwcardview.widget.HwCardView;

public class PushStyleActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_title;
    TextView tv_content;
    HwCardView ll_normal;
    HwCardView ll_big;
    HwCardView ll_inbox;
    HwCardView ll_button;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_style);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        ll_normal = findViewById(R.id.ll_normal);
        ll_big = findViewById(R.id.ll_big);
        ll_inbox = findViewById(R.id.ll_inbox);
        ll_button = findViewById(R.id.ll_button);
        tv_title.setText(R.string.style_title);
        tv_content.setText(R.string.style_content);
        iv_back.setOnClickListener(this);
        ll_normal.setOnClickListener(this);
        ll_big.setOnClickListener(this);
        ll_inbox.setOnClickListener(this);
        ll_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each card starts a new intent whose page value picks both the fragment and the spinner
        // row in the detail screen. Reordering the cards means changing these numbers and that
        // fragment array together.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_normal:
                Intent intent = new Intent(PushStyleActivity.this, PushDetailActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
                break;
            case R.id.ll_big:
                Intent intent1 = new Intent(PushStyleActivity.this, PushDetailActivity.class);
                intent1.putExtra("page", 1);
                startActivity(intent1);
                break;
            case R.id.ll_inbox:
                Intent intent2 = new Intent(PushStyleActivity.this, PushDetailActivity.class);
                intent2.putExtra("page", 2);
                startActivity(intent2);
                break;

            case R.id.ll_button:
                Intent intent3 = new Intent(PushStyleActivity.this, PushDetailActivity.class);
                intent3.putExtra("page", 3);
                startActivity(intent3);
                break;
        }
    }
}
