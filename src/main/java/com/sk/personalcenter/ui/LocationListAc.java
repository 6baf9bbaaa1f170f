/*
 * Lists the user's saved items of collect type 4 from the local database and lets one be picked.
 * The DAO's LiveData is observed with this activity as owner, so each change while it is active
 * replaces the list. An empty or null list shows the empty view instead. Tapping an item opens a
 * confirmation popup. Confirming returns the item to the caller only when isConversation was set
 * from the launching intent.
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

public class LocationListAc extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private MyCollectAp adapter;
    private CommPreBtnPop popup;
    /**
     * Package-private so LocationListAc$$ARouter$$Autowired can set it from the isConversation
     * extra. It stays false when the extra is absent.
     */
    boolean isConversation;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_layout_list;
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    /**
     * No presenter is used here; the list comes straight from the database.
     */
    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, getString(R.string.wz));
        setViewsOnClickListener(R.id.iv_title_left);
        recyclerView = findViewById(R.id.rvRc);
        emptyView = findViewById(R.id.ll_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BCDBManager.getInstance(getContext())
                .getCollectDao()
                .getCollectType(4)
                .observe(this, new Observer<List<MyCollectBean>>() {
                    @Override
                    public void onChanged(List<MyCollectBean> myCollectBeans) {
                        // Each non-empty update builds a fresh adapter and selection listener and
                        // does not reuse the previous one.
                        if (myCollectBeans != null && myCollectBeans.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter = new MyCollectAp(LocationListAc.this, myCollectBeans,isConversation);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnSelectListener(new MyCollectAp.SelectListener() {
                                @Override
                                public void onSelect(MyCollectBean myCollectBean, int position) {
                                    showConfirmPopup(myCollectBean);
                                }
                            });
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void showConfirmPopup(MyCollectBean myCollectBean) {
        // A new popup is created for every selection, and the popup field holds the latest one so
        // cancel can dismiss it.
        popup = new CommPreBtnPop(LocationListAc.this);
        popup.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
            @Override
            public void cancel() {
                popup.dismiss();
            }

            @Override
            public void ok() {
                // Only in conversation mode does confirming send the item back with result code
                // 200 under the key "myCollectBean" and close the screen. Otherwise ok does
                // nothing and the popup stays open.
                if(isConversation){
                    Intent intent = new Intent();
                    intent.putExtra("myCollectBean", myCollectBean);
                    setResult(200, intent);
                    finish();
                }
            }
        });
        popup.openPopWindow(Gravity.CENTER);
        popup.setTitle(getString(R.string.sfqdzfxx));
    }
}
