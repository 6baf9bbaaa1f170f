/*
 * Contract for a call view: its container, active state, and starting or stopping calls.
 */
package voice;

import android.view.ViewGroup;

public interface VoiceCallView {
	public ViewGroup getContainerView();

	public boolean isActive();

	public void startCall(boolean receive, String peerAccount, int chatType);

	public void stopCall(boolean isClickEndBtn);
}
