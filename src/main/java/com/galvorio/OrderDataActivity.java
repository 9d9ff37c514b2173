/*
 * Collects a consultation request for a doctor, takes payment, and submits it. The doctor,
 * optional schedule slot and consultation type arrive as intent extras; the patient comes back
 * from a picker activity; optional images or one video are gathered in a grid. Submitting runs a
 * strict chain: field checks, pay-password check, apply (paid order) → uploadFile → commit, with
 * finalMoney, order and picUrl carrying results between the asynchronous steps. imagePathsList is
 * the grid model shared by the picker, preview and upload code. A separate helper sends add-friend
 * and agreement messages over IM and then refreshes the roster.
 */
package com.galvorio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.DoctorListBean;
import com.galvorio.bean.MyPatientBean;
import com.galvorio.bean.TableBean;
import com.galvorio.utils.TableUtils;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.dynamic.adapter.DynamicPostAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicPostBean;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.dynamic.utils.VideoPreviewDialog;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.network.im.SendDataHelper;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.widgets.MyGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Form screen whose grid items are DynamicPostBean entries typed -1 (the add tile), 1 (image) or 2
 * (video). The base class calls setInflateId and init, and this class handles the grid, the
 * pickers and the payment chain.
 */
public class OrderDataActivity extends BaseDataLoadActivity implements OnRecyclerMultipleClickListener, View.OnClickListener {
    private EditText tv2;
    private TextView tvName;
    private TextView tv3;
    private EditText etDesc;
    /**
     * Set only when the patient picker returns under request code 1021. commit reads its id and
     * phone.
     */
    private MyPatientBean myPatientBean;
    private DoctorListBean mBean;
    private TextView tvNum;
    private MyGridView myGridView;
    private DynamicPostAdapter adapter;
    /**
     * Grid model. When present, the -1 add tile is kept as the last entry so that new picks are
     * appended before it.
     */
    ArrayList<DynamicPostBean> imagePathsList = new ArrayList<>();
    /**
     * Cap on real items. The add tile is appended only while the list holds fewer than nine
     * entries.
     */
    private static final int INT_MAXSIZE_IMG = 9;
    private static final int REQUEST_PREVIEW_CODE = 20;
    /**
     * Set when the upload callback parses a success response. onFinish reads it to decide whether
     * to show the failure toast.
     */
    private boolean mImgSuc;
    private RosterElementEntity localUser = null;
    /**
     * Rebuilt on every upload from the type-1 entries of imagePathsList, so video entries are not
     * uploaded.
     */
    private List<String> stringImgList;
    /**
     * Comma-joined list of uploaded image URLs, sent as imageUrl. It stays null if no upload has
     * succeeded.
     */
    private String picUrl;
    private TableBean tableBean;
    /**
     * Consultation type from the intent, defaulting to 1. It picks the price field and is sent as
     * typeOfConsultation.
     */
    private int select;
    /**
     * Server-returned info from the paid-order call, forwarded by commit as the order parameter.
     */
    private String order;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_order_data;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("填写问诊资料");
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Gson returns null for a null string, so mBean and tableBean are null when the extras are
        // missing. commit and its success branch check tableBean for exactly that case.
        String bean = getIntent().getStringExtra("bean");
        mBean = new Gson().fromJson(bean, DoctorListBean.class);
        String table = getIntent().getStringExtra("table");
        tableBean = new Gson().fromJson(table, TableBean.class);
        select = getIntent().getIntExtra("select", 1);
        tvNum = findViewById(com.zenverio.im.R.id.tvNum);
        myGridView = findViewById(com.zenverio.im.R.id.myGridView);
        // Seeds the grid with only the add tile, so the first tap opens the picker.
        imagePathsList.add(new DynamicPostBean(-1));
        adapter = new DynamicPostAdapter(imagePathsList, this);


        tvName = findViewById(com.zenverio.im.R.id.tvName);
        tv2 = findViewById(com.zenverio.im.R.id.tv2);
        tv3 = findViewById(com.zenverio.im.R.id.tv3);
        etDesc = findViewById(com.zenverio.im.R.id.etDesc);

        // After the adapter deletes an item, hasSelectImg goes back to false before the next
        // chooseImages call.
        adapter.setActionListenter(new DynamicPostAdapter.ActionListenter() {
            @Override
            public void onDelecteComplete() {
                hasSelectImg = false;
            }
        });

        myGridView.setAdapter(adapter);
        // A tap on the add tile requests camera and audio permission and then opens the picker. A
        // tap on any other tile opens a preview.
        myGridView.setOnItemClickListener((parent, view1, position, id) -> {
            DynamicPostBean bean1 = (DynamicPostBean) parent.getItemAtPosition(position);
            if (bean1.getType() == -1) {
                PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(this, new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // The remaining slots are 10 minus the list size, which includes the add
                        // tile. For example, 3 images plus the tile gives 10 - 4 = 6, so the total
                        // stays at nine.
                        int maxCout = 10;
                        maxCout = maxCout - imagePathsList.size();
                        chooseImages(maxCout, true, false, hasSelectImg);
                    }
                }, null);
            } else {
                toPickPhoto(position, bean1);
            }

        });


        // Validation stops at the first failure with a toast, checking in order: patient, ID card,
        // phone, a non-empty description, then a description of at least 10 characters.
        findViewById(com.zenverio.im.R.id.tvAdd).setOnClickListener(v1 -> {
            if (StringUtils.isEmpty(tvName.getText().toString().trim())) {
                ToastUtils.showShort("请选择患者");
                return;
            }
            if (StringUtils.isEmpty(tv2.getText().toString())) {
                ToastUtils.showShort("请填写身份证号");
                return;
            }
            if (StringUtils.isEmpty(tv3.getText().toString())) {
                ToastUtils.showShort("请填写手机号");
                return;
            }
            if (StringUtils.isEmpty(etDesc.getText().toString())) {
                ToastUtils.showShort("请填写病情描述");
                return;
            }
            // The check counts Java chars, so any 10 characters pass, not only Chinese ones.
            if (etDesc.getText().toString().length() < 10) {
                ToastUtils.showShort("病情描述至少10个汉字");
                return;
            }
            // finalMoney is a field because the password callback and commit read it later. For
            // example, select == 2 takes mBean.getAudio() with the audio label. Any value other
            // than 1 to 3 keeps "0" and the generic pay label.
            finalMoney = "0";
            String action = "支付";
            if (select == 1) {
                finalMoney = mBean.getImageText();
                action = "图文问诊";
            } else if (select == 2) {
                finalMoney = mBean.getAudio();
                action = "音频问诊";

            } else if (select == 3) {
                finalMoney = mBean.getVideo();
                action = "视频问诊";

            }
            PayPasswordVerifyDialog verifyDialog = new PayPasswordVerifyDialog(OrderDataActivity.this);

            verifyDialog.setAction(action);
            verifyDialog.setMoney(finalMoney);
            // When the PIN entry completes, the keyboard is hidden and the MD5 of the PIN is
            // checked on the server. Only an info value equal to "1" proceeds to apply; anything
            // else shows a wrong-password toast.
            verifyDialog.setOnInputFinishListener(pwd -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(verifyDialog.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                HttpUtil.isPws(localUser.getUser_uid(), Md5Util.md5(pwd), Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (info.equals("1")) {
                            apply(finalMoney);
                        } else {
                            ToastUtils.showShort("密码错误");
                        }
                    }
                });
            });
            // Any exception thrown by show is caught and discarded, so the click handler still
            // returns normally.
            try {
                verifyDialog.show();
            } catch (Exception e) {

            }


        });


        // Opens the patient list with stats = 1 under request code 1021; the chosen patient comes
        // back in onActivityResult.
        tvName.setOnClickListener(v1 -> {
            Intent i2 = new Intent(this, MyPatientActivity.class);
            i2.putExtra("stats", 1);
            startActivityForResult(i2, 1021);
        });

        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the running character count over 20, which is a different number from the
                // 10-character minimum enforced on submit.
                tvNum.setText(s.toString().length() + "/20");
            }
        });

        OtherUtil.checkHasPayPassword(localUser.getUser_uid(), OrderDataActivity.this);
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    public void onclick(int position, int viewtype) {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent is ignored whatever its code, so cancelled pickers leave the
        // form unchanged.
        if (data == null) return;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The preview result replaces the whole grid with the returned paths as images.
                // The add tile goes back on while fewer than nine remain; for example, 4 paths
                // give 5 entries and 9 paths give 9.
                case REQUEST_PREVIEW_CODE: {
                    ArrayList<String> pathList = data.getStringArrayListExtra("pathList_result");
                    if (imagePathsList != null)
                        imagePathsList.clear();

                    for (String imagePath : pathList) {
                        imagePathsList.add(new DynamicPostBean(1, imagePath));
                    }
                    int size = imagePathsList.size();
                    if (imagePathsList.size() < INT_MAXSIZE_IMG) {
                        imagePathsList.add(new DynamicPostBean(-1));
                    }
                    if (adapter == null) {
                        adapter = new DynamicPostAdapter(imagePathsList, this);
                        myGridView.setAdapter(adapter);
                    } else {
                        adapter.setList(imagePathsList);
                    }
                    break;
                }
                // Fills the patient display from the picker JSON: name, sex ("0" shows 男, anything
                // else 女) and the age computed from the birthday. The phone goes into tv3, while
                // the ID card stays manual.
                case 1021:
                    String bean = data.getStringExtra("bean");
                    myPatientBean = new Gson().fromJson(bean, MyPatientBean.class);
                    tvName.setText(myPatientBean.getName() + "　" + (myPatientBean.getSex().equals("0") ? "男" : "女") + "　" + TableUtils.getAge(myPatientBean.getBirthday()));
                    tv3.setText(myPatientBean.getPhone());
                    break;
                // Picker result under request code 4099, read through Matisse as both item list
                // and path list.
                case 4099:

                    updateGridView(Matisse.obtainResultList(data), Matisse.obtainPathResult(data));
                    break;
            }
        }
    }


    /**
     * Amount chosen at submit time and reused by apply's caller and by commit's money parameter.
     */
    String finalMoney;

    /**
     * First network step after the password check. A non-empty info is stored as order and starts
     * the upload. Empty info ends the chain with no message, and errors show the server message.
     */
    final void apply(String money) {
        HttpClient.getInstance().post("doctor/appointmentConsultationPaid", Tag)
                .params("money", money)
                .params("toUserId", mBean.getUserId())
                .params("userId", localUser.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            order = info;
                            uploadFile();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Second step. With at least one image it uploads the files and then commits from onFinish, so
     * commit runs whether the upload succeeded or failed. With no images it commits straight away.
     */
    private void uploadFile() {
        if (stringImgList == null) {
            stringImgList = new ArrayList<>();
        } else {
            stringImgList.clear();
        }
        for (DynamicPostBean bean : imagePathsList) {
            if (bean.getType() == 1) {
                stringImgList.add(bean.getUrl());
            }
        }
        List<File> list = new ArrayList<>();

        if (stringImgList != null && stringImgList.size() > 0) {
            for (String path : stringImgList) {
                list.add(new File(path));

            }
            HttpUtil.postFile(list, Tag, new HttpCallback(this, true) {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    LogUtil.e("===postfile===" + info);
                    if (this.isSuccessCode(code)) {
                        List<FileBean> beans = JSON.parseArray(info, FileBean.class);
                        mImgSuc = true;
                        StringBuilder imgUrl = new StringBuilder();
                        // Joins the returned URLs with commas and no trailing separator; for
                        // example, beans with a and b give "a,b".
                        for (int i = 0; i < beans.size(); i++) {
                            imgUrl.append(beans.get(i).getImgUrl());
                            if (i != beans.size() - 1) {
                                imgUrl.append(",");
                            }
                        }
                        picUrl = imgUrl.toString();
                        LogUtil.e("postfile==picUrl=" + picUrl);
                    }
                }


                @Override
                public void onFinish() {
                    super.onFinish();
                    LogUtil.e("postfile==" + "onFinish=");
                    if (!mImgSuc) {
                        ToastUtils.showShort("图片上传失败");
                    }
                    commit();
                }
            });
        } else {
            commit();
        }

    }

    /**
     * Final step. Without a schedule slot, time is sent as 0 and both appointment strings as
     * empty. On success it opens OrderSuccessActivity with the response when a slot exists,
     * otherwise the consultation record list, and then closes this screen.
     */
    private void commit() {
        int time = 0;
        String appointment = "";
        String appointmentTime = "";
        if (tableBean != null) {
            time = tableBean.getTime();
            appointment = tableBean.getCreateTime();
            appointmentTime = tableBean.getAppointmentTime();
        }
        HttpClient.getInstance().post("doctor/appointmentConsultation", Tag)
                .params("userId", localUser.getUser_uid())
                .params("patientId", myPatientBean.getId())
                .params("idCard", tv2.getText().toString())
                .params("desc", etDesc.getText().toString())
                .params("doctorId", mBean.getUserId())
                .params("phone", myPatientBean.getPhone())
                .params("imageUrl", picUrl)
                .params("time", time)
                .params("typeOfConsultation", select)
                .params("appointment", appointment)
                .params("appointmentTime", appointmentTime)
                .params("order", order)
                .params("money", finalMoney)
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (tableBean != null) {
                            startActivity(new Intent(OrderDataActivity.this, OrderSuccessActivity.class).putExtra("bean", info));
                        } else {
                            startActivity(new Intent(OrderDataActivity.this, ConsultationRecordActivity.class));
                        }
                        finish();
                    }


                });
    }


    /**
     * Merges new picks into the grid. If the first entry is a video, no add tile is appended and
     * hasSelectImg becomes false. Otherwise the tile is re-added while fewer than nine entries
     * remain, and hasSelectImg becomes true.
     */
    private void updateGridView(List<Item> selectedItems, List<String> mItemPathResultList) {
        boolean hasVideo = false;
        asDynamicPostList(selectedItems, mItemPathResultList);
        int listSize = imagePathsList.size();
        int size = imagePathsList.size();
        if (size > 0 && imagePathsList.get(0).getType() == 2) {
            hasVideo = true;
        }
        if (!hasVideo && size < INT_MAXSIZE_IMG) {
            imagePathsList.add(new DynamicPostBean(-1));
        }
        hasSelectImg = !hasVideo;

        if (adapter == null) {
            adapter = new DynamicPostAdapter(imagePathsList, this);
            myGridView.setAdapter(adapter);
        } else {
            adapter.setList(imagePathsList);
        }
    }

    /**
     * Removes a trailing add tile before appending, so that updateGridView can put it back at the
     * end.
     */
    private void asDynamicPostList(List<Item> selectedItems, List<String> mItemPathResultList) {
        if (imagePathsList == null) {
            imagePathsList = new ArrayList<>();
        } else {
            int size = imagePathsList.size();
            if (size > 0 && imagePathsList.get(size - 1).getType() == -1) {
                imagePathsList.remove(size - 1);
            }
        }

        // Capture items are skipped. Other items are resolved from their content URI to a file
        // path and typed 2 for video or 1 for image. Without an item list, only the first path of
        // the path list is added.
        if (selectedItems != null) {
            for (Item item : selectedItems) {
                if (!item.isCapture()) {
                    imagePathsList.add(new DynamicPostBean(item.isVideo() ? 2 : 1,
                            PathUtils.getPath(this, item.getContentUri())));
                }
            }
        } else if (mItemPathResultList != null) {
            imagePathsList.add(new DynamicPostBean(1, mItemPathResultList.get(0)));
        }
    }

    boolean hasSelectImg;

    /**
     * A video opens a deletable video preview; deleting it clears the whole grid back to the
     * single add tile. An image opens the image preview over the real items only.
     */
    private void toPickPhoto(int position, DynamicPostBean itemAtPosition) {
        int type = itemAtPosition.getType();
        if (type == 2) {
            VideoPreviewDialog dialog = new VideoPreviewDialog();
            dialog.setActionListener(() -> {
                imagePathsList.clear();
                imagePathsList.add(new DynamicPostBean(-1));
                adapter.setList(imagePathsList);
            });
            String url = itemAtPosition.getUrl();
            Bundle bundle = new Bundle();
            if (url != null)
                bundle.putString("url", url);
            bundle.putBoolean("delete", true);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "VideoPreviewDialog");
        } else if (type == 1) {
            // The add tile is excluded from the preview count; for example, 3 images plus the tile
            // gives imageSize 3, and loadImage indexes imagePathsList by position.
            int imageSize = imagePathsList.size();
            if (imageSize > 0 && imagePathsList.get(imageSize - 1).getType() == -1) {
                imageSize--;
            }
            ImagePreviewDialog dialog = new ImagePreviewDialog();
            dialog.setImageInfo(imageSize, position, false, new ImagePreviewDialog.ActionListener() {
                @Override
                public void loadImage(ImageView imageView, int position) {
                    GlideUtil.display(OrderDataActivity.this, imagePathsList.get(position).getUrl(), imageView);
                }

                @Override
                public void onDeleteClick(int position) {

                }
            });
            dialog.show(getSupportFragmentManager(), "ImagePreviewDialog");
        }
    }

    /**
     * Adds a friend without further prompts. It returns early for a null uid, for the local user's
     * own uid (with a warning toast), and for a uid already in the roster. When maxFriend is
     * positive and the roster has reached it, a limit dialog is shown instead. Otherwise a
     * background task sends the request and the agreement message and then refreshes the roster; a
     * maxFriend of zero or less skips the limit check.
     */
    public void sendAddFriendRequest(final Activity context, final String friendUserUid,
                                     final String friendUserNickName, int maxFriend, final String saySomethingToHim)
    {
        if(friendUserUid == null)
            return;

        String localUserUid = MyApplication.getInstance(context).getIMClientManager()
                .getLocalUserInfo().getUser_uid();
        if(friendUserUid.equals(localUserUid))
        {
            WidgetUtils.showToastLong(context,
                    context.getString(com.zenverio.im.R.string.sns_friend_info_form_add_self_tip), WidgetUtils.ToastType.WARN);
            return;
        }
        if(MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().isUserInRoster(friendUserUid)) {
            return;
        }

        // 超过最大好友数判断
        if(maxFriend > 0 && MyApplication.getInstance(context).getIMClientManager()
                .getFriendsListProvider().size() >= maxFriend)
        {
            new AlertDialog.Builder(context)
                    .setTitle(
                            MessageFormat.format(context.getString(com.zenverio.im.R.string.sns_friend_info_form_info_more_than_one_hint_title),
                                    maxFriend))
                    .setMessage(
                            MessageFormat.format(context.getString(com.zenverio.im.R.string.sns_friend_info_form_info_more_than_one_hint_msg),
                                    maxFriend))
                    .setPositiveButton(com.zenverio.im.R.string.general_ok, null)
                    .show();
            return;
        }

        // 通知服务器添加好友，并发送同意处理消息
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int code = MessageHelper.sendAddFriendRequestToServerMessage(context, friendUserUid, saySomethingToHim, "1");
                sendProcessAdd$Friend$Req_B$To$Server_AGREEMessagess(context, friendUserUid);
                // 刷新本地好友列表缓存数据
                MyApplication.getInstance(OrderDataActivity.this).getIMClientManager().getFriendsListProvider().refreshRosterAsync(OrderDataActivity.this);
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {

            }
        }.execute();
    }

    /**
     * Serializes the agreement body to JSON and sends it through SendDataHelper. The returned
     * status is not used by sendAddFriendRequest.
     */
    private int sendProcessAdd$Friend$Req_B$To$Server_AGREEMessagess(Context context, String firendUserUid){
        // 向服务器发送同意好友请求的处理消息
        return SendDataHelper.sendMessageImpl(context, "0",
                new Gson().toJson(getProcessFriendRequestMeta(firendUserUid)),
                true, 8);
    }
    /**
     * Takes the local user's uid and nickname from localUser, which init sets, so it must run
     * after init.
     */
    private CMDBody4ProcessFriendRequest getProcessFriendRequestMeta(String srcUserUid){
        CMDBody4ProcessFriendRequest  pfrq = new CMDBody4ProcessFriendRequest();
        pfrq.setLocalUserUid(localUser .getUser_uid());//自已的uid
        pfrq.setSrcUserUid(srcUserUid);//对方的uid
        pfrq.setLocalUserNickName(localUser.getNickname());//自已的昵称

        return pfrq;
    }
}
