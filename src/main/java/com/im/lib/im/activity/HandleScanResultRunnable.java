package com.im.lib.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import router.RouteNavigator;

import app.util.DiscoverNavigator;

/**
 * Routes a decoded QR string. With a "type" query parameter it is treated as an in-app code;
 * without one, the whole text opens in WebsiteActivity.
 */
class HandleScanResultRunnable implements Runnable {
    final DecodeQrRunnable owner;
    final String result;

    HandleScanResultRunnable(DecodeQrRunnable decodeQrRunnable, String string) {
        owner = decodeQrRunnable;
        result = string;
    }

    @Override
    public void run() {
        //单独处理的是二维码
        String type = Uri.parse(result).getQueryParameter("type");
        String groupId = Uri.parse(result).getQueryParameter("groupId");
        String memberId = Uri.parse(result).getQueryParameter("memberId");
        if (!TextUtils.isEmpty(type)) {
            // Type "0" opens the user profile for memberId; any other type opens
            // /live/address_join_group. memberId and groupId must be decimal integers, or
            // the code is ignored.
            try {
            if (type.equals("0")) { //个人二维码

                DiscoverNavigator.openUserPage(Integer.parseInt(memberId), -1, 1, 2);

            } else {
                RouteNavigator.getInstance().build("/live/address_join_group").withInt("groupId", Integer.parseInt(groupId))
                        .withInt("memberId", Integer.parseInt(memberId)).navigation();
            }
            } catch (NumberFormatException e) {
                // not a valid in-app code
            }

        } else {//网址

            Intent intent = new Intent(owner.listener.activity, WebsiteActivity.class);
            intent.putExtra("extra", result);
            owner.listener.activity.startActivity(intent);

        }
    }
}
