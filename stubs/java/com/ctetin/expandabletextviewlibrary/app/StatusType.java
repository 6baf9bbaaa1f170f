// Stand-in for ExpandableTextView's StatusType (com.ctetin.expandabletextviewlibrary, not served by
// any registry): whether a long text is shown expanded or contracted.
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
