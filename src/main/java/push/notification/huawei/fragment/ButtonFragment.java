/*
 * Builds a notification with up to two action buttons from a form: a title, a body, two button
 * labels, and one spinner per button that chooses what the button does. Watchers keep the preview
 * views and the fields title, content, button1 and button2 in step with the input. When a label
 * field is blank, they fall back to labels from the select string array, indexed by selector1 and
 * selector2. onActivityCreated must run first to bind the views, load that array and open the
 * preferences. sendNotification then reads the shared reqCode counter and wires the content,
 * delete and share PendingIntents. It attaches the actions only when EMUIInfo reports version 21
 * or more, posts under the counter as tag, and increments the counter.
 */
package push.notification.huawei.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.huawei.uikit.hwspinner.widget.HwSpinner;

import push.notification.huawei.PushDetailActivity;
import push.notification.huawei.R;
import push.notification.huawei.utils.EMUIInfo;

public class ButtonFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "sss  button ";
    SharedPreferences.Editor editor;
    SharedPreferences sp;

    EditText et_title;
    EditText et_content;
    EditText et_bt1;
    EditText et_bt2;
    TextView tv1;
    TextView tv2;
    CheckBox cb_add_icon;
    ImageView image_right;
    Button bt_default;
    Button bt_send;
    TextView tv_title;
    TextView tv_content;
    HwSpinner sp_selector1;
    HwSpinner sp_selector2;

    TextView tv_size1;
    TextView tv_size2;

    String title = "";
    String content = "";

    Boolean isShowIcon =true;

    /**
     * Labels loaded from R.array.select. Indices 1 and 3 are read directly, so the array must hold
     * at least four entries, and spinner positions index into it.
     */
    String[] arr;
    /**
     * Current spinner positions. Their initial values 1 and 3 match the setSelection calls and the
     * labels set in onActivityCreated. They also choose which action each button gets in
     * sendNotification.
     */
    int selector1 =1;
    int selector2 =3;

    /**
     * Labels sent with the actions: the custom text when one is entered, otherwise arr at the
     * matching selector.
     */
    String button1;
    String button2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_button,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sp = getActivity().getSharedPreferences("isReach", Activity.MODE_PRIVATE);
        editor = sp.edit();

        arr = getResources().getStringArray(R.array.select);

        et_title = getView().findViewById(R.id.et_title);
        et_content = getView().findViewById(R.id.et_content);
        et_bt1 =getView().findViewById(R.id.et_bt1);
        et_bt2 = getView().findViewById(R.id.et_bt2);
        cb_add_icon = getView().findViewById(R.id.cb_add_icon);
        image_right = getView().findViewById(R.id.image_right);
        bt_default = getView().findViewById(R.id.bt_default);
        bt_send=getView().findViewById(R.id.bt_send);
        tv_title = getView().findViewById(R.id.tv_title);
        tv_content = getView().findViewById(R.id.tv_content);
        tv1 = getView().findViewById(R.id.tv1);
        tv2 = getView().findViewById(R.id.tv2);

        // The initial preview and labels use the same indices as the default selectors, so both
        // agree before any spinner event.
        tv1.setText(arr[1]);
        button1 =arr[1];
        tv2.setText(arr[3]);
        button2= arr[3];

        sp_selector1 = getView().findViewById(R.id.sp_selector1);
        sp_selector2 = getView().findViewById(R.id.sp_selector2);

        tv_size1 = getView().findViewById(R.id.tv_size1);
        tv_size2 = getView().findViewById(R.id.tv_size2);


        bt_default.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw, untrimmed length, so "Hi " shows 3/30. The display does not
                // limit input.
                int size = et_title.getText().length();
                tv_size1.setText(size+"/30");

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_title.getText().toString().trim().isEmpty()) {
                    tv_title.setText(et_title.getText().toString().trim());
                    title = et_title.getText().toString().trim();
                }
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int size = et_content.getText().length();
                tv_size2.setText(size+"/30");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_content.getText().toString().trim().isEmpty()) {
                    tv_content.setText(et_content.getText().toString().trim());
                    content = et_content.getText().toString().trim();
                }
            }
        });

        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!= null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!= null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        et_bt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank label field falls back to the preset label of the current spinner
                // choice. For example, clearing the custom text while selector1 is 2 restores
                // arr[2].
                if(!et_bt1.getText().toString().trim().isEmpty()){
                    tv1.setText(et_bt1.getText().toString().trim());
                    button1= et_bt1.getText().toString().trim();
                }else {
                    tv1.setText(arr[selector1]);
                    button1 =arr[selector1];
                }
            }
        });
        et_bt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!et_bt2.getText().toString().trim().isEmpty()){
                    tv2.setText(et_bt2.getText().toString().trim());
                    button2= et_bt2.getText().toString().trim();
                }else {
                    tv2.setText(arr[selector2]);
                    button2 =arr[selector2];
                }
            }
        });

        et_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!= null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        et_bt2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!= null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        cb_add_icon.setChecked(true);
        cb_add_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    image_right.setVisibility(View.VISIBLE);
                    isShowIcon =true;
                }else {
                    image_right.setVisibility(View.GONE);
                    isShowIcon =false;
                }
            }
        });

        // A single adapter over the same string array feeds both spinners, so a given position
        // maps to the same arr entry in either one.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, getResources().getStringArray(R.array.select));

        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_copy);
        sp_selector1.setAdapter(arrayAdapter);
        // Position 1 matches the initial selector1 and the preset label shown in tv1.
        sp_selector1.setSelection(1,true);

        sp_selector1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The position is stored even when custom text overrides the label, because
                // sendNotification picks the action from selector1, not from the label.
                selector1 = position;
                // use the preset label only while no custom text is entered
                if(et_bt1.getText().toString().trim().isEmpty()){
                    tv1.setText(arr[position]);
                    button1 =arr[position];
                }

                // Visibility is only set for positions other than 0. Choosing 0 leaves tv1 as it
                // is.
                if (position != 0 ){
                    tv1.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sp_selector2.setAdapter(arrayAdapter);
        sp_selector2.setSelection(3,true);

        sp_selector2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Mirrors the first spinner: the action index is always stored, and the preset
                // label is applied only while et_bt2 is blank.
                selector2 = position;
                if(et_bt2.getText().toString().trim().isEmpty()){
                    tv2.setText(arr[position]);
                    button2 = arr[position];
                }

                if (position != 0){
                    tv2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_default:
                et_title.setText(getString(R.string.normal_text_title));
                et_content.setText(getString(R.string.normal_text_content));
                tv_title.setText(getString(R.string.normal_text_title));
                tv_content.setText(getString(R.string.normal_text_content));

                // Copies the current labels into the label fields before moving both spinners to
                // 0. Because the fields are then non-empty, the spinner listeners keep those
                // labels. For example, with selector1 at 2 and no custom text, et_bt1 gets arr[2];
                // the first button keeps that label while its action becomes the content intent.
                et_bt1.setText(button1);
                et_bt2.setText(button2);
                sp_selector1.setSelection(0,true);
                sp_selector2.setSelection(0,true);
                cb_add_icon.setChecked(true);
                break;

            case R.id.bt_send:
                sendNotification();
                break;
        }
    }

    private void sendNotification(){

        // These fallbacks apply only while nothing non-blank has been typed, since the watchers
        // never clear these fields.
        if(title.isEmpty()){
            title =  getString(R.string.normal_text_title);
        }

        if(content.isEmpty()){
            content =  getString(R.string.normal_text_content);
        }


        // Read before the intents are built, because the same counter is the delete broadcast's
        // request code and tag extra as well as the notification's tag.
        int reqCode = sp.getInt("reqCode",0);
        NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification ;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            // Channel id "1" is the same one BigTextFragment creates. Re-creating an existing
            // channel on each send does not change its importance.
            NotificationChannel channel = new NotificationChannel(String.valueOf(1),"channel_name",NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(getContext(),String.valueOf(1));
        }else {
            notification = new  NotificationCompat.Builder(getContext());
        }


        Intent intent = new Intent(getContext(), PushDetailActivity.class);
        intent.putExtra("page",3);
        // Request code 3 differs from BigTextFragment's 1, so the two screens' content intents
        // stay separate and do not overwrite each other's page extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),3,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        // setPackage limits the broadcast to receivers inside this app. The tag extra carries the
        // same counter that becomes this notification's tag.
        Intent flagIntent = new Intent("NOTIFICATION_NEED_DELETE");
        flagIntent.putExtra("tag",reqCode);
        flagIntent.setPackage(getContext().getPackageName());
        // The counter is the request code, so each notification keeps its own delete
        // PendingIntent: with one shared code, FLAG_UPDATE_CURRENT would give every earlier
        // notification's delete button the newest tag.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(getContext(),reqCode,flagIntent,PendingIntent.FLAG_UPDATE_CURRENT );

        // The share action is a plain-text ACTION_SEND wrapped in a chooser. With request code 0
        // and flags 0, a matching existing PendingIntent is reused as it is, which is fine here
        // because the shared text never changes.
        Intent intentContents = new Intent();
        intentContents.setAction(Intent.ACTION_SEND);
        intentContents.setType("text/plain");
        intentContents.putExtra(Intent.EXTRA_TEXT,"开发者大会活动开始啦，快一起来看看 https://developer.huawei.com/consumer/cn/");
        intentContents = Intent.createChooser(intentContents,"分享" );
        PendingIntent sharePendingIntent = PendingIntent.getActivity(getContext(),0,intentContents,0);


        notification
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.launcher_icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
        ;

        // The large icon follows the checkbox through isShowIcon. It is decoded from resources on
        // each send.
        if(isShowIcon){
            notification.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.right_icon));
        }

        // Action buttons are only added when EMUIInfo.getEMUIVersion() returns 21 or more;
        // otherwise the posted notification has none.
        if(EMUIInfo.getEMUIVersion()>= 21){
            Log.i(TAG, " emui 10");
            // Positions 0 and 1 open PushDetailActivity page 3, position 2 sends the delete
            // broadcast, and position 3 opens the share chooser. Any other position adds no
            // action. button1's action is added before button2's, which fixes their order.
            switch (selector1){
                case 0:
                    notification.addAction(R.drawable.circle_background,button1,pendingIntent);
                    break;

                case 1:
                    notification.addAction(R.drawable.circle_background,button1,pendingIntent);
                    break;

                case 2:
                    notification.addAction(R.drawable.circle_background,button1,deletePendingIntent);
                    break;

                case 3:
                    notification.addAction(R.drawable.circle_background,button1,sharePendingIntent);
                    break;
            }
            switch (selector2){
                case 0:
                    notification.addAction(R.drawable.circle_background,button2,pendingIntent);
                    break;

                case 1:
                    notification.addAction(R.drawable.circle_background,button2,pendingIntent);
                    break;

                case 2:
                    notification.addAction(R.drawable.circle_background,button2,deletePendingIntent);
                    break;

                case 3:
                    notification.addAction(R.drawable.circle_background,button2,sharePendingIntent);
                    break;
            }
        }

        Notification n =notification.build();
        // The assignment replaces every flag the builder set, leaving only auto-cancel.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // Uses the same tag scheme as the big-text screen: the counter string is the tag and the
        // id is 1. For example, counter 7 posts tag "7" and stores 8. commit is synchronous, so
        // the next send from either screen sees the new value.
        notificationManager.notify(String.valueOf(reqCode),1,n);
        editor.putInt("reqCode",reqCode+1);
        editor.commit();
        Toast.makeText(getContext(),getString(R.string.send_success_toast),Toast.LENGTH_SHORT).show();

    }
}
