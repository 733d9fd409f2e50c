/*
 * Holds one saved call record: the contact's identity, the contact's details and the time of the
 * call, under a Long key. MainCallRecordEntityDao stores each field in one column. It fills new
 * objects through the ten-argument constructor and refreshes existing ones through the setters.
 */
package com.garrivan.erp.db.greendao;

/**
 * 通话记录
 */
public class MainCallRecordEntity {

    /**
     * Null on a record not yet inserted; after insert, the DAO sets it to the row id SQLite
     * assigned.
     */
    private Long    id;
    private String  identifyID;//联系人标识，用户id的MD5
    private String  userName;//联系人姓名
    private String  userPostName;//职位名称
    private String  phoneNumber;//手机号码
    private String  officePhone;//办公电话
    private String  companyEmail;//公司邮箱
    private String  orgName;//组织机构名称
    private String  deptName;//部门名称
    /**
     * Stored in the CALL_TIME column as milliseconds since the epoch and turned back into a Date
     * on reading; a null time stays null.
     */
    private java.util.Date callTime;//通话时间

    /**
     * Leaves every field null, including the key.
     */
    public MainCallRecordEntity() {
    }

    public MainCallRecordEntity(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the table's column order, which MainCallRecordEntityDao.readEntity
     * relies on when it passes columns 0 to 9 in turn.
     */
    public MainCallRecordEntity(Long id, String identifyID, String userName, String userPostName, String phoneNumber,
            String officePhone, String companyEmail, String orgName, String deptName, java.util.Date callTime) {
        this.id = id;
        this.identifyID = identifyID;
        this.userName = userName;
        this.userPostName = userPostName;
        this.phoneNumber = phoneNumber;
        this.officePhone = officePhone;
        this.companyEmail = companyEmail;
        this.orgName = orgName;
        this.deptName = deptName;
        this.callTime = callTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifyID() {
        return identifyID;
    }

    public void setIdentifyID(String identifyID) {
        this.identifyID = identifyID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPostName() {
        return userPostName;
    }

    public void setUserPostName(String userPostName) {
        this.userPostName = userPostName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public java.util.Date getCallTime() {
        return callTime;
    }

    public void setCallTime(java.util.Date callTime) {
        this.callTime = callTime;
    }
}
