/*
 * Lets the user compose an inbox-style notification with a title and three lines, shows a preview
 * on screen, and posts the notification when the send button is tapped. Text watchers copy each
 * field's trimmed text into the preview views and into the title and content fields.
 * sendNotification later reads those fields and falls back to string resources for any that are
 * still empty. The checkbox sets isShowIcon, which decides whether a large icon is attached. A
 * counter kept in the "isReach" preferences gives each post a new tag, so earlier notifications
 * stay in the shade instead of being replaced.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import push.notification.huawei.PushDetailActivity;
import push.notification.huawei.R;

/**
 * 收件箱样式的Fragment
 */

public class InboxFragment extends Fragment implements View.OnClickListener {
    Button bt_send,bt_default;
    CheckBox cb_add_icon;
    EditText et_title,et_content1,et_content2,et_content3;
    ImageView image_right;
    TextView tv_title,tv_content1,tv_content2,tv_content3
    ,tv_size1,tv_size2,tv_size3,tv_size4;

    /**
     * Holds the last non-blank trimmed text typed into the matching field. It stays empty until
     * the user types something, and sendNotification replaces an empty value with the matching
     * default string.
     */
    String title="";
    String content1="";
    String content2="";
    String content3="";

    /**
     * Preferences file holding the "reqCode" counter across launches. The editor is created once
     * and reused on every send.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    /**
     * Mirrors the checkbox. It starts true to match the checked state set in onActivityCreated.
     */
    boolean isShowIcon=true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_inbox, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view from onCreateView exists by now, so getView() can be used for the lookups
        // below. NormalTextFragment uses the same file and "reqCode" key, so both fragments share
        // one counter.
        sp=getActivity().getSharedPreferences("isReach",Activity.MODE_PRIVATE);
        editor=sp.edit();

        et_title=getView().findViewById(R.id.et_title);
        et_content1=getView().findViewById(R.id.et_content1);
        et_content2=getView().findViewById(R.id.et_content2);
        et_content3=getView().findViewById(R.id.et_content3);
        cb_add_icon=getView().findViewById(R.id.cb_add_icon);
        image_right=getView().findViewById(R.id.image_right);
        bt_default=getView().findViewById(R.id.bt_default);
        bt_send=getView().findViewById(R.id.bt_send);
        tv_title=getView().findViewById(R.id.tv_title);
        tv_content1=getView().findViewById(R.id.tv_content1);
        tv_content2=getView().findViewById(R.id.tv_content2);
        tv_content3=getView().findViewById(R.id.tv_content3);
        tv_size1=getView().findViewById(R.id.tv_size1);
        tv_size2=getView().findViewById(R.id.tv_size2);
        tv_size3=getView().findViewById(R.id.tv_size3);
        tv_size4=getView().findViewById(R.id.tv_size4);


        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw, untrimmed length, so spaces are included. The 30 is only
                // displayed and is not enforced here.
                int length=et_title.getText().length();
                tv_size1.setText(length+"/"+30);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input is ignored, so clearing the field leaves the previous value in both
                // the preview and the title field. For example, typing "Hi" and then deleting it
                // still sends "Hi".
                if (!et_title.getText().toString().trim().isEmpty()){
                    tv_title.setText(et_title.getText().toString().trim());
                    title=et_title.getText().toString().trim();
                }
            }
        });

        et_content1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length=et_content1.getText().length();
                tv_size2.setText(length+"/"+30);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the title: whitespace-only text leaves content1 and its preview at
                // their previous values.
                if (!et_content1.getText().toString().trim().isEmpty()){
                    tv_content1.setText(et_content1.getText().toString().trim());
                    content1=et_content1.getText().toString().trim();
                }
            }
        });

        et_content2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length=et_content2.getText().length();
                tv_size3.setText(length+"/"+30);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same blank-input rule, applied to content2.
                if (!et_content2.getText().toString().trim().isEmpty()){
                    tv_content2.setText(et_content2.getText().toString().trim());
                    content2=et_content2.getText().toString().trim();
                }
            }
        });

        et_content3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length=et_content3.getText().length();
                tv_size4.setText(length+"/"+30);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same blank-input rule, applied to content3.
                if (!et_content3.getText().toString().trim().isEmpty()){
                    tv_content3.setText(et_content3.getText().toString().trim());
                    content3=et_content3.getText().toString().trim();
                }
            }
        });

        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    // Runs only when focus leaves the field. The token of the view that lost focus
                    // identifies the window whose keyboard is closed.
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm!=null){
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        et_content1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm!=null){
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        et_content2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm!=null){
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        et_content3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm!=null){
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // Both buttons are routed to onClick, which tells them apart by view id.
        bt_default.setOnClickListener(this);
        bt_send.setOnClickListener(this);

        // The box is checked before the listener is attached, so this call does not run the
        // listener. isShowIcon is already true, which keeps the two in step.
        cb_add_icon.setChecked(true);
        cb_add_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the preview image and the flag used by sendNotification in agreement.
                if (isChecked){
                    image_right.setVisibility(View.VISIBLE);
                    isShowIcon=true;
                }else{
                    image_right.setVisibility(View.GONE);
                    isShowIcon=false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch(id){
            case R.id.bt_default:
                // setText fires the watchers above, which also store these defaults in title and
                // content1 to content3 and refresh the length counters.
                et_title.setText(getString(R.string.inbox_text_title));
                et_content1.setText(getString(R.string.inbox_text_content1));
                et_content2.setText(getString(R.string.inbox_text_content2));
                et_content3.setText(getString(R.string.inbox_text_content3));
                tv_title.setText(getString(R.string.inbox_text_title));
                tv_content1.setText(getString(R.string.inbox_text_content1));
                tv_content2.setText(getString(R.string.inbox_text_content2));
                tv_content3.setText(getString(R.string.inbox_text_content3));
                // If the box was unchecked, this runs the checkbox listener, which shows the
                // preview icon again and sets isShowIcon to true.
                cb_add_icon.setChecked(true);
                break;
            case R.id.bt_send:
                sendNotification();
                break;
        }
    }

    private void sendNotification(){
        // The fallback is written back into the field, so after one send with an empty field the
        // default keeps being used on later sends.
        if (title.isEmpty()){
            title=getString(R.string.inbox_text_title);
        }
        if (content1.isEmpty()){
            content1=getString(R.string.inbox_text_content1);
        }
        if (content2.isEmpty()){
            content2=getString(R.string.inbox_text_content2);
        }
        if (content3.isEmpty()){
            content3=getString(R.string.inbox_text_content3);
        }

        NotificationManager notificationManager= (NotificationManager)
                getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        // Notification channels apply from Android 8.0 onward. The channel with id "1" is
        // requested on every send, and both fragments use that same id. Older versions build
        // without a channel.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            int channelId=1;
            String channelName="channel_name";
            int importance=NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel(String.valueOf(channelId),channelName,importance);
            notificationManager.createNotificationChannel(channel);
            builder=new NotificationCompat.Builder(getContext(),String.valueOf(channelId));
        }else{
            builder=new NotificationCompat.Builder(getContext());
        }

        // page is passed to PushDetailActivity as an extra and also serves as the PendingIntent
        // request code. NormalTextFragment uses 0, so the two fragments get separate
        // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras of the matching PendingIntent
        // on each send.
        int page=2;
        Intent intent=new Intent(getContext(),PushDetailActivity.class);
        intent.putExtra("page",page);
        PendingIntent pi = PendingIntent.getActivity(getContext(),page, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The expanded notification shows this big title and the three lines. The collapsed
        // notification uses the title and content1 set on the builder below.
        NotificationCompat.InboxStyle style=new NotificationCompat.InboxStyle()//收件箱样式
                .setBigContentTitle(title)//标题
                .addLine(content1)//文本内容1
                .addLine(content2)//文本内容2
                .addLine(content3);//文本内容3

        // The time is set to the moment of sending, and tapping the notification opens
        // PushDetailActivity through pi.
        builder.setContentTitle(title)
                .setContentText(content1)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.launcher_icon)
                .setContentIntent(pi)//设置通知跳转
                .setStyle(style);

        // The large icon is decoded from resources on each send, and only while the checkbox is
        // checked.
        if (isShowIcon){//显示右侧大图
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.right_icon));
        }

        Notification notification=builder.build();
        // A tap dismisses the notification. The assignment replaces every flag the builder set.
        notification.flags=Notification.FLAG_AUTO_CANCEL;//自动消失的通知
        // Each post uses the tag String.valueOf(reqCode) with id 1. Because the tag changes on
        // every send ("0", then "1", and so on), a new send adds a notification instead of
        // replacing the last one. commit writes the incremented counter synchronously before the
        // toast is shown.
        int reqCode=sp.getInt("reqCode",0);
        notificationManager.notify(String.valueOf(reqCode),1,notification);
        editor.putInt("reqCode",reqCode+1);
        editor.commit();

        Toast.makeText(getContext(),getString(R.string.send_success_toast),Toast.LENGTH_SHORT).show();
    }
}
