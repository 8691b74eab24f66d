/*
 * Lets the user compose a plain-text notification with a title and one content line, shows a
 * preview on screen, and posts the notification when the send button is tapped. Text watchers
 * store the trimmed input in title and content, and sendNotification uses string resources for
 * whichever is still empty. The checkbox sets isShowIcon, which decides whether a large icon is
 * attached. A counter in the "isReach" preferences supplies a new notification tag on each send.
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
 * 普通文本样式的Fragment
 */

public class NormalTextFragment extends Fragment implements View.OnClickListener {
    Button bt_default,bt_send;
    CheckBox cb_add_icon;
    EditText et_title,et_content;
    ImageView image_right;
    TextView tv_title,tv_content,tv_size1,tv_size2;
    /**
     * Holds the last non-blank trimmed input. Empty means nothing has been typed yet, and
     * sendNotification then uses the default string.
     */
    String title="";
    String content="";
    Context context;
    /**
     * This file and its "reqCode" key are the same ones InboxFragment uses, so sends from either
     * fragment advance one shared counter.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Mirrors the checkbox and starts true to match the checked state set in onActivityCreated.
     */
    Boolean isShowIcon=true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_normal,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context=getActivity();

        sp=getActivity().getSharedPreferences("isReach",Activity.MODE_PRIVATE);
        editor=sp.edit();

        // getView() returns the view inflated in onCreateView, which already exists at this point.
        et_title=getView().findViewById(R.id.et_title);
        et_content=getView().findViewById(R.id.et_content);
        cb_add_icon=getView().findViewById(R.id.cb_add_icon);
        image_right=getView().findViewById(R.id.image_right);
        bt_default=getView().findViewById(R.id.bt_default);
        bt_send=getView().findViewById(R.id.bt_send);
        tv_title=getView().findViewById(R.id.tv_title);
        tv_content=getView().findViewById(R.id.tv_content);
        tv_size1=getView().findViewById(R.id.tv_size1);
        tv_size2=getView().findViewById(R.id.tv_size2);

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the raw length, including spaces. The 30 is displayed but not enforced
                // here.
                int length=et_title.getText().length();
                tv_size1.setText(length+"/"+30);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only or cleared input keeps the previous title and preview. For
                // example, after typing "A" and deleting it, "A" is still sent.
                if (!et_title.getText().toString().trim().isEmpty()){
                    tv_title.setText(et_title.getText().toString().trim());
                    title=et_title.getText().toString().trim();
                }
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length=et_content.getText().length();
                tv_size2.setText(length+"/"+30);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the content: blank input leaves the stored content and its preview
                // unchanged.
                if (!et_content.getText().toString().trim().isEmpty()){
                    tv_content.setText(et_content.getText().toString().trim());
                    content=et_content.getText().toString().trim();
                }
            }
        });

        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Closes the soft keyboard only when focus leaves this field, using the window
                // token of the view that lost focus.
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm!=null){
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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

        bt_default.setOnClickListener(this);
        bt_send.setOnClickListener(this);

        // The box is checked before the listener is attached, so the listener does not run here.
        // isShowIcon is already true.
        cb_add_icon.setChecked(true);
        cb_add_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
                // If the box was unchecked, this runs the listener, which shows the preview image
                // again and resets isShowIcon to true.
                cb_add_icon.setChecked(true);
                // setText fires the watchers, which also store these defaults in title and content
                // and update the length counters.
                et_title.setText(getString(R.string.normal_text_title));
                et_content.setText(getString(R.string.normal_text_content));
                tv_title.setText(getString(R.string.normal_text_title));
                tv_content.setText(getString(R.string.normal_text_content));
                break;
            case R.id.bt_send:
                sendNotification();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void sendNotification(){
        // The default is stored back into the field, so it keeps being used on later sends until
        // the user types non-blank text.
        if (title.isEmpty()){
            title=getString(R.string.normal_text_title);
        }
        if (content.isEmpty()){
            content=getString(R.string.normal_text_content);
        }

        NotificationManager notificationManager= (NotificationManager)
                getActivity().getSystemService(Context.NOTIFICATION_SERVICE);//通知管理器

        //8.0以上需要通过渠道去发送通知
        NotificationCompat.Builder builder;
        // The channel with id "1" is requested on every send and matches the id used by
        // InboxFragment. Versions below 8.0 use the builder without a channel.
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

        // page goes to PushDetailActivity as an extra and is also the request code. InboxFragment
        // uses 2, so the two fragments' PendingIntents do not match each other.
        // FLAG_UPDATE_CURRENT replaces the extras of this fragment's existing PendingIntent.
        int page=0;
        Intent intent=new Intent(getContext(),PushDetailActivity.class);
        intent.putExtra("page",page);
        PendingIntent pi = PendingIntent.getActivity(getContext(),page, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // No style is set, so the notification shows only this title and one line of content.
        builder.setContentTitle(title)//标题
                .setContentText(content)//文本内容
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.launcher_icon)
                .setContentIntent(pi);//设置内容的跳转

        // The large icon is decoded on each send, and only while the checkbox is checked.
        if (isShowIcon){//显示大图
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.right_icon));
        }

        Notification notification=builder.build();
        // The assignment replaces all flags the builder set.
        notification.flags=Notification.FLAG_AUTO_CANCEL;//自动消失的通知
        // The tag String.valueOf(reqCode) changes on every send while the id stays 1, so each send
        // adds a new notification. For example, the first send uses tag "0" and saves 1. commit
        // writes the new value synchronously.
        int reqCode=sp.getInt("reqCode",0);
        notificationManager.notify(String.valueOf(reqCode),1,notification);
        editor.putInt("reqCode",reqCode+1);
        editor.commit();

        Toast.makeText(getContext(),getString(R.string.send_success_toast),Toast.LENGTH_SHORT).show();
    }
}
