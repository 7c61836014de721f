/*
 * Keeps the device's account list as a JSON array encrypted with CryptoUtil and saved under one
 * preference key through BaseDataConfig. Every change reads the whole list, edits it in memory and
 * writes the whole list back. The newest account is at index 0. A blank value or one that cannot
 * be read gives an empty or partial list, not an exception.
 */
package com.dalterio.sdk.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.sdk.core.model.bean.UserInfoBean;
import com.dalterio.sdkbase.utils.CryptoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Accounts that have logged in on this device, newest first, for the login screen's account list.
 * Kept encrypted in the SDK's preferences; an account is stored once by its vname.
 */
public class AccountStore extends BaseDataConfig {

    private static final String ACCOUNTS_KEY = "sdk_accounts";
    /**
     * Set by the constructor but never read. Every method uses its own context parameter.
     */
    private Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    public void saveAccount(Context context, UserInfoBean info) {
        addAccount(context, info);
    }

    /**
     * A device keeps one visitor account: a new one replaces the earlier.
     */
    public void saveVisitorAccount(Context context, UserInfoBean info) {
        // Only non-visitor accounts are kept, in their order, and the new visitor goes first. For
        // example, [A, V1, B] plus V2 gives [V2, A, B].
        List<UserInfoBean> accounts = getAccounts(context);
        List<UserInfoBean> kept = new ArrayList<UserInfoBean>();
        for (UserInfoBean account : accounts) {
            if (!account.isVisitor()) {
                kept.add(account);
            }
        }
        kept.add(0, info);
        writeAccounts(context, kept);
    }

    public void addAccount(Context context, UserInfoBean info) {
        List<UserInfoBean> accounts = getAccounts(context);
        // Any entry with the same vname is removed first, so re-adding moves it to the front. For
        // example, [A, B, C] plus B gives [B, A, C].
        removeByVname(accounts, info.getVname());
        accounts.add(0, info);
        writeAccounts(context, accounts);
    }

    public void removeAccount(Context context, String vname) {
        List<UserInfoBean> accounts = getAccounts(context);
        removeByVname(accounts, vname);
        writeAccounts(context, accounts);
    }

    public List<UserInfoBean> getAccounts(Context context) {
        List<UserInfoBean> accounts = new ArrayList<UserInfoBean>();
        String data = getStringData(context, ACCOUNTS_KEY, "");
        // A blank value returns an empty list without trying to decrypt.
        if (TextUtils.isEmpty(data)) {
            return accounts;
        }
        try {
            // If decryption or parsing fails, the error is caught and the accounts read up to that
            // point are returned.
            JSONArray array = new JSONArray(CryptoUtil.decrypt(data, ACCOUNTS_KEY));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                UserInfoBean account = new UserInfoBean();
                // Missing keys read as "" for strings and false for visitor.
                account.setVname(obj.optString("vname"));
                account.setUname(obj.optString("uname"));
                account.setPwd(obj.optString("pwd"));
                account.setPlatform(obj.optString("platform"));
                account.setVisitor(obj.optBoolean("visitor"));
                accounts.add(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    private void removeByVname(List<UserInfoBean> accounts, String vname) {
        // The loop runs backwards so removing an entry does not skip the next one, and every match
        // is removed. TextUtils.equals treats two nulls as equal.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(accounts.get(i).getVname(), vname)) {
                accounts.remove(i);
            }
        }
    }

    private void writeAccounts(Context context, List<UserInfoBean> accounts) {
        try {
            JSONArray array = new JSONArray();
            for (UserInfoBean account : accounts) {
                JSONObject obj = new JSONObject();
                obj.put("vname", account.getVname());
                obj.put("uname", account.getUname());
                obj.put("pwd", account.getPwd());
                obj.put("platform", account.getPlatform());
                obj.put("visitor", account.isVisitor());
                array.put(obj);
            }
            // The stored value is replaced only after the whole array has been built and
            // encrypted. If an exception is thrown earlier, the previous value stays.
            setStringData(context, ACCOUNTS_KEY, CryptoUtil.encrypt(array.toString(), ACCOUNTS_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
