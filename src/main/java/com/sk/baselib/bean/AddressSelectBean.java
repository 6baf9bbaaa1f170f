/*
 * Holds one top-level region for a picker. The region has a name and a list of CityDTO entries,
 * and each entry has its own name and a list of area strings, so the levels nest as region, city,
 * area. The picker shows the same name through getPickerViewText as through getName.
 */
package com.sk.baselib.bean;

import com.sk.baselib.utils.IPickerViewData;

import java.util.List;

public class AddressSelectBean implements IPickerViewData {

    /**
     * name : 北京市
     * city : [{"name":"北京城区","area":["东城区","西城区","崇文区","宣武区","朝阳区","丰台区","石景山区","海淀区"]},{"name":"北京郊区","area":["门头沟区","房山区","通州区","顺义区","昌平区","大兴区","平谷区","怀柔区","密云县","延庆县"]}]
     */

    private String name;
    /**
     * Stays null until setCity is called, so code that loops over cities should expect that.
     */
    private List<CityDTO> city;

    public List<CityDTO> getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setCity(List<CityDTO> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CityDTO {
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
