/*
 * Binds to the enterLayoutBar views inside an EnterLayoutAnimSupportContainer and switches between
 * the image and text send buttons as the text changes. The constructor finds the bar, takes its
 * parent as the container and wires the send listener. It then calls updateSendButton once so the
 * initial state matches the text. insertEmoji and deleteOneChar edit the Editable at the
 * selection, and each of those edits passes through the watcher again.
 */
package com.zaldemex.beautycloud.ui.view.enter;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;

/**
 * 聊天输入栏（在EnterLayoutAnimSupportContainer里）：输入框为空时显示发图片按钮send，
 * 有文字时换成发送按钮，点发送调用构造时给的监听。
 */
public class EnterLayout {
    public EditText content;
    public View send;// 发图片
    protected View sendText;// 发送文字
    private EnterLayoutAnimSupportContainer mContainer;

    public EnterLayout(Activity activity, View.OnClickListener onClickSendText) {
        View bar = activity.findViewById(R.id.enterLayoutBar);
        // The bar must be a direct child of the container, because its parent is cast without a
        // check.
        mContainer = (EnterLayoutAnimSupportContainer) bar.getParent();
        content = (EditText) bar.findViewById(R.id.enterEdit);
        send = bar.findViewById(R.id.enterSendImage);
        sendText = bar.findViewById(R.id.enterSendText);
        sendText.setOnClickListener(onClickSendText);
        content.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        updateSendButton();
    }

    private void updateSendButton() {
        // Exactly one of the two buttons is visible at any time.
        boolean empty = content.length() == 0;
        send.setVisibility(empty ? View.VISIBLE : View.GONE);
        sendText.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public String getContent() {
        return content.getText().toString();
    }

    public void clearContent() {
        content.setText("");
    }

    public EnterLayoutAnimSupportContainer getEnterLayoutAnimSupportContainer() {
        return mContainer;
    }

    /**
     * 在光标处插入表情（替换选中的文字）。
     */
    public void insertEmoji(String emoji) {
        // The selection getters return -1 when there is no selection, so they are clamped to 0 and
        // the emoji is inserted at the start.
        int start = Math.max(content.getSelectionStart(), 0);
        int end = Math.max(content.getSelectionEnd(), 0);
        // min and max order the bounds for a selection made right to left. With "abc" and a
        // selection from 3 back to 1, "bc" is replaced.
        content.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    /**
     * 删除光标前的一个字符（表情算一个）。
     */
    public void deleteOneChar() {
        Editable text = content.getText();
        // With no cursor, the character at the end of the text is deleted.
        int end = content.getSelectionEnd() < 0 ? text.length() : content.getSelectionEnd();
        if (end > 0) {
            // offsetByCodePoints steps back one whole code point, so both halves of a surrogate
            // pair go together. Example: in "hi" followed by one such emoji (length 4), it deletes
            // 2..4.
            text.delete(Character.offsetByCodePoints(text, end, -1), end);
        }
    }
}
