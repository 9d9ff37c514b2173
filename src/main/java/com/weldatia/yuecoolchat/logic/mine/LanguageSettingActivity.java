/*
 * Shows a single-choice list of languages built from getLanguageFullnameMap. init turns each map
 * entry into a Language, with the map key as the abbreviation and the value as the full name, in
 * insertion order. It displays them through the inner LanguageAdapter. Tapping a row's name calls
 * onclick, which marks only that position as checked and redraws the list. The title's general
 * button and the back button each close the activity.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LanguageSettingActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {

    TextView widget_title_textView;
    TextView widget_title_left_generalBtn;
    private RecyclerView rv;
    View il_title;
    private LanguageAdapter mAdapter;
    /**
     * The adapter receives this same list instance, both at construction and in onclick, so the
     * check flags set here are exactly what bind renders.
     */
    private List<Language> languages;


    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);
    }

    @Override
    public void init() throws Exception {
        // Makes the status bar translucent over il_title, assigning the field inside the call.
        StatusBarUtil.setTranslucentForImageView(this,0,il_title = findViewById(R.id.il_title));
        widget_title_textView =  findViewById(R.id.widget_title_textView);
        widget_title_textView.setText("多语言");
        rv =  findViewById(R.id.rv);
        widget_title_left_generalBtn = findViewById(R.id.widget_title_left_generalBtn);
        widget_title_left_generalBtn.setOnClickListener(this::onClick);
        languages = new ArrayList<>();
        Map<String, String> languageFullnameMap = getLanguageFullnameMap();
        // LinkedHashMap keeps insertion order, so rows appear in the order of the put calls with
        // "xt" first; list index i is therefore adapter position i.
        for (String key : languageFullnameMap.keySet()) {
            String fullName = languageFullnameMap.get(key);
            LanguageSettingActivity.Language language = new LanguageSettingActivity.Language();
            language.setFullName(fullName);
            language.setAbbreviation(key);
            languages.add(language);
        }
        mAdapter = new LanguageAdapter(languages,this);
        rv.setAdapter(mAdapter);
        widget_title_left_generalBtn.setText(R.string.mine_save);
        widget_title_left_generalBtn.setEnabled(true);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(view -> finish());
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_language_setting;
    }

    @Override
    public void onclick(int pos, int type) {
        // Keeps at most one item checked: with pos 2, item 2 becomes true and every other item
        // false. If pos is RecyclerView.NO_POSITION (-1), every item is cleared.
        for (int i = 0; i < languages.size(); i++) {
            if (pos == i){
                languages.get(i).setCheck(true);
            }else {
                languages.get(i).setCheck(false);
            }
        }
        // The same list is passed back, so this mainly triggers a full redraw through
        // notifyDataSetChanged.
        mAdapter.setLanguages(languages);
    }


    /**
     * A non-static inner adapter; it renders the Language list and forwards name taps to the
     * listener with type 0.
     */
    class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {

        List<Language> languages;
        private OnRecyclerMultipleClickListener listener;

        public LanguageAdapter(List<Language> languages, OnRecyclerMultipleClickListener listener) {
            this.languages = languages;
            this.listener = listener;
        }

        public List<Language> getLanguages() {
            return languages;
        }

        public void setLanguages(List<Language> languages) {
            this.languages = languages;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public LanguageAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LanguageAdapter.Holder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.language_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageAdapter.Holder holder, int position) {
            holder.bind(languages.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing.
            return languages == null ? 0 : languages.size();
        }

        public class Holder extends RecyclerView.ViewHolder {

            TextView language_name;
            CheckBox check;
            FrameLayout item;

            public Holder(@NonNull View itemView) {
                super(itemView);
                language_name = itemView.findViewById(R.id.language_name);
                // The checkbox uses id tvNowBuy. It has no listener of its own, so tapping it
                // changes only the view, and the next rebind resets it to the model's flag.
                check = itemView.findViewById(R.id.tvNowBuy);
                item = itemView.findViewById(R.id.item);
                language_name.setOnClickListener(view -> {
                    if (listener != null) {
                        // getAdapterPosition returns -1 while the item is not bound to a position,
                        // and onclick then unchecks everything.
                        listener.onclick(getAdapterPosition(), 0);
                    }
                });
            }

            private void bind(Language language) {
                language_name.setText(language.getFullName());
                check.setChecked(language.check);
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Only the general button is handled here; any other view id is ignored.
        if (view.getId() == R.id.widget_title_left_generalBtn) {
            finish();
        }
    }

    /**
     * Builds a new ordered map on every call, from each short code as written to its display name;
     * the order of the put calls is the order shown on screen.
     */
    public static Map<String, String> getLanguageFullnameMap() {
        Map<String, String> languageFullname = new LinkedHashMap<String, String>();
        languageFullname.put("xt", "跟随系统");
        languageFullname.put("zh", "简体中文");
        languageFullname.put("TW", "繁體中文(台灣)");
        languageFullname.put("XG", "繁體中文(香港)");
        languageFullname.put("en", "English");
        languageFullname.put("bi", "Bahasa Indonesia");
        languageFullname.put("bm", "Bahasa Melayu");
        languageFullname.put("es", "Espanol");
        languageFullname.put("hy", "한국어");
        languageFullname.put("ti", "Italiano");
        return languageFullname;
    }

    /**
     * Plain row model; check starts false, so no language is selected until a row is tapped.
     */
    class Language {
        String FullName;
        String Abbreviation;
        boolean check ;

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String fullName) {
            FullName = fullName;
        }

        public String getAbbreviation() {
            return Abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            Abbreviation = abbreviation;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
