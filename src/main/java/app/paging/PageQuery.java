/*
 * Holds a keyword and a page number and size for a paged lookup; each setter returns the same
 * instance so calls can be chained.
 */
package app.paging;

public class PageQuery {

    private String keyword;

    /**
     * Stays -1 until setPageNum is called; the setters store any int as given, with no range
     * check.
     */
    private int pageNum = -1;

    private int pageSize = -1;

    public String getKeyword() {
        return keyword;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public PageQuery setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PageQuery setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PageQuery setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
