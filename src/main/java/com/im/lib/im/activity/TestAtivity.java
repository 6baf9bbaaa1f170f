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

import uc.a_2;

import w3.b_2;

/**
 * Lists the stored messages for conversation "100089" with ChattingMoreAdapter.
 */
public class TestAtivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_test);

        RecyclerView recyclerView = findViewById(R.id.rl_list);

        ArrayListObservable<Message> dataSet=MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessages(this, "100089");
        BaseQuickAdapter<Message, BaseViewHolder> adapter = new ChattingMoreAdapter(dataSet.getDataList(), null, "100089",
                this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // With no item animator, list updates are applied without change animations.
        recyclerView.setItemAnimator(null);
        adapter.j0(new b_2() {
            @Override
            public void a(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {

                }

            }
        });

        adapter.d0(new DiffDemoCallback());


    }


    /**
     * Builds a dialog listing four fixed items. Its selection callback is empty, so picking an
     * item runs no code here.
     */
    private void test(){
        final a_2.a_3 dialogBuilder = new a_2.a_3(this);
        dialogBuilder.k(false)
                .d("请选择一项",
                        new String[] {"条目1", "条目2", "条目3","条目4"},
                        new wc.f_2() {
                            @Override
                            public void a(int position, String itemText) {

                            }
                        }).show();

    }
}
