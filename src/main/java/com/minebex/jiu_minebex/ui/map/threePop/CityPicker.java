/*
 * Keeps the picker's settings and location state in one static instance whose setters return it
 * for chaining, and builds a new CityPickerDialog on each show(). The dialog holds no settings of
 * its own: it reads INSTANCE for the animation flag, hot cities, located city and listener, turns
 * them into a flat list of entries in rebuild(), and draws those rows with a BaseAdapter. A
 * location result from locateComplete only changes INSTANCE and asks the open dialog to redraw.
 * Dismissal clears the fragment manager and listener, so both are needed again before each show().
 */
package com.minebex.jiu_minebex.ui.map.threePop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.jiu_minebex.ui.map.threePop.adapter.OnPickListener;
import com.minebex.jiu_minebex.ui.map.threePop.model.City;
import com.minebex.jiu_minebex.ui.map.threePop.model.HotCity;
import com.minebex.jiu_minebex.ui.map.threePop.model.LocateState;
import com.minebex.jiu_minebex.ui.map.threePop.model.LocatedCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The city picker: a full-screen dialog listing the located city, the hot cities and every city under its index
 * letter, with a search box that filters by name or pinyin. A tap on a city closes it and reports the city to the
 * {@link OnPickListener}; a tap on a failed location asks the listener to locate again.
 * <p>
 * There is one shared picker ({@link #getInstance()}), so the screen that opened it can report a location fix later
 * through {@link #locateComplete}, which updates the open dialog.
 */
public final class CityPicker {
    /**
     * Used as the fragment tag when show() adds the dialog.
     */
    private static final String TAG = "CityPicker";
    /**
     * Built eagerly when the class loads; the static dialog class reaches the settings only
     * through this field.
     */
    private static final CityPicker INSTANCE = new CityPicker();

    /** Shown when no hot cities are set. */
    private static final List<HotCity> DEFAULT_HOT_CITIES = Arrays.asList(
            new HotCity("北京", "北京", "110100"),
            new HotCity("上海", "上海", "310100"),
            new HotCity("广州", "广东", "440100"),
            new HotCity("深圳", "广东", "440300"),
            new HotCity("杭州", "浙江", "330100"),
            new HotCity("南京", "江苏", "320100"),
            new HotCity("成都", "四川", "510100"),
            new HotCity("武汉", "湖北", "420100"));

    /** Every city of the list, sorted by pinyin. */
    private static final List<City> ALL_CITIES = sortedByPinyin(
            new City("北京", "北京", "beijing", "110100"),
            new City("天津", "天津", "tianjin", "120100"),
            new City("石家庄", "河北", "shijiazhuang", "130100"),
            new City("太原", "山西", "taiyuan", "140100"),
            new City("呼和浩特", "内蒙古", "huhehaote", "150100"),
            new City("沈阳", "辽宁", "shenyang", "210100"),
            new City("大连", "辽宁", "dalian", "210200"),
            new City("长春", "吉林", "changchun", "220100"),
            new City("哈尔滨", "黑龙江", "haerbin", "230100"),
            new City("上海", "上海", "shanghai", "310100"),
            new City("南京", "江苏", "nanjing", "320100"),
            new City("无锡", "江苏", "wuxi", "320200"),
            new City("苏州", "江苏", "suzhou", "320500"),
            new City("杭州", "浙江", "hangzhou", "330100"),
            new City("宁波", "浙江", "ningbo", "330200"),
            new City("温州", "浙江", "wenzhou", "330300"),
            new City("合肥", "安徽", "hefei", "340100"),
            new City("福州", "福建", "fuzhou", "350100"),
            new City("厦门", "福建", "xiamen", "350200"),
            new City("南昌", "江西", "nanchang", "360100"),
            new City("济南", "山东", "jinan", "370100"),
            new City("青岛", "山东", "qingdao", "370200"),
            new City("郑州", "河南", "zhengzhou", "410100"),
            new City("武汉", "湖北", "wuhan", "420100"),
            new City("长沙", "湖南", "changsha", "430100"),
            new City("广州", "广东", "guangzhou", "440100"),
            new City("深圳", "广东", "shenzhen", "440300"),
            new City("珠海", "广东", "zhuhai", "440400"),
            new City("佛山", "广东", "foshan", "440600"),
            new City("东莞", "广东", "dongguan", "441900"),
            new City("南宁", "广西", "nanning", "450100"),
            new City("海口", "海南", "haikou", "460100"),
            new City("三亚", "海南", "sanya", "460200"),
            new City("重庆", "重庆", "chongqing", "500100"),
            new City("成都", "四川", "chengdu", "510100"),
            new City("贵阳", "贵州", "guiyang", "520100"),
            new City("昆明", "云南", "kunming", "530100"),
            new City("拉萨", "西藏", "lasa", "540100"),
            new City("西安", "陕西", "xian", "610100"),
            new City("兰州", "甘肃", "lanzhou", "620100"),
            new City("西宁", "青海", "xining", "630100"),
            new City("银川", "宁夏", "yinchuan", "640100"),
            new City("乌鲁木齐", "新疆", "wulumuqi", "650100"),
            new City("香港", "香港", "xianggang", "810000"),
            new City("澳门", "澳门", "aomen", "820000"));

    /**
     * Cleared when the current dialog is dismissed, so a later show() without setFragmentManager
     * does nothing.
     */
    private FragmentManager fragmentManager;
    /**
     * Read only in onCreateDialog, and not cleared on dismissal, so the flag carries over to later
     * shows.
     */
    private boolean animation;
    private LocatedCity locatedCity;
    /**
     * Starts as LOCATING; onDismiss does not reset it or locatedCity, so a located city carries
     * over to the next show().
     */
    private int locateState = LocateState.LOCATING;
    private List<HotCity> hotCities;
    /**
     * Cleared on dismissal together with the fragment manager.
     */
    private OnPickListener onPickListener;
    /**
     * The dialog currently shown, or null once it is dismissed.
     */
    private CityPickerDialog dialog;

    private CityPicker() {
    }

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    /** The fragment manager the next {@link #show()} adds the dialog to. */
    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** Whether the dialog slides in and out. */
    public CityPicker enableAnimation(boolean enable) {
        this.animation = enable;
        return this;
    }

    /** The located city to show; null or a city without a name shows "locating" until {@link #locateComplete}. */
    public CityPicker setLocatedCity(LocatedCity city) {
        this.locatedCity = city;
        // For example, a LocatedCity named "" gives LOCATING, and a named one gives SUCCESS;
        // FAILURE is reached only through locateComplete.
        this.locateState = city == null || TextUtils.isEmpty(city.getName()) ? LocateState.LOCATING : LocateState.SUCCESS;
        return this;
    }

    /** The hot cities to show; null or empty shows the default ones. */
    public CityPicker setHotCities(List<HotCity> cities) {
        // The list is stored as given and checked only when rows are built, so an empty list set
        // here still falls back to the defaults.
        this.hotCities = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    /** Opens the picker (nothing happens without a fragment manager, or once its state is saved). */
    public void show() {
        // isStateSaved is true after the host has saved its state, when committing the dialog's
        // fragment transaction would throw.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        // Only one picker is shown at a time: a dialog still added is closed before its
        // replacement is created.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = new CityPickerDialog();
        dialog.show(fragmentManager, TAG);
    }

    /** Reports the result of a location: the city and one of {@link LocateState}'s states. */
    public void locateComplete(LocatedCity city, @LocateState.State int state) {
        this.locatedCity = city;
        this.locateState = state;
        // With no dialog open the state is only stored, and the next show() starts from it.
        if (dialog != null) {
            dialog.refresh();
        }
    }

    private List<HotCity> hotCitiesToShow() {
        // An empty list counts like null, so the defaults fill the hot-city section.
        return hotCities == null || hotCities.isEmpty() ? DEFAULT_HOT_CITIES : hotCities;
    }

    private static List<City> sortedByPinyin(City... cities) {
        // String.compareTo orders the lower-case pinyin alphabetically, so "changchun" comes
        // before "changsha" and "aomen" is first.
        List<City> list = new ArrayList<>(Arrays.asList(cities));
        Collections.sort(list, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        // rebuild only iterates the list, and the wrapper keeps it from being changed.
        return Collections.unmodifiableList(list);
    }

    /** The index letter of a city of the list: the upper-case first letter of its pinyin, "#" if it has none. */
    private static String sectionOf(City city) {
        String pinyin = city.getPinyin();
        if (pinyin == null || pinyin.isEmpty() || !Character.isLetter(pinyin.charAt(0))) {
            return "#";
        }
        // For example, "xian" gives "X"; Locale.ROOT keeps the case mapping independent of the
        // device language.
        return pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /** One row of the list: an index header, the located city or a city. */
    private static final class Entry {
        /**
         * HEADER rows are disabled in EntryAdapter.isEnabled, so only LOCATED and CITY rows take
         * taps.
         */
        static final int HEADER = 0;
        static final int LOCATED = 1;
        static final int CITY = 2;

        final int type;
        /**
         * null for the LOCATED row, whose text is worked out in locatedText each time it is drawn.
         */
        final String text;
        /**
         * null for headers and the LOCATED row; onEntryClick uses it only for CITY rows.
         */
        final City city;

        Entry(int type, String text, City city) {
            this.type = type;
            this.text = text;
            this.city = city;
        }
    }

    /** The picker's dialog. Its content is built in code; its state lives in the shared picker. */
    public static class CityPickerDialog extends DialogFragment {
        /**
         * Rebuilt in place by rebuild(); the adapter reads this same list, so a notify is enough
         * to show the new rows.
         */
        private final List<Entry> entries = new ArrayList<>();
        private EntryAdapter adapter;
        private EditText search;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No title and a light full-screen theme; onStart then stretches the window across the
            // screen.
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
            if (savedInstanceState != null) {
                // Recreated by the system: the listener that opened it is gone.
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            Window window = dialog.getWindow();
            // Read once when the window is created, so enableAnimation after show() does not
            // change the open dialog.
            if (INSTANCE.animation && window != null) {
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                // Done in onStart, when the dialog's window exists, so the picker covers the whole
                // screen rather than wrapping its content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            Context context = inflater.getContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes go through dp() so the spacing stays the same on screens of any density.
            bar.setPadding(dp(12), dp(6), dp(12), dp(6));
            search = new EditText(context);
            search.setHint("输入城市名或拼音");
            search.setSingleLine(true);
            search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Width 0 with weight 1 gives the search box all the width the cancel label leaves.
            bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView cancel = new TextView(context);
            cancel.setText("取消");
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            cancel.setTextColor(0xFF333333);
            cancel.setPadding(dp(12), dp(8), 0, dp(8));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; onDismiss then clears the listener without calling it, so
                    // cancelling reports nothing.
                    dismissAllowingStateLoss();
                }
            });
            bar.addView(cancel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(bar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ListView list = new ListView(context);
            adapter = new EntryAdapter();
            list.setAdapter(adapter);
            // position indexes entries directly; taps on headers never arrive because the adapter
            // disables those rows.
            list.setOnItemClickListener((parent, view, position, id) -> onEntryClick(position));
            // Height 0 with weight 1 lets the list fill everything below the search bar.
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit rebuilds the rows, so the filter follows each keystroke.
                    rebuild();
                }
            });
            // The first build runs after the adapter exists, so its notify reaches the new list.
            rebuild();
            return root;
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            // A dialog that show() has already replaced no longer matches INSTANCE.dialog, so its
            // dismissal leaves the newer dialog's fragment manager and listener alone.
            if (INSTANCE.dialog == this) {
                INSTANCE.dialog = null;
                INSTANCE.fragmentManager = null;
                // The singleton stops referring to the screen's fragment manager and listener; the
                // location state and hot cities stay.
                INSTANCE.onPickListener = null;
            }
        }

        /** Shows the located city's new state. */
        void refresh() {
            // Before onCreateView there is no adapter and nothing to redraw; rows built later read
            // INSTANCE anyway.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        private void rebuild() {
            // Before the view exists the query counts as empty and the full list is built;
            // surrounding spaces are trimmed, so "  xi " searches for "xi".
            String query = search == null ? "" : search.getText().toString().trim();
            entries.clear();
            // With the default hot cities the full list has 74 rows: 3 rows for the location and
            // hot-city headers, 8 hot cities, 18 letter headers and 45 cities. Each hot city also
            // appears again under its letter.
            if (query.isEmpty()) {
                entries.add(new Entry(Entry.HEADER, "定位城市", null));
                entries.add(new Entry(Entry.LOCATED, null, null));
                entries.add(new Entry(Entry.HEADER, "热门城市", null));
                for (HotCity city : INSTANCE.hotCitiesToShow()) {
                    entries.add(new Entry(Entry.CITY, city.getName(), city));
                }
                String section = null;
                for (City city : ALL_CITIES) {
                    // The list is sorted by pinyin, so equal letters are adjacent and each letter
                    // header is added once, before its first city.
                    if (!sectionOf(city).equals(section)) {
                        section = sectionOf(city);
                        entries.add(new Entry(Entry.HEADER, section, null));
                    }
                    entries.add(new Entry(Entry.CITY, city.getName(), city));
                }
            } else {
                // Only the pinyin match is lower-cased; names match the query as typed. "XI"
                // matches xiamen, xian, xianggang and xining, and "州" matches the seven cities
                // whose names contain it.
                String lower = query.toLowerCase(Locale.ROOT);
                for (City city : ALL_CITIES) {
                    if (city.getName().contains(query) || city.getPinyin().startsWith(lower)) {
                        entries.add(new Entry(Entry.CITY, city.getName(), city));
                    }
                }
                // A search with no match shows one header row, which is disabled, so tapping it
                // does nothing.
                if (entries.isEmpty()) {
                    entries.add(new Entry(Entry.HEADER, "没有找到“" + query + "”", null));
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        private void onEntryClick(int position) {
            Entry entry = entries.get(position);
            if (entry.type == Entry.CITY) {
                // The position passed is the row in the current entries, headers included, not an
                // index into the city list.
                pick(position, entry.city);
            } else if (entry.type == Entry.LOCATED) {
                // On a LOCATING row the tap falls through both branches and is ignored.
                if (INSTANCE.locateState == LocateState.SUCCESS && INSTANCE.locatedCity != null) {
                    pick(position, INSTANCE.locatedCity);
                } else if (INSTANCE.locateState == LocateState.FAILURE) {
                    // Set to LOCATING before asking for a new fix, so the row redraws as locating
                    // and further taps are ignored until locateComplete reports.
                    INSTANCE.locateState = LocateState.LOCATING;
                    refresh();
                    if (INSTANCE.onPickListener != null) {
                        INSTANCE.onPickListener.onLocate();
                    }
                }
            }
        }

        private void pick(int position, City city) {
            // Captured before dismissing, since the dialog's onDismiss clears
            // INSTANCE.onPickListener.
            OnPickListener listener = INSTANCE.onPickListener;
            dismissAllowingStateLoss();
            if (listener != null) {
                // For example, with an empty query the first city under "A" is row 12: two
                // location rows, the hot-city header, 8 hot cities and the "A" header come before
                // it.
                listener.onPick(position, city);
            }
        }

        private String locatedText() {
            switch (INSTANCE.locateState) {
                case LocateState.SUCCESS:
                    // SUCCESS with a null city shows an empty row.
                    return INSTANCE.locatedCity != null ? INSTANCE.locatedCity.getName() : "";
                case LocateState.FAILURE:
                    return "定位失败，点击重新定位";
                // LOCATING, and any state other than SUCCESS and FAILURE, shows the locating text.
                default:
                    return "正在定位…";
            }
        }

        private int dp(int value) {
            // For example, at density 2.0 dp(12) is 24 px, and at 1.5 dp(6) is 9 px.
            return Math.round(value * getResources().getDisplayMetrics().density);
        }

        private final class EntryAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return entries.size();
            }

            @Override
            public Object getItem(int position) {
                return entries.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Rows have no id of their own, so the id is the row's place in entries.
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                // Disabled rows take no clicks, which keeps header taps out of onEntryClick.
                return entries.get(position).type != Entry.HEADER;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Any recycled TextView is reused, so both branches set text, size, colour,
                // background and padding; without that, a header's grey style would stay on a city
                // row.
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                Entry entry = entries.get(position);
                if (entry.type == Entry.HEADER) {
                    view.setText(entry.text);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    view.setTextColor(0xFF999999);
                    view.setBackgroundColor(0xFFF2F2F2);
                    view.setPadding(dp(16), dp(6), dp(16), dp(6));
                } else {
                    // The LOCATED text is worked out at draw time, which is why refresh() only
                    // needs to notify.
                    view.setText(entry.type == Entry.LOCATED ? locatedText() : entry.text);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    view.setTextColor(0xFF333333);
                    view.setBackgroundColor(Color.WHITE);
                    view.setPadding(dp(16), dp(12), dp(16), dp(12));
                }
                return view;
            }
        }
    }
}
