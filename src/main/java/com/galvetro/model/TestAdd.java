/*
 * Builds a UserInfo with a fixed web id, login name and password and passes it to SqlDao.add under
 * the name user_info.
 */
package com.galvetro.model;

import android.content.Context;

import com.galvetro.model.dao.SqlDao;

public class TestAdd {
    private UserInfo userInfo;
    private SqlDao dao;
    private Context context;

    public TestAdd(Context context) {
        this.context = context;
    }

    public void addUserInfo() {
        // A new SqlDao is made on each call from the context given at construction.
        dao = new SqlDao(context);
        userInfo = new UserInfo();
        userInfo.setWebid("1");
        userInfo.setLoginName("13811111111");
        userInfo.setPassWord("111111");
        dao.add("user_info", userInfo);
    }
}
