/*
 * Binds a ChatSettingsView to the common presenter base and adds no requests of its own.
 */
package im.presenter;

import com.common.lib.mvp.BasePresenter;

import contract.ChatSettingsContract;
import contract.ChatSettingsView;

public class ChatSettingsPresenter extends BasePresenter<ChatSettingsView> implements ChatSettingsContract {
    public ChatSettingsPresenter(ChatSettingsView rootView) {
        super(rootView);
    }
}
