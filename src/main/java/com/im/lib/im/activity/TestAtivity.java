/*
 * Shows a test screen that lists the cached messages of the fixed chat id 100089 in a RecyclerView
 * through ChattingMoreAdapter. The list comes from the application's IM manager message cache, and
 * the adapter is given the list returned by getDataList. A diff callback is attached for later
 * data updates. A separate private helper opens a centered list popup of four placeholder entries.
 */
package com.im.lib.im.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selsatec.android.ArrayListObservable;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.ChattingMoreAdapter;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.DiffDemoCallback;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import com.lxj.xpopup.XPopup;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class TestAtivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_test);

        RecyclerView recyclerView = findViewById(R.id.rl_list);

        // The same id is passed to the adapter below, so both refer to one conversation.
        ArrayListObservable<Message> dataSet=MyApplication.from(this).getImManager().getMessageCache().getMessages(this, "100089");
        BaseQuickAdapter<Message, BaseViewHolder> adapter = new ChattingMoreAdapter(dataSet.getDataList(), null, "100089",
                this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // With no item animator, changed rows redraw in place instead of cross-fading.
        recyclerView.setItemAnimator(null);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {

                }

            }
        });

        // BaseQuickAdapter uses this callback to work out which rows changed when new data is
        // submitted through setDiffNewData.
        adapter.setDiffCallback(new DiffDemoCallback());


    }


    /**
     * Builds a modal centered list. dismissOnTouchOutside(false) keeps it open when the user taps
     * outside it, and onSelect receives the chosen position and its text.
     */
    private void test(){
        final XPopup.Builder dialogBuilder = new XPopup.Builder(this);
        dialogBuilder.dismissOnTouchOutside(false)
                .asCenterList("请选择一项",
                        new String[] {"条目1", "条目2", "条目3","条目4"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String itemText) {

                            }
                        }).show();

    }
}
