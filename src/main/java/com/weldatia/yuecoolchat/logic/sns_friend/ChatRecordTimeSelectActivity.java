/*
 * Shows a vertical month calendar over a chat's message history and, when the user picks a date
 * range, opens the full chat-history screen positioned by the start date. init reads the chat id
 * and a type flag (0 for a one-to-one chat, anything else for a group) from the intent. loadDate
 * then fills the message list and one date per message before the calendar is configured. The
 * marked days and the number of months shown both come from that history.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.maning.calendarlibrary.MNCalendarVertical;
import com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;
import com.x52im.rainbowchat.http.logic.dto.TimeToolKit;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatRecordTimeSelectActivity extends BaseRootActivity {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private List<Message> messages = new ArrayList<>();
    private MNCalendarVertical mnCalendarVertical;
    private List<Date> timeList = new ArrayList<>();

    private String friendUIDForInit;
    private int type;
    private int pos;
    private String gname;
    private Context context;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_chat_record_time_select;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("查找聊天记录");
        friendUIDForInit = getIntent().getStringExtra("friendUIDForInit");
        type = getIntent().getIntExtra("type", 0);
        pos = getIntent().getIntExtra("pos", 0);
        gname = getIntent().getStringExtra("gname");
        context = this;
        mnCalendarVertical = (MNCalendarVertical) findViewById(R.id.mnCalendarVertical);

        // Must run after the intent extras are read, because it picks the history source from type
        // and friendUIDForInit.
        loadDate();
        Calendar nowCalendar = Calendar.getInstance();
        int count = 1;
        // With no history the calendar shows a single month starting from today. Otherwise it
        // starts at the first message's month and spans to the last message's month inclusive:
        // first in month 3 of one year and last in month 5 of the next gives 1 + 12 + (5 - 3) = 15
        // months.
        if (messages.size() > 0) {
            nowCalendar.setTimeInMillis(messages.get(0).getDate());
            Date date1 = TimeUtils.millis2Date(messages.get(0).getDate());
            Date date2 = TimeUtils.millis2Date(messages.get(messages.size() - 1).getDate());
            // number of months spanned by the history, including year changes
            count = count + (date2.getYear() - date1.getYear()) * 12 + (date2.getMonth() - date1.getMonth());
        }

        mnCalendarVertical.setOnCalendarRangeChooseListener(new OnCalendarRangeChooseListener() {
            @Override
            public void onRangeDate(Date startCalendar, Date endCalendar) {
                // Only the start of the chosen range is used; the end date is not read.
                long millis = TimeUtils.date2Millis(startCalendar);


                // One-to-one chats receive the start time as a formatted time string, while group
                // chats receive the raw milliseconds as a decimal string.
                if (type == 0) {
                    startActivity(IntentFactory.createChatAllIntent(ChatRecordTimeSelectActivity.this, friendUIDForInit, pos, false, 0, TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(millis), true, true)));
                } else {
                    startActivity(IntentFactory.createGroupChatAllIntent(ChatRecordTimeSelectActivity.this, friendUIDForInit, gname, millis + ""));

                }
            }
        });

        MNCalendarVerticalConfig config = new MNCalendarVerticalConfig.Builder()
                .setMnCalendar_showLunar(false)
                .setMnCalendar_countMonth(count)
                .setCurrentCalendar(nowCalendar)
                .setMessage(timeList)
                .build();
        mnCalendarVertical.setConfig(config);
    }

    @Override
    public void initToolbar() throws Exception {

    }


    private void loadDate() {
        if (type == 0) {
            messages = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getHistoryToUser(this, friendUIDForInit);
        } else {
            messages = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getHistoryToUser(this, friendUIDForInit);
        }
        // Each message adds one entry to timeList, duplicates included, so a day with several
        // messages appears several times in the list handed to the calendar.
        if (messages.size() > 0) {
            for (Message msg1 : messages) {
                timeList.add(TimeToolKit.getDateTime(msg1.getDate()));
            }
        }
    }
}
