/*
 * Lists the stored collect entries of type 0, watching them through a LiveData query so the list
 * is rebuilt whenever the stored rows change. A null or empty result hides the list and shows an
 * empty-state view instead. Tapping an entry opens a confirmation popup. Confirming, when the
 * screen was opened with isConversation set, hands the chosen entry back to the caller with result
 * code 200 and closes the screen.
 */
package com.sk.personalcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.MyCollectBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.personalcenter.R;
import com.sk.personalcenter.adapter.MyCollectAp;

import java.util.List;

public class TextListAc extends BaseActivity {
    private RecyclerView recyclerView;
    private MyCollectAp adapter;
    private CommPreBtnPop popup;
    private LinearLayout emptyView;
    /**
     * Package-private so the injector in this package can assign it from the intent's
     * isConversation extra; it stays false unless that extra is true.
     */
    boolean isConversation;
    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_layout_list;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, getString(R.string.ltjl));
        setViewsOnClickListener(R.id.iv_title_left);
        recyclerView = findViewById(R.id.rvRc);
        emptyView = findViewById(R.id.ll_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // observe ties the query to this activity's lifecycle, so onChanged runs with the current
        // rows and runs again after each change while the activity is active.
        BCDBManager.getInstance(getContext()).getCollectDao().getCollectType(0).observe(this, new Observer<List<MyCollectBean>>() {
            @Override
            public void onChanged(List<MyCollectBean> myCollectBeans) {
                // A null list and an empty list are treated alike: both show the empty view and
                // hide the list.
                if (myCollectBeans!=null&&myCollectBeans.size()>0){
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Each change builds a new adapter with isConversation passed through, so the
                    // select listener has to be attached again to every new adapter.
                    adapter = new MyCollectAp(TextListAc.this,myCollectBeans,isConversation);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnSelectListener(new MyCollectAp.SelectListener() {
                        @Override
                        public void onSelect(MyCollectBean bean, int po) {
                            showConfirmPop(bean);
                        }
                    });
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }


    private void showConfirmPop(MyCollectBean bean){
        popup = new CommPreBtnPop(this);
        popup.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
            @Override
            public void cancel() {
                popup.dismiss();
            }

            @Override
            public void ok() {
                // OK acts only in conversation mode; the bean is returned under the key
                // myCollectBean with result code 200 and the activity finishes.
                if (isConversation){
                    Intent intent = new Intent();
                    intent.putExtra("myCollectBean",bean);
                    setResult(200,intent);
                    finish();
                }
            }
        });
        popup.openPopWindow(Gravity.CENTER);
        popup.setTitle(getString(R.string.sfqdzfxx));
    }
}
