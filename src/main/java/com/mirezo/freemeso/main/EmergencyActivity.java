/*
 * Lists the current user's stored emergency contacts and texts an SOS message, with the last known
 * location, to each of them. onCreate gets the default SmsManager, binds the views, loads the
 * contacts and registers sendMessage for the sent-status broadcast; onDestroy unregisters it.
 * Adding a contact through a dialog and removing one by long press both write ContactsModel rows
 * and then call initData to rebuild the list. Sending builds the text in onClick and passes it to
 * sendSMS. The receiver reports each send result and closes the screen on the first success.
 */
package com.mirezo.freemeso.main;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.mirezo.freemeso.adapter.ContactsAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ContactsModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.LocationUtil;
import com.mirezo.freemeso.util.StatusBarUtils;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.MyListView;
import com.mirezo.freemeso.view.dialog.AddPeopleDialog;
import com.mirezo.freemeso.view.dialog.DeleteDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class EmergencyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_img;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_go;
    private TextView tv_add;
    private LinearLayout ll_label;
    private TextView tv_add_people;
    private MyListView mylist;
    private SmsManager sManager;

    /**
     * Action names used for the sent and delivered PendingIntents; only the sent action has a
     * receiver registered here.
     */
    String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    private ContactsAdapter contactsAdapter;
    public static final Uri SMS_URI = Uri.parse("content://sms/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.blue); //设置状态栏颜色
        StatusBarUtils.setLightStatusBar(this, false); //字体颜色设置为白色
        setContentView(R.layout.activity_emergency);
        //获取短信管理器
        sManager = SmsManager.getDefault();
        initView();
        initData();
        // Paired with unregisterReceiver in onDestroy. Without that call the receiver would
        // outlive the activity.
        registerReceiver(sendMessage, new IntentFilter(SENT_SMS_ACTION));
    }

    /**
     * 处理短信发送状态的广播接收者
     */
    BroadcastReceiver sendMessage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result code is the outcome of the send that fired the sent PendingIntent. The
            // first RESULT_OK finishes the activity, so with several contacts or parts, later
            // results may arrive after the screen has closed. Every other code shows the failure
            // toast.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    ToastUtil.showToast("发送成功");
                    finish();
                    break;
                default:
                    ToastUtil.showToast("发送失败");
                    break;
            }
        }
    };


    private void initView() {
        iv_img = findViewById(R.id.iv_img);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        tv_go = findViewById(R.id.tv_go);
        tv_add = findViewById(R.id.tv_add);
        ll_label = findViewById(R.id.ll_label);
        tv_add_people = findViewById(R.id.tv_add_people);
        mylist = findViewById(R.id.mylist);
        tv_add.setOnClickListener(this);
        tv_go.setOnClickListener(this);
        tv_add_people.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        // Loads the contacts for ConstantValues.CURRENT_UID. When the result is null or empty, the
        // add-people prompt is shown instead of being hidden.
        Vector<ContactsModel> datas = ContactsModel.quearyAllByUID(ConstantValues.CURRENT_UID);
        if (datas != null && datas.size() > 0) {
            tv_add_people.setVisibility(View.GONE);
        } else {
            tv_add_people.setVisibility(View.VISIBLE);
        }
        // Each call makes a new adapter and listener. This is how the list refreshes after an
        // insert or a delete.
        contactsAdapter = new ContactsAdapter(EmergencyActivity.this, datas);
        mylist.setAdapter(contactsAdapter);
        mylist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DeleteDialog deleteDialog = new DeleteDialog(EmergencyActivity.this, "确认删除此联系人么？");
                deleteDialog.setonStartCallback(new DeleteDialog.Callback() {
                    @Override
                    public void onDelete() {
                        // Removes the contact at the pressed position in the current adapter's
                        // data, then reloads everything through initData.
                        ContactsModel.deleteByid(contactsAdapter.getmDatas().get(position));
                        initData();
                    }
                });
                deleteDialog.show();
                // Returning false leaves the long press unconsumed, so a normal item click may
                // also be delivered.
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
            case R.id.tv_add_people:
                AddPeopleDialog dialog = new AddPeopleDialog(this);
                dialog.show();
                dialog.setICallBack(new AddPeopleDialog.ICallBack() {
                    @Override
                    public void onCall(String name, String phone) {
                        ContactsModel contactsModel = new ContactsModel();
                        contactsModel.setContacts_name(name);
                        contactsModel.setContacts_phone_number(phone);
                        contactsModel.setUid(ConstantValues.CURRENT_UID);
                        Vector<ContactsModel> datas = ContactsModel.quearyMOdel(contactsModel);
                        if (datas != null && datas.size() > 0) {
                            ToastUtil.showToast("紧急联系人已经添加了");
                        } else {
                            ContactsModel.insert(contactsModel);
                            dialog.dismiss();
                            initData();
                        }
                    }
                });
                break;
            case R.id.tv_go:
                AMapLocation loc = LocationUtil.getInstance().getmCurrentLocation();
                // Location text is added only when LocationUtil has a fix. Example: longitude
                // 113.3 and latitude 23.1 append "东经：113.3北纬:23.1地址:" plus the address. With no
                // fix, the fixed greeting is sent alone.
                String content = "您好：紧急情况发送SOS" + ((loc != null) ? "东经：" + loc.getLongitude() + "北纬:" + loc.getLatitude() + "地址:" + loc.getAddress() : "");
                Vector<ContactsModel> datas = ContactsModel.quearyAllByUID(ConstantValues.CURRENT_UID);
                if (datas != null && datas.size() > 0) {
                    Set<String> strings = new HashSet<>();
                    for (ContactsModel c : datas) {
                        strings.add(c.getContacts_phone_number());
                    }
                    // The "sending" toast appears as soon as the messages are handed off; the real
                    // outcome arrives later through sendMessage.
                    sendSMS(datas, content);
                    ToastUtil.showToast("短信发送中...");
                } else {
                    ToastUtil.showToast("没有紧急联系人");
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(sendMessage);
    }

    /**
     * Both PendingIntents use request code 0 and no flags. divideMessage splits the text into
     * parts that each fit one SMS. nCopies builds lists that repeat the same intent once per part,
     * matching the part count. Example: 3 parts give three identical sent intents and three
     * identical delivery intents.
     */
    public void sendSMS(Vector<ContactsModel> phone, String content) {
        PendingIntent sentPendingIntent =  PendingIntent.getBroadcast(EmergencyActivity.this, 0, new Intent(SENT_SMS_ACTION), 0);
        // create the delivery pendingIntent parameter
        PendingIntent deliverPendingIntent = PendingIntent.getBroadcast(EmergencyActivity.this, 0, new Intent(DELIVERED_SMS_ACTION), 0);
        // A text longer than one message goes out in parts.
        ArrayList<String> parts = sManager.divideMessage(content);
        for (ContactsModel contactsModel:phone) {
            // One send is made per stored contact, in list order.
            sManager.sendMultipartTextMessage(contactsModel.getContacts_phone_number(), null, parts,
                    new ArrayList<>(Collections.nCopies(parts.size(), sentPendingIntent)), new ArrayList<>(Collections.nCopies(parts.size(), deliverPendingIntent)));
        }
    }

    /**
     * Opens the messaging app with the number and body filled in. This happens only when
     * PhoneNumberUtils accepts the number as a global phone number; any other number does nothing.
     */
    public void doSendSMSTo(String phoneNumber, String message) {
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }
}
