/*
 * Builds a fragment view from a shared frame with two ViewStubs. One stub is filled with a loading
 * layout and the other with the subclass's content layout, and the content starts hidden.
 * Subclasses call showContent once their data is ready, which hides the loading view and shows the
 * content.
 */
package com.selsatec.android.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.im.lib.im.R;

public abstract class DataLoadableFragment extends BaseFragment{

    protected  View loadingView = null;
    protected View contentView = null;

    protected abstract int getContentLayoutRes();

    protected int getLoadingLayoutRes(){
        return R.layout.common_fragment_loading_progress;
    }

    protected void showContent(){

        // Both views are only set in createContentView, so calling this before that runs hits a
        // null contentView.
        if(contentView.getVisibility() == View.VISIBLE){
            return; //已经处于显示内容
        }

        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {

        View rootView = inflater.inflate(R.layout.common_fragment_loading_layout, container, false);

        ViewStub loadingViewStub = (ViewStub) rootView.findViewById(R.id.loadingViewStub);
        ViewStub contentViewStub = (ViewStub) rootView.findViewById(R.id.contentViewStub);

        loadingViewStub.setLayoutResource(getLoadingLayoutRes());
        this.loadingView = loadingViewStub.inflate();

        contentViewStub.setLayoutResource(getContentLayoutRes());
        this.contentView = contentViewStub.inflate();
        // Only the content is hidden here, and the loading view keeps the visibility its layout
        // gives it.
        this.contentView.setVisibility(View.GONE);

        return rootView;
    }


}
