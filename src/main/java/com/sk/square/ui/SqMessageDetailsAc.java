package com.sk.square.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.CircleCommBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.sk.square.R;
import com.sk.square.ap.SqMessageDetailsAp;

import java.util.ArrayList;
import java.util.List;

/**
 * Square notifications: the unread likes and comments on the user's posts, as the IM layer stored
 * them in the circleComm table. Tapping one opens the post. Leaving the screen marks them all read,
 * which also hides the square tab's banner.
 */
public class SqMessageDetailsAc extends BaseActivity<IPresenter> {
    private final List<CircleCommBean> messages = new ArrayList<>();
    private SqMessageDetailsAp adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sq_message_detailes;
    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, "消息");
        setViewsOnClickListener(R.id.iv_title_left);
        RecyclerView recyclerView = findViewById(R.id.rvMessageDetailes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SqMessageDetailsAp(this, R.layout.list_item_sq_message_details, messages);
        recyclerView.setAdapter(adapter);
        if (BCDBManager.getInstance(this).getCircleCommDao() != null) {
            BCDBManager.getInstance(this).getCircleCommDao().getCircleAll().observe(this, new Observer<List<CircleCommBean>>() {
                @Override
                public void onChanged(List<CircleCommBean> list) {
                    // Rows read while the screen is open stay listed until it closes.
                    if (list != null && !list.isEmpty()) {
                        messages.clear();
                        messages.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final BCDBManager db = BCDBManager.getInstance(getApplicationContext());
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (db.getCircleCommDao() != null) {
                    db.getCircleCommDao().updateCircleRead();
                }
            }
        });
    }
}
