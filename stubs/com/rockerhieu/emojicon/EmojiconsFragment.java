// Stands in for Emojicon's com.rockerhieu.emojicon.EmojiconsFragment (the served 1.3.1 is
// support-library based): an androidx Fragment with a grid of emoji and a backspace key. Taps go to
// the parent fragment or activity that implements EmojiconGridFragment.OnEmojiconClickedListener /
// OnEmojiconBackspaceClickedListener; the static input/backspace edit the host's text field.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * onCreateView builds an 8-column grid of the block's emoji over a backspace key. A tap looks for
 * its listener first on the parent fragment, then on the activity, and is dropped if neither
 * implements it. The static input and backspace edit a field directly.
 */
public class EmojiconsFragment extends Fragment {
    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    /** The emoticons block U+1F600..U+1F64F. */
    private static final int FIRST_EMOJI = 0x1F600;
    private static final int EMOJI_COUNT = 0x50;

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        // The flag is stored but never read, so emoji always draw as system-font text; in the
        // library it chooses between system emoji and its own images.
        args.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    /** Puts the emoji in place of the field's selection (at its cursor). */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) return;
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or the character (code point) before the cursor. */
    public static void backspace(EditText editText) {
        if (editText == null) return;
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        GridView grid = new GridView(getContext());
        grid.setNumColumns(8);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return EMOJI_COUNT;
            }

            @Override
            public Emojicon getItem(int position) {
                return Emojicon.fromCodePoint(FIRST_EMOJI + position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(24);
                cell.setText(getItem(position).getEmoji());
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Object host = listenerHost(EmojiconGridFragment.OnEmojiconClickedListener.class);
            if (host != null) {
                ((EmojiconGridFragment.OnEmojiconClickedListener) host).onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView backspace = new TextView(getContext());
        backspace.setText("⌫");
        backspace.setTextSize(22);
        backspace.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        backspace.setPadding(pad, pad, pad * 2, pad);
        backspace.setOnClickListener(v -> {
            Object host = listenerHost(OnEmojiconBackspaceClickedListener.class);
            if (host != null) ((OnEmojiconBackspaceClickedListener) host).onEmojiconBackspaceClicked(v);
        });
        root.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private Object listenerHost(Class<?> type) {
        if (type.isInstance(getParentFragment())) return getParentFragment();
        if (type.isInstance(getActivity())) return getActivity();
        return null;
    }
}
