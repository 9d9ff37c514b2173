/*
 * Lets the user pick a font size on a six-step slider, previewing it on three sample texts. The
 * step is saved under the font_size preference only when the title button is tapped; the back
 * button finishes without saving. A stored step s maps to a text size of s+15 sp, so step 0 is 15
 * and step 5 is 20.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.ControlFontSize;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

public class TypeFaceSettingActivity extends BaseRootActivity  implements View.OnClickListener {
    View il_title;
    TextView widget_title_left_generalBtn;
    TextView widget_title_textView;
    private RecyclerView rv;
    private TextView tv1,tv2,tv3;
    private ControlFontSize mControlFontSize;
    /**
     * Current step, 0 to 5; starts at 1, which is also the default when no preference is stored.
     */
    private int size=1;
    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);

    }

    @Override
    public void init() throws Exception {
//       这里直接设置状态栏
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title=findViewById(R.id.il_title));
        widget_title_textView =  findViewById(R.id.widget_title_textView);
        widget_title_textView.setText("字体大小");
        rv =  findViewById(R.id.rv);
        widget_title_left_generalBtn =  findViewById(R.id.widget_title_left_generalBtn);
        widget_title_left_generalBtn.setOnClickListener(this);
        initView();
        // The generic title button is relabeled as save, and its click is handled in onClick.
        widget_title_left_generalBtn.setText(R.string.mine_save);
        widget_title_left_generalBtn.setEnabled(true);
        // 返回按钮
        View backBtn = findViewById(R.id.widget_title_left_backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.widget_title_left_generalBtn:
                // Stores the step index rather than the sp size; initView turns it back into sp by
                // adding 15.
                SharedPreferencesUtils.putInt(this,"font_size",size);
                finish();
                break;
        }
    }
    @Override
    public int setInflateId() {
        return R.layout.activity_typeface_setting;
    }

    private void initView(){
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        //初始换进度条
        mControlFontSize = (ControlFontSize) findViewById(R.id.control_font);
        //初始化字体大小的设置

        size = SharedPreferencesUtils.getInt(this,"font_size",size);
        // For example, a stored step of 3 gives 18 sp on all three previews and puts the slider on
        // step 3.
        tv1.setTextSize(size+15);
        tv2.setTextSize(size+15);
        tv3.setTextSize(size+15);
        //当前进度,初始值为1
        mControlFontSize.setCurrentProgress(size);
        //当进度改变时,触发回调事件

        mControlFontSize.setOnPointResultListener(new ControlFontSize.OnPointResultListener() {
            @Override
            public void onPointResult(int progress) {
                // Progress values outside 0 to 5 match no case and leave both size and the
                // previews unchanged.
                switch (progress) {
                    case 0:
                        size = 0;
                        setTextSize(15);
                        break;
                    case 1:
                        size = 1;
                        setTextSize(16);
                        break;
                    case 2:
                        size = 2;
                        setTextSize(17);
                        break;
                    case 3:
                        size = 3;
                        setTextSize(18);
                        break;
                    case 4:
                        size = 4;
                        setTextSize(19);
                        break;
                    case 5:
                        size = 5;
                        setTextSize(20);
                        break;
                }
            }
        });






    }
    /**
     * The parameter shadows the size field and holds an sp value, not a step.
     */
    private void setTextSize(int size){
        tv1.setTextSize(size);
        tv2.setTextSize(size);
        tv3.setTextSize(size);
    }
}
