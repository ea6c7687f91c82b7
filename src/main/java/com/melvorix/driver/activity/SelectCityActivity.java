/*
 * Lets the user pick cities of one country, either a single city returned at once or several
 * service cities returned through a save button. onCreate builds the views, then initData fetches
 * the country's cities over HTTP, marks those already passed in as selected, and posts the list to
 * myFriendListHandler. The handler sorts by spell, builds the side letter bar and installs a fresh
 * CountryAdapter. Typing in the search box filters by city name and posts a filtered list instead.
 * The field type records which list the adapter positions refer to, so item clicks must read from
 * the matching list.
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
import com.melvorix.driver.bean.CityResponseBean;
import com.melvorix.driver.bean.CoutryCityBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.MyLetterListView;

import java.io.Serializable;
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

public class SelectCityActivity extends BaseActivity {
    private ListView listView;
    private EditText edtSearchCountry;
    private ArrayList<CoutryCityBean> countryList;
    /**
     * Sorted copy of whatever list the adapter currently shows; it is rebuilt by each
     * CountryAdapter constructor and is the list positions refer to while type is "searchUser".
     */
    private ArrayList<CoutryCityBean> curList;
    private CountryAdapter myFriendListAdapter;
    /**
     * Maps an upper-case first letter, or "#", to the position of the first row in that letter
     * group; the letter bar uses it to scroll the list.
     */
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;
    private MyLetterListView myletterView;
    /**
     * Distinct group letters in sorted order, handed to the letter bar each time the full list is
     * shown.
     */
    private ArrayList<String> mobileUserFirstWordArr;
    private LoadingDialogUtil loadingDialogUtil;
    /**
     * Either "mobileUser", meaning the full sorted countryList is shown, or "searchUser", meaning
     * a filtered list is shown; it selects the list used by clicks and whether group headers
     * appear.
     */
    private String type;
    private String countryId;
    private TextView tvSave;
    /**
     * A non-empty value switches the screen into multi-select mode with a save button; an empty or
     * missing value means a single tap returns that city.
     */
    private String serviceCity;
    private ArrayList<CoutryCityBean> serviceCityList;
    /**
     * Cities currently ticked in multi-select mode, filled first from serviceCityList after
     * loading and then changed by taps.
     */
    private ArrayList<CoutryCityBean> mSelectServiceCityList = new ArrayList<>();

    /**
     * Created on the main thread, so each list rebuild runs on the main looper after the posting
     * code returns. What 0 carries is a filtered search result, and what 1 carries is the full
     * list.
     */
    private Handler myFriendListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Both branches install the list as given, so an empty search result shows an
                    // empty list.
                    List<CoutryCityBean> searchList = (List<CoutryCityBean>) msg.obj;
                    if (searchList!=null&&searchList.size()>0){
                        setAdapter(searchList);
                    }else {
                        setAdapter(searchList);
                    }
                    break;
                }
                case 1: {
                    type = "mobileUser";
                    List<CoutryCityBean> list = (List<CoutryCityBean>) msg.obj;
                    mobileUserFirstWordArr.clear();
                    // Sorts the passed list in place; since it is countryList, this keeps
                    // countryList in the same order as the adapter's rows, which the click handler
                    // relies on when indexing countryList by position.
                    Collections.sort(list, new PinyinComparator());

                    // Adds a letter only when it differs from the previous row's letter, so after
                    // sorting each group contributes once, e.g. spells "anshan", "anyang",
                    // "baoding" give [A, B].
                    for (int i = 0; i < list.size(); i++) {
                        String mobileUserFirstWord = getAlpha(list.get(i).getSpell());
                        String lastFirstName = "";
                        if (i - 1 >= 0) {
                            lastFirstName = getAlpha(list.get(i - 1).getSpell());
                        } else {
                            // A blank string never equals a result of getAlpha, so the first row
                            // always starts a group.
                            lastFirstName = " ";
                        }

                        if (!lastFirstName.equals(mobileUserFirstWord)) {
                            mobileUserFirstWordArr.add(mobileUserFirstWord);
                        }
                    }

                    myletterView.setLetterWordArr(mobileUserFirstWordArr);
                    setAdapter(list);
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_page);
        // initView must run before initData, because the network callbacks use the loading dialog,
        // the letter bar and the list view created there.
        type = "mobileUser";
        serviceCity = getIntent().getStringExtra("serviceCity");
        countryId = getIntent().getStringExtra("countryId");
        // Optional list of cities that are already chosen; its city ids decide which loaded cities
        // start ticked.
        serviceCityList = (ArrayList<CoutryCityBean>) getIntent().getSerializableExtra("serviceCityList");
        initView();
        initData();
    }

    private void initData() {
        mobileUserFirstWordArr = new ArrayList<>();
        alphaIndexer = new HashMap<>();
        countryList = new ArrayList<>();
        // The request is asynchronous and the callbacks run after onCreate returns, which is why
        // the loading dialog shown in initView is dismissed in both onSuccess and onError.
        OkGo.get(BaseAPI.baseurl3 + "basicdata/v1.0/p/cities?countryId=" + countryId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject result = new JSONObject(body);
                    // Only a body whose code field is 200 fills the list; any other code leaves it
                    // empty, while the dialog is still dismissed below.
                    if (result.getInt("code") == 200) {
                        ArrayList<CoutryCityBean> coutryCityBeans = CityResponseBean.parse2CityBean(body);
                        countryList.addAll(coutryCityBeans);
                        if (serviceCityList != null && serviceCityList.size() > 0) {
                            for (int i = 0; i < countryList.size(); i++) {
                                for (int j = 0; j < serviceCityList.size(); j++) {
                                    // For each loaded city, the inner loop stops at the first
                                    // service city with the same id, so each loaded city is added
                                    // to the selection at most once.
                                    if (countryList.get(i).getCityId() == serviceCityList.get(j).getCityId()){
                                        countryList.get(i).isCheck = true;
                                        mSelectServiceCityList.add(countryList.get(i));
                                        break;
                                    }
                                }
                            }
                        }
                        // The letter bar stays hidden until data arrives, so an empty screen shows
                        // no index.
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
                // A response code of -1 is treated as no network connection and shows a hint to
                // check it; other errors only close the dialog.
                if (response.code() == -1){
                    Toast.makeText(SelectCityActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                }
                loadingDialogUtil.dismiss();
            }
        });
    }

    private void initView() {
        loadingDialogUtil = new LoadingDialogUtil(this);
        loadingDialogUtil.show();
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("选择城市");
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries the whole selected list under the same "countryCode" key that
                // single-select mode uses for one city, both with result code 1.
                if (mSelectServiceCityList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("countryCode", mSelectServiceCityList);
                    setResult(1, intent);
                    finish();
                } else {
                    Toast.makeText(SelectCityActivity.this, "请选择服务城市", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The save button is only made visible in multi-select mode.
        if (!TextUtils.isEmpty(serviceCity)) {
            tvSave.setVisibility(View.VISIBLE);
        }
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppUtil.hideKeyBoard(SelectCityActivity.this);
            }
        });
        edtSearchCountry = (EditText) findViewById(R.id.search_country_et);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtil.hideKeyBoard(SelectCityActivity.this);
                // Returning false hides the keyboard without consuming the touch, so scrolling and
                // item clicks still work.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single-select mode the tapped city is returned at once; the list it is taken
                // from must match the adapter, so type decides between countryList and curList.
                if (TextUtils.isEmpty(serviceCity)) {
                    Intent intent = new Intent();
                    if (type.equals("mobileUser")) {
                        intent.putExtra("countryCode", countryList.get(position));
                    } else if (type.equals("searchUser")) {
                        intent.putExtra("countryCode", curList.get(position));
                    }
                    setResult(1, intent);
                    finish();
                } else {
                    // Updates the tapped row through its holder instead of rebuilding the adapter;
                    // getView applies the same colours from isCheck when rows are recycled.
                    ViewHold viewHold = (ViewHold) view.getTag();
                    if (type.equals("mobileUser")) {
                        if (!countryList.get(position).isCheck) {
                            countryList.get(position).isCheck = true;
                            viewHold.name.setTextColor(getResources().getColor(R.color.colorRed1));
                            viewHold.ivSelectCOountry.setVisibility(View.VISIBLE);
                            mSelectServiceCityList.add(countryList.get(position));
                        } else {
                            countryList.get(position).isCheck = false;
                            viewHold.name.setTextColor(getResources().getColor(R.color.colorBlack1));
                            viewHold.ivSelectCOountry.setVisibility(View.GONE);
                            // Removal matches by city name, so every entry with that name leaves
                            // the selection.
                            removeSelectLanguage(mSelectServiceCityList, countryList.get(position));
                        }
                    } else if (type.equals("searchUser")) {
                        if (!curList.get(position).isCheck) {
                            curList.get(position).isCheck = true;
                            viewHold.name.setTextColor(getResources().getColor(R.color.colorRed1));
                            viewHold.ivSelectCOountry.setVisibility(View.VISIBLE);
                            mSelectServiceCityList.add(curList.get(position));
                        } else {
                            curList.get(position).isCheck = false;
                            viewHold.name.setTextColor(getResources().getColor(R.color.colorBlack1));
                            viewHold.ivSelectCOountry.setVisibility(View.GONE);
                            removeSelectLanguage(mSelectServiceCityList, curList.get(position));
                        }
                    }
                    // The save text turns white while at least one city is selected and grey when
                    // none is; the button stays clickable and shows a toast when nothing is
                    // chosen.
                    if (mSelectServiceCityList.size() > 0) {
                        tvSave.setTextColor(getResources().getColor(R.color.colorWhite));
                    } else {
                        tvSave.setTextColor(getResources().getColor(R.color.colorGary4));
                    }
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
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    String keyWord = s.toString().trim();
                    setKeyWord(keyWord);
                    myletterView.setVisibility(View.GONE);
                } else {
                    // Clearing the search box restores the full list only after data has loaded;
                    // posting message 1 also resets type to "mobileUser".
                    if (countryList != null && countryList.size() > 0) {
                        myletterView.setVisibility(View.VISIBLE);
                        myFriendListHandler.sendMessage(myFriendListHandler
                                .obtainMessage(1, countryList));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtSearchCountry.setHint("请输入城市名称");
    }

    /**
     * Adapter over a sorted copy of the given list; its constructor also records the first
     * position of each letter group into the shared alphaIndexer and sections.
     */
    public class CountryAdapter extends BaseAdapter {

        public CountryAdapter(List<CoutryCityBean> list) {
            curList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                curList.addAll(list);
                // Only positions that start a letter group get an entry; the others stay null.
                sections = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    String currentStr = getAlpha(list.get(i).getSpell());
                    String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getSpell()) : " ";
                    if (!previewStr.equals(currentStr)) {
                        String name = getAlpha(list.get(i).getSpell());
                        alphaIndexer.put(name, i);
                        sections[i] = name;
                    }
                }
                // Sorting happens after the indexes are recorded, so alphaIndexer positions match
                // the rows only when the list passed in is already sorted, as it is on the
                // full-list path.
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
                convertView = View.inflate(SelectCityActivity.this, R.layout.adapter_country_list_item, null);
                viewHold.alpha = (TextView) convertView.findViewById(R.id.alpha);
                viewHold.name = (TextView) convertView.findViewById(R.id.name);
                viewHold.ivSelectCOountry = (ImageView) convertView.findViewById(R.id.iv_select_country);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold)convertView.getTag();
            }
            // Selection colours are applied only in multi-select mode; in single-select mode rows
            // keep their layout colours.
            if (!TextUtils.isEmpty(serviceCity)){
                if (curList.get(position).isCheck) {
                    viewHold.name.setTextColor(getResources().getColor(R.color.colorRed1));
                    viewHold.ivSelectCOountry.setVisibility(View.VISIBLE);
                } else {
                    viewHold.name.setTextColor(getResources().getColor(R.color.colorBlack1));
                    viewHold.ivSelectCOountry.setVisibility(View.GONE);
                }
            }

            String currentStr = getAlpha(curList.get(position).getSpell());
            String previewStr = (position - 1) >= 0 ? getAlpha(curList.get(position - 1).getSpell()) : " ";
            // A row shows its letter header only when it starts a group and the full list is
            // shown; search results never show headers.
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

            viewHold.name.setText(curList.get(position).getCityName());
            return convertView;
        }
    }


    /**
     * Row views kept in each row's tag so getView and the click handler avoid repeated view
     * lookups.
     */
    public class ViewHold {
        public TextView alpha;
        public TextView name;
        public ImageView ivSelectCOountry;
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            AppUtil.hideKeyBoard(SelectCityActivity.this);
            // Letters with no recorded group are ignored, so touching an empty letter leaves the
            // list where it is.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                listView.setSelection(position);
            }
        }

        @Override
        public void onTouchingLetterChanged(float y, float startY) {

        }
    }

    /**
     * Walks with an explicit iterator so matching entries can be removed during the loop without a
     * ConcurrentModificationException.
     */
    public void removeSelectLanguage(List<CoutryCityBean> countryList, CoutryCityBean removeBean) {
        for (Iterator<CoutryCityBean> sListIterator = countryList.iterator(); sListIterator.hasNext(); ) {
            CoutryCityBean e = sListIterator.next();
            if (e.getCityName().equals(removeBean.getCityName())) {
                sListIterator.remove();
            }
        }
    }

    /**
     * Filters the full list by a case-sensitive substring of the city name, e.g. "州" keeps every
     * city whose name contains it, then posts message 0 so the handler installs the result.
     */
    public void setKeyWord(String keyWord) {
        ArrayList<CoutryCityBean> coutryCityBeans = new ArrayList<>();
        if (coutryCityBeans != null) {
            coutryCityBeans.clear();
            for (CoutryCityBean val : countryList) {
                if (val.getCityName().contains(keyWord)) {
                    coutryCityBeans.add(val);
                }
            }
            // Set before posting so clicks on the new rows read from curList, which the new
            // adapter fills with the filtered cities.
            type = "searchUser";
            myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(0, coutryCityBeans));
        }
    }

    /**
     * A new adapter is built on every call, so curList, sections and the letter indexes are
     * refreshed each time.
     */
    private void setAdapter(List<CoutryCityBean> list) {
        myFriendListAdapter = new CountryAdapter(list);
        listView.setAdapter(myFriendListAdapter);
    }

    /**
     * Orders cities by spell ignoring case, with any city whose whole spell is "#" placed after
     * all others; two such cities compare equal.
     */
    private class PinyinComparator implements Comparator<CoutryCityBean> {
        public int compare(CoutryCityBean o1, CoutryCityBean o2) {
            if (o2.getSpell().toLowerCase().equals("#")) {
                return o1.getSpell().toLowerCase().equals("#") ? 0 : -1;
            } else if (o1.getSpell().toLowerCase().equals("#")) {
                return 1;
            } else {
                return o1.getSpell().toLowerCase().compareTo(o2.getSpell().toLowerCase());
            }
        }
    }

    /**
     * Returns the upper-cased first non-blank character when it is an ASCII letter, and "#" for
     * null, blank or any other first character, e.g. " beijing" gives "B" and "3rd" gives "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        //正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * 功能：将输入的每个字符转换为拼音并拼接，返回大写结果
     */
    public static String getPinYinHeadChar(String str) {

        // Each character with a Chinese reading is replaced by the first reading pinyin4j returns,
        // other characters are kept as they are, and the joined string is upper-cased, e.g. "A1"
        // stays "A1".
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


}
