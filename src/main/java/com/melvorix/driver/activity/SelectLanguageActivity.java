/*
 * Lets the user pick spoken languages and dialects on two tabbed pages, then hands the picks back
 * to the calling screen as one joined string. onCreate reads the "language" extra and builds both
 * fragments in initData before initView wires the pager. That order matters because the pager
 * adapter is given fragmentList. The save button reads each fragment's public selectLaguageList,
 * so the fragments own the selection state and this activity only reads it when save is pressed.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvorix.driver.R;
import com.melvorix.driver.adapter.TabFragmentPagerAdapter;
import com.melvorix.driver.fragment.LanguageFragment;
import com.melvorix.driver.fragment.LocalismFragment;

import java.util.ArrayList;
import java.util.List;

/*选择语言环境*/
public class SelectLanguageActivity extends BaseFragmentActivity {

    private ViewPager viewPager;
    /**
     * Holds the pager pages in tab order: index 0 is the language page and index 1 is the dialect
     * page, matching the two tabs added in initView.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    public LanguageFragment languageFragment;
    public LocalismFragment localismFragment;
    public TextView tvSave;
    /**
     * Accumulates the joined names during a save click; it starts empty and is appended to, not
     * reset, inside the click handler.
     */
    private String selectLanguage = "";
    public String language;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language_page);
        language = getIntent().getStringExtra("language");
        initData();
        initView();
    }

    /**
     * Clearing first keeps the list at exactly two fragments even if this runs again.
     */
    private void initData() {
        fragmentList.clear();
        languageFragment = new LanguageFragment();
        localismFragment = new LocalismFragment();
        fragmentList.add(languageFragment);
        fragmentList.add(localismFragment);
    }

    private void initView() {
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either fragment or either selection list is null, the click silently does
                // nothing and the screen stays open.
                if (languageFragment != null && languageFragment.selectLaguageList !=null
                        && localismFragment != null && localismFragment.selectLaguageList != null){
                    // At least one language is required; dialects are optional.
                    if (languageFragment.selectLaguageList.size() == 0){
                        Toast.makeText(SelectLanguageActivity.this,"请至少选择一个语种",Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        for (int i = 0; i < languageFragment.selectLaguageList.size(); i++) {
                            // Each name is followed by "、", so the string always ends with one
                            // extra separator.
                            selectLanguage = (selectLanguage+languageFragment.selectLaguageList.get(i).getLanguage_name()+"、");
                        }
                        if (localismFragment.selectLaguageList.size() > 0) {
                            for (int i = 0; i < localismFragment.selectLaguageList.size(); i++) {
                                selectLanguage = (selectLanguage + localismFragment.selectLaguageList.get(i).getDialect_name() + "、");
                            }
                        }
                        // Drops the trailing "、". For picks A, B and dialect C the string "A、B、C、"
                        // becomes "A、B、C". The size check above guarantees at least one separator,
                        // so this never cuts an empty string.
                        selectLanguage = selectLanguage.substring(0,selectLanguage.length()-1);
                        Intent intent = new Intent();
                        intent.putExtra("selectLanguageName",selectLanguage);
                        // Returns the joined names under "selectLanguageName" with result code
                        // RESULT_CANCELED, then closes the screen.
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }
            }
        });

        RelativeLayout back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The first colour is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorGary7),getResources().getColor(R.color.colorBlack1));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorRed1));
        tabLayout.addTab(tabLayout.newTab().setText("语种"));
        tabLayout.addTab(tabLayout.newTab().setText("方言"));

        // Tab taps move the pager. The page-change listener below moves the tab indicator when the
        // user swipes, keeping both in step.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        // The adapter shows fragmentList in order, so its positions line up with the tab indexes.
        TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
    }

}
