package com.zaldemex.beautycloud.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.MediaStoreRows;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.message.chart.ChartActivity_;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the message tests (ui/message, ui/photopick). */
abstract class MessageScreens extends AppTest {

    /** Logs uid in on a device whose push id the splash has already stored as its unique_id. */
    protected void login(String uid) {
        PushManager.getInstance().initialize(app);
        SharedPreferencesUtil.put(app, "unique_id", PushManager.getInstance().getClientid(app));
        loginAs(uid, "0");
    }

    /** Logs me in and opens the chat with another user, as the conversation list's row does; its history shown. */
    protected Activity chat(String me, String with) {
        login(me);
        Activity chat = start(ChartActivity_.class, with(ChartActivity_.class, "targetUid", with));
        idleUntil("history", () -> ((TextView) chat.findViewById(R.id.mBeauticianName)).length() > 0);
        return chat;
    }

    /** Types text into the chat's input bar and taps send. */
    protected static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.enterEdit)).setText(text);
        chat.findViewById(R.id.enterSendText).performClick();
    }

    /** Puts count PNG files into the device's image store; their paths, newest first. */
    protected List<String> deviceImages(int count) throws Exception {
        List<String> paths = new ArrayList<>();
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(app.getCacheDir(), "IMG_" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 60 * i, 90));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(0, file.getPath());
            rows.add(0, new Object[]{file.getPath()});
        }
        MediaStoreRows.register(new String[]{MediaStore.Images.Media.DATA}, rows);
        return paths;
    }

    protected static Intent with(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /** The texts each row of the list shows (header and footer views left out), one string per row. */
    protected static List<String> rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            shown(adapter.getView(i, null, list), texts);
            out.add(String.join("|", texts));
        }
        return out;
    }

    /** Scrolls the list to its last row, as a user's fling would, and lets it come to rest there. */
    protected static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        idleUntil("scrolled to the end", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The texts the latest dialog shows. */
    protected static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        if (ShadowDialog.getLatestDialog() != null) shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void shown(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
