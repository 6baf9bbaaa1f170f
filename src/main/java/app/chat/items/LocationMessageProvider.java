package app.chat.items;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import app.location2.LocationUtils2;
import app.text.StringUtils;

public class LocationMessageProvider extends BaseItemProvider<Message> {
    @Override
    public int f() {
        return 8;
    }

    @Override
    public int g() {
        return R.layout.adapter_chatting_location_item;
    }

    @Override
    public void a(@NonNull BaseViewHolder helper, Message item) {
        // Both sides are set on every bind because view holders are reused.
        if (item.isOutgoing()) {
            helper.setGone(R.id.fl_left, true);
            helper.setVisible(R.id.fl_right, true);
        }else{
            helper.setGone(R.id.fl_right, true);
            helper.setVisible(R.id.fl_left, true);
        }

        LocationMeta meta = LocationMeta.fromJSON(item.getText());
        // A payload that does not parse stops the bind after the visibility is set.
        if (meta == null) return;

        String locationTitle = meta.getLocationTitle();
        String locationContent = meta.getLocationContent();
        String prewviewImgFileName = meta.getPrewviewImgFileName();
        double longitude = meta.getLongitude();
        double latitude = meta.getLatitude();

        // A blank title falls back to the generic location text, and both sides get the same
        // value.
        helper.setText(R.id.mv_chatcontent,
                !StringUtils.isBlank(locationTitle, true) ?
                        locationTitle : a.getResources().getString(R.string.general_location_desc))
                .setText(R.id.mv_chatcontent_left,
                        !StringUtils.isBlank(locationTitle, true) ?
                                locationTitle : a.getResources().getString(R.string.general_location_desc));



        // A blank description falls back to the coordinates. For example, longitude 116.4 and
        // latitude 39.9 give "经度:116.4 纬度:39.9".
        locationContent = !StringUtils.isBlank(locationContent, true) ?
                locationContent : ("经度:"+longitude +" 纬度:" + latitude);
        helper.setText(R.id.ev_chatcontent_desc_forLocation,
                locationContent)
                .setText(R.id.ev_chatcontent_desc_forLocation_left, locationContent);

        // The branches differ only in the target view. Without a preview file name, a static map
        // URL is built from the coordinates.
        if (item.isOutgoing()) {
            String imgUrl = StringUtils.isEmpty(prewviewImgFileName)
                    ? LocationUtils2.getStaticMapUrl(a,
                    longitude,
                    latitude)
                    : LocationUtils2.getFileResourceUri2(a, prewviewImgFileName, false);
            com.bumptech.glide.b_2.x(a)
                    .v(imgUrl)
                    .c0(R.drawable.chatting_location_preview_default)
                    .G0(helper.getView(R.id.ev_chatcontent_previewimg_forLocation));
        } else {
            String imgUrl = StringUtils.isEmpty(prewviewImgFileName)
                    ? LocationUtils2.getStaticMapUrl(a,
                    longitude,
                    latitude)
                    : LocationUtils2.getFileResourceUri2(a, prewviewImgFileName, false);
            com.bumptech.glide.b_2.x(a)
                    .v(imgUrl)
                    .c0(R.drawable.chatting_location_preview_default)
                    .G0(helper.getView(R.id.ev_chatcontent_previewimg_forLocation_left));
        }
    }
}
