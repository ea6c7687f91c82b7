/*
 * Lets the user pick a car model of the brand whose id arrives in the intent, and hands the chosen
 * CarModelBean back under the extra "countryCode" with result code 1. The GET callback fills
 * countryList and posts message 1 to myFriendListHandler. The handler sorts the list by pinyin,
 * builds the side-bar letters and creates a CountryAdapter, whose constructor copies the rows into
 * curList and records in alphaIndexer where each letter starts. Typing posts message 0 with a
 * filtered list; clearing the box reposts message 1. The shared field type tells clicks and row
 * headers which list is showing.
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
import com.melvorix.driver.bean.CarModelBean;
import com.melvorix.driver.bean.CarModelResponseBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;
import com.melvorix.driver.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCarModelActivity extends BaseActivity{
	private EditText edtSearchCountry;
	private MyLetterListView myletterView;
	private ListView listView;
	private ArrayList<CarModelBean> countryList;
	private ArrayList<String> mobileUserFirstWordArr;
	private String[] sections; //存放存在的汉语拼音首字母
	/**
	 * First adapter position of each first letter, written by the CountryAdapter constructor and
	 * read by the side letter bar to jump the list.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private CountryAdapter myFriendListAdapter;
	/**
	 * "mobileUser" means the full sorted list is shown and "searchUser" a filtered one; clicks and
	 * row headers branch on it.
	 */
	private String type = "mobileUser";
	/**
	 * Rows of the adapter now shown, rebuilt by each CountryAdapter; clicks in search mode index
	 * into it.
	 */
	private ArrayList<CarModelBean> curList;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_country_page);
		// Read before initData because it forms the last path segment of the request URL.
		carbrandId = getIntent().getStringExtra("carbrandId");
		// initView runs first because the request callbacks use the loading dialog and the letter
		// bar that it sets up.
		initView();
		initData();
	}
	
	
	private void initData()
	{
		mobileUserFirstWordArr=new ArrayList<String>();
		alphaIndexer=new HashMap<String, Integer>();
		countryList=new ArrayList<CarModelBean>();
		// Only a reply whose JSON has code 200 fills the list; any other code leaves it empty and
		// the letter bar hidden, and the dialog is dismissed either way.
		OkGo.get(BaseAPI.baseurl3+"basicdata/v1.0/p/car/"+carbrandId).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				String str = response.body();
				try
				{
					JSONObject json = new JSONObject(str);
					int code = json.getInt("code");
					if (code==200)
					{
						ArrayList<CarModelBean> carModelBeans = CarModelResponseBean.parse2CarModelBean(str);
						countryList.addAll(carModelBeans);
						myletterView.setVisibility(View.VISIBLE);
						// The message carries countryList itself, so the handler's sort reorders
						// countryList in place, and full-mode click positions then line up with
						// it.
						myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(1,countryList));
					}
				} catch (JSONException e)
				{
					// Bad JSON is only logged; the dismiss below still runs.
					e.printStackTrace();
				}
				loadingDialogUtil.dismiss();
			}
			
			@Override
			public void onError(Response<String> response) {
				// -1 is treated as no connection and gets a toast; other error codes just close
				// the dialog.
				if (response.code() == -1)
				{
					Toast.makeText(SelectCarModelActivity.this, "请检查当前网络连接",Toast.LENGTH_LONG).show();
				}
				loadingDialogUtil.dismiss();
			}
		});
	}
	
	
	private void initView()
	{
		loadingDialogUtil = new LoadingDialogUtil(this);
		loadingDialogUtil.show();
		((TextView)findViewById(R.id.title_tv)).setText("选择车型");
		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				finish();
				AppUtil.hideKeyBoard(SelectCarModelActivity.this);
			}
		});
		edtSearchCountry=(EditText)findViewById(R.id.search_country_et);
		listView=(ListView)findViewById(R.id.list_view);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtil.hideKeyBoard(SelectCarModelActivity.this);
				// Returning false lets the list still scroll and take item clicks after the
				// keyboard is hidden.
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				if(type.equals("mobileUser")) {
					// countryList was sorted in place by the handler, and the adapter's sort of
					// its copy keeps that order, so the position matches.
					intent.putExtra("countryCode", countryList.get(position));
				} else if(type.equals("searchUser")) {
					intent.putExtra("countryCode", curList.get(position));
				}
				SelectCarModelActivity.this.setResult(1, intent);
				SelectCarModelActivity.this.finish();
			}
		});
		myletterView=(MyLetterListView)findViewById(R.id.myletter_view);
		myletterView.setVisibility(View.GONE);
		myletterView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		edtSearchCountry.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A trimmed, non-empty keyword filters the list and hides the bar; an empty box
				// restores the full sorted list, but only once data has arrived.
				if(!TextUtils.isEmpty(s.toString().trim())) {
					String keyWord = s.toString().trim();
					setKeyWord(keyWord);
					myletterView.setVisibility(View.GONE);
				} else {
					if(countryList!=null&&countryList.size()>0) {
						myletterView.setVisibility(View.VISIBLE);
						myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(1,countryList));
					}
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		edtSearchCountry.setHint("请输入车型名称");
	}
	
	public void setKeyWord(String keyWord)
	{
		ArrayList<CarModelBean> carModelBeans = new ArrayList<CarModelBean>();
		if(carModelBeans!=null)
		{
			carModelBeans.clear();
			for(CarModelBean val : countryList)
			{
				// Plain case-sensitive substring match on the raw model name, with no pinyin
				// matching; for example "X" matches "宝马X5" but "x" does not.
				if(val.getCarModel().contains(keyWord))
				{
					carModelBeans.add(val);
				}
			}
			type = "searchUser";
			// The list may be empty, which gives an adapter with no rows.
			myFriendListHandler.sendMessage(myFriendListHandler.obtainMessage(0,carModelBeans));
		}
	}
	
	
	
	private Handler myFriendListHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					List<CarModelBean> searchList=(List<CarModelBean>)msg.obj;
					if(searchList!=null&&searchList.size()>0) {
						setAdapter(searchList);
					} else {
						setAdapter(searchList);
					}
					break;
				case 1:
					// Resets the mode so headers and click lookups use the full list again.
					type="mobileUser";
					List<CarModelBean>list = (List<CarModelBean>)msg.obj;
					mobileUserFirstWordArr.clear();
					Collections.sort(list,new PinyinComparator());
					// The list is sorted, so equal letters sit next to each other and each letter
					// is added once, in order; for example rows with letters A, A, B give [A, B].
					for(int i=0; i < list.size(); i++) {
						
						String mobileUserFirstWord = getAlpha(list.get(i).getCarModel());
						String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getCarModel()) : " ";
						if (!previewStr.equals(mobileUserFirstWord)) {
							mobileUserFirstWordArr.add(mobileUserFirstWord);
						}
					}
					myletterView.setLetterWordArr(mobileUserFirstWordArr);
					setAdapter(list);
					break;
			}
		}
	};
	private String carbrandId;
	private LoadingDialogUtil loadingDialogUtil;
	
	private void setAdapter(List<CarModelBean> list)
	{
		myFriendListAdapter = new CountryAdapter(list);
		listView.setAdapter(myFriendListAdapter);
	}
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener{
		@Override
		public void onTouchingLetterChanged(final String s) {
			AppUtil.hideKeyBoard(SelectCarModelActivity.this);
			// A letter with no row in the index is ignored.
			if(alphaIndexer.get(s) != null){
				int position = alphaIndexer.get(s);
				listView.setSelection(position);
			}
		}
		
		@Override
		public void onTouchingLetterChanged(float x, float y) {
		
		}
	}
	private  class PinyinComparator implements Comparator<CarModelBean> {
		
		
		@Override
		public int compare(CarModelBean o1, CarModelBean o2) {
			//对应车型的拼音首字母
			if (getAlpha(o1.getCarModel()).equals(getAlpha(o2.getCarModel()))) {
				// Same first letter: the full pinyin strings decide the order.
				return getPinYinHeadChar(o1.getCarModel()).compareTo(getPinYinHeadChar(o2.getCarModel()));
			} else if (getAlpha(o1.getCarModel()).equals("@")
					|| getAlpha(o2.getCarModel()).equals("#")) {
				return -1;
			} else if (getAlpha(o1.getCarModel()).equals("#")
					|| getAlpha(o2.getCarModel()).equals("@")) {
				return 1;
			} else {
				// Different ordinary letters: for example "奥迪" (A) and "宝马" (B) compare by their
				// pinyin strings, so A comes first.
				return getPinYinHeadChar(o1.getCarModel()).compareTo(getPinYinHeadChar(o2.getCarModel()));
			}
		}
	}
	
	/**
	 * 提取每个车型的首字母
	 */
	private String getAlpha(String str) {
		// Null or blank names go to the "#" group.
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		// A Chinese character is replaced by the first letter of its first pinyin reading, for
		// example '宝' gives 'B'; characters without pinyin are kept as they are.
		String[] pyArray = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pyArray!=null&&pyArray.length>0)
		{
			String ch = pyArray[0].trim().substring(0, 1);
			c = ch.charAt(0);
		}
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		// Only a Latin letter survives, upper-cased; digits and other symbols give "#".
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
	
	/**
	 * 获取拼音头字母
	 */
	public static String getPinYinHeadChar(String str) {
		
		String convert = "";
		// Each Chinese character adds its first pinyin reading from PinyinHelper and other
		// characters are kept, then everything is upper-cased; for example "ab5" gives "AB5".
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			// PinyinHelper returns null for characters with no pinyin, such as Latin letters and
			// digits.
			if (pinyinArray != null) {
				convert += pinyinArray[0];
			} else {
				convert += word;
			}
		}
		return convert.toUpperCase();
	}
	
	
	
	
	public class ViewHold {
		public TextView alpha;
		public TextView name;
		public ImageView ivSelectCOountry;
	}
	
	public class CountryAdapter extends BaseAdapter
	{
		
		public CountryAdapter(List<CarModelBean> list) {
			// An empty or null list leaves curList empty and the letter index unchanged.
			curList = new ArrayList<CarModelBean>();
			if(list!=null&&list.size()>0) {
				curList.addAll(list);
				sections = new String[list.size()];
				// Records the start position of each letter run; the input comes from the handler
				// already sorted, and search lists may be unsorted.
				for (int i = 0; i < list.size(); i++) {
					// 当前汉语拼音首字母
					String currentStr = getAlpha(list.get(i).getCarModel());
					// 上一个汉语拼音首字母，如果不存在为" "
					String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getCarModel()) : " ";
					if (!previewStr.equals(currentStr)) {
						String name = getAlpha(list.get(i).getCarModel());
						alphaIndexer.put(name, i);
						sections[i] = name;
					}
				}
				// Sorts the copy with the same comparator, so already sorted input keeps its
				// order.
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
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHold hold = null;
			// A recycled row reuses the holder stored in its tag instead of looking its views up
			// again.
			if (convertView == null)
			{
				hold = new ViewHold();
				convertView = View.inflate(SelectCarModelActivity.this, R.layout.adapter_country_list_item, null);
				hold.alpha = (TextView) convertView.findViewById(R.id.alpha);
				hold.name =  (TextView) convertView.findViewById(R.id.name);
				hold.ivSelectCOountry = (ImageView)convertView.findViewById(R.id.iv_select_country);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			// 当前汉语拼音首字母
			String currentStr = getAlpha(curList.get(position).getCarModel());
			// 上一个汉语拼音首字母，如果不存在为" "
			String previewStr = (position - 1) >= 0 ? getAlpha(curList.get(position - 1).getCarModel()) : " ";
			// A letter header shows only on the first row of a run in full mode; search mode hides
			// every header.
			if (!previewStr.equals(currentStr)) {
				if(type.equals("mobileUser")) {
					hold.alpha.setVisibility(View.VISIBLE);
					hold.alpha.setText(currentStr);
				} else if(type.equals("searchUser")) {
					hold.alpha.setVisibility(View.GONE);
				}
			} else {
				hold.alpha.setVisibility(View.GONE);
			}
			hold.name.setText(curList.get(position).getCarModel());
			return convertView;
		}
		
	}
	
}
