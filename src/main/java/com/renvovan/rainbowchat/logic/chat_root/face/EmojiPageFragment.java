/*
 * Shows a seven-column grid of every face from the IM manager's face manager. A header grid above
 * it holds recently used faces, rebuilt from JSON kept in SharedPreferences. Clicking a face in
 * the main grid forwards it to the listener set by setListener and records its file name in the
 * stored recent list; clicking a recent face only forwards it. The static allFaces list must be
 * loaded by onViewInit before onViewReady or loadRecentFaces read it. Stored recent entries hold
 * only file names, so they are matched back to allFaces to get images.
 */
package com.renvovan.rainbowchat.logic.chat_root.face;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selsatec.android.widget.AFragment;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.im.lib.im.bean.FaceEntitySave;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.FaceEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EmojiPageFragment extends AFragment {
    private RecyclerView faceRecyclerView;
    /**
     * Static, so a list loaded by one instance is seen by every later one.
     */
    private static List<FaceEntity> allFaces;
    private FaceBoardView.OnFaceOperationListener listener;
    /**
     * Replaced by a new list on each loadRecentFaces call and kept in stored order.
     */
    ArrayList<FaceEntity>recentFaces;
    EmojiListAdapter adapter;
    EmojiListAdapter recentAdapter;
    /**
     * Expects non-empty JSON, which both callers check for. Keeps the stored order and drops saved
     * names that have no match in allFaces: stored [b, a] against allFaces [a, b, c] gives [b, a].
     * A name matching two faces adds only the first, because of the break.
     */
    private void loadRecentFaces(String recentJson) {
        Type type = new TypeToken<ArrayList<FaceEntitySave>>(){}.getType();
        ArrayList<FaceEntitySave> faceEntities= new Gson().fromJson(recentJson, type);
        recentFaces=new ArrayList<>();
        //找到在之前的表情存储表里跟现在表的相同的放到新的List
        for (int i=0;i<faceEntities.size();i++){
            for (int j=0;j<allFaces.size();j++){
                if (faceEntities.get(i).getFileName().equals(allFaces.get(j).getFileName())){
                    recentFaces.add(allFaces.get(j));
                    break;
                }
            }
        }

    }
    /**
     * Returns an empty string when nothing has been saved, and needs the fragment attached so that
     * getContext is not null.
     */
    public String getRecentJson(){
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("enmoj", Context.MODE_PRIVATE);
        String str = sharedPreferences.getString("enmoji_head", "");
        return str;
    }
    //保存最近的表情，保留七位
    public void saveRecentFace(FaceEntitySave face){
        String str=getRecentJson();
        LinkedList<FaceEntitySave> faceEntities =new LinkedList<>();
        LinkedList<FaceEntitySave> linkedList = new LinkedList<>();
        if (!str.equals("")){
            Type type = new TypeToken<LinkedList<FaceEntitySave>>() {}.getType();
            faceEntities = new Gson().fromJson(str, type);
        }
        if (faceEntities!=null){
            boolean has=false;
            for (int i=0;i<faceEntities.size();i++){
                if (faceEntities.get(i).getFileName().equals(face.getFileName())){
                    has=true;
                }
            }
            if (has){
                return;
            }
        }

        // len is read before the add, so the trim runs only when the list was already full.
        int len=faceEntities.size();
        faceEntities.addFirst(face);

        if (len>=7){
            faceEntities.removeLast();
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("enmoj", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes to disk later, but reads through the same SharedPreferences see the new
        // value at once.
        editor.putString("enmoji_head",GsonUtils.toJson(faceEntities));
        editor.apply();


    }
    public void setListener(FaceBoardView.OnFaceOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        getActivity();
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied
        // here.
        View root = layoutInflater.inflate(com.im.lib.im.R.layout.chatting_face_emojipage_fragment, null);


        return root;
    }

    @Override
    protected void onViewInit() {
        super.onViewInit();
        // Without an IM manager, allFaces keeps whatever value it already had, which may be null.
        if (MyApplication.getInstance().getImManager()!=null){
            allFaces= MyApplication.getInstance().getImManager().getFaceManager().getFaceList();
        }
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);

        faceRecyclerView = (RecyclerView) rootView.findViewById(com.im.lib.im.R.id.rl_face);
        ImageView iv_del = (ImageView)rootView.findViewById(com.im.lib.im.R.id.iv_del);

        ViewPager pager = (ViewPager)rootView.findViewById(com.im.lib.im.R.id.frag_pager_face);
        LinearLayout point = (LinearLayout)rootView.findViewById(com.im.lib.im.R.id.frag_point);
        adapter=new EmojiListAdapter(0);
        View faceHead=LayoutInflater.from(getContext()).inflate(com.im.lib.im.R.layout.adapter_emoji_head,null);
        LinearLayout ll_head_near = (LinearLayout) faceHead.findViewById(com.im.lib.im.R.id.ll_head_near);
        RecyclerView rv_cy = (RecyclerView) faceHead.findViewById(com.im.lib.im.R.id.rl_face_cy);
        // The recent header is built only when something is stored at this point. Otherwise
        // recentAdapter stays null and the header stays hidden, so refreshRecent cannot show
        // recent faces until the view is built again.
        String recentJson=getRecentJson();// 获取本地最近表情
        if (TextUtils.isEmpty(recentJson)){
            ll_head_near.setVisibility(View.GONE);
        }else {
            ll_head_near.setVisibility(View.VISIBLE);
            recentAdapter=new EmojiListAdapter(0);
            rv_cy.setLayoutManager(new GridLayoutManager(getContext(), 7));
            rv_cy.setAdapter(recentAdapter);
            loadRecentFaces(recentJson);// 关联表情列表到最近表情
            recentAdapter.setNewInstance(recentFaces);
            recentAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                    FaceEntity item = recentAdapter.getData().get(position);
                    // Faces with an empty description are ignored, and recent clicks are not saved
                    // again, so the recent order does not change.
                    if (!TextUtils.isEmpty(item.getDesc()) && listener != null) {
                        listener.onFaceClick(item);
                    }
                }
            });
        }


        // The recent grid sits as a header inside the main list, so both scroll together.
        adapter.addHeaderView(faceHead, -1, LinearLayout.VERTICAL);
        faceRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        faceRecyclerView.setAdapter(adapter);
        adapter.setNewInstance(allFaces);

        DisplayMetrics mDisplayMetrics = rootView.getContext().getResources().getDisplayMetrics();
        // Pins the grid to the full screen width in pixels and to the parent's height.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(mDisplayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        faceRecyclerView.setLayoutParams(layoutParams1);


        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                FaceEntity item = adapter.getData().get(position);
                if (!TextUtils.isEmpty(item.getDesc()) && listener != null) {
                    listener.onFaceClick(item);
                    // Only the file name is stored; the recent grid on screen changes on the next
                    // refreshRecent, not here.
                    FaceEntitySave faceEntitySave = new FaceEntitySave();
                    faceEntitySave.setFileName(item.getFileName());
                    saveRecentFace(faceEntitySave);//保存最日常表情
                }
            }
        });


        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener decides what delete does to the input; with no listener set the
                // click does nothing.
                if(listener != null)
                    listener.onDeleteClick();
            }
        });

    }
    /**
     * Does nothing when no recent JSON is stored, and updates the header grid only if onViewReady
     * created recentAdapter.
     */
    public void refreshRecent(){
        String recentJson = getRecentJson();
        if(!TextUtils.isEmpty(recentJson)){//判断本地最近表情里是不是含有
            loadRecentFaces(recentJson);
            if (recentAdapter!=null){
                recentAdapter.setNewInstance(recentFaces);//刷新最近表情面板
            }

        }

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i ( "emoji" ,"onHiddenChangedonHiddenChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i ( "emoji" ,"onResumeonResumeonResume");
    }

    /**
     * Binds each face's drawable into the iv_emoji image of one grid cell.
     */
    public static class EmojiListAdapter extends BaseQuickAdapter<FaceEntity, BaseViewHolder> {

        public EmojiListAdapter(int type) {
            super(com.im.lib.im.R.layout.adapter_emoji_list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FaceEntity item) {
            helper.setImageDrawable(com.im.lib.im.R.id.iv_emoji, item.getImage());
        }
    }

    /**
     * Each page is a GridView taken from pageViews. The view itself is the key returned by
     * instantiateItem, which isViewFromObject matches by identity.
     */
    public static class FacePagerAdapter extends PagerAdapter {
        private GridView []  pageViews;

        @Override
        public void destroyItem(View parent, int position, Object view) {
            ((ViewPager) parent).removeView(pageViews[position]);
        }

        @Override
        public int getCount() {
            return pageViews.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews[position]);
            return pageViews[position];
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
