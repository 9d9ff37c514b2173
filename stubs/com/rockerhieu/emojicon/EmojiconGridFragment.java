// Stands in for Emojicon's com.rockerhieu.emojicon.EmojiconGridFragment (the served 1.3.1 is
// support-library based): only its listener, which EmojiconsFragment calls when an emoji is tapped.
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
