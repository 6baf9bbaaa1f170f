/*
 * Creating one keeps no reference to the given Context and has no other effect.
 */
package com.common.lib.db;

import android.content.Context;

public class UserImageRepository {
    public UserImageRepository(Context context) {
    }
}
