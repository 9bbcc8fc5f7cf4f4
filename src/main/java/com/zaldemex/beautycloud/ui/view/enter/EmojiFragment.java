/*
 * Fills one GridView page with PAGE_SIZE consecutive code points plus a final delete cell, and
 * forwards taps to the host's EnterLayout. The page number comes from the arguments that
 * newInstance sets. The host activity must implement the nested EnterEmojiLayout interface,
 * because the click handler casts getActivity() to it.
 */
package com.zaldemex.beautycloud.ui.view.enter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zaldemex.beautycloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板的一页：PAGE_SIZE个表情（Unicode表情，自U+1F600起按页排）和最后一格删除键，
 * 点了插入到宿主Activity（实现EnterEmojiLayout）的输入栏里。
 */
public class EmojiFragment extends Fragment {
    /**
     * Package-visible so that EnterEmojiLayout's pager adapter can use it as its page count.
     */
    static final int PAGE_COUNT = 4;
    private static final int PAGE_SIZE = 20;
    private static final int FIRST_EMOJI = 0x1F600;
    private static final String DELETE = "\u232B";

    public interface EnterEmojiLayout {
        EnterLayout getEnterLayout();
    }

    /**
     * Keeping the page in the arguments Bundle lets the FragmentManager recreate the fragment with
     * the same page.
     */
    public static EmojiFragment newInstance(int page) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.enter_emoji_fragment, container, false);
        // Example: page 2 starts at 0x1F600 + 40 and covers the 20 code points up to 0x1F600 + 59.
        int first = FIRST_EMOJI + getArguments().getInt("page") * PAGE_SIZE;
        final List<String> cells = new ArrayList<String>();
        for (int i = 0; i < PAGE_SIZE; i++) {
            // These code points lie above the Basic Multilingual Plane, so toChars returns a
            // surrogate pair and each cell is a two-char String.
            cells.add(new String(Character.toChars(first + i)));
        }
        cells.add(DELETE);
        gridView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.enter_emoji_cell, cells));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EnterLayout enterLayout = ((EnterEmojiLayout) getActivity()).getEnterLayout();
                // Position PAGE_SIZE is the extra cell appended after the emoji, the delete key.
                if (position == PAGE_SIZE) {
                    enterLayout.deleteOneChar();
                } else {
                    enterLayout.insertEmoji(cells.get(position));
                }
            }
        });
        return gridView;
    }
}
