package marker;

import com.amap.api.maps.model.BitmapDescriptor;
import com.common.lib.bean.RecommendDiscoverBean;

/**
 * One map marker waiting to be drawn: the person it stands for and the icon made from their
 * portrait.
 */
public class MarkerItem {
    private final RecommendDiscoverBean bean;
    private final BitmapDescriptor descriptor;

    public MarkerItem(RecommendDiscoverBean bean, BitmapDescriptor descriptor) {
        this.bean = bean;
        this.descriptor = descriptor;
    }

    public RecommendDiscoverBean getBean() {
        return bean;
    }

    public BitmapDescriptor getDescriptor() {
        return descriptor;
    }
}
