/*
 * Shows the user's bound car plate number or lets them bind one. init fetches the user record.
 * When the record has no plate, the confirm field and the button are visible for entry. Once a
 * plate exists, the first field is centred, disabled and filled with it. Binding requires both
 * trimmed entries to be non-empty and equal, then calls the bind service and refetches the record
 * so the screen switches to the read-only state.
 */
package com.shop.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;

public class BindCarNoActivity extends BaseRootActivity {

    @BindView(R.id.etCarNo)
    EditText etCarNo;
    @BindView(R.id.etSureCarNo)
    EditText etSureCarNo;
    @BindView(R.id.btnSure)
    AppCompatButton btnSure;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_bind_car_no;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("我的车牌号码");
        getUserInfo();
    }

    private void getUserInfo(){
        HttpUtil.getUserBase(u.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserBase base = new Gson().fromJson(info,UserBase.class);
                // INVISIBLE rather than GONE keeps the hidden confirm field and button holding
                // their layout space.
                etSureCarNo.setVisibility(TextUtils.isEmpty(base.getCarCode()) ? View.VISIBLE : View.INVISIBLE);
                btnSure.setVisibility(TextUtils.isEmpty(base.getCarCode()) ? View.VISIBLE : View.INVISIBLE);
                if(!StringUtils.isEmpty(base.getCarCode())){
                    etCarNo.setGravity(Gravity.CENTER);
                    etCarNo.setEnabled(false);
                    etCarNo.setText(base.getCarCode());
                }
            }
        });
    }
    @OnClick({R.id.btnSure})
    public void click(View v){
        // The button reaches this method through the Butter Knife binding's click listener, and
        // the id check routes it to bindCarNo.
        if(v.getId() == R.id.btnSure){
            bindCarNo();
        }
    }


    private void bindCarNo(){
        // Both entries are trimmed before comparison, so " AB12" and "AB12" count as equal.
        String carNo = etCarNo.getText().toString().trim();
        String sureCarNo = etSureCarNo.getText().toString().trim();
        if(TextUtils.isEmpty(carNo)){
            ToastUtils.showShort("请输入车牌号");
            return;
        }
        if(TextUtils.isEmpty(sureCarNo)){
            ToastUtils.showShort("请再输入一次进行确认");
            return;
        }
        if(!carNo.equals(sureCarNo)){
            ToastUtils.showShort("两次输入不一致");
            return;
        }
        HttpUtil.bindCarNo(u.getUser_uid(), carNo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("绑定成功");
                // Refetching after success is what turns the form into the disabled single-field
                // display.
                getUserInfo();
            }
        });
    }
    @Override
    public void initToolbar() throws Exception {

    }
}
