/*
 * Renders a chat row for a shared location. It picks the side by message direction and parses the
 * text into location metadata. It fills the title and description on both sides, each with its own
 * fallback. It then loads a preview into the visible side's image view with Glide. When there is
 * no preview file, the preview is a static map URL built from the coordinates; otherwise it is a
 * URI for the stored preview file.
 */
package app.chat.items;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import app.location2.LocationUtils2;
import text.StringUtils;

public class LocationMessageProvider extends BaseItemProvider<Message> {
    @Override
    public int getItemViewType() {
        // Type 8 routes location messages to this provider; it must match the type assigned to
        // those messages.
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_location_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message item) {
        if (item.isOutgoing()) {
            helper.setGone(R.id.fl_left, true);
            helper.setVisible(R.id.fl_right, true);
        }else{
            helper.setGone(R.id.fl_right, true);
            helper.setVisible(R.id.fl_left, true);
        }

        LocationMeta meta = LocationMeta.fromJSON(item.getText());
        // A payload that does not parse clears the row's texts and previews and stops the bind.
        if (meta == null) {
            helper.setText(R.id.mv_chatcontent, "").setText(R.id.mv_chatcontent_left, "")
                    .setText(R.id.ev_chatcontent_desc_forLocation, "").setText(R.id.ev_chatcontent_desc_forLocation_left, "");
            // Clearing both Glide targets cancels any pending load, so a late result cannot land
            // in a row whose payload failed to parse.
            com.bumptech.glide.Glide.with(getContext()).clear((android.widget.ImageView) helper.getView(R.id.ev_chatcontent_previewimg_forLocation));
            com.bumptech.glide.Glide.with(getContext()).clear((android.widget.ImageView) helper.getView(R.id.ev_chatcontent_previewimg_forLocation_left));
            return;
        }

        String locationTitle = meta.getLocationTitle();
        String locationContent = meta.getLocationContent();
        String prewviewImgFileName = meta.getPrewviewImgFileName();
        double longitude = meta.getLongitude();
        double latitude = meta.getLatitude();

        // A title that StringUtils reports as empty falls back to the generic location label
        // resource.
        helper.setText(R.id.mv_chatcontent,
                !StringUtils.isEmpty(locationTitle, true) ?
                        locationTitle : getContext().getResources().getString(R.string.general_location_desc))
                .setText(R.id.mv_chatcontent_left,
                        !StringUtils.isEmpty(locationTitle, true) ?
                                locationTitle : getContext().getResources().getString(R.string.general_location_desc));



        // With no address text, the coordinates are shown instead; for example, longitude 116.4
        // and latitude 39.9 give "经度:116.4 纬度:39.9".
        locationContent = !StringUtils.isEmpty(locationContent, true) ?
                locationContent : ("经度:"+longitude +" 纬度:" + latitude);
        helper.setText(R.id.ev_chatcontent_desc_forLocation,
                locationContent)
                .setText(R.id.ev_chatcontent_desc_forLocation_left, locationContent);

        // The two branches build the image source the same way and differ only in which side's
        // preview view they load into.
        if (item.isOutgoing()) {
            // An empty preview file name means a static map is requested for the coordinates;
            // otherwise the stored preview file is loaded through its resource URI.
            String imgUrl = StringUtils.isEmpty(prewviewImgFileName)
                    ? LocationUtils2.getStaticMapUrl(getContext(),
                    longitude,
                    latitude)
                    : LocationUtils2.getFileResourceUri2(getContext(), prewviewImgFileName, false);
            com.bumptech.glide.Glide.with(getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.chatting_location_preview_default)
                    .into((android.widget.ImageView) helper.getView(R.id.ev_chatcontent_previewimg_forLocation));
        } else {
            String imgUrl = StringUtils.isEmpty(prewviewImgFileName)
                    ? LocationUtils2.getStaticMapUrl(getContext(),
                    longitude,
                    latitude)
                    : LocationUtils2.getFileResourceUri2(getContext(), prewviewImgFileName, false);
            com.bumptech.glide.Glide.with(getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.chatting_location_preview_default)
                    .into((android.widget.ImageView) helper.getView(R.id.ev_chatcontent_previewimg_forLocation_left));
        }
    }
}
