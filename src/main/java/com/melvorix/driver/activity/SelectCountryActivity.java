/*
 * Shows a list of countries sorted by the pinyin of their names, grouped under first-letter
 * headers, with a letter side bar and a text filter, and hands the chosen country back to the
 * caller through setResult(1, ...). The data comes from the static
 * CounryResponseBean.mCountryBeans list if it has entries, otherwise from a network request that
 * falls back to a local cache on error. Either way message 1 is posted to myFriendListHandler,
 * which sorts the list, builds the letter indexes, fills curList and refreshes the adapter. Typing
 * posts message 0 with a filtered list instead, and the type field records which mode curList is
 * in, so clicks and headers know which list a position refers to. A non-empty "serviceCity" extra
 * turns on multi-selection, returned by the save button, instead of returning on a single tap.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CounryResponseBean;
import com.melvorix.driver.bean.CountryBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.CacheUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCountryActivity extends BaseActivity {
    private LoadingDialogUtil loadingDialogUtil;
    private MyLetterListView myletterView;
    private EditText edtSearchCountry;
    /**
     * First letters of the sorted groups, in display order, handed to the side letter bar.
     */
    private ArrayList<String> mobileUserFirstWordArr;
    private ListView listView;
    private CountryAdapter myFriendListAdapter;
    /**
     * Maps a letter to the position of the first row under it; the letter bar listener scrolls the
     * list to that position.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Full country list; message 1 sorts this list in place, so in "mobileUser" mode its positions
     * match the rows shown.
     */
    private ArrayList<CountryBean> countryList;
    private String[] sections;
    private TextView tvSave;
    /**
     * Non-empty value switches the screen into multi-select mode with a save button.
     */
    private String serviceCity;
    /**
     * Countries picked in multi-select mode, returned as the "countryCode" extra by the save
     * button.
     */
    private ArrayList<CountryBean> mSelectServiceCityList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_page);
        // Read before initView, because initView checks it to decide whether the save button is
        // shown.
        serviceCity = getIntent().getStringExtra("serviceCity");
        // initView must run first: initData uses loadingDialogUtil and myletterView, and the
        // handler it posts to uses listView.
        initView();
        initData();
    }

    private void initData() {
        //用来存放每个国家名称的首字母
        mobileUserFirstWordArr = new ArrayList<>();
        //首字母的位置
        alphaIndexer = new HashMap<>();
        countryList = new ArrayList<>();
        // Reuses the already loaded static list when it has entries and skips the request.
        if (CounryResponseBean.mCountryBeans != null && CounryResponseBean.mCountryBeans.size() > 0) {
            countryList.addAll(CounryResponseBean.mCountryBeans);
            // The beans are the same objects as in the static list, so check flags left from an
            // earlier visit are reset here.
            for (CountryBean bean : countryList) {
                bean.isCheck = false;
            }
            myletterView.setVisibility(View.VISIBLE);
            // The handler belongs to the main thread, so this message is handled after onCreate
            // returns.
            myFriendListHandler.sendMessage(this.myFriendListHandler
                    .obtainMessage(1, countryList));
            loadingDialogUtil.dismiss();
        } else {
            OkGo
                    .get(BaseAPI.baseurl3 + "basicdata/v1.0/p/countries")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Declared final so the cache-writing thread below can capture it.
                            final String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int statusCode = jsonObject.getInt("code");
                                // Only a body whose "code" field is 200 fills the list; any other
                                // code leaves it empty, though the dialog is still dismissed.
                                if (statusCode == 200) {
                                    // Stores the raw body on a background thread so the disk write
                                    // does not run in the UI callback; onError reads it back.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CacheUtil.getInstance().saveCache(SelectCountryActivity.this, "country_cache", body);
                                        }
                                    }).start();
                                    ArrayList<CountryBean> countryBeans = CounryResponseBean.parse2CountryBean(body);
                                    countryList.clear();
                                    countryList.addAll(countryBeans);
                                    myletterView.setVisibility(View.VISIBLE);
                                    myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(1, countryList));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            loadingDialogUtil.dismiss();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Only a response code of -1 shows the connection toast, but every
                            // error falls back to the cached body.
                            if (response.code() == -1) {
                                Toast.makeText(SelectCountryActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                            }
                            String cacheCountryJson = CacheUtil.getInstance().getCache(SelectCountryActivity.this, "country_cache");
                            ArrayList<CountryBean> countryBeans = CounryResponseBean.parse2CountryBean(cacheCountryJson);
                            countryList.clear();
                            countryList.addAll(countryBeans);
                            myletterView.setVisibility(View.VISIBLE);
                            myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(1, countryList));
                            loadingDialogUtil.dismiss();
                        }
                    });
        }
    }

    private void initView() {
        loadingDialogUtil = new LoadingDialogUtil(SelectCountryActivity.this);
        // Shown first; each path of initData dismisses it.
        loadingDialogUtil.show();

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until at least one country is selected.
                if (mSelectServiceCityList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("countryCode", mSelectServiceCityList);
                    setResult(1, intent);
                    SelectCountryActivity.this.finish();
                }
            }
        });
        // The save button appears only in multi-select mode.
        if (!TextUtils.isEmpty(serviceCity)) {
            tvSave.setVisibility(View.VISIBLE);
        }

        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCountryActivity.this.finish();
                AppUtil.hideKeyBoard(SelectCountryActivity.this);
            }
        });

        edtSearchCountry = (EditText) findViewById(R.id.search_country_et);
        listView = (ListView) findViewById(R.id.list_view);
        // Hides the keyboard on any touch; returning false lets the list still scroll and receive
        // item clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AppUtil.hideKeyBoard(SelectCountryActivity.this);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Single-select mode: the tapped country is returned at once.
                    if (TextUtils.isEmpty(serviceCity)) {
                        Intent intent = new Intent();
                        // In "mobileUser" mode countryList has the same order as curList, since
                        // both are sorted with the same comparator and Collections.sort is stable;
                        // in "searchUser" mode only curList holds the filtered rows.
                        if (type.equals("mobileUser")) {
                            intent.putExtra("countryCode", countryList.get(i));
                        } else if (type.equals("searchUser")) {
                            intent.putExtra("countryCode", curList.get(i));
                        }
                        setResult(1, intent);
                        SelectCountryActivity.this.finish();
                    } else {
                        // Uses the ViewHold tag set in getView to restyle the tapped row directly,
                        // without refreshing the adapter.
                        ViewHold viewHold = (ViewHold) view.getTag();
                        if (type.equals("mobileUser")) {
                            // Each tap toggles the flag: unchecked rows are added to the
                            // selection, checked rows are removed.
                            if (!countryList.get(i).isCheck) {
                                countryList.get(i).isCheck = true;
                                viewHold.name.setTextColor(getResources().getColor(R.color.colorRed1));
                                viewHold.ivSelectCOountry.setVisibility(View.VISIBLE);
                                mSelectServiceCityList.add(countryList.get(i));
                            } else {
                                countryList.get(i).isCheck = false;
                                viewHold.name.setTextColor(getResources().getColor(R.color.colorBlack1));
                                viewHold.ivSelectCOountry.setVisibility(View.GONE);
                                // Removal matches by country name, so any selected entry with the
                                // same name is removed.
                                removeSelectLanguage(mSelectServiceCityList, countryList.get(i));
                            }
                        } else if (type.equals("searchUser")) {
                            if (!curList.get(i).isCheck) {
                                curList.get(i).isCheck = true;
                                viewHold.name.setTextColor(getResources().getColor(R.color.colorRed1));
                                viewHold.ivSelectCOountry.setVisibility(View.VISIBLE);
                                mSelectServiceCityList.add(curList.get(i));
                            } else {
                                curList.get(i).isCheck = false;
                                viewHold.name.setTextColor(getResources().getColor(R.color.colorBlack1));
                                viewHold.ivSelectCOountry.setVisibility(View.GONE);
                                removeSelectLanguage(mSelectServiceCityList, curList.get(i));
                            }
                        }

                        // Save text turns white while anything is selected and grey when the
                        // selection becomes empty.
                        if (mSelectServiceCityList.size() > 0) {
                            tvSave.setTextColor(getResources().getColor(R.color.colorWhite));
                        } else {
                            tvSave.setTextColor(getResources().getColor(R.color.colorGary4));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        myletterView = (MyLetterListView) findViewById(R.id.myletter_view);
        // Hidden until data arrives; each path of initData shows it again.
        myletterView.setVisibility(View.GONE);
        myletterView.setOnTouchingLetterChangedListener(new SelectCountryActivity.LetterListViewListener());

        edtSearchCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Non-empty trimmed text filters the list; the letter bar is hidden because
                    // search results show no headers.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        final String keyWord = s.toString().trim();
                        setKeyWord(keyWord);
                        myletterView.setVisibility(View.GONE);
                    } else {
                        // Cleared text reposts the full list as message 1, which also resets type
                        // to "mobileUser".
                        if (countryList != null && countryList.size() > 0) {
                            myletterView.setVisibility(View.VISIBLE);
                            myFriendListHandler.sendMessage(myFriendListHandler
                                    .obtainMessage(1, countryList));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Walks the list with an explicit iterator so entries can be removed during the walk without a
     * ConcurrentModificationException; every entry with a matching country name is removed, not
     * just the first.
     */
    public void removeSelectLanguage(List<CountryBean> list, CountryBean itemToRemove) {
        Iterator<CountryBean> iter = list.iterator();
        while (iter.hasNext()) {
            CountryBean item = iter.next();
            if (item.getCountry_name().equals(itemToRemove.getCountry_name())) {
                iter.remove();
            }
        }
    }

    /**
     * Either "mobileUser" (full list shown) or "searchUser" (filtered list shown); set by
     * setKeyWord and by message 1.
     */
    private String type = "mobileUser";

    /**
     * 根据搜索的关键字过滤国家列表
     */
    public void setKeyWord(String keyWord) {
        ArrayList<CountryBean> list = new ArrayList<>();
        if (list != null) {
            list.clear();
            for (CountryBean val : countryList) {
                // A country matches if its name contains the keyword as typed, or if its English
                // name or spell, with spaces removed, contains it in original, upper or lower
                // case. Example: keyword "CH" matches en_name "China" via "CHINA", and "ch" via
                // "china", but "Ch" matches only the original-case "China".
                if (!TextUtils.isEmpty(val.getCountry_name()) && val.getCountry_name().contains(keyWord)
                        || !TextUtils.isEmpty(val.getEn_name()) && val.getEn_name().replaceAll(" ", "").contains(keyWord)
                        || !TextUtils.isEmpty(val.getSpell()) && val.getSpell().replaceAll(" ", "").contains(keyWord)
                        || !TextUtils.isEmpty(val.getEn_name()) && val.getEn_name().replaceAll(" ", "").toUpperCase().contains(keyWord)
                        || !TextUtils.isEmpty(val.getEn_name()) && val.getEn_name().replaceAll(" ", "").toLowerCase().contains(keyWord)
                        || !TextUtils.isEmpty(val.getSpell()) && val.getSpell().replaceAll(" ", "").toUpperCase().contains(keyWord)
                        || !TextUtils.isEmpty(val.getSpell()) && val.getSpell().replaceAll(" ", "").toLowerCase().contains(keyWord)) {
                    list.add(val);
                }
            }
            // Set before posting, so taps on the filtered rows index curList.
            type = "searchUser";
            myFriendListHandler.sendMessage(myFriendListHandler
                    .obtainMessage(0, list));
        }
    }

    private Handler myFriendListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //搜索
                case 0:
                    // Search results: copies them into curList, records a position for each new
                    // first letter, then sorts curList; an empty or null result clears curList so
                    // no rows are shown.
                    List<CountryBean> searchList = (List<CountryBean>) msg.obj;
                    if (searchList != null && searchList.size() > 0) {
                        curList.clear();
                        if (searchList != null && searchList.size() > 0) {
                            curList.addAll(searchList);
                            sections = new String[searchList.size()];
                            for (int i = 0; i < searchList.size(); i++) {
                                String currentStr = getAlpha(searchList.get(i).getCountry_name());
                                String previewStr = (i - 1) >= 0 ? getAlpha(searchList.get(i - 1).getCountry_name()) : " ";
                                if (!previewStr.equals(currentStr)) {
                                    String name = getAlpha(searchList.get(i).getCountry_name());
                                    alphaIndexer.put(name, i);
                                    sections[i] = name;
                                }
                            }
                            Collections.sort(curList, new PinyinComparator());
                        }
                        setAdapter(searchList);
                    } else {
                        curList.clear();
                        setAdapter(searchList);
                    }
                    break;
                //所有国家
                case 1:
                    // Full list: resets the mode, sorts, collects the group letters for the bar,
                    // and fills curList.
                    type = "mobileUser";
                    List<CountryBean> list = (List<CountryBean>) msg.obj;
                    mobileUserFirstWordArr.clear();

                    // Sorts the posted list in place; when it is countryList, that list takes on
                    // the display order.
                    Collections.sort(list, new PinyinComparator());

                    // Collects the letter of each new group. Example: sorted names with letters A,
                    // A, B give ["A", "B"]. The " " used as the previous letter at position 0
                    // never equals a getAlpha result, so the first row always starts a group.
                    for (int i = 0; i < list.size(); i++) {
                        String mobileUserFirstWord = getAlpha(list.get(i).getCountry_name());
                        String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getCountry_name()) : " ";
                        if (!previewStr.equals(mobileUserFirstWord)) {
                            mobileUserFirstWordArr.add(mobileUserFirstWord);
                        }
                    }
                    myletterView.setLetterWordArr(mobileUserFirstWordArr);
                    curList.clear();
                    if (list != null && list.size() > 0) {
                        curList.addAll(list);
                        sections = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            String currentStr = getAlpha(list.get(i).getCountry_name());
                            String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)
                                    .getCountry_name()) : " ";
                            if (!previewStr.equals(currentStr)) {
                                String name = getAlpha(list.get(i).getCountry_name());
                                // Records the first position of each letter. Example: letters A,
                                // A, B put A at 0 and B at 2.
                                alphaIndexer.put(name, i);
                                sections[i] = name;
                            }
                        }
                        // 按拼音排序
                        Collections.sort(curList, new PinyinComparator());
                    }
                    // The argument is not used; the adapter always reads curList.
                    setAdapter(list);
                    break;
            }
        }

    };

    /**
     * Rows currently displayed; the adapter reads only this list.
     */
    private ArrayList<CountryBean> curList = new ArrayList<>();

    /**
     * Orders names so that those whose getAlpha is "#" come after all lettered names, and compares
     * lettered names by their uppercase pinyin strings. Example: a name starting with a digit gets
     * "#" and sorts after every name starting with A to Z. getAlpha never returns "@", so the "@"
     * checks never decide the result.
     */
    private class PinyinComparator implements Comparator<CountryBean> {
        public int compare(CountryBean o1, CountryBean o2) {
            if (!getAlpha(o1.getCountry_name()).equals("@")
                    && !getAlpha(o2.getCountry_name()).equals("#")) {
                if (!getAlpha(o1.getCountry_name()).equals("#")
                        && !getAlpha(o2.getCountry_name()).equals("@")) {
                    return getPinYinHeadChar(o1.getCountry_name()).compareTo(
                            getPinYinHeadChar(o2.getCountry_name()));
                } else {
                    return 1;
                }
            } else {
                return getAlpha(o1.getCountry_name()).equals("#") ? 0 : -1;
            }
        }
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            AppUtil.hideKeyBoard(SelectCountryActivity.this);
            // Letters with no recorded position are ignored.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                listView.setSelection(position);
            }
        }

        @Override
        public void onTouchingLetterChanged(float v, float v1) {

        }
    }

    /**
     * 把字符串转为字符数组,然后逐个判断是否为汉字,如果是转换为拼音,不是则不转换,
     * 最终得到一个所有汉字都转换为拼音的字符串
     */
    public static String getPinYinHeadChar(String str) {

        // Replaces each character that has a pinyin reading with its first reading, keeps every
        // other character as is, and uppercases the result; characters with several readings
        // always use the first one.
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0];
            } else {
                convert += word;
            }
        }
        return convert.toUpperCase();
    }

    /**
     * Holds the row's views, stored as the row's tag so recycled rows skip findViewById.
     */
    public class ViewHold {
        public TextView alpha;
        public TextView name;
        public ImageView ivSelectCOountry;
    }

    /**
     * The first call creates and attaches the adapter; later calls only notify it, since it reads
     * curList directly.
     */
    private void setAdapter(List<CountryBean> list) {
        try {
            if (myFriendListAdapter == null) {
                myFriendListAdapter = new CountryAdapter();
                listView.setAdapter(myFriendListAdapter);
            } else {
                myFriendListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return curList.size();
        }

        @Override
        public Object getItem(int i) {
            return curList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHold viewHold;
            // Inflates and tags a new row only when no recycled view is offered.
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = View.inflate(SelectCountryActivity.this, R.layout.adapter_country_list_item, null);
                viewHold.alpha = (TextView) convertView.findViewById(R.id.alpha);
                viewHold.name = (TextView) convertView.findViewById(R.id.name);
                viewHold.ivSelectCOountry = (ImageView) convertView.findViewById(R.id.iv_select_country);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            // A header is shown only on the first row of a letter group and only in "mobileUser"
            // mode; search rows never show one.
            String currentStr = getAlpha(curList.get(i).getCountry_name());
            String previewStr = i - 1 >= 0 ? getAlpha(curList.get(i - 1).getCountry_name()) : " ";
            if (!previewStr.equals(currentStr)) {
                if (type.equals("mobileUser")) {
                    viewHold.alpha.setVisibility(View.VISIBLE);
                    viewHold.alpha.setText(currentStr);
                } else if (type.equals("searchUser")) {
                    viewHold.alpha.setVisibility(View.GONE);
                }
            } else {
                viewHold.alpha.setVisibility(View.GONE);
            }
            // Shows the name, two spaces, "+" and the area code. Example: name "Chile" with area
            // code 56 shows "Chile  +56".
            viewHold.name.setText(curList.get(i).getCountry_name() + "  +" + curList.get(i).getArea_code());
            // Both branches set colour and icon because a recycled row keeps the styling of the
            // row it last showed.
            if (curList.get(i).isCheck) {
                viewHold.name.setTextColor(getResources().getColor(R.color.colorRed1));
                viewHold.ivSelectCOountry.setVisibility(View.VISIBLE);
            } else {
                viewHold.name.setTextColor(getResources().getColor(R.color.colorBlack1));
                viewHold.ivSelectCOountry.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Returns the uppercase sort letter of a name: the first non-blank character, replaced by the
     * first letter of its first pinyin reading if it has one, uppercased if it is A to Z, and "#"
     * otherwise. Examples: "  france" gives "F", "1abc" gives "#", null or blank gives "#".
     */
    private String getAlpha(String str) {
        String sortKey;
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);

        // 汉字取拼音首字母
        String[] ss = PinyinHelper.toHanyuPinyinStringArray(c);

        if (ss != null && ss.length > 0){
            c = ss[0].trim().substring(0, 1).charAt(0);
        }
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            sortKey = (c + "").toUpperCase();
        } else {
            sortKey = "#";
        }
        return sortKey;
    }
}
