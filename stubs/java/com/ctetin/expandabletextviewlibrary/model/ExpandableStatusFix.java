// Stand-in for ExpandableTextView's ExpandableStatusFix (com.ctetin.expandabletextviewlibrary, not
// served by any registry): the holder an item binds so its expanded/contracted state survives reuse.
package com.ctetin.expandabletextviewlibrary.model;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

public interface ExpandableStatusFix {
    void setStatus(StatusType status);

    StatusType getStatus();
}
