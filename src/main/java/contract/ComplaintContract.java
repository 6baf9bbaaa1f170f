package contract;

import com.common.lib.mvp.IPresenter;
import java.util.List;

/**
 * Sends complaints and asks for image upload parameters.
 */
public interface ComplaintContract extends IPresenter {
    void addComplain(int friendId, String address, String value, int type, List<String> path);
    void uploadImgParam(int type, int num);
}
