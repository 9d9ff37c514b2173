/*
 * Shows an instructor's name and introduction text in a fragment. newInstance stores both strings
 * in the arguments Bundle, and onCreateView inflates the layout and copies them into two
 * TextViews. Keeping them in arguments rather than fields lets the values survive when the system
 * recreates the fragment.
 */
package com.normerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenverio.im.R;

/**
 * 讲师主页的“简介”页：讲师姓名和简介文字。
 */
public class LecturerIntroduceFragment extends Fragment {

    public static LecturerIntroduceFragment newInstance(String name, String content) {
        LecturerIntroduceFragment fragment = new LecturerIntroduceFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecturer_introduce, container, false);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvContent = view.findViewById(R.id.tvContent);
        Bundle args = getArguments();
        // Without arguments, for example when the fragment is built with a bare constructor, both
        // TextViews keep the layout's own text.
        if (args != null) {
            tvName.setText(args.getString("name"));
            tvContent.setText(args.getString("content"));
        }
        return view;
    }
}
