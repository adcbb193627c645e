/*
 * Plain holder for one promoted app's fields, filled by AppsXmlHandler through its setters as each
 * matching XML element closes.
 */
package com.draritro.drinkwaterreminder.marketing;

public class AppInfo {
    /**
     * Parsed with Integer.parseInt from the id element; like order, longDesc, the second to fourth
     * header images and the header titles, it can be set but has no getter here.
     */
    private int id;
    private String name;
    private String domainName;
    private String desc;
    private String longDesc;
    private String iconUrl;
    /**
     * Four numbered header image slots, filled from imgheader1 to imgheader4; only the first one
     * is readable through a getter.
     */
    private String imgHeader1, imgHeader2, imgHeader3, imgHeader4;
    /**
     * Titles paired by number with the header image slots, filled from headertitle1 to
     * headertitle4.
     */
    private String headerTitle1, headerTitle2, headerTitle3, headerTitle4;
    /**
     * Parsed from the order element; a non-numeric value throws during parsing, so this field is
     * never set from it.
     */
    private int order;

    public String getDomainName() {
        return domainName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setHeaderTitle1(String headerTitle1) {
        this.headerTitle1 = headerTitle1;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHeaderTitle2(String headerTitle2) {
        this.headerTitle2 = headerTitle2;
    }

    public String getDesc() {
        return desc;
    }

    public void setHeaderTitle3(String headerTitle3) {
        this.headerTitle3 = headerTitle3;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setHeaderTitle4(String headerTitle4) {
        this.headerTitle4 = headerTitle4;
    }

    public String getImgHeader1() {
        return imgHeader1;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImgHeader1(String imgHeader1) {
        this.imgHeader1 = imgHeader1;
    }

    public void setImgHeader2(String imgHeader2) {
        this.imgHeader2 = imgHeader2;
    }

    public void setImgHeader3(String imgHeader3) {
        this.imgHeader3 = imgHeader3;
    }

    public void setImgHeader4(String imgHeader4) {
        this.imgHeader4 = imgHeader4;
    }
}
