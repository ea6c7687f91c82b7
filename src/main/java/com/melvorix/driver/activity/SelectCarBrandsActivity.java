/*
 * Shows car brands as a list grouped under first-letter headers, with a side letter bar, and hands
 * the brand the user picks back to the calling screen. Brands come from the static
 * CarBrandsResponseBean.mCarBrandsBeans cache or from an HTTP GET. Either way the full list goes
 * through handler message 1, which sorts it in place by pinyin, builds the letter bar and installs
 * a new CountryAdapter. Typing a search term sends the matches as message 0 and switches the
 * shared type field to "searchUser". Each new CountryAdapter rewrites curList, sections and
 * alphaIndexer, which the click and letter-bar listeners read.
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
import com.melvorix.driver.bean.CarBrandsBean;
import com.melvorix.driver.bean.CarBrandsResponseBean;
import com.melvorix.driver.utils.AppUtil;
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

public class SelectCarBrandsActivity extends BaseActivity {
    /**
     * Distinct header letters in sorted list order, rebuilt by handler message 1 and passed to the
     * side letter bar.
     */
    private ArrayList<String> mobileUserFirstWordArr;
    private TextView tvSave;
    /**
     * Returned by the save button only when non-empty; nothing shown here adds to it.
     */
    private ArrayList<CarBrandsBean> mSelectServiceCityList = new ArrayList<CarBrandsBean>();
    private LoadingDialogUtil loadingDialogUtil;

    /**
     * 自定义属性
     **/
    private ListView listView;
    private MyLetterListView myletterView;
    /**
     * Maps a header letter to the row where its group starts. CountryAdapter fills it and the
     * letter bar listener reads it to scroll.
     */
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;
    private CountryAdapter myFriendListAdapter;
    private EditText edtSearchCountry;
    private String serviceCity;
    /**
     * The full brand list. Handler message 1 sorts it in place, so its indices match the rows
     * shown in "mobileUser" mode.
     */
    private ArrayList<CarBrandsBean> countryList;
    /**
     * Rows of the adapter currently shown. Each CountryAdapter replaces it, and item clicks in
     * "searchUser" mode index into it.
     */
    private ArrayList<CarBrandsBean> curList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_page);
        // initView must run first: initData uses myletterView and loadingDialogUtil, which
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        mobileUserFirstWordArr = new ArrayList<>();
        alphaIndexer = new HashMap<String, Integer>();
        countryList = new ArrayList<>();
        // A non-empty CarBrandsResponseBean.mCarBrandsBeans is reused instead of requesting the
        // brand list again.
        if (CarBrandsResponseBean.mCarBrandsBeans == null || CarBrandsResponseBean.mCarBrandsBeans.size() <= 0) {

            OkGo.get(BaseAPI.baseurl3 + "basicdata/v1.0/p/car/carbrand").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String body = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int code = jsonObject.getInt("code");
                        // Only code 200 fills the list. On any other code the list stays empty and
                        // the letter bar stays hidden, but the dialog is still dismissed below.
                        if (code == 200) {
                            ArrayList<CarBrandsBean> carBrandsBeans = CarBrandsResponseBean.parse2CarBrandsBean(body);
                            countryList.addAll(carBrandsBeans);
                            myletterView.setVisibility(View.VISIBLE);
                            // Sorting and adapter setup go through the handler as message 1, the
                            // same path used when the search box is cleared.
                            myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(1, countryList));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadingDialogUtil.dismiss();
                }

                @Override
                public void onError(Response<String> response) {
                    // A toast is shown only for code -1; other errors just close the dialog and
                    // leave the list empty.
                    if (response.code() == -1) {
                        Toast.makeText(SelectCarBrandsActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                    }
                    loadingDialogUtil.dismiss();
                }

            });

        } else {
            countryList.addAll(CarBrandsResponseBean.mCarBrandsBeans);
            myletterView.setVisibility(View.VISIBLE);
            myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(1, countryList));
            loadingDialogUtil.dismiss();
        }


    }
    private void initView() {

        loadingDialogUtil = new LoadingDialogUtil(this);
        // The dialog opens before any data loads. initData dismisses it on cached data, on success
        // (even if parsing fails) and on error.
        loadingDialogUtil.show();
        ((TextView) findViewById(R.id.title_tv)).setText("选择车辆品牌");
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectServiceCityList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("countryCode", mSelectServiceCityList);
                    // The result uses code 1 and the extra "countryCode", the same as a
                    // single-item click, but here it carries the whole list.
                    setResult(1, intent);
                    finish();
                }
            }
        });

        if (!TextUtils.isEmpty(this.serviceCity)) {
            tvSave.setVisibility(View.VISIBLE);
        }
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppUtil.hideKeyBoard(SelectCarBrandsActivity.this);
            }
        });


        edtSearchCountry = ((EditText) findViewById(R.id.search_country_et));
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtil.hideKeyBoard(SelectCarBrandsActivity.this);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click returns a result only while serviceCity is empty. The source list
                // depends on type, because the positions differ between the full list and a
                // filtered one.
                if (TextUtils.isEmpty(serviceCity)) {
                    Intent intent = new Intent();
                    if (type.equals("mobileUser")) {
                        // In "mobileUser" mode the adapter's rows are countryList after the
                        // in-place sort, so the position lines up.
                        intent.putExtra("countryCode", countryList.get(position));
                    } else if (type.equals("searchUser")) {
                        intent.putExtra("countryCode", curList.get(position));
                    }

                    setResult(1, intent);

                    finish();
                }
            }
        });
        myletterView = (MyLetterListView) findViewById(R.id.myletter_view);
        myletterView.setVisibility(View.GONE);
        myletterView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        edtSearchCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-blank trimmed term filters the list and hides the letter bar, since header
                // positions no longer apply. Clearing it re-sends the full list, but only once
                // brands have loaded.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    String keyWord = s.toString().trim();
                    setKeyWord(keyWord);
                    myletterView.setVisibility(View.GONE);
                } else {
                    if (countryList != null && countryList.size() > 0) {
                        myletterView.setVisibility(View.VISIBLE);
                        myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(1, countryList));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtSearchCountry.setHint("请输入车辆品牌名称");

    }

    /**
     * Removes every entry whose brand name equals the given bean's name, so duplicates go too.
     * Names are compared with equals, which is case-sensitive.
     */
    public void removeSelectedBrand(List<CarBrandsBean> brands, CarBrandsBean carBrandsBean) {

        Iterator<CarBrandsBean> iter = brands.iterator();
        while (iter.hasNext()) {
            CarBrandsBean item = iter.next();
            if (item.getCarBrandName().equals(carBrandsBean.getCarBrandName())) {
                iter.remove(); // 这里要使用Iterator的remove方法移除当前对象，如果使用List的remove方法，则同样会出现ConcurrentModificationException
            }
        }
    }

    /**
     * Keeps brands whose name contains the term, case-sensitive, in countryList order. That list
     * is already sorted, so the matches stay sorted. An empty result still goes to the handler and
     * shows an empty list.
     */
    public void setKeyWord(String keyWord) {
        List<CarBrandsBean> mCountryList = new ArrayList<CarBrandsBean>();
        if (mCountryList != null) {
            mCountryList.clear();
            for (CarBrandsBean val : countryList) {
                if (val.getCarBrandName().contains(keyWord)) {
                    mCountryList.add(val);
                }
            }
            // type is set now, before the handler runs. Clicks and getView that read it afterwards
            // treat rows as search results.
            type = "searchUser";
            myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(0, mCountryList));
        }
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            AppUtil.hideKeyBoard(SelectCarBrandsActivity.this);
            Integer integer = null;
            // Letters with no entry in alphaIndexer are ignored, so touching one leaves the list
            // where it is.
            if (alphaIndexer.get(s) != null) {
                integer = alphaIndexer.get(s);
                int position = integer;
                listView.setSelection(position);
            }
        }

        @Override
        public void onTouchingLetterChanged(float x, float y) {

        }
    }

    /**
     * Orders brands whose getAlpha key is a letter before those keyed "#", and treats all "#"
     * brands as equal. Otherwise it compares the strings built by getPinYinHeadChar. Example: "9x"
     * sorts after "Ash" because its key is "#".
     */
    private class PinyinComparator implements Comparator<CarBrandsBean> {

        @Override
        public int compare(CarBrandsBean o1, CarBrandsBean o2) {
            if (getAlpha(o1.getCarBrandName()).equals("#")
                    && getAlpha(o2.getCarBrandName()).equals("#")) {
                return 0;

            } else if (getAlpha(o1.getCarBrandName()).equals("@")
                    || getAlpha(o2.getCarBrandName()).equals("#")) {
                return -1;

            } else if (getAlpha(o1.getCarBrandName()).equals("#")
                    || getAlpha(o2.getCarBrandName()).equals("@")) {
                return 1;

            } else {
                return getPinYinHeadChar(o1.getCarBrandName()).compareTo(
                        getPinYinHeadChar(o2.getCarBrandName()));
            }
        }
    }

    /**
     * Each call builds a fresh adapter, which also rebuilds curList, sections and alphaIndexer as
     * side effects.
     */
    private void setAdapter(List<CarBrandsBean> list) {
        myFriendListAdapter = new CountryAdapter(list);
        listView.setAdapter(myFriendListAdapter);
    }

    private Handler myFriendListHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Both branches install the list, so an empty search result clears the visible
                    // rows.
                    List<CarBrandsBean> searchList = (List<CarBrandsBean>) msg.obj;
                    if (searchList != null && searchList.size() > 0) {
                        setAdapter(searchList);
                    } else {
                        setAdapter(searchList);
                    }
                    break;
                case 1:
                    type = "mobileUser";
                    List<CarBrandsBean> list = (List<CarBrandsBean>) msg.obj;
                    mobileUserFirstWordArr.clear();
                    // Sorting happens in place on the message object, which is countryList itself,
                    // so later clicks by position read the sorted order.
                    Collections.sort(list, new PinyinComparator());
                    // A letter is added when it differs from the previous row's letter, starting
                    // with a blank sentinel. Example: sorted "Ash", "Birch", "beam" give A, B, B,
                    // so the array becomes [A, B].
                    for (int i = 0; i < list.size(); i++) {
                        String firstWord = getAlpha(list.get(i).getCarBrandName());
                        String previousWord = " ";
                        if (i - 1 >= 0) {
                            previousWord = getAlpha(list.get(i - 1).getCarBrandName());
                        }
                        if (!previousWord.equals(firstWord)) {
                            mobileUserFirstWordArr.add(firstWord);
                        }
                    }
                    myletterView.setLetterWordArr(mobileUserFirstWordArr);
                    setAdapter(list);
                    break;
            }
        }
    };

    /**
     * Holds the row's views in the inflated layout's tag, so recycled rows skip findViewById.
     */
    public class ViewHold {
        public TextView alpha;
        public TextView name;
        public ImageView ivSelectCOountry;
    }

    /**
     * Either "mobileUser" (full sorted list, headers shown) or "searchUser" (filtered list, no
     * headers). Handler message 1 and setKeyWord switch it.
     */
    private String type = "mobileUser";

    public class CountryAdapter extends BaseAdapter {

        /**
         * Group starts are computed from the list's incoming order, before curList is sorted.
         * Callers pass lists that are already sorted, so the indices match the rows. An empty or
         * null list leaves curList empty and sections and alphaIndexer as they were.
         */
        public CountryAdapter(List<CarBrandsBean> list) {
            curList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                curList.addAll(list);
                // Only group-start slots get a letter; the other entries stay null.
                sections = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    String currentStr = getAlpha(list.get(i).getCarBrandName());
                    String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getCarBrandName()) : " ";
                    if (!previewStr.equals(currentStr)) {
                        String name = getAlpha(list.get(i).getCarBrandName());
                        alphaIndexer.put(name, i);
                        sections[i] = name;
                    }
                }
                Collections.sort(curList, new PinyinComparator());
            }
        }


        @Override
        public int getCount() {
            return curList.size();
        }

        @Override
        public Object getItem(int position) {
            return curList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold = null;
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = View.inflate(SelectCarBrandsActivity.this, R.layout.adapter_country_list_item, null);
                viewHold.alpha = (TextView) convertView.findViewById(R.id.alpha);
                viewHold.name = (TextView) convertView.findViewById(R.id.name);
                viewHold.ivSelectCOountry = (ImageView) convertView.findViewById(R.id.iv_select_country);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            String currentStr = getAlpha(curList.get(position).getCarBrandName());
            String previewStr = (position - 1) >= 0 ? getAlpha(curList.get(position - 1).getCarBrandName()) : " ";
            // A header shows only on the first row of a letter group, and only in "mobileUser"
            // mode. Recycled views always get their header visibility reset here, so stale headers
            // don't reappear.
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
            viewHold.name.setText(curList.get(position).getCarBrandName());

            return convertView;
        }

    }

    /**
     * Returns an uppercase A–Z letter or "#". Null or blank input gives "#". Otherwise it takes
     * the first non-space character and, if pinyin4j gives it a reading, the first letter of the
     * first reading. Example: a character whose first reading is "bao3" gives "B", and "9x" gives
     * "#".
     */
    private String getAlpha(String str) {
        String sortStr = "";
        if (str == null) {
            sortStr = "#";
        } else {
            if (str.trim().length() == 0) {
                sortStr = "#";
            } else {
                char sortChar = str.trim().substring(0, 1).charAt(0);
                String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(sortChar);
                if (null != pinyinArray && pinyinArray.length > 0) {
                    sortChar = pinyinArray[0].trim().substring(0, 1).charAt(0);
                }

                Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                if (pattern.matcher(sortChar + "").matches()) {
                    sortStr = ("" + sortChar).toUpperCase();
                } else {
                    sortStr = "#";
                }
            }
        }
        return sortStr;
    }

    /**
     * Builds a sort key from the whole string: each character with a pinyin reading adds its first
     * reading, tone digit included. Any other character adds the entire input. Example: "ab"
     * becomes "ab" then "abab", and the method returns "ABAB".
     */
    public static String getPinYinHeadChar(String str) {

        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0];
            } else {
                convert += str;
            }
        }
        // Uppercasing makes Latin names compare without regard to case.
        return convert.toUpperCase();
    }
}
