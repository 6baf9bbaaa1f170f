/*
 * LiveData observer that feeds local friend-search results into SearchFriendsAc. On each non-null
 * emission it hides the search block, shows the results area, and replaces the shared list's
 * contents. It then passes the trimmed current query to the adapter's setKeyword and notifies the
 * adapter.
 */
package com.sk.addressbook.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.common.lib.bean.FriendVoListDTO;

import java.util.List;

class SearchResultObserver implements Observer<List<FriendVoListDTO>> {
    /**
     * Held for the observer's lifetime; all field access goes through SearchFriendsAc's static
     * accessors.
     */
    final SearchFriendsAc activity;

    SearchResultObserver(SearchFriendsAc activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<FriendVoListDTO> results) {
        // Null emissions are ignored, and the displayed results stay unchanged.
        if (results != null) {
            SearchFriendsAc.getSearchNewView(activity).setVisibility(View.GONE);
            SearchFriendsAc.getHistoryLayout(activity).setVisibility(View.VISIBLE);
            if (SearchFriendsAc.getFriendList(activity) != null) {
                SearchFriendsAc.getFriendList(activity).clear();
            }
            SearchFriendsAc.getFriendList(activity).addAll(results);
            // The keyword is read from the edit text when the emission arrives. So if the user
            // searched "an" and then typed "and", the adapter receives "and".
            SearchFriendsAc.getAdapter(activity).setKeyword(SearchFriendsAc.getSearchEdit(activity).getText().toString().trim());
            SearchFriendsAc.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
