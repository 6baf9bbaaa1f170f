/*
 * Callbacks for call state changes, peer events, request replies and finishing.
 */
package voice;

public interface VoiceCallCallback {
	public void onStateChanged(boolean isVideo);

	public void onPeerEvent(String peerAccount, boolean isReply);

	public void onRequestReply(boolean agree);

	public void finish();
}
