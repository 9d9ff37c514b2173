package com.weldatia.yuecoolchat;

import android.os.AsyncTask;

import com.lzy.okgo.OkGo;
import com.weldatia.yuecoolchat.sqlite.AlarmsHistoryTable;
import com.weldatia.yuecoolchat.sqlite.ChatHistoryTable;
import com.weldatia.yuecoolchat.sqlite.GroupChatHistoryTable;
import com.weldatia.yuecoolchat.sqlite.MyDataBase;
import com.weldatia.yuecoolchat.utils.ButtonUtils;
import com.weldatia.yuecoolchat.utils.ClickUtil;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app under the tests (robolectric.properties): after each test it drops what a test leaves
 * behind in the JVM that the next one would meet (replies still on their way, background tasks, the IM link, the
 * databases the singletons hold open on the last test's files, the time of the last tap).
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        OkGo.getInstance().cancelAll();
        finishBackgroundTasks();
        ClientCoreSDK.getInstance().release();
        ReflectionHelpers.setStaticField(MyDataBase.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MyDataBase.class, "current", 0);
        ReflectionHelpers.setStaticField(ChatHistoryTable.class, "instance", null);
        ReflectionHelpers.setStaticField(GroupChatHistoryTable.class, "instance", null);
        ReflectionHelpers.setStaticField(AlarmsHistoryTable.class, "instance", null);
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        // screens left open stay subscribed to the default bus, and its sticky events stay: a new bus per test
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // a code screen left open would be brought back by the next test's forced logout
        ReflectionHelpers.setStaticField(com.weldatia.yuecoolchat.logic.mine.TransferQRcoedActivity.class, "isOpen", false);
    }

    /**
     * Lets the AsyncTasks and HTTP replies still running end within this test (up to 5 s), so their
     * results land here: a reply read before cancelAll still posts its callback, which in the next
     * test's looper would answer a screen of this one.
     */
    private static void finishBackgroundTasks() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        ThreadPoolExecutor pool = AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor ? (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR : null;
        long end = System.currentTimeMillis() + 5000;
        boolean busy;
        do {
            busy = calls.runningCallsCount() > 0 || pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
            try {
                ShadowLooper.idleMainLooper();
                if (busy)
                    Thread.sleep(10);
            } catch (RuntimeException | InterruptedException e) {
                // the screens of the test are gone: what their tasks hand back may fail
            }
        } while (busy && System.currentTimeMillis() < end);
    }
}
