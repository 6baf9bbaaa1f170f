// Stand-in for the RainbowAV SDK base screen of a video call: gives subclasses the media
// controller, the call signalling controller, the camera, the remote/local video views and the
// orientation listener. No media flows in this stand-in.
package net.x52im.rainbowav.sdk.activity;

import android.app.Activity;
import android.view.OrientationEventListener;
import android.view.View;

import com.vc.core.P2PController;
import com.vc.core.VcCamera;
import com.vc.core.VcController;

public class VideoActivity extends Activity {
    protected VcController myController = VcController.getInstance();
    protected P2PController p2pController = P2PController.getInstance();
    protected VcCamera myCamera;

    /** The view showing the peer's video. */
    protected View remoteSurfaceView;
    /** The view showing this side's camera preview. */
    protected View localSurfaceView;

    private OrientationEventListener orientationListener;
    private int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    protected void initGLSurfaceView(int viewId) {
        remoteSurfaceView = findViewById(viewId);
    }

    protected void initLocalSurfaceView(int viewId) {
        localSurfaceView = findViewById(viewId);
    }

    /** Starts the call's audio; true when it runs. */
    protected boolean audioStart() {
        myController.startAudio();
        return myController.isAudioStarted();
    }

    protected void registerOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int o) {
                    orientation = o;
                }
            };
        }
    }

    protected void startOrientationListener() {
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /** The last device orientation in degrees, or ORIENTATION_UNKNOWN. */
    protected int getDeviceOrientation() {
        return orientation;
    }

    /** Stops the orientation listener and the call's media. */
    protected void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        myController.uninit();
        myCamera = null;
    }
}
