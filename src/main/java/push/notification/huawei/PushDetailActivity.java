/*
 * Shows one of four notification style demos in a fragment container and lets a spinner switch
 * between them. The "page" extra picks the starting style and the spinner position. Both index one
 * fragments array, ordered normal text, big text, inbox, button. Each selection replaces the
 * container's fragment, reusing the instances created in onCreate.
 */
package push.notification.huawei;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.uikit.hwspinner.widget.HwSpinner;

import push.notification.huawei.fragment.BigTextFragment;
import push.notification.huawei.fragment.ButtonFragment;
import push.notification.huawei.fragment.InboxFragment;
import push.notification.huawei.fragment.NormalTextFragment;

public class PushDetailActivity extends AppCompatActivity implements View.OnClickListener {
    HwSpinner sp_selector;
    ImageView iv_back;
    Fragment normalFragment;
    Fragment bigFragment;
    Fragment inboxFragment;
    Fragment buttonFragment;
    Fragment[] fragments;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_detail);
        // Defaults to 0 (normal text). It must lie in 0 to 3 to index fragments; PushStyleActivity
        // sends exactly those values.
        int pageSelector = getIntent().getIntExtra("page", 0);
        Log.i("sss  ", "sss  oncreat ");
        sp_selector = findViewById(R.id.sp_selector);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        normalFragment = new NormalTextFragment();
        bigFragment = new BigTextFragment();
        inboxFragment = new InboxFragment();
        buttonFragment = new ButtonFragment();
        // This order must match the entries of R.array.detail, because the spinner position is
        // used directly as the index.
        fragments = new Fragment[]{normalFragment, bigFragment, inboxFragment, buttonFragment};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container, so only one style shows at a
        // time.
        transaction.replace(R.id.fra_change, fragments[pageSelector]);
        transaction.commit();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, getResources().getStringArray(R.array.detail));
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_copy);
        sp_selector.setAdapter(arrayAdapter);
        sp_selector.setSelection(pageSelector, true);
        sp_selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fra_change, fragments[position]);
                transaction.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int pageSelector = intent.getIntExtra("page", 0);
        Log.i("sss  ", "sss  onNewIntent "+pageSelector);
        fragments = new Fragment[]{normalFragment, bigFragment, inboxFragment, buttonFragment};
        sp_selector.setSelection(pageSelector, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fra_change, fragments[pageSelector]);
        transaction.commit();
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
