/*
 * Lists the dialects from the same language-and-dialect endpoint that LanguageFragment calls and
 * lets the user toggle them. onCreate starts the request. On a 200 code the body goes to the
 * shared "language_cache" key on a background thread, and parseBody takes its dialects list, marks
 * those whose names appear in the host SelectLanguageActivity's language string and sets a fresh
 * adapter; a failure with code -1 parses the cached body instead. Each tap flips an entry's flag
 * and updates selectLaguageList, then colours the activity's save text white only when this list
 * and languageFragment's list are both non-empty.
 */
package com.melvorix.driver.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.activity.SelectLanguageActivity;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.LanguageResponeBean;
import com.melvorix.driver.bean.LocalisBean;
import com.melvorix.driver.utils.CacheUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalismFragment extends Fragment {
    /**
     * Dialects from the last parsed body; list positions here are the ListView row positions used
     * by the adapter and the listener.
     */
    private List<LocalisBean> laguageList = new ArrayList<>();
    /**
     * Public so SelectLanguageActivity and LanguageFragment can check whether any dialect is
     * chosen; its entries are the objects held in laguageList.
     */
    public List<LocalisBean> selectLaguageList = new ArrayList<>();
    private View view;
    private ListView listLanguageView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetching in onCreate ties the request to the fragment instance, not to each view
        // creation.
        initData();
    }

    @Override
    public void onDestroy() {
        // Drops pending requests tagged with this fragment so no callback touches it after
        // destruction.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void initData() {
        // The tag is the fragment itself, matching the cancelTag call in onDestroy.
        OkGo.<String>get(BaseAPI.baseurl3 + "basicdata/v1.0/p/languageAndDialect")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        final String body = response.body();
                        JSONObject jsonObj;
                        try {
                            jsonObj = new JSONObject(body);
                            int code = jsonObj.getInt("code");
                            // Non-200 codes are ignored, and a JSONException is only printed, so
                            // the list keeps its previous rows.
                            if (code == 200) {
                                // Saved off the callback thread under the key LanguageFragment
                                // also writes, so either fragment's offline fallback reads the
                                // latest body.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CacheUtil.getInstance().saveCache(getContext(), "language_cache", body);
                                    }
                                }).start();
                                parseBody(body);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The cache is used only for response code -1, and only while an activity
                        // is attached to show the toast.
                        if (response.code() == -1 && getActivity() != null) {
                            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_LONG).show();
                            String body = CacheUtil.getInstance().getCache(getContext(), "language_cache");
                            parseBody(body);
                        }
                    }
                });
    }

    private void parseBody(String body) {
        // Null means the body could not be parsed, and then the method does nothing.
        LanguageResponeBean languageResponeBean = LanguageResponeBean.parse2LanguageBean(body);
        if (languageResponeBean != null) {
            // Only the dialects part of the response is used here; LanguageFragment uses the
            // languages part of the same body.
            ArrayList<LocalisBean> languages = languageResponeBean.dialects;
            // Cleared first so each parse replaces the rows rather than adding to them.
            laguageList.clear();
            laguageList.addAll(languages);
            SelectLanguageActivity activity = (SelectLanguageActivity) (getActivity());
            if (activity == null) {
                return;
            }
            for (int i = 0; i < laguageList.size(); i++) {
                // An entry is preselected when its dialect name occurs as a substring of the
                // activity's language string; an empty string selects none.
                if (!TextUtils.isEmpty(activity.language) && activity.language.contains(laguageList.get(i).getDialect_name())) {
                    laguageList.get(i).setSelect(true);
                    selectLaguageList.add(laguageList.get(i));
                }
            }
            // A fresh adapter per parse makes the ListView rebuild from the new laguageList.
            LanguageAdapter languageAdapter = new LanguageAdapter();
            listLanguageView.setAdapter(languageAdapter);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept; an old parent must release it before it is returned
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_language, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Repeated on every onCreateView call, rebinding the ListView field and its click
        // listener.
        initView();
        return view;
    }


    private void initView() {
        listLanguageView = (ListView) view.findViewById(R.id.list_language);
        listLanguageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The ViewHold set in getView lets this row change colour and icon immediately.
                ViewHold hold = (ViewHold) view.getTag();
                // Selecting shows red text and the icon and adds the entry; deselecting shows
                // black text, hides the icon and removes it by dialect name.
                if (!laguageList.get(i).isSelect()) {
                    laguageList.get(i).setSelect(true);
                    hold.name.setTextColor(getActivity().getResources().getColor(R.color.colorRed1));
                    hold.ivSelectLanguage.setVisibility(View.VISIBLE);
                    selectLaguageList.add(laguageList.get(i));

                } else {
                    laguageList.get(i).setSelect(false);
                    hold.name.setTextColor(getActivity().getResources().getColor(R.color.colorBlack1));
                    hold.ivSelectLanguage.setVisibility(View.GONE);
                    removeSelectLanguage(selectLaguageList, laguageList.get(i));

                }

                SelectLanguageActivity activity = (SelectLanguageActivity) (getActivity());
                // White needs at least one chosen language in languageFragment and at least one
                // chosen dialect here; one dialect and no language stays grey.
                if (activity != null && activity.tvSave != null && activity.languageFragment != null && activity.languageFragment.selectLaguageList != null && activity.languageFragment.selectLaguageList.size() > 0 && selectLaguageList.size() > 0) {
                    activity.tvSave.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                } else if (activity != null) {
                    activity.tvSave.setTextColor(activity.getResources().getColor(R.color.colorGary4));
                }
            }
        });
    }

    /**
     * Deletes every entry with the same dialect name through the iterator, so the list can be
     * changed while it is walked.
     */
    public void removeSelectLanguage(List<LocalisBean> list, LocalisBean localisBean) {
        Iterator<LocalisBean> it = list.iterator();
        while (it.hasNext()) {
            LocalisBean s = it.next();
            if (s.getDialect_name().equals(localisBean.getDialect_name())) {
                it.remove();
            }
        }

    }


    /**
     * Row holder kept in the row view's tag, read by getView and by the click listener.
     */
    public static class ViewHold {
        public TextView name;
        public ImageView ivSelectLanguage;
    }

    private class LanguageAdapter extends BaseAdapter {

        /**
         * Reassigned on each getView call to the holder of the row being bound.
         */
        private ViewHold hold;

        @Override
        public int getCount() {
            return laguageList.size();
        }

        @Override
        public Object getItem(int i) {
            return laguageList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row and attaches its holder only when the ListView passes no recycled
            // view to reuse.
            if (view == null) {
                hold = new ViewHold();
                view = View.inflate(getContext(), R.layout.adapter_language_list_item, null);
                hold.name = (TextView) view.findViewById(R.id.name);
                hold.ivSelectLanguage = (ImageView) view.findViewById(R.id.iv_select_language);
                view.setTag(hold);
            } else {
                hold = (ViewHold) view.getTag();
            }
            // Both states are written explicitly, since a recycled row keeps whatever styling its
            // previous dialect left.
            if (laguageList.get(i).isSelect()) {
                hold.name.setTextColor(getActivity().getResources().getColor(R.color.colorRed1));
                hold.ivSelectLanguage.setVisibility(View.VISIBLE);
            } else {
                hold.name.setTextColor(getActivity().getResources().getColor(R.color.colorBlack1));
                hold.ivSelectLanguage.setVisibility(View.GONE);
            }
            hold.name.setText(laguageList.get(i).getDialect_name());
            return view;
        }
    }
}
