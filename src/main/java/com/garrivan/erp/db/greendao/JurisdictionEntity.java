/*
 * Plain data holder for one permission row, keyed by a Long id. DaoSession registers
 * JurisdictionEntityDao under this class, so rows are read and written as instances of it.
 */
package com.garrivan.erp.db.greendao;

/**
 * 用户权限集合
 */
public class JurisdictionEntity {

    /**
     * Every field is a wrapper type, so each can be null; unboxing getIsDefault() or getOrderid()
     * into a primitive while unset throws NullPointerException.
     */
    private Long    id;
    private Integer zdid;//用户id
    private Integer gnid;//功能id
    private Integer pintType;//图片类型
    private Integer parentid;//功能父id
    private String  busiSign;//业务标记
    private String  name;//功能名称
    /**
     * The field starts with a capital letter, while its accessors are the usual getParentName and
     * setParentName.
     */
    private String  ParentName;//权限的模块名称
    private Integer orderid;//排序
    private Boolean isDefault;//是否是默认的

    public JurisdictionEntity() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public JurisdictionEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional, and zdid, gnid, pintType, parentid and orderid are all Integer, so
     * swapping any two still compiles; callers must keep this exact order.
     */
    public JurisdictionEntity(Long id, Integer zdid, Integer gnid, Integer pintType, Integer parentid, String busiSign,
            String name, String ParentName, Integer orderid, Boolean isDefault) {
        this.id = id;
        this.zdid = zdid;
        this.gnid = gnid;
        this.pintType = pintType;
        this.parentid = parentid;
        this.busiSign = busiSign;
        this.name = name;
        this.ParentName = ParentName;
        this.orderid = orderid;
        this.isDefault = isDefault;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getZdid() {
        return zdid;
    }

    public void setZdid(Integer zdid) {
        this.zdid = zdid;
    }

    public Integer getGnid() {
        return gnid;
    }

    public void setGnid(Integer gnid) {
        this.gnid = gnid;
    }

    public Integer getPintType() {
        return pintType;
    }

    public void setPintType(Integer pintType) {
        this.pintType = pintType;
    }

    public Integer getParentid() {
        return parentid;
    }

    public void setParentid(Integer parentid) {
        this.parentid = parentid;
    }

    public String getBusiSign() {
        return busiSign;
    }

    public void setBusiSign(String busiSign) {
        this.busiSign = busiSign;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String ParentName) {
        this.ParentName = ParentName;
    }

    public Integer getOrderid() {
        return orderid;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    /**
     * Returns the wrapped Boolean, which is null until set; Boolean.TRUE.equals(getIsDefault())
     * treats unset as false without risking an unboxing error.
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }
}
