/*
 * Same region, city and area structure as a picker entry: a name plus a list of CityBean, each
 * holding a name and area strings. getPickerViewText returns the name as the label.
 */
package com.sk.baselib.bean;

import com.sk.baselib.utils.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {


    /**
     * name : 北京市
     * city : [{"name":"北京城区","area":["东城区","西城区","崇文区","宣武区","朝阳区","丰台区","石景山区","海淀区"]},{"name":"北京郊区","area":["门头沟区","房山区","通州区","顺义区","昌平区","大兴区","平谷区","怀柔区","密云县","延庆县"]}]
     */

    private String name;
    private List<CityBean> city;

    /**
     * The accessors are named cityList while the field is city, so anything that maps by field
     * name sees city and anything that maps by accessor name sees cityList.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setCityList(List<CityBean> cityBeanList) {
        this.city = cityBeanList;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * CityBean is static, so it can be created without a JsonBean instance.
     */
    public static class CityBean {
        /**
         * name : 北京城区
         * area : ["东城区","西城区","崇文区","宣武区","朝阳区","丰台区","石景山区","海淀区"]
         */

        private String name;
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
