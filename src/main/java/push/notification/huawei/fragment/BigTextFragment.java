/*
 * Lets the user write a title and body, see them in a live preview, and post them as an expandable
 * big-text notification whose tap opens PushDetailActivity with page 1. onActivityCreated must run
 * before any click, because it binds the views and opens the preferences that sendNotification
 * reads. Text watchers copy the trimmed input into title and content, and the checkbox switches
 * both the preview icon and isShowIcon. sendNotification turns that state into a notification and
 * posts it under a tag taken from a counter stored in preferences. It then advances the counter,
 * so each send adds a new notification instead of replacing the last one.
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

public class BigTextFragment extends Fragment implements View.OnClickListener {

    /**
     * The isReach preferences file is also opened by ButtonFragment with the same reqCode key, so
     * both screens draw their notification tags from one shared counter.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    EditText et_title;
    EditText et_content;
    CheckBox cb_add_icon;
    ImageView image_right;
    Button bt_default;
    Button bt_send;
    TextView tv_title;
    TextView tv_content;

    /**
     * These hold the last non-empty trimmed input. Clearing a field does not reset them, and
     * sendNotification falls back to the default strings only while they are still empty.
     */
    String title = "";
    String content = "";

    /**
     * Mirrors cb_add_icon, which starts checked. sendNotification reads it to decide whether to
     * attach the large icon.
     */
    Boolean isShowIcon =true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opened here rather than in a field initializer because getActivity() is only available
        // once the fragment is attached.
        sp = getActivity().getSharedPreferences("isReach",Activity.MODE_PRIVATE);
        editor = sp.edit();

        et_title = getView().findViewById(R.id.et_title);
        et_content = getView().findViewById(R.id.et_content);
        cb_add_icon = getView().findViewById(R.id.cb_add_icon);
        image_right = getView().findViewById(R.id.image_right);
        bt_default = getView().findViewById(R.id.bt_default);
        bt_send=getView().findViewById(R.id.bt_send);
        tv_title = getView().findViewById(R.id.tv_title);
        tv_content = getView().findViewById(R.id.tv_content);

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input is ignored, so the preview and title keep the
                // previous text. For example, typing "Hi" and then erasing it one character at a
                // time leaves title as "H", the last non-empty value.
                if(!et_title.getText().toString().trim().isEmpty()){
                    tv_title.setText(et_title.getText().toString().trim());
                    title = et_title.getText().toString().trim();
                }
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if(!et_content.getText().toString().trim().isEmpty()){
                    tv_content.setText(et_content.getText().toString().trim());
                    content = et_content.getText().toString().trim();
                }
            }
        });

        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard when the field loses focus. The null check covers a
                // missing input service.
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


        bt_default.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        // The box is checked before the listener is attached, so this call does not fire the
        // listener. isShowIcon already starts true to match.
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_default:
                // Setting the edit texts fires their watchers, which also store the defaults into
                // title and content. setChecked(true) fires the listener only when the box was
                // unchecked, and in that case it restores the icon.
                et_title.setText(getString(R.string.normal_text_title));
                et_content.setText(getString(R.string.big_message_content));
                tv_title.setText(getString(R.string.normal_text_title));
                tv_content.setText(getString(R.string.big_message_content));
                cb_add_icon.setChecked(true);
                break;
            case R.id.bt_send:
                sendNotification();
                break;
        }
    }

    private void sendNotification(){

        // The fallbacks apply only if nothing non-blank was ever typed, because the watchers never
        // clear these fields.
        if(title.isEmpty()){
            title =  getString(R.string.normal_text_title);
        }

        if(content.isEmpty()){
            content =  getString(R.string.big_message_content);
        }


        NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification;
        // Channels exist only from Android O onward. Creating the channel again on every send is
        // harmless, because re-creating an existing id does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(1), "channel_name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(getContext(), String.valueOf(1));
        } else {
            notification = new NotificationCompat.Builder(getContext());
        }

        Intent intent = new Intent(getContext(), PushDetailActivity.class);
        intent.putExtra("page",1);
        // Request code 1 with FLAG_UPDATE_CURRENT means every notification from this screen shares
        // one PendingIntent, whose extras are refreshed on each send.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // The big style shows the full content when the notification is expanded, while
        // setContentText supplies the collapsed single line.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(title)
                    .bigText(content);

        notification.setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.launcher_icon)
                    .setContentIntent(pendingIntent)
                    .setStyle(bigStyle);

        if(isShowIcon){
            notification.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.right_icon));
        }


        Notification n =notification.build();
        // The assignment replaces every flag the builder set instead of adding to them, so the
        // posted notification carries only auto-cancel.
        n.flags =Notification.FLAG_AUTO_CANCEL;
        // The tag is the counter and the id is fixed at 1, so each post has its own tag/id pair
        // and shows as a new notification. For example, a stored 4 posts tag "4" and saves 5.
        // commit writes synchronously, so the next send reads the new value.
        int reqCode = sp.getInt("reqCode",0);
        notificationManager.notify(String.valueOf(reqCode),1,n);
        editor.putInt("reqCode",reqCode+1);
        editor.commit();
        Toast.makeText(getContext(),getString(R.string.send_success_toast),Toast.LENGTH_SHORT).show();
    }
}
