package contactlist;

/**
 * 通讯录列表头部项（新的朋友、群聊、黑名单）的数据.
 */
public class HeaderData {
}
