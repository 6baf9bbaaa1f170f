package guest;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;

/**
 * 解析陌生人（临时会话）消息的 JSON 消息体.
 */
public class GuestMessageParser {

    /** 解析失败时返回 null. */
    public static MsgBody4Guest parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, MsgBody4Guest.class);
        } catch (Exception e) {
            return null;
        }
    }
}
