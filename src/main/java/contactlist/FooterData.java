package contactlist;

/**
 * 通讯录列表尾部项（好友总数）的数据.
 */
public class FooterData {
}
