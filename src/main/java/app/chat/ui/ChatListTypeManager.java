/*
 * Maps each chat message type to a pair of list item view types, one for received messages and one
 * for sent messages. The constructor reads every constant declared in MsgType by reflection and
 * gives each constant's value the index of its field. getItemViewType returns that index for
 * received messages, or the index plus the map size for sent ones. getViewTypeCount returns twice
 * the map size.
 */
package app.chat.ui;

import android.util.Log;

import com.renvovan.rainbowchat.im.dto.MsgType;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * ※ 本类专为IM中聊天列表itemView类型 ItemViewType 值的映射类
 * 聊天列表adatper中的getItemViewType()这个方法需要有n种返回值与实际消息类型对应起来才行，
 * 本类就是为完成此功能而生。
 */

public class ChatListTypeManager
{
    private static final String TAG = ChatListTypeManager.class.getSimpleName();

    /**
     * Created by the first getInstance() call and reused after that. The public constructor can
     * still build more instances, and each one fills its own map.
     */
    private static ChatListTypeManager __Instance = null;

    // ※ 本Map的key是消息实际的type，而value就是该消息类型的itemType索引(发出方向的itemType会在此基础上再加上本Map的大小)
    private HashMap<Integer,Integer> typeIndexMap = new HashMap<Integer,Integer>();

    //---------------------- 内部类
    /**
     * 用于通过反射读取 MsgHistoryType 中常量值的实例。
     */
    public class MsgTypeConstants implements MsgType
    {

    }

    public static ChatListTypeManager getInstance()
    {
        if(__Instance == null)
            __Instance = new ChatListTypeManager();

        return __Instance;
    }

    /**
     * 初始化本类。
     * <br>
     * 本类将自动完成 MsgHistoryType(实际聊天数据中的聊天消息类型)的映射工作，就是根据 MsgHistoryType 中定义的类
     * 型自动映射出适配聊天列表中会用到的 itemView 类型值(注意：一种消息类型将会有两个itemView类型值，一个是这种消息类型的发送者所用的，一个是这
     * 种消息类型的接收者所用的)。
     */
    public ChatListTypeManager()
    {
        // 利用反射机制把聊天列表的itemType值映射出来
        try
        {
            // The constants of an interface are static, so getInt ignores this object. It exists
            // only to pass something to getInt.
            MsgTypeConstants tmp = new MsgTypeConstants();

            // 此处使用了反射，好处是：即使有了更多的聊天类型时，就无需手动添加类型与itemType的映射关系了
            Field[] fields = MsgType.class.getDeclaredFields();
            // Indices follow the order of the array that reflection returns. If MsgType declares
            // three constants, they get indices 0, 1 and 2.
            for(int i = 0; i < fields.length; i++)
            {
                Field field = fields[i];
                int msgType = field.getInt(tmp);
                // If two constants have the same value, the later field's index replaces the
                // earlier one and the map ends up smaller than the field count.
                typeIndexMap.put(Integer.valueOf(msgType), Integer.valueOf(i));
            }
        }
        // 出错时仅记录错误日志
        catch (Exception e)
        {
            // A field that getInt cannot read stops the loop here, so only the types read before
            // it are mapped.
            Log.e(TAG, "【聊天列表type管理器】【致命错误！】在自动计算聊天列表itemType和itemCount过程中发生错误，请检查您的 com.renvovan.rainbowchat.im.dto.MsgType 接口中定义的常量值！", e);
        }
    }

    /**
     * 获取当前聊天类型在聊天列表中对应的视图类型 itemViewType 值。
     *
     * @param chattingMsgType 当前要处理的聊天消息类型
     * @param isSend 值为true表示当前处理的本人是消息发送者，否则是消息接收者角度来处理当前消息内容
     * @return 对应的itemViewType值，出错时为0
     */
    public int getItemViewType(int chattingMsgType, boolean isSend)
    {
        try
        {
            // With three mapped types, a received message whose type maps to 1 returns 1, and a
            // sent one returns 1 + 3 = 4. getViewTypeCount then returns 6.
            if(!isSend)
                return typeIndexMap.get(Integer.valueOf(chattingMsgType)).intValue();
            else
                return typeIndexMap.get(Integer.valueOf(chattingMsgType)).intValue() + typeIndexMap.size();
        }
        // 出错时记录日志并返回0
        catch (Exception e)
        {
            // An unmapped type makes get return null, and calling intValue on it throws. The
            // exception is caught here.
            Log.e(TAG, "【聊天列表type管理器】【致命错误！】getItemViewType()时发生错误，请检查您的 com.renvovan.rainbowchat.im.dto.MsgType 接口中定义的常量值！", e);
        }

        // Reached only after an exception. Errors therefore share view type 0 with the type at
        // index 0.
        return 0;
    }

    /**
     * 获取聊天列表的itemView类型数量。
     * <p>
     *     因为发送者与接收者各用一种itemView类型，所以当有n种类型的消息时，就需要有2*n种itemView类型。
     * </p>
     *
     * @return itemView类型数量，为消息类型数量的2倍
     */
    public int getViewTypeCount()
    {
        // 接收方向占用0..n-1，发送方向占用n..2n-1，所以itemViewType的数量就是原有的2倍
        return typeIndexMap.size() * 2;
    }
}
