// Stand-in for the com.boardour.permission helper library, which no registry serves.
package com.boardour.permission;

import java.util.List;

public interface PermissionCallback {
    void onResult(List<String> deniedList, boolean isAllGranted);
}
