/*
 * Two lifecycle callbacks, onStart and onStop, with no other members.
 */
package com.common.lib.camera;

public interface IActivityLifiCycle {
    void onStart();

    void onStop();
}
