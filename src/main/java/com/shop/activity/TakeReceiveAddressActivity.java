/*
 * Lets the user enter one end of an order (an address, a contact name and a phone number) and
 * hands the chosen location back to the caller. The caller launches it for a result, and the type
 * extra sets the title text. Tapping the address opens a location picker (request 1012), whose
 * result is stored in locationMeta and shown. The address-book icon first goes through a
 * permission request and then opens the contacts picker, whose result fills the name and phone
 * through getPhoneContacts. Save returns locationMeta under "data" and closes the screen.
 */
package com.shop.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsatec.android.widget.CustomeTitleBar;
import com.shop.adapter.CityRunAddressAdapter;
import com.zenverio.im.R;
import com.yk.shopping.permissionManager.PermissionManager;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TakeReceiveAddressActivity extends BaseRootActivity {
    @BindView(butterknife.R.id.title)
    CustomeTitleBar title;
    @BindView(R.id.viewTopBg)
    View viewTopBg;
    @BindView(R.id.tvAddressTitle)
    TextView tvAddressTitle;
    @BindView(R.id.tvAddressStar)
    TextView tvAddressStar;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvDetailAddress)
    TextView tvDetailAddress;
    @BindView(R.id.etDetailAddress)
    EditText etDetailAddress;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.ivAddressBook)
    ImageView ivAddressBook;
    @BindView(R.id.tvPhoneTitle)
    TextView tvPhoneTitle;
    @BindView(R.id.tvPhoneTitleStar)
    TextView tvPhoneTitleStar;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPhoneExt)
    EditText etPhoneExt;
    @BindView(R.id.btnSaveAndUse)
    AppCompatButton btnSaveAndUse;
    @BindView(R.id.viewLineBottom)
    View viewLineBottom;
    @BindView(R.id.tvCommonAddress)
    TextView tvCommonAddress;
    @BindView(R.id.rvAddress)
    RecyclerView rvAddress;

    /**
     * Request code for the contacts picker; onActivityResult matches it to fill the name and
     * phone.
     */
    private static final int CONTACTS_PEOPLE = 0x28;
    /**
     * Passed to setResult as the result code, not used as a request code.
     */
    private static final int CHOOSE_ADDRESS = 0x27;

    /**
     * 1 selects the first title; any other value selects the second.
     */
    private int type;
    /**
     * Stays null until the location picker returns data, so saving earlier puts null under "data".
     */
    private LocationMeta locationMeta;

    @Override
    public int setInflateId() {
        customeTitleBarResId = butterknife.R.id.title;
        return R.layout.activity_take_receive_address;
    }

    /**
     * Starts clazz, which need not be this class; the caller gets the result in its own
     * onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, Class clazz, int type, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void init() throws Exception {
        // A missing extra defaults to 1, giving the first title.
        type = getIntent().getIntExtra("type", 1);
        getCustomeTitleBar().setText(type == 1 ? "取件地址" : "收件地址");
        // Ten empty strings, so the adapter shows ten rows.
        List l = new ArrayList();
        for (int i = 0; i < 10; i++) {
            l.add("");
        }
        rvAddress.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        CityRunAddressAdapter adapter = new CityRunAddressAdapter(this, l);
        rvAddress.setAdapter(adapter);
    }

    @OnClick({R.id.ivAddressBook, R.id.tvAddress, R.id.btnSaveAndUse})
    public void click(View view) {
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.tvAddress:
                Intent intent = IntentFactory.createGetLocationActivityIntent(this);
                // 1012 is written out as a literal and matched the same way in onActivityResult.
                startActivityForResult(intent, 1012);
                break;
            case R.id.ivAddressBook:
                // The contacts picker opens only inside the observer's update, which runs when the
                // permission manager calls it.
                PermissionManager.requestPermission_AddressBook(this, new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        Uri uri = ContactsContract.Contacts.CONTENT_URI;
                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                        startActivityForResult(intent, CONTACTS_PEOPLE);
                    }
                }, null);
                break;
            case R.id.btnSaveAndUse:
                // Reuses the launching intent as the result, so the caller gets "type" back along
                // with "data".
                Intent intent1 = getIntent();
                intent1.putExtra("data", locationMeta);
                setResult(CHOOSE_ADDRESS, intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Without a result intent there is no contact to read, so the fields are left as they
            // were.
            case CONTACTS_PEOPLE:
                if (data == null) {
                    return;
                }
                //解析返回的Uri,Uri中包含了所有联系人信息
                Uri uri_people = data.getData();
                String[] contactInfo = getPhoneContacts(uri_people);
                // Index 0 is the display name and index 1 the first phone number; index 1 is null
                // when the contact has no number.
                etName.setText(contactInfo[0]);
                etPhone.setText(contactInfo[1]);
                break;
            case 1012:
                if (data != null) {
                    // The picker must supply the location under "selected_location"; it is kept
                    // whole for the save button.
                    locationMeta = (LocationMeta) data.getSerializableExtra("selected_location");
                    String address_title = locationMeta.getLocationTitle();
                    String location_longitude = String.valueOf(locationMeta.getLongitude());
                    String location_latitube = String.valueOf(locationMeta.getLatitude());
                    // Only the location title is shown; the coordinates stay inside locationMeta.
                    tvAddress.setText(address_title);
                }
                break;
        }
    }
    //读取通讯录的姓名和号码
    private String[] getPhoneContacts(Uri uri) {
        // Both slots start null and are filled only if the matching rows exist.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // Reads the first row of the picked contact's URI, which holds the name and _ID.
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Looks up that contact's phone rows by CONTACT_ID and takes the first number found.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                // The phone cursor is closed before the contact cursor, and it is closed whether
                // or not a row was found.
                phone.close();
            }
            cursor.close();
        } else {
            // Returned when the contact query itself yields no cursor.
            return null;
        }
        return contact;
    }


    @Override
    public void initToolbar() throws Exception {
    }
}
