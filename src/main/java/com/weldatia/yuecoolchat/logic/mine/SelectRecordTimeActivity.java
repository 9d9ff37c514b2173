/*
 * Lets the user choose a time scope and a content scope on one screen. Two pairs of buttons act as
 * radio groups: each click checks its own RadioButton and clears its partner. Choosing the
 * given-time option also reveals the panel with the start and end rows. initView wires everything
 * after init has set up the status bar, and it builds both date pickers before the listeners that
 * show them. A chosen date is written to its TextView as yyyy-MM-dd, and either title button
 * closes the screen.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.jaeger.library.StatusBarUtil;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

import java.util.Calendar;

public class SelectRecordTimeActivity extends BaseRootActivity implements View.OnClickListener {
    /**
     * Assigned inside init by the same call that passes it to StatusBarUtil, so it is non-null
     * only after init has run.
     */
    View il_title;

    private Button btn_all_time;

    private RadioButton rb_all_time;

    private Button btn_given_time;

    private RadioButton rb_given_time;

    private Button btn_start_time;

    private TextView tv_start_time;

    private Button btn_end_time;

    private TextView tv_end_time;

    private Button btn_all_msg;

    private RadioButton rb_all_msg;

    private Button btn_txt_msg;

    private RadioButton rb_txt_msg;

    private LinearLayout ll_given_time;

    TextView widget_title_textView;
    TextView widget_title_left_generalBtn;
    /**
     * Both pickers are built once in initTimePickers and stay null until initView has called it.
     */
    private TimePickerView mTimePickerView1;
    private TimePickerView mTimePickerView2;

    @Override
    public int setInflateId() {
        return R.layout.activity_select_record_time;
    }

    @Override
    public void initToolbar() throws Exception {
        super.setLightStatusBarForM(true);
    }

    @Override
    public void init() throws Exception {
        // Alpha 0 asks for a fully transparent status bar, and the title view is the one the
        // library moves clear of it.
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title = findViewById(R.id.il_title));

        //初始化View
        initView();
    }


    private void initView() {

        widget_title_textView = findViewById(R.id.widget_title_textView);
        widget_title_textView.setText("选择时间和内容");

        widget_title_left_generalBtn = findViewById(R.id.widget_title_left_generalBtn);
        // The method reference sends this click to onClick below, and the only case handled there
        // closes the screen.
        widget_title_left_generalBtn.setOnClickListener(this::onClick);
        widget_title_left_generalBtn.setText("完成");
        widget_title_left_generalBtn.setEnabled(true);
        //点击返回
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(v -> finish());

        btn_all_time = findViewById(R.id.btn_all_time);
        rb_all_time = findViewById(R.id.rb_all_time);
        btn_given_time = findViewById(R.id.btn_given_time);
        rb_given_time = findViewById(R.id.rb_given_time);

        btn_start_time = findViewById(R.id.btn_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        btn_end_time = findViewById(R.id.btn_end_time);
        tv_end_time = findViewById(R.id.tv_end_time);

        btn_all_msg = findViewById(R.id.btn_all_msg);
        rb_all_msg = findViewById(R.id.rb_all_msg);
        btn_txt_msg = findViewById(R.id.btn_txt_msg);
        rb_txt_msg = findViewById(R.id.rb_txt_msg);

        ll_given_time = findViewById(R.id.ll_given_time);

        // Must run before the start and end listeners below are set, because they call show on the
        // pickers without a null check.
        initTimePickers(tv_start_time, tv_end_time);

        // Each handler sets both RadioButtons explicitly, so exactly one of the pair stays
        // checked; GONE also takes the panel out of the layout.
        btn_all_time.setOnClickListener(v -> {
            rb_all_time.setChecked(true);
            rb_given_time.setChecked(false);

            ll_given_time.setVisibility(View.GONE);
        });
        btn_given_time.setOnClickListener(v -> {
            rb_all_time.setChecked(false);
            rb_given_time.setChecked(true);

            ll_given_time.setVisibility(View.VISIBLE);
        });

        btn_all_msg.setOnClickListener(v -> {
            rb_all_msg.setChecked(true);
            rb_txt_msg.setChecked(false);

        });
        btn_txt_msg.setOnClickListener(v -> {
            rb_all_msg.setChecked(false);
            rb_txt_msg.setChecked(true);
        });

        // Each row opens its own picker, and the two dates are set independently of each other.
        btn_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimePickerView1.show();
            }
        });
        btn_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimePickerView2.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title text button is handled; any other view id falls through to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.widget_title_left_generalBtn:
                finish();
                break;
            default:
                break;
        }
    }

    private void initTimePickers(TextView startTimeView, TextView endTimeView) {
        // n is the moment the screen is built and becomes the latest selectable date, so later
        // days cannot be picked until the screen is rebuilt.
        Calendar n = Calendar.getInstance();
        // o is a clone so that changing the lower bound does not move n; set leaves milliseconds
        // alone, so o keeps the milliseconds of n.
        Calendar o = (Calendar) n.clone();
        // Calendar months count from 0, so month 0 is January; the bound falls on day 1 at
        // 00:00:00.
        o.set(2018, 0, 1, 0, 0, 0);
        TimePickerBuilder pb1 = new TimePickerBuilder(this, (date, v) -> {
            // Formats the chosen Date as yyyy-MM-dd with zero-padded month and day, so the fifth
            // day of March ends in -03-05.
            startTimeView.setText(TimeUtils.date2String(date, "yyyy-MM-dd"));

        }).setCancelText("取消").setSubmitText("确定").setOutSideCancelable(true)
                .setContentTextSize(15).setItemVisibleCount(7).setLineSpacingMultiplier(2.5f)
                .setTextColorOut(Color.parseColor("#B2B2B2")).setTextColorCenter(Color.parseColor("#3478F5"))
                .setTitleBgColor(0xFFFFFFFF).isCenterLabel(false).setGravity(Gravity.CENTER)
                .setBgColor(Color.WHITE).setRangDate(o, n)
                .setCancelColor(Color.parseColor("#515151"))
                .setSubmitColor(Color.parseColor("#3478F5"))
                .setSubCalSize(14);
        mTimePickerView1 = pb1.build();

        // Uses the same settings and range as the first picker, except that the result goes to the
        // end-date view.
        TimePickerBuilder pb2 = new TimePickerBuilder(this, (date, v) -> {
            endTimeView.setText(TimeUtils.date2String(date, "yyyy-MM-dd"));

        }).setCancelText("取消").setSubmitText("确定").setOutSideCancelable(true)
                .setContentTextSize(15).setItemVisibleCount(7).setLineSpacingMultiplier(2.5f)
                .setTextColorOut(Color.parseColor("#B2B2B2")).setTextColorCenter(Color.parseColor("#3478F5"))
                .setTitleBgColor(0xFFFFFFFF).isCenterLabel(false).setGravity(Gravity.CENTER)
                .setBgColor(Color.WHITE).setRangDate(o, n)
                .setCancelColor(Color.parseColor("#515151"))
                .setSubmitColor(Color.parseColor("#3478F5"))
                .setSubCalSize(14);
        mTimePickerView2 = pb2.build();
    }
}
