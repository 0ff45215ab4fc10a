/*
 * Holds the login reply in three parts: the token, a nested UserBean with the account's identity
 * and driver details, and the list of role codes; it has only fields with getters and setters.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

/**
 * 登录返回：token、用户信息和角色列表
 */
public class LoginMsgBean {

    private String token;
    private UserBean user;
    /**
     * Each RoleBean carries only a code; the list stays null until setRoleList is called, so
     * callers that iterate it need a null check.
     */
    private List<RoleBean> roleList;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<RoleBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleBean> roleList) {
        this.roleList = roleList;
    }

    /**
     * Static, so it can be created without an enclosing LoginMsgBean instance.
     */
    public static class UserBean {
        private String id;
        private String userName;
        private String phone;
        /**
         * The driver fields are plain text, and nothing here checks their format.
         */
        private String driverAccountId;
        private String driverIdCard;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDriverAccountId() {
            return driverAccountId;
        }

        public void setDriverAccountId(String driverAccountId) {
            this.driverAccountId = driverAccountId;
        }

        public String getDriverIdCard() {
            return driverIdCard;
        }

        public void setDriverIdCard(String driverIdCard) {
            this.driverIdCard = driverIdCard;
        }
    }
}
