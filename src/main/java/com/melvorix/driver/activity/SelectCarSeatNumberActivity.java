/*
 * Lets the user pick a seat count from 5 to 21 and returns it as the int extra "SEAT_NUMBER" with
 * RESULT_OK. The back button finishes without setting a result.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvorix.driver.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCarSeatNumberActivity extends BaseActivity{

    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.lv_list)
    ListView lvNumb;
    private List numbs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_seat_number);
        // Must run before lvNumb is used, since binding fills the annotated fields.
        ButterKnife.bind(this);

         numbs = new ArrayList();
        // Fills 5 up to 21 inclusive, which is 17 rows.
        for (int i = 5; i < 22; i++) {
            numbs.add(i);
        }
        NumberAdapter adapter = new NumberAdapter();
        lvNumb.setAdapter(adapter);

        lvNumb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list holds boxed Integers, so the cast unboxes the chosen count.
                int item = (int)adapter.getItem(position);
                Intent intent=new Intent();
                intent.putExtra("SEAT_NUMBER", item);
                SelectCarSeatNumberActivity.this.setResult(RESULT_OK, intent);
                SelectCarSeatNumberActivity.this.finish();
            }
        });
    }

    class NumberAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return numbs.size();
        }

        @Override
        public Object getItem(int position) {
            return numbs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View inflate = View.inflate(SelectCarSeatNumberActivity.this, R.layout.item_select_number, null);
            View dividerView = inflate.findViewById(R.id.divider_view);
            TextView seat = (TextView) inflate.findViewById(R.id.seats);
            if (position == 0){
                // INVISIBLE hides the first row's divider but keeps its space, so all rows are the
                // same height.
                dividerView.setVisibility(View.INVISIBLE);
            }else {
                dividerView.setVisibility(View.VISIBLE);
            }
            // For example 7 is shown as "7座".
            seat.setText(numbs.get(position)+"座");
            return inflate;
        }
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }
}
